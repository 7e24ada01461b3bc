/*
 * Lists subject scores: each SubjectGrade row shows the subject name, its full mark, the score and
 * a status label. A row whose isok is true is styled blue with "合格" on white; any other row is red
 * with "继续考试" on a drawable background. Views are cached in a ViewHolder kept in the row tag, and
 * the list is used by reference with no setter, so callers must refresh after changing it.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.SubjectGrade;

import java.util.ArrayList;

public class SubjectGradeAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private ArrayList<SubjectGrade> list;
    private LayoutInflater mInflater;

    public SubjectGradeAdapter(Context pContext, ArrayList<SubjectGrade> pList) {
        this.mContext = pContext;
        this.list = pList;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View rowView = null;
        // Either branch leaves both rowView and viewHolder set; a holder is created and tagged
        // only for a newly inflated row.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_mygrade_input, null);
            viewHolder.tv_mygrade_subjectname = (TextView) rowView.findViewById(R.id.tv_mygrade_subjectname);
            viewHolder.tv_mygrade_manfen = (TextView) rowView.findViewById(R.id.tv_mygrade_manfen);
            viewHolder.tv_mygrade_grade = (TextView) rowView.findViewById(R.id.tv_mygrade_grade);
            viewHolder.tv_mygrade_fen = (TextView) rowView.findViewById(R.id.tv_mygrade_fen);
            viewHolder.tv_mygrade_isok = (TextView) rowView.findViewById(R.id.tv_mygrade_isok);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Both branches set every styled property, including text, colors and background, so a
        // recycled row never keeps the look of the item it showed before.
        if (list.get(position).isok()) {
            viewHolder.tv_mygrade_subjectname.setText(list.get(position).getName());
            // A full mark of 100 is shown as "(满分100分)".
            viewHolder.tv_mygrade_manfen.setText("(满分" + list.get(position).getAll() + "分)");
            viewHolder.tv_mygrade_grade.setText(list.get(position).getGrade());
            viewHolder.tv_mygrade_grade.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            viewHolder.tv_mygrade_fen.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            viewHolder.tv_mygrade_isok.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            viewHolder.tv_mygrade_isok.setBackgroundResource(R.color.white);
            viewHolder.tv_mygrade_isok.setText("合格");
        } else {
            viewHolder.tv_mygrade_subjectname.setText(list.get(position).getName());
            viewHolder.tv_mygrade_manfen.setText("(满分" + list.get(position).getAll() + "分)");
            viewHolder.tv_mygrade_grade.setText(list.get(position).getGrade());
            viewHolder.tv_mygrade_grade.setTextColor(mContext.getResources().getColor(R.color.title_red));
            viewHolder.tv_mygrade_fen.setTextColor(mContext.getResources().getColor(R.color.title_red));
            viewHolder.tv_mygrade_isok.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv_mygrade_isok.setBackgroundResource(R.drawable.corners_bg_login);
            viewHolder.tv_mygrade_isok.setText("继续考试");
        }
        return rowView;
    }

    /**
     * Holds the five text views found once per inflated row, so recycled rows skip findViewById.
     */
    private class ViewHolder {

        private TextView tv_mygrade_subjectname;
        private TextView tv_mygrade_manfen;
        private TextView tv_mygrade_grade;
        private TextView tv_mygrade_fen;
        private TextView tv_mygrade_isok;
    }
}
