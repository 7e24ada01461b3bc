/*
 * Fetches the home screen's banner and three icon and course sections, and hands each parsed list
 * to the view. It also records banner clicks before opening their content page. loadData fires
 * four independent Post requests, and their responses can arrive in any order. Each callback turns
 * the JSON array into beans and calls the matching view setter only when the array has at least
 * one element, so an empty reply leaves the earlier content in place. Only the banner request
 * leaves Post's hint setting as it is; the other three turn it off.
 */
package com.obdero.ebk.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdero.ebk.activity.WebViewActivity;
import com.obdero.ebk.adapter.HomeCourseAdapter;
import com.obdero.ebk.adapter.HomeHeadIconAdapter;
import com.obdero.ebk.adapter.HomeMaterialAdapter;
import com.obdero.ebk.entity.Banner;
import com.obdero.ebk.entity.BannerBean;
import com.obdero.ebk.entity.CompetitiveBean;
import com.obdero.ebk.entity.MaterialIconBean;
import com.obdero.ebk.presenter.Constract.MainFragmentConstract;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the view and the context given to the constructor; no other state is kept between
 * calls.
 */
public class MainFragment2Presenter implements MainFragmentConstract.Presenter {

    private Context mContext;
    private MainFragmentConstract.View mView;

    public static final String TAG = "MainFragmentPresenter";

    /**
     * 构造方法
     *
     * @param contract View层实例
     * @param context Context实例
     */
    public MainFragment2Presenter(MainFragmentConstract.View contract, Context context) {
        this.mContext = context;
        this.mView = contract;
    }

    @Override
    public void loadData() {
        // Banner request with showPosition set to 0; the parsed BannerBean list goes to setBanner.
        Post.with(mContext)
                .put("showPosition", "0")
                .url("http://api.service.example:8100/rest/bannerApi/get")
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement response) {
                        JsonArray asJsonArray = response.getAsJsonArray();
                        Log.d(TAG, "getJsonElement: " + asJsonArray.toString());
                        // An empty array skips setBanner, so the banner keeps its previous pages.
                        if (asJsonArray.size() >= 1) {
                            List<BannerBean> list = new ArrayList<>();
                            for (int i = 0; i < asJsonArray.size(); i++) {
                                list.add(new Gson().fromJson(asJsonArray.get(i), BannerBean.class));
                            }
                            mView.setBanner(list);
                        }
                    }
                });
        Post.with(mContext)
                .setShowHint(false)
                .url("http://api.service.example:8100/rest/interactionApi/getheadicon")
                .go(new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement response) {
                JsonArray asJsonArray = response.getAsJsonArray();
                if (asJsonArray.size() >= 1) {
                    List<MaterialIconBean> list = new ArrayList<>();
                    for (int i = 0; i < asJsonArray.size(); i++) {
                        list.add(new Gson().fromJson(asJsonArray.get(i), MaterialIconBean.class));
                    }
                    // The adapter is built here, so the view only has to attach it.
                    HomeHeadIconAdapter adapter = new HomeHeadIconAdapter(mContext, list);
                    mView.setHomeHeadIconAdapter(adapter);
                }
            }
        });

        Post.with(mContext)
                .setShowHint(false)
                .url("http://api.service.example:8100/rest/interactionApi/getcompetitive")
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement response) {
                        JsonArray asJsonArray = response.getAsJsonArray();
                        if (asJsonArray.size() >= 1) {
                            List<CompetitiveBean> list = new ArrayList<>();
                            for (int i = 0; i < asJsonArray.size(); i++) {
                                list.add(new Gson().fromJson(asJsonArray.get(i), CompetitiveBean.class));
                            }
                            HomeCourseAdapter adapter = new HomeCourseAdapter(mContext, list);
                            // The same list goes with its adapter so that the view's click handler
                            // can look up the tapped course.
                            mView.setNavAdapter(adapter, list);
                        }
                    }
                });

        Post.with(mContext)
                .setShowHint(false)
                .url("http://api.service.example:8100/rest/interactionApi/getmateriasicon")
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement response) {
                        JsonArray asJsonArray = response.getAsJsonArray();
                        if (asJsonArray.size() >= 1) {
                            List<MaterialIconBean> list = new ArrayList<>();
                            for (int i = 0; i < asJsonArray.size(); i++) {
                                list.add(new Gson().fromJson(asJsonArray.get(i), MaterialIconBean.class));
                            }
                            HomeMaterialAdapter adapter = new HomeMaterialAdapter(mContext, list);
                            mView.setMaterialNavAdapter(adapter);
                        }
                    }
                });

    }

    /**
     * Posts the banner id to the click counter, showing a LoadingView while the request runs. It
     * then opens WebViewActivity with the returned banner's description as content and its title.
     * The cast means this works only when the view is a MainFragment2.
     */
    public void addBannerClick(String id, String option){
        LoadingView loadingView = new LoadingView(((MainFragment2)mView).getActivity());
        Post.with(mContext)
                .url("http://api.service.example:8100/rest/bannerApi/clickNum")
                .put("id", id)
                .go(loadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement obj) {
                        Banner banner = new Gson().fromJson(obj.toString(), Banner.class);
                        // The activity is started from the context given to the constructor, which
                        // MainFragment2 sets to its activity.
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                                .putExtra("content", banner.getDescription()).putExtra("title", banner.getTitle()));
                    }
                });
    }

}
