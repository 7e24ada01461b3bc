/*
 * Shows the score passed in the "score" extra above a two-page pager whose tabs are labelled
 * income and expense. Each page is a plain ListView held in a fixed array that the pager adapter
 * hands out by position. On create it requests the sign list for today's date with token and user
 * id, and the returned entries fill only the income page; the expense page is never given an
 * adapter.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.SignBean;
import com.obdero.ebk.entity.SignMonthBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.TimeUtils;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScoreActivity extends EbkBaseActivity {

    /**
     * Both list views must be created before initView, because the pager adapter returns them by
     * index 0 and 1 to match its count of 2.
     */
    private ListView[] mListViews;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.score)
    TextView mScore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        mListViews = new ListView[2];
        mListViews[0] = new ListView(this);
        mListViews[1] = new ListView(this);
        initView();
        getsCore();
    }

    private void initView() {

        // Binding must come first, since the pager, tab layout and score view are all used right
        // below.
        ButterKnife.bind(this);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The list view itself is both added and returned as the page key, which is why
                // isViewFromObject can compare by identity.
                container.addView(mListViews[position]);
                return mListViews[position];
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "收入" : "支出";
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Builds one tab per page, taking the labels from getPageTitle.
        mTab.setupWithViewPager(mViewPager);
        mScore.setText(getIntent().getStringExtra("score"));
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    public static Intent newInstance(Context context) {
        return new Intent(context, ScoreActivity.class);
    }

    private void getsCore() {
        LoadingView loadingView = new LoadingView(this);
        loadingView.show();
        Post.with(mContext)
                .url("http://app-server.example:8100/rest/sign/list")
                .put("date", TimeUtils.transferLongToDate("yyyy-MM-dd", System.currentTimeMillis()))
                .putToken()
                .putUserId()
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        SignMonthBean signMonthBean = new Gson().fromJson(jsonElement, SignMonthBean.class);
                        if (signMonthBean.getList() != null) {
                            for (SignBean s : signMonthBean.getList()) {
                                Log.d("aaaaaaaaaaaa", "getJsonElement: " + s.toString());
                            }
                        }
                        // With a null list no adapter is set and the income page stays empty, but
                        // the loading view is still cancelled below.
                        if (signMonthBean.getList() != null)
                            mListViews[0].setAdapter(new listAdapter(signMonthBean.getList()));
                        loadingView.cancel();
                    }
                });
    }

    /**
     * Row adapter over the sign records. Each row shows the record's creation time and the points
     * it earned.
     */
    class listAdapter extends BaseAdapter {
        private List<SignBean> mList;

        public listAdapter(List<SignBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call and convertView is never reused.
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_list_view, null);
            TextView time = (TextView) view.findViewById(R.id.time);
            // The creation time is read as epoch milliseconds and formatted with the pattern
            // below.
            time.setText(transferLongToDate(Long.valueOf(mList.get(position).getCreateTime())));
            TextView score = (TextView) view.findViewById(R.id.score);
            // A score of 5 is shown as "+5分".
            score.setText("+" + mList.get(position).getScore() + "分");
            return view;
        }

        /**
         * 将毫秒时间转换为 yyyy-MM-dd  HH:mm 格式的字符串
         */
        public String transferLongToDate(Long milSecond) {
            // A formatter is built on every call using the default locale and time zone; note the
            // two spaces between the date and the time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            Date date = new Date(milSecond);
            return simpleDateFormat.format(date);
        }


    }
}
