/*
 * Lists Lesson records with a title, a grade and a formatted start time, and gives each row three
 * actions. Tapping the ccccccc view opens LessonsDetailsActivity with the lesson id. btnEdit
 * starts AddCourseActivity for result with request code 11 and edit set to true. btnDelete posts
 * the id through the Post helper. On success the lesson is removed from the shared list and the
 * rows refresh; on failure only a toast is shown. Rows are recycled without a holder, so each bind
 * looks up its child views again.
 */
package com.obdero.ebk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.AddCourseActivity;
import com.obdero.ebk.activity.LessonsDetailsActivity;
import com.obdero.ebk.entity.Lesson;
import com.obdero.ebk.utils.Post;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LessonsAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Lesson> mLessons;

    public LessonsAdapter(Context context, List<Lesson> lessons) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mLessons = lessons;
    }

    @Override
    public int getCount() {
        return mLessons.size();
    }

    @Override
    public Lesson getItem(int position) {
        return mLessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_lessons, null);
        }
        // The lookups run on every bind because no ViewHolder caches them.
        TextView title = (TextView) convertView.findViewById(R.id.list_item_lessons_title);
        TextView target = (TextView) convertView.findViewById(R.id.list_item_lessons_target);
        TextView detail = (TextView) convertView.findViewById(R.id.list_item_lessons_detail);
        Lesson item = getItem(position);
        title.setText(item.getTitle());
        target.setText(item.getGrade());

        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not an Activity.
        convertView.findViewById(R.id.ccccccc).setOnClickListener((View v) -> {
            mContext.startActivity(new Intent(mContext, LessonsDetailsActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("lessonId", item.getLessonId()));
        });
        convertView.findViewById(R.id.btnDelete).setOnClickListener((View v) -> {
            Post.with(mContext)
                    .url("http://api.example:8100/rest/lesson/del")
                    .put("id", "" + item.getLessonId())
                    .go((JsonElement element) -> {
                                Toast.makeText(mContext, "刪除成功", Toast.LENGTH_SHORT).show();
                                // Removes the first element equal to this lesson from the caller's
                                // list, which must be mutable, and then redraws the rows.
                                mLessons.remove(item);
                                notifyDataSetChanged();
                            }
                            ,  (Post.fialedInterface) (String res)->{
                                Toast.makeText(mContext, "刪除失敗", Toast.LENGTH_SHORT).show();
                            });
        });
        // Unlike the detail launch, this cast requires mContext to be an Activity; the result
        // returns to that activity's onActivityResult with request code 11.
        convertView.findViewById(R.id.btnEdit).setOnClickListener((View v) -> {
            ((Activity)mContext).startActivityForResult(new Intent(mContext, AddCourseActivity.class).putExtra("id", item.getLessonId()).putExtra("edit", true),11);
        });
        // A start time of 0 clears the detail text, so a recycled view shows no date.
        if (item.getStartTime() != 0)
            detail.setText(transferLongToDate(item.getStartTime()));
        else
            detail.setText("");
        return convertView;
    }

    /**
     * Converts epoch milliseconds to year, month, day, hour and minute in the default time zone,
     * joined with the 年, 月 and 日 suffixes. A new SimpleDateFormat is built on each call, so no
     * formatter is shared between calls.
     */
    public String transferLongToDate(Long i) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date d = new Date(i);
        return sdf.format(d);
    }
    /**
     * Same conversion, but keeps only the 24-hour hour and minute.
     */
    public String transferLongToDate2(Long i) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date d = new Date(i);
        return sdf.format(d);
    }
}
