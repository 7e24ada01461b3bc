/*
 * Lists the user's lessons in a RecyclerView, showing a title, a grade and a time range, with
 * view, edit and delete actions. setDataList stores the given lessons in reverse order, and the
 * click handlers bound in onBindViewHolder start the detail or edit activity or send a delete
 * request. On success, the delete request removes the lesson locally. The context must be an
 * Activity for the edit button to work.
 */
package com.obdero.ebk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.AddCourseActivity;
import com.obdero.ebk.activity.LessonsDetailsActivity;
import com.obdero.ebk.entity.Lesson;
import com.obdero.ebk.utils.Post;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyBeikeAdapter extends RecyclerView.Adapter<MyBeikeAdapter.ViewHolder> {
    public ArrayList<Lesson> mDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public MyBeikeAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
//        1.初始化holder
        View view = mLayoutInflater.inflate(R.layout.list_item_lessons, parent, false);
        ViewHolder holder = new ViewHolder(view);
//        2.返回holder
        return holder;
    }

    /**
     * Builds a new reversed list, for example [A, B, C] becomes [C, B, A]. The caller's list is
     * left unchanged and later edits to it do not reach the adapter.
     */
    public void setDataList(ArrayList<Lesson> dataList) {
        List newList = new ArrayList<>();
        for (int i = dataList.size() - 1; i >= 0; i--) {
            newList.add(dataList.get(i));
        }
        mDataList = (ArrayList<Lesson>) newList;
        notifyDataSetChanged();
    }

    /**
     * Appends in the given order at the end, without the reversal that setDataList applies.
     */
    public void addDataList(ArrayList<Lesson> dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public List getDataList() {
        return mDataList;
    }


    public void remove(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * 设置显示内容
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
//        1.转载view

//        2.设置内容
        Lesson lesson = mDataList.get(position);
        holder.tvTitle.setText(lesson.getTitle());
        holder.tvTarget.setText(lesson.getGrade());
        // Shows the start as a full date with hour and minute, and the end as hour and minute
        // only, for example "<date> 09:00 - 10:30". Both are formatted in the device's default
        // time zone.
        holder.tvDetail.setText(transferLongToDate(Long.valueOf(lesson.getStartTime())) + " - " + transferLongToDate2(Long.valueOf(lesson.getEndTime())));
        // NEW_TASK is added so the start works even when mContext is not an Activity. The lesson
        // id is the only extra passed.
        holder.ccccccc.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, LessonsDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("lessonId", lesson.getLessonId())));
        holder.delete.setOnClickListener(v -> delete(lesson));
        // Opens the editor with the lesson id and edit=true, using request code 11, so the result
        // returns to the hosting Activity's onActivityResult.
        holder.edit.setOnClickListener(v -> ((Activity) mContext).startActivityForResult(new Intent(mContext, AddCourseActivity.class).putExtra("id", lesson.getLessonId()).putExtra("edit", true), 11));
    }

    /**
     * Sends the lesson id as a string form field. Only the success callback removes the lesson,
     * matched by equals, and redraws. A failure shows a toast and leaves the list unchanged.
     */
    private void delete(Lesson lesson) {
        String url = "http://api.example:8100/rest/lesson/del";
        Post.with(mContext).url(url).put("id", lesson.getLessonId() + "").go(result -> {
                    Toast.makeText(mContext, "刪除成功", Toast.LENGTH_SHORT).show();
                    mDataList.remove(lesson);
                    notifyDataSetChanged();
                }, (Post.fialedInterface) message -> Toast.makeText(mContext, "刪除失敗", Toast.LENGTH_SHORT).show()
        );
    }

    /**
     * Formats milliseconds as year, month, day, hour and minute in the device's default time zone.
     */
    public String transferLongToDate(Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * Formats milliseconds as hour and minute only, because the end time is shown after a start
     * that already carries the date.
     */
    public String transferLongToDate2(Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    //注入视图
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvTarget;
        private TextView tvDetail;

        private Button delete;
        private Button edit;
        /**
         * The clickable row area that opens the lesson details.
         */
        private LinearLayout ccccccc;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.list_item_lessons_title);
            tvTarget = (TextView) view.findViewById(R.id.list_item_lessons_target);
            tvDetail = (TextView) view.findViewById(R.id.list_item_lessons_detail);
            ccccccc = (LinearLayout) view.findViewById(R.id.ccccccc);
            delete = (Button) view.findViewById(R.id.btnDelete);
            edit = (Button) view.findViewById(R.id.btnEdit);
        }
    }
}
