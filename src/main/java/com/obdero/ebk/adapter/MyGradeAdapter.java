/*
 * Binds exam result items into RecyclerView rows, each with a start time, a total score, a pass or
 * fail message and a nested ListView holding one line per exam part. Each bind builds three
 * SubjectGrade entries (theory, practice, article) from the item and sums their scores. The exam
 * counts as passed only when none of the three type values is 0. Passed rows turn the score texts
 * blue and show a success block filled with the user's photo and a level badge read from the
 * "longs" shared preferences. Failed rows turn the texts red and name the failed parts. The list
 * methods change mDataList and call notifyDataSetChanged, so every row is rebound.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.MyGradeItem;
import com.obdero.ebk.entity.SubjectGrade;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.TimeUtils;
import com.obdero.ebk.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyGradeAdapter extends BaseAdapter<MyGradeItem> {

    public ArrayList<MyGradeItem> mDataList = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * These preferences are opened once in the constructor. onBindViewHolder reads the photo and
     * vip keys from them on every passed row.
     */
    private SharedPreferences sp;

    public MyGradeAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        sp = BaseUtils.getInstance().getSpInstance(mContext, "longs");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_mygrade, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void setDataList(ArrayList list) {
        // Keeps the caller's list itself, not a copy.
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(ArrayList list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public List getDataList() {
        return mDataList;
    }

    @Override
    public void remove(int pos) {
        mDataList.remove(pos);
        notifyDataSetChanged();
    }

    @Override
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

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        ArrayList<SubjectGrade> gradeDetailsList = new ArrayList<SubjectGrade>();
        // createTime goes through Long.valueOf and is formatted by TimeUtils as year-month-day
        // hours:minutes:seconds.
        mHolder.tv_mygrade_starttime.setText(TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss",
                Long.valueOf(mDataList.get(position).getCreateTime())));
        MyGradeItem item = mDataList.get(position);
        // The three entries are added in a fixed order, theory, practice, article, and this is the
        // order in which they are handed to SubjectGradeAdapter.
        gradeDetailsList.add(new SubjectGrade("理论题", item.getTheoryFullScore(), item.getTheoryScore(),
                item.getTheoryType()));
        gradeDetailsList.add(new SubjectGrade("实践题", item.getPracticeFullScore(), item.getPracticeScore(),
                item.getPracticeType()));
        gradeDetailsList.add(new SubjectGrade("论文", item.getArticleFullScore(), item.getArticleScore(),
                item.getArticleType()));
        // Example: theory 40, practice 35 and article 15 give 90. The total is shown even when the
        // exam is failed.
        int score = item.getArticleScore() + item.getPracticeScore() + item.getTheoryScore();
        // A type of 0 on any part means the exam is failed; any other value, negatives included,
        // counts as passed for that part. Example: types 1, 0, 1 give false.
        boolean passexam = item.getTheoryType() == 0 || item.getPracticeType() == 0 || item.getArticleType() == 0 ? false
                : true;
        // Only the last row hides its divider. The else branch shows it again, because recycled
        // holders keep their previous setting.
        if (position == mDataList.size() - 1) {
            mHolder.v_mygrade_lastline.setVisibility(View.GONE);
        } else {
            mHolder.v_mygrade_lastline.setVisibility(View.VISIBLE);
        }
        mHolder.tv_mygrade_all.setText(score + "");
        if (passexam) {
            mHolder.tv_mygrade_start.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            mHolder.tv_mygrade_all.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            mHolder.tv_mygrade_end.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            mHolder.tv_mygrade_end.setText("分恭喜您已顺利通过考试");
            mHolder.ll_success.setVisibility(View.VISIBLE);
            mHolder.tv_mygrade_content.setText("祝贺您已成功通过");
            ImageLoader.getInstance().displayImage(sp.getString("photo", ""), mHolder.img_mygrade_photo,
                    MyApplication.options);
            // vip defaults to -1 when the key is missing. That falls to the default branch, which
            // hides the level image. Values 0 to 3 each pick a drawable and leave the visibility
            // as it is.
            switch (sp.getInt("vip", -1)) {
                case 0:
                    mHolder.img_mygrade_level.setImageResource(R.drawable.p_img_0);
                    break;
                case 1:
                    mHolder.img_mygrade_level.setImageResource(R.drawable.p_img_cj);
                    break;
                case 2:
                    mHolder.img_mygrade_level.setImageResource(R.drawable.p_img_zj);
                    break;
                case 3:
                    mHolder.img_mygrade_level.setImageResource(R.drawable.p_img_gj);
                    break;
                default:
                    mHolder.img_mygrade_level.setVisibility(View.GONE);
                    break;
            }
        } else {
            mHolder.ll_success.setVisibility(View.GONE);
            mHolder.tv_mygrade_start.setTextColor(mContext.getResources().getColor(R.color.title_red));
            mHolder.tv_mygrade_all.setTextColor(mContext.getResources().getColor(R.color.title_red));
            mHolder.tv_mygrade_end.setTextColor(mContext.getResources().getColor(R.color.title_red));
            // Builds the list of failed part names, placing the separator only before the second
            // and later names. Example: failed theory and article parts give the theory name, the
            // separator, then the article name; a failed practice part alone gives just its name
            // with no separator.
            StringBuilder failed = new StringBuilder();
            if (item.getTheoryType() == 0) {
                failed.append("理论题");
            }
            if (item.getPracticeType() == 0) {
                failed.append(failed.length() > 0 ? "、" : "").append("实践题");
            }
            if (item.getArticleType() == 0) {
                failed.append(failed.length() > 0 ? "、" : "").append("论文");
            }
            mHolder.tv_mygrade_end.setText("分很遗憾您的" + failed + "未及格");
        }
        // A new nested adapter is made on every bind, so the ListView shows exactly the three
        // entries built above for this item.
        SubjectGradeAdapter adapter = new SubjectGradeAdapter(mContext, gradeDetailsList);
        mHolder.lv_mygrade_input.setAdapter(adapter);
        // Runs after setAdapter so the BaseUtils helper works from the ListView's new children.
        BaseUtils.setListViewHeightBasedOnChildren(mHolder.lv_mygrade_input, 0);
    }

    /**
     * Finds the row's views once per inflated layout, so binding doesn't repeat the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_mygrade_starttime, tv_mygrade_all, tv_mygrade_start, tv_mygrade_end,
                tv_mygrade_costtiem, tv_mygrade_content;
        private CircleImageView img_mygrade_photo;
        private ImageView img_mygrade_level;
        private View v_mygrade_lastline;
        private LinearLayout ll_success;
        private ListView lv_mygrade_input;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_mygrade_costtiem = (TextView) itemView.findViewById(R.id.tv_mygrade_costtiem);
            tv_mygrade_starttime = (TextView) itemView.findViewById(R.id.tv_mygrade_starttime);
            lv_mygrade_input = (ListView) itemView.findViewById(R.id.lv_mygrade_input);
            tv_mygrade_start = (TextView) itemView.findViewById(R.id.tv_mygrade_start);
            tv_mygrade_all = (TextView) itemView.findViewById(R.id.tv_mygrade_all);
            tv_mygrade_end = (TextView) itemView.findViewById(R.id.tv_mygrade_end);
            v_mygrade_lastline = (View) itemView.findViewById(R.id.v_mygrade_lastline);
            ll_success = (LinearLayout) itemView.findViewById(R.id.ll_success);
            img_mygrade_photo = (CircleImageView) itemView.findViewById(R.id.img_mygrade_photo);
            img_mygrade_level = (ImageView) itemView.findViewById(R.id.img_mygrade_level);
            tv_mygrade_content = (TextView) itemView.findViewById(R.id.tv_mygrade_content);
        }
    }
}
