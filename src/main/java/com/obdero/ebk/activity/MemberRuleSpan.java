/*
 * Link style and click handling for the member-rules text in the purchase popup: drawn blue and
 * underlined, a tap fetches the rule content and opens it in WebViewActivity.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.RuleContentBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

/**
 * 会员规则
 */
class MemberRuleSpan extends ClickableSpan {
    /**
     * Held so the click can read mContext and start the result activity.
     */
    final MaterialDetailsActivity activity;

    MemberRuleSpan(MaterialDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);

        ds.setColor(Color.BLUE);     //设置文字颜色
        ds.setUnderlineText(true);      //设置下划线
    }

    @Override
    public void onClick(View widget) {
        // The span creates and shows its own loading view and hands it to the request.
        LoadingView loadingView = new LoadingView(activity);
        loadingView.show();
        Post.with(activity.mContext)
                .url("http://api.example:8100/rest/interactionApi/rulecontent")
                .put("userId", AppSetting.getAppSetting()
                        .getStringValue("userid", ""))
                .go(loadingView, data -> {
                    // Only the first array element is used; an empty array opens nothing. Request
                    // code 2324 returns to the activity's onActivityResult, where it resets the
                    // buy label.
                    JsonArray array = data.getAsJsonArray();
                    if (array.size() > 0) {
                        RuleContentBean bean = new Gson().fromJson(array.get(0)
                                .toString(), RuleContentBean.class);
                        activity.startActivityForResult(new Intent(activity, WebViewActivity.class)
                                .putExtra("content", bean.getContent())
                                .putExtra("title", bean.getTitle()), 2324);
                    }
                });
    }
}
