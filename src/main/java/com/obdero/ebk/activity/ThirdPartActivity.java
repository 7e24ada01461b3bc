/*
 * Lists third-party teaching materials filtered by category and media type. loadClassification
 * fills the tab bar with a 全部 tab followed by one tab per server category, keeping the categories
 * in mClassificationList in the same order, so the tab at position n maps to list entry n-1.
 * Selecting a tab or a segment calls loadData with the category id, or -1 for the 全部 tab, plus the
 * current type. Each successful response replaces the RecyclerView adapter. Item taps and the add
 * button go through UserUtil.checkLogin before opening another screen.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.Applicable;
import com.obdero.ebk.entity.Classification;
import com.obdero.ebk.entity.MaterialDetails;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.SegmentView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ThirdPartActivity extends EbkBaseActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.segment)
    SegmentView mSegment;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    private List<Classification> mClassificationList;
    /**
     * Material type sent to the server; the segment maps 视频 to 2, 音频 to 1 and 电子课件 to 0, and the
     * starting value 2 matches the first segment.
     */
    private int type = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_part);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        mClassificationList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Both requests start at once, so the unfiltered list loads without waiting for the
        // categories.
        loadClassification();
        loadData(-1);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the 全部 tab, so every other position is shifted down by one to
                // index mClassificationList.
                if (tab.getPosition() == 0) {
                    loadData(-1);
                } else {
                    loadData(mClassificationList.get(tab.getPosition() - 1).getId());
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });

        mSegment.setTitles(new String[]{"视频", "音频", "电子课件"});
        mSegment.setSegmentSelectListenner((item, i) -> {
            if (i == 0) {
                type = 2;
            }
            if (i == 1) {
                type = 1;
            }
            if (i == 2) {
                type = 0;
            }

            // Changing the type reloads the list for whichever tab is selected, using the same
            // position-minus-one mapping.
            if (mTabLayout.getSelectedTabPosition() == 0) {
                loadData(-1);
            } else {
                loadData(mClassificationList.get(mTabLayout.getSelectedTabPosition() - 1).getId());
            }
        });
    }

    @OnClick({R.id.add, R.id.back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                UserUtil.checkLogin(this,()->startActivity(new Intent(this,MaterialPublishActivity.class)));
                break;
            case R.id.search:
                // Opens search with 2 and an empty string as the newInstance arguments, an empty
                // Applicable and the current type, so the search uses the chosen segment's type.
                Intent intent = SearchCourseActivity.newInstance(this, 2, "");
                intent.putExtra("Applicable", new Applicable());
                intent.putExtra("materialType", type);
                startActivity(intent);
                break;
        }
    }

    private void loadClassification() {

        // A failed request only logs, so the tab bar stays empty and only the unfiltered list is
        // shown.
        OkHttpUtils.post()
                .url("http://app.example:8100/rest/materias/classification")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("MaterialActivity", "onError");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("MaterialActivity", s);
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(s.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String message = netResultBean.getMessage();
                        if (success) {
                            JsonArray asJsonArray = netResultBean.getData().getAsJsonArray();
                            // The 全部 tab is added only on success and before the category tabs,
                            // which keeps every tab position one ahead of its list index.
                            mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
                            for (int j = 0; j < asJsonArray.size(); j++) {
                                Classification classification = new Gson().fromJson(asJsonArray.get(j), Classification.class);
                                mClassificationList.add(classification);
                                mTabLayout.addTab(mTabLayout.newTab().setText(classification.getName()));
                            }
                        } else {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * An id of -1 means no category filter: categoryId is left out and the loading view is shown.
     * Filtered loads send categoryId and do not show it, although both paths cancel it when they
     * finish.
     */
    private void loadData(int id) {
        final LoadingView loadingView = new LoadingView(this);
        Map<String, String> map = new HashMap<>();
        if (id != -1) {
            map.put("categoryId", "" + id);
        } else {
            loadingView.show();
        }
        // Asks for page 1 with 1000 rows, so a single request returns up to 1000 items; userId
        // comes from the app settings and is empty if unset.
        map.put("page", "1");
        map.put("rows", "1000");
        map.put("type", type + "");
        map.put("source", "1");
        map.put("userId", AppSetting.getAppSetting().getStringValue("userid", ""));
        OkHttpUtils.post()
                .url("http://app.example:8100/rest/materias/list")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("MaterialActivity", "onError");
                        loadingView.cancel();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("MaterialActivity", s);
                        try {
                            NetResultBean netResultBean = GsonUtil.parseJsonWithGson(s.toString(), NetResultBean.class);
                            boolean success = netResultBean.isSuccess();
                            String message = netResultBean.getMessage();
                            if (success) {
                                JsonElement data = netResultBean.getData();
                                List<MaterialDetails> mDetails = new Gson().fromJson(data.toString(), new TypeToken<List<MaterialDetails>>() {
                                }.getType());
                                // A new adapter replaces the old one on every success, so the list
                                // shows only the results of the latest request.
                                mRecyclerView.setAdapter(new Adapter(mDetails));
                            } else {
                                ToastUtil.showMsgShort(mContext, message);
                            }
                        } catch (JsonSyntaxException exception) {
                            exception.printStackTrace();
                        }
                        loadingView.cancel();
                    }
                });

    }


    class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
        private List<MaterialDetails> mDetails;
        /**
         * Image height in pixels, half the screen width, computed once per adapter and applied in
         * each view holder.
         */
        private int height;

        public Adapter(List<MaterialDetails> details) {
            mDetails = details;
            height = SreenUtil.getScreenWidth(ThirdPartActivity.this) / 2;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_third_part, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            MaterialDetails materialDetails = mDetails.get(position);
            Glide.with(mContext).load(materialDetails.getHeadImg()).centerCrop().into(holder.image);
            holder.num.setText("" + materialDetails.getClickNum());
            // Shows the main point after its first '-', e.g. "A-B" gives "B"; with no '-', indexOf
            // returns -1, so the substring starts at 0 and the whole text is kept.
            holder.tag.setText(materialDetails.getMainPoint().substring(materialDetails.getMainPoint().indexOf('-')+1));
            holder.title.setText(materialDetails.getTitle());
            // The play icon appears only for type 2, the value the 视频 segment requests.
            if (materialDetails.getType() == 2) {
                holder.play.setVisibility(View.VISIBLE);
            } else {
                holder.play.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mDetails.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tag;
            private TextView title;
            private TextView num;
            private ImageView image;
            private ImageView play;

            public MyViewHolder(View itemView) {
                super(itemView);
                tag = itemView.findViewById(R.id.tag);
                title = itemView.findViewById(R.id.tv_course);
                num = itemView.findViewById(R.id.tv_course_num);
                image = itemView.findViewById(R.id.iv_course);
                play = itemView.findViewById(R.id.play);
                // The layout params object is changed in place before the view is laid out, which
                // fixes the image height for every row.
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                layoutParams.height = height;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition is read inside the login callback when it runs, and it picks
                // the material whose id is sent as MaterialID.
                UserUtil.checkLogin(mContext,()-> startActivity(new Intent(mContext, NewMaterialDetailActivity.class).putExtra("MaterialID", mDetails.get(getAdapterPosition()).getId())));

            }
        }
    }
}
