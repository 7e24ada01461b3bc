/*
 * Binds a list of HonorTeacher records into a RecyclerView, one row per teacher, showing the name,
 * an avatar and a colored grade label. onCreateViewHolder inflates a row, and MyViewHolder finds
 * its three views once. onBindViewHolder then fills them from the teacher at the bound position
 * and loads the avatar through the shared ImageLoader with the application-wide display options.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.HonorTeacher;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyRecyclerView2Adapter extends RecyclerView.Adapter<MyRecyclerView2Adapter.MyViewHolder> {

    /**
     * Held by reference, not copied; this adapter never calls a notify method itself, so the
     * caller must notify after changing the list.
     */
    private ArrayList<HonorTeacher> mTeachers;
    private Context mContext;

    public MyRecyclerView2Adapter(ArrayList<HonorTeacher> honorTeacherList, Context mContext) {
        mTeachers = honorTeacherList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mTeachers.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HonorTeacher mTeacher = mTeachers.get(position);
        holder.name.setText(mTeacher.getName());
        ImageLoader.getInstance().displayImage(mTeacher.getHeadImg(), holder.image, MyApplication.options);

        // Defaults are applied first because holders are recycled: a grade outside 1 to 3 would
        // otherwise keep the previous row's label and color, and here it gets the grade-1 look
        // instead.
        holder.grade.setText("荣升初级教师");
        holder.grade.setTextColor(mContext.getResources().getColor(R.color.text_colo_green));

        // For example, grade 2 overwrites the defaults with the second label and the gold_one
        // color; grade 0 matches no case and keeps the defaults set above.
        switch (mTeacher.getGrade()) {
            case 1:
                holder.grade.setText("荣升初级教师");
                holder.grade.setTextColor(mContext.getResources().getColor(R.color.text_colo_green));
                break;
            case 2:
                holder.grade.setText("荣升中级教师");
                holder.grade.setTextColor(mContext.getResources().getColor(R.color.gold_one));
                break;
            case 3:
                holder.grade.setText("荣升高级教师");
                holder.grade.setTextColor(mContext.getResources().getColor(R.color.text_colo_red));
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's XML layout params are not applied, so
        // RecyclerView supplies default ones.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_appraise, null);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView grade;
        RoundedImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The lookups happen once per holder, so rebinding a recycled row skips findViewById.
            name = (TextView) itemView.findViewById(R.id.name);
            grade = (TextView) itemView.findViewById(R.id.grade);
            image = (RoundedImageView) itemView.findViewById(R.id.image);
        }
    }
}
