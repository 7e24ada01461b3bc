/*
 * Fetches the open-course list from the server and shows each course as a card in a horizontal
 * ViewPager that wraps around from the last card to the first. onViewCreated sets up the pager and
 * starts the request. The response callback fills mCourses. setData then turns mCourses into page
 * views in mViews, pads them with a blank view at each end, and installs an adapter and a page
 * listener that jump over the padding. Each card's button carries its course as a tag, so the
 * shared onClick can open LiveActivity with that course's live URL.
 */
package com.obdero.ebk.fragment.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.LiveActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.OpenCourse;
import com.obdero.ebk.fragment.BaseFragment;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class IndependenceFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "OpenFragment";

    private ViewPager viewPager;
    /**
     * Courses parsed from the last successful response, in server order; replaced only when that
     * response has at least one entry.
     */
    private List<OpenCourse> mCourses = new ArrayList<>();
    /**
     * Page views backing the adapter; after setData it holds the course count plus two, with a
     * blank view at index 0 and at the end.
     */
    private List<View> mViews = new ArrayList<>();

    private LoadingView mLoadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain R.id.viewPager, which onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        //左右预加载2页
        viewPager.setOffscreenPageLimit(2);
        //页面间隔
        viewPager.setPageMargin(SreenUtil.dip2px(getActivity(), 20));
        // Created before loadCourseList because that method shows it straight away.
        mLoadingView = new LoadingView(getActivity());
        loadCourseList();
    }

    private void loadCourseList() {
        // Both callbacks cancel the loading view first, so it is dismissed whether the response
        // parses or not.
        mLoadingView.show();
        // The request carries no parameters, unlike the paged request in OpenFragment.
        Map<String, String> map = new HashMap<>();
        OkHttpUtils.post().url("http://api.example:8100/rest/live/list").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged; the pager keeps whatever adapter it had, or none on the
                // first load.
                mLoadingView.cancel();
                Log.e("课程列表的数据Exception==", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                mLoadingView.cancel();
                // The fragment may have been detached or its view destroyed while the request was
                // in flight; setData needs both the activity and the pager.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                Log.e("课程列表返回的数据response==", response.toString());
                try {
                    NetResultBean netResult = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                    boolean success = netResult.isSuccess();
                    String msg = netResult.getMessage();
                    if (success) {
                        JsonElement jsonObject = netResult.getData();
                        JsonArray jsonArray = jsonObject.getAsJsonArray();
                        // An empty array leaves mCourses and the pager as they were.
                        if (jsonArray.size() > 0) {
                            mCourses.clear();
                            OpenCourse courseBean;
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each array element is decoded on its own into an OpenCourse.
                                courseBean = new Gson().fromJson(jsonArray.get(i), OpenCourse.class);
                                mCourses.add(courseBean);
                            }
                            setData();
                        }
                    } else {
                        // On failure the server's message is shown as a toast.
                        ToastUtil.showMsgShort(getActivity(), msg);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is only printed; the user sees nothing.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Rebuilds every page view from mCourses and installs a fresh adapter, so it can be called
     * again after a reload. For example, 3 courses give mViews = [blank, c0, c1, c2, blank], and
     * the adapter count is 5.
     */
    private void setData() {
        mViews.clear();
        for (int i = 0; i < mCourses.size(); i++) {
            OpenCourse course = mCourses.get(i);
            // Inflated with no parent; instantiateItem adds the view to the pager later.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_cuourse_open, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(course.getTitle());
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(course.getNickname());
            TextView tv_professor = (TextView) view.findViewById(R.id.tv_professor);
            tv_professor.setText(course.getContent());
            ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
            ImageLoader.getInstance().displayImage(course.getAvatar(), iv_image, MyApplication.options);
            Button btn_listen = (Button) view.findViewById(R.id.btn_listen);
            // The tag lets the single onClick find which course's button was pressed.
            btn_listen.setTag(course);
            btn_listen.setOnClickListener(this);
            mViews.add(view);
        }
        // The blank views at both ends exist only so that swiping past either edge lands on a page
        // that onPageSelected can redirect.
        mViews.add(0, new View(getActivity()));
        mViews.add(new View(getActivity()));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // mViews is never null here, so the count is always mViews.size().
                return mViews == null ? 0 : mViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are keyed by the views themselves, so destroyItem removes the same view
                // object that instantiateItem added.
                container.removeView(mViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This identity check works because instantiateItem returns the view itself as the
                // key.
                return view == object;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 5 pages, landing on 0 jumps to 3 (the last course) and landing on 4 jumps
                // to 1 (the first course). Passing false as the second argument makes the jump
                // happen without animation, so the loop looks seamless.
                if (position == 0) {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2, false);
                }
                if (position == viewPager.getAdapter().getCount() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on index 1, the first real course, so the leading blank page is never shown
        // first.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View view) {
        // The tag set in setData is always an OpenCourse, so the cast holds for the listen
        // buttons.
        OpenCourse courseBean = (OpenCourse) view.getTag();
        startActivity(new Intent(getActivity(), LiveActivity.class).putExtra(LiveActivity.KEY_URL, courseBean.getLiveUrl()));
    }
}
