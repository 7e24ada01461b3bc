/*
 * Shows a single-choice navigation list in a RecyclerView, fed either by a list of MainCourseType
 * or by the content list of one MainMaterial. The isMaterial flag picks the source in both
 * getItemCount and onBindViewHolder. selectPosition holds the highlighted row. Tapping a row
 * stores its position and redraws the whole list, so the old highlight clears and the new one
 * appears.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.MainCourseType;
import com.obdero.ebk.entity.MainMaterial;
import com.obdero.ebk.entity.MainMaterialContent;

import java.util.List;

public class NavAdapter extends RecyclerView.Adapter<NavAdapter.NavViewHolder> {
    private Context mContext;
    private List<MainCourseType> mCourseList;
    private MainMaterial mMaterialList;
    /**
     * True means rows come from mMaterialList.getContent(); false means they come from
     * mCourseList.
     */
    private boolean isMaterial;

    public NavAdapter(List<MainCourseType> mCourseList, Context context) {
        this.mCourseList = mCourseList;
        isMaterial = false;
        mContext = context;
        // The first row starts highlighted.
        selectPosition = 0;
    }

    /**
     * Reuses the list constructor with a null course list so that the context and selectPosition
     * are set, then switches the source to the material's content.
     */
    public NavAdapter(MainMaterial mMaterialList, boolean isMAterial, Context context) {
        this(null, context);
        this.isMaterial = isMAterial;
        this.mMaterialList = mMaterialList;
    }

    @Override
    public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params while leaving the
        // attach step to RecyclerView.
        return new NavViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_simple, parent, false));
    }

    @Override
    public void onBindViewHolder(NavViewHolder holder, final int position) {
        if (isMaterial) {
            holder.text.setText(mMaterialList.getContent().get(position).getName());
        } else {
            holder.text.setText(mCourseList.get(position).getName());
        }
        // The selected row gets text_item_bg with black text, and every other row gets
        // text_course_nav with huizi text. Both branches set the values because row views are
        // recycled.
        if (position == selectPosition) {
            holder.text.setBackgroundResource(R.drawable.text_item_bg);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.text.setBackgroundResource(R.drawable.text_course_nav);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.huizi));
        }
        holder.itemView.setOnClickListener(view -> {
            // The position captured at bind time is stored. notifyDataSetChanged rebinds every
            // row, so each listener is recreated with a current position. Example: tapping row 2
            // sets selectPosition to 2, and row 0 rebinds with the unselected style.
            selectPosition = position;
            notifyDataSetChanged();

            if (isMaterial) {
                MainMaterialContent m = mMaterialList.getContent().get(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (isMaterial)
            return mMaterialList.getContent().size();
        // In course mode the count is the course list's size, read fresh on every call.
        return mCourseList.size();
    }

    class NavViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public NavViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Index of the highlighted row; it is not range-checked, so a value past the end highlights no
     * row.
     */
    private int selectPosition;

    /**
     * Returns the default display's width in pixels, read from fresh DisplayMetrics filled by the
     * WindowManager.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
