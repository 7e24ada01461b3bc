/*
 * Lists the course entries of a directory with a cover image, title, subtitle, speaker, visit
 * count and video length in minutes. Rows are recycled through a ViewHolder tag, and Glide loads
 * the cover with center cropping.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.CourseDirectoryCourseBean;

import java.util.List;

public class DirectoryAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CourseDirectoryCourseBean> mRlateBean;

	public DirectoryAdapter(Context context,
			List<CourseDirectoryCourseBean> rlateBean) {
		mContext = context;
		// The list is held by reference, not copied, so changes made to it elsewhere show after
		// the next refresh.
		mRlateBean = rlateBean;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mRlateBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mRlateBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh inflation looks up the child views; a recycled row takes them from its tag,
        // so every field below must be reset for each position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_theory, null);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            viewHolder.tv_visitorNum = (TextView) convertView.findViewById(R.id.tv_visitorNum);
            viewHolder.tv_length = (TextView) convertView.findViewById(R.id.tv_length);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CourseDirectoryCourseBean item = mRlateBean.get(position);
        viewHolder.tv_title.setText(item.getMateriasTitle());
        viewHolder.tv_description.setText(item.getSubhead());
        viewHolder.tv_name.setText("主讲：" + item.getSpeakeror());
        viewHolder.tv_visitorNum.setText(item.getVisitorNum() + "");
		String videoLength = item.getVideoLength();
		// A missing or empty length is shown as 0, so the row reads 0分钟 rather than null分钟 or just
		// 分钟.
		if (videoLength == null || videoLength.isEmpty()) {
			videoLength = "0";
		}
		viewHolder.tv_length.setText(videoLength + "分钟");
        // Glide is given the adapter's context, so its image requests follow that context's
        // lifecycle, and a recycled image view has its earlier request replaced.
        Glide.with(mContext).load(item.getMateriasHeadImg()).centerCrop()
                .into(viewHolder.iv_image);

        return convertView;
    }

    class ViewHolder {
        private  ImageView iv_image;
		private TextView tv_title;
		private TextView tv_name;
		private TextView tv_description;
		private TextView tv_visitorNum;
		private TextView tv_length;
	}
}
