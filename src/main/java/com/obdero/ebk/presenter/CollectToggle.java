package com.obdero.ebk.presenter;

import com.obdero.ebk.activity.EbkBaseActivity;
import com.obdero.ebk.entity.CollectBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;

/**
 * Collecting a course (type "0") or a material (type "1") from its detail screen: a collect id above 0
 * removes that collection, any other adds one. The new collect id, -1 once removed, goes to the callback.
 */
class CollectToggle {

    interface OnCollectChanged {
        void onCollectChanged(int collectId);
    }

    static void toggle(EbkBaseActivity activity, int collectId, int collectedId, String type, OnCollectChanged changed) {
        LoadingView loadingView = new LoadingView(activity);
        if (collectId > 0) {
            Post.with(activity)
                    .url("http://api.example:8100/rest/collect/delete")
                    .put("id", "" + collectId)
                    .putUserId()
                    .putToken()
                    .go(loadingView, data -> {
                        changed.onCollectChanged(-1);
                        activity.showToastShort("收藏取消");
                    });
        } else {
            Post.with(activity)
                    .url("http://api.example:8100/rest/collect/add")
                    .put("collectedId", "" + collectedId)
                    .put("type", type)
                    .putUserId()
                    .putToken()
                    .go(loadingView, data -> {
                        changed.onCollectChanged(new Gson().fromJson(data, CollectBean.class).getId());
                        activity.showToastShort("收藏成功");
                    });
        }
    }
}
