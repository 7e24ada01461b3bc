/*
 * Builds the shop home page from three independent requests started in onViewCreated: a banner
 * list, the product categories and the home product list. Each reply fills its own view, so the
 * replies can arrive in any order. Banners go into a ViewPager that advances itself through
 * mHandler, whose messages carry the target page in arg1. Selecting a page schedules the next
 * step, a press delays it, and onDestroyView drops every pending message. Taps on banners,
 * categories and products open web, list or detail screens, and page views are reported to the
 * analytics agent in onResume and onPause.
 */
package com.obdero.ebk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.GoodsDetailActivity;
import com.obdero.ebk.activity.GoodsListActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.WebViewActivity;
import com.obdero.ebk.adapter.GoodsAdapter;
import com.obdero.ebk.adapter.GoodsCategorysAdapter;
import com.obdero.ebk.adapter.HeadPagerAdapter;
import com.obdero.ebk.entity.Banner;
import com.obdero.ebk.entity.BannerBean;
import com.obdero.ebk.entity.GoodsCategorysBean;
import com.obdero.ebk.entity.ShopBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.MyGridView;
import com.obdero.ebk.view.searchview.Search_Listview;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends Fragment {
    public static final String TAG = "ShopFragment";
    private ViewPager mViewPager;
    private LinearLayout layoutIndicator;
    /**
     * ViewPager自动跳播的Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mViewPager.setCurrentItem(msg.arg1);
        }
    };

    private MyGridView gridview_type;
    private GoodsCategorysAdapter goodsCategorysAdapter;
    private Search_Listview listview_recommend;
    private GoodsAdapter goodsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout holds the pager, indicator row, category grid and product list that
        // onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        layoutIndicator = (LinearLayout) view.findViewById(R.id.ll_viewpager_indicator);
        gridview_type = (MyGridView) view.findViewById(R.id.gridview_type);
        listview_recommend = (Search_Listview) view.findViewById(R.id.listview_recommend);
        // The views are looked up before loadData because the response callbacks write into them.
        loadData();
    }

    private void loadData() {
        Post.with(getActivity()).put("showPosition", "1").url("http://api.example:8100" + "/rest/bannerApi/get").go(new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement jsonElement) {
                JsonArray array = jsonElement.getAsJsonArray();
                // An empty banner array leaves the pager without an adapter and starts no
                // auto-advance.
                if (array.size() > 0) {
                    List<BannerBean> list = new ArrayList<>();

                    for (int i = 0; i < array.size(); i++) {
                        BannerBean bannerBean = new Gson().fromJson(array.get(i), BannerBean.class);
                        list.add(bannerBean);
                    }
                    setBanner(list);
                }

            }
        });
        Post.with(getActivity()).url("http://api.example:8100" + "/rest/merchantHomeApi/product/category ").put("pid", "0").go(new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement jsonElement) {
                ShopBean shopBean = new Gson().fromJson(jsonElement, ShopBean.class);
                setData(shopBean);
            }
        });
        Post.with(getActivity()).url("http://api.example:8100" + "/rest/merchantHomeApi/home").go(new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement jsonElement) {
                ShopBean shopBean = new Gson().fromJson(jsonElement, ShopBean.class);
                setProducts(shopBean);

            }
        });

    }

    private void setBanner(List<BannerBean> list) {
        final List<View> mViewList = new ArrayList<>();
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < list.size(); i++) {
            // One page view is inflated per banner, in list order, so page index i matches banner
            // i.
            final View viewpagerImage = mLayoutInflater.inflate(R.layout.pager_image, null);
            ImageView mImageView = (ImageView) viewpagerImage.findViewById(R.id.pager_image_ImageView);
            viewpagerImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This local i shadows the loop index. It stays -1 for every action except
                    // ACTION_DOWN, so the check below only reschedules on a press.
                    int i = -1;
                    switch (event.getAction()) {
                        //当手指在ViewPage中按下时，取消Handler中的自动播放，并延时重新安排下一张
                        case MotionEvent.ACTION_DOWN:
                            mHandler.removeMessages(0);
                            i = mViewPager.getCurrentItem();
                            break;
                        //当手指抬起时不做处理
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                    // On a press this reschedules. For example, on page 2 the pending step is
                    // removed and page 3 is queued 5000 ms later, which is longer than the normal
                    // 3500 ms.
                    if (i == mViewPager.getCurrentItem()) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = i + 1;
                        mHandler.sendMessageDelayed(msg, 5000);
                    }
                    // Returning false lets the click listener and the pager's own swipe handling
                    // still receive the event.
                    return false;
                }
            });
            // Copy of the loop index captured by the lambda, so each page reports its own banner.
            int finalI = i;
            viewpagerImage.setOnClickListener(v -> {
                LoadingView loadingView = new LoadingView(getActivity());
                loadingView.show();
                // Reports the click with the banner id. It then opens the web screen, passing the
                // returned banner's description as content and its title. loadingView is handed to
                // Post along with the callback.
                Post.with(getActivity()).url("http://api.example:8100" + "/rest/bannerApi/clickNum").put("id", list.get(finalI).getId() + "").go(loadingView, jsonElement -> {
                    Banner banner = new Gson().fromJson(jsonElement.toString(), Banner.class);
                    getActivity().startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("content", banner.getDescription()).putExtra("title", banner.getTitle()));
                });
            });
            ImageLoader.getInstance().displayImage(list.get(i).getImageUrl(), mImageView, MyApplication.options);
            mViewList.add(viewpagerImage);
        }
        HeadPagerAdapter mHeadPagerAdapter = new HeadPagerAdapter(mViewList);
        mViewPager.setAdapter(mHeadPagerAdapter);
        // Starts the cycle by showing page 1 after 3500 ms. From then on, each page selection
        // queues the next page.
        sendMessageDelay(1);

        //为ViewPage添加监听，当页面发生切换的时候，切换底部指示器的背景
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //指示器的小白点和图片一一对应，界面切换到哪一个页面，就选中该小白点
                for (int i = 0; i < layoutIndicator.getChildCount(); i++) {
                    // The dot at position gets the selected background. The other dots are reset
                    // to normal only while position lies inside the banner list.
                    if (i == position) {
                        layoutIndicator.getChildAt(i).setBackgroundResource(R.drawable.guide_dot_select);
                    } else if (position < mViewList.size()) {
                        layoutIndicator.getChildAt(i).setBackgroundResource(R.drawable.guide_dot_nomal);
                    }
                }

                //如果超出最后一张，则直接跳到首张
                if (position == mViewList.size()) {
                    // A position equal to the banner count jumps back to page 0. That selection
                    // then queues page 1 again.
                    mViewPager.setCurrentItem(0);
                } else {
                    // For example, selecting page 1 queues page 2 after 3500 ms. Swipes also land
                    // here, so each selection adds one more queued step.
                    sendMessageDelay(position + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setData(ShopBean shopBean) {
        // Categories from the category reply fill the grid. A tap passes the chosen category and
        // the whole category list to the list screen.
        goodsCategorysAdapter = new GoodsCategorysAdapter(getActivity(), shopBean.getCategorys());
        gridview_type.setAdapter(goodsCategorysAdapter);
        gridview_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsCategorysBean bean = shopBean.getCategorys().get(position);
                Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                intent.putExtra("GoodsCategorysBean", bean);
                // The cast requires the list returned by getCategorys to be Serializable so it can
                // go into the intent.
                intent.putExtra("ShopBean", (Serializable) shopBean.getCategorys());
                startActivity(intent);
            }
        });
    }

    private void setProducts(ShopBean shopBean) {
        // Products from the home reply fill the list. A tap sends the chosen product to the detail
        // screen, which requires it to be Serializable.
        goodsAdapter = new GoodsAdapter(getActivity(), shopBean.getProducts());
        listview_recommend.setAdapter(goodsAdapter);
        listview_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("Product", (Serializable) shopBean.getProducts().get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Queues page i after 3500 ms, the normal auto-advance interval.
     */
    private void sendMessageDelay(int i) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = i;
        mHandler.sendMessageDelayed(msg, 3500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one used in onPause so the analytics agent can pair each
        // start with its end.
        MobclickAgent.onPageStart("商城页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商城页面");
    }

    @Override
    public void onDestroyView() {
        // Drops every pending step before calling super, so handleMessage never calls
        // setCurrentItem on a pager whose view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
