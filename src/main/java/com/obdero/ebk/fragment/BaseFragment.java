/*
 * Keeps the host activity in mContext and drives a shared ConvenientBanner carousel for
 * subclasses. A subclass assigns convenientBanner, then calls loadlunbo or loadBanner with the
 * banner list; both set the pages, indicator and a 5000 ms auto-turn and differ only in click
 * handling. start and stop resume or pause turning once a banner is assigned.
 */
package com.obdero.ebk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.EbkBaseActivity;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.activity.WebViewActivity;
import com.obdero.ebk.entity.Banner;
import com.obdero.ebk.entity.BannerBean;
import com.obdero.ebk.entity.CourseRelateCourseBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.NetworkImageHolderView;
import com.google.gson.Gson;

import dolphin.tools.util.DensityUtil;

import java.util.List;

public class BaseFragment extends Fragment {
    protected Activity mContext;
    public ConvenientBanner convenientBanner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set in onCreate, so the banner and click methods that use it must run after
        // onCreate.
        mContext = getActivity();
    }

    //lunbo
    public void loadlunbo(final List<BannerBean> btlist) {
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, btlist)
                .setViewpagerLarm(DensityUtil.dip2px(mContext, 184))
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(true)
                .setOnItemClickListener(position -> {
                    // The click is routed by the type string: 1 opens course detail and 2 opens
                    // material detail, both only when UserUtil.checkLogin runs the callback; 3
                    // sends the click count and opens a web page; any other type does nothing.
                    BannerBean bean = btlist.get(position);
                    if (bean.getType().equals("1")) {
                        CourseRelateCourseBean item = new CourseRelateCourseBean();
                        item.setCourseId(bean.getCourseid());
                        item.setHeadImg(bean.getImageUrl());
                        Intent intent = NewCourseDetailActivity.newInstence(getActivity(), item);
                        UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                            @Override
                            public void callback() {
                                startActivity(intent);
                            }
                        });
                    } else if (bean.getType().equals("2")) {
                        Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                        intent.putExtra("MaterialID", bean.getCourseid());
                        UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                            @Override
                            public void callback() {
                                startActivity(intent);
                            }
                        });
                    } else if (bean.getType().equals("3")) {
                        // The id comes from the same list entry that was clicked; the url argument
                        // is passed as an empty string.
                        addBannerClick(btlist.get(position).getId(), "");
                    }


                })
                .startTurning(5000)
                .setCanLoop(true);
    }

    /**
     * 轮播点击次数
     */
    public void addBannerClick(int id, String url) {
        LoadingView loadingView = new LoadingView(mContext);
        // The id is sent as text, so 42 goes out as "42", with no hint shown; the response is
        // parsed as a Banner whose description and title become the content and title extras for
        // WebViewActivity.
        Post.with(mContext)
                .url("http://app.example:8100/rest/bannerApi/clickNum")
                .put("id", id + "")
                .setShowHint(false)
                .go(loadingView, s -> {
                    Banner bean = new Gson().fromJson(s.toString(), Banner.class);
                    mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                            .putExtra("content", bean.getDescription())
                            .putExtra("title", bean.getTitle()));
                });
    }

    /**
     * Same carousel setup as loadlunbo, but page clicks are ignored.
     */
    public void loadBanner(final List<BannerBean> btlist) {
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, btlist)
                .setViewpagerLarm(DensityUtil.dip2px(mContext, 184))
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(true)
                .setOnItemClickListener(position -> {
                })
                .startTurning(5000)
                .setCanLoop(true);
    }

    public void start() {
        // Does nothing until a banner is assigned; otherwise restarts auto-turning at 5000 ms.
        if (convenientBanner != null)
            convenientBanner.startTurning(5000);
    }

    public void stop() {
        if (convenientBanner != null)
            convenientBanner.stopTurning();
    }


    /**
     * Casts the host activity; a host of another type throws ClassCastException.
     */
    public EbkBaseActivity getEbkBaseActivity() {
        return (EbkBaseActivity) getActivity();
    }
}
