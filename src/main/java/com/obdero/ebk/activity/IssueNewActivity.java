/*
 * Shows the publish entry screen with two cards, one opening material publishing and one opening
 * lesson preparation, and loads a header image from the server when created. Both cards check the
 * stored user type first. Only types 3 and 4 may go on; any other type gets a short no-permission
 * toast. The header image arrives as JSON, is parsed into a ReleaseIconBean, and is drawn
 * center-cropped by Glide.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.ReleaseIconBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.google.gson.Gson;

public class IssueNewActivity extends EbkBaseActivity implements
		View.OnClickListener {

	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.cv_material)
	CardView cv_material;
	@BindView(R.id.cv_lessons)
	CardView cv_lessons;
	@BindView(R.id.iv_head_img)
	ImageView iv_head_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issue_new);
		// Binding must come before initView, which uses the bound tv_title and card fields.
		ButterKnife.bind(this);
		initView();
		loadBanner();
	}

	private void initView() {
		// The back icon is not a bound field, so it is looked up directly and shares this
		// activity's click handler.
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_title.setText("发布");
		cv_material.setOnClickListener(this);
		cv_lessons.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.cv_material:
				if (BaseUtils.getInstance().getUserType() == 3
						|| BaseUtils.getInstance().getUserType() == 4) {
					startActivity(new Intent(mContext,
							MaterialPublishActivity.class));
				} else {
					ToastUtil.showMsgShort(mContext, "无权限");
				}
				break;
			case R.id.cv_lessons:
				if (BaseUtils.getInstance().getUserType() == 3
						|| BaseUtils.getInstance().getUserType() == 4) {
					startActivity(new Intent(mContext, LessonsActivity.class));
				} else {
					ToastUtil.showMsgShort(mContext, "无权限");
				}
				break;
			default:
				break;
		}
	}

	private void loadBanner() {

		Post.with(mContext)
				.url("http://api.example:8100/rest/interactionApi/releaseicon")
				.go((e) -> {
					// The callback payload is turned back into text with toString and then parsed,
					// and the icon value is passed straight to Glide.
					ReleaseIconBean bean = new Gson().fromJson(e.toString(),
							ReleaseIconBean.class);
					Glide.with(mContext).load(bean.getIcon()).centerCrop()
							.into(iv_head_img);
				});
	}

}
