/*
 * Shows a child's works as a two-column grid. The screen reads a baby id and name from the
 * launching Intent, posts the id with OkHttpUtils, parses the JSON reply with Gson into
 * WorkAnddisBean and builds a HomeAdapter over its data list. onNewIntent swaps in the new Intent
 * and reloads, so a reused instance shows the new child. Tapping a style 1 item previews all its
 * work images, while a style 2 item opens LuboActivity with its first work's URL.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.AddLessonBean;
import com.obdero.ebk.entity.WorkAnddisBean;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dolphin.tools.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;

//孩子成果展示
public class WorksperforActivity extends EbkBaseActivity {

    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.btn_base_titlelimg)
    ImageView btn_base_titlelimg;
    @BindView(R.id.btn_base_titleCentent)
    TextView name;
    /**
     * Set to -1 when the Intent has no babyid extra, and that -1 is still sent in the request.
     */
    private int babyid;
    private String babyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksperfor);
        init();
    }

    private void init() {
        // Binding must happen before the listener is set and before getData, because both use
        // fields that are null until ButterKnife fills them.
        ButterKnife.bind(this);
        btn_base_titlelimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        babyid = intent.getIntExtra("babyid", -1);
        babyName = intent.getStringExtra("babyname");
        // The title is left unchanged when the name is null or empty. For example, a name "A"
        // gives "A的作品与表现".
        if (!TextUtils.isEmpty(babyName)) {
            name.setText(babyName + "的作品与表现");
        }
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the Intent first matters: getData reads extras through getIntent and would
        // otherwise reload the old child.
        setIntent(intent);
        getData();
    }

    private void loadData() {
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        // Sent as a form parameter string, for example babyid 7 becomes "7".
        map.put("babyid", String.valueOf(babyid));
        OkHttpUtils
                .post()
                .url("http://server.example:8100/rest/interactionApi/works")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e("异常" + e.getMessage());
                        showToastShort("网络请求失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.i("返回数据work：" + response);
                        // Parsing, the success check and rendering are inside the try; exceptions
                        // there are logged and not shown to the user.
                        try {
                            WorkAnddisBean workAnddisBean = gson.fromJson(response, WorkAnddisBean.class);
                            // A reply with success false shows the server's message as a toast and
                            // leaves any existing grid in place.
                            if (workAnddisBean.isSuccess()) {
                                spui(workAnddisBean);
                            } else {
                                showToastShort(workAnddisBean.getMessage());
                            }
                        } catch (Exception e) {
                            LogUtil.e("异常" + e.getMessage());
                        }
                    }
                });
    }

    private void spui(WorkAnddisBean workAnddisBean) {
        List<WorkAnddisBean.DataBean> data = workAnddisBean.getData();
        // Each successful load builds a fresh adapter and sets it on rcv, replacing whatever the
        // grid showed before.
        HomeAdapter adapter = new HomeAdapter(R.layout.grid_item_workpho, data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up in the adapter's own data list by the clicked position.
                WorkAnddisBean.DataBean item = (WorkAnddisBean.DataBean) adapter.getData().get(position);
                int style = item.getStyle();
                // Items with any style other than 1 or 2 do nothing when tapped.
                if (style == 1) {
                    List<WorkAnddisBean.DataBean.StudentWorkListsBean> studentWorkLists = item.getStudentWorkLists();
                    ArrayList<String> images = new ArrayList<>();
                    // Collects every work URL in list order. The preview then opens at index 0,
                    // the first of them.
                    for (WorkAnddisBean.DataBean.StudentWorkListsBean worksBean : studentWorkLists) {
                        images.add(worksBean.getUrl());
                    }
                    PhotoPreview.builder()
                            .setPhotos(images)
                            .setShowDeleteButton(false)
                            .setCurrentItem(0)
                            .start(WorksperforActivity.this);
                } else if (style == 2) {
                    List<WorkAnddisBean.DataBean.StudentWorkListsBean> studentWorkLists2 = item.getStudentWorkLists();
                    AddLessonBean lessonBean = new AddLessonBean();
                    // Only the title and the first work's URL come from the item; the head image
                    // is a fixed string.
                    lessonBean.setHeadImg("11");
                    lessonBean.setTitle(item.getTitle());
                    lessonBean.setAddress(studentWorkLists2.get(0).getUrl());
                    // The bean travels under the key "AddLessonBean", with "isLive" set to false.
                    startActivity(new Intent(WorksperforActivity.this, LuboActivity.class)
                            .putExtra("AddLessonBean", lessonBean)
                            .putExtra("isLive", false));
                }
            }
        });
        rcv.setLayoutManager(new GridLayoutManager(mContext, 2));
        rcv.setAdapter(adapter);
    }


    public class HomeAdapter extends BaseQuickAdapter<WorkAnddisBean.DataBean, BaseViewHolder> {
        public HomeAdapter(int layoutResId, List<WorkAnddisBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WorkAnddisBean.DataBean item) {
            ImageView image_view = (ImageView) helper.getView(R.id.image_view);
            ImageView play = (ImageView) helper.getView(R.id.play);
            // The play overlay shows only for style 2, the branch that opens LuboActivity. The
            // else branch hides it again when a recycled row is reused for another style.
            if (item.getStyle() == 2) {
                play.setVisibility(View.VISIBLE);
            }else {
                play.setVisibility(View.GONE);
            }
            TextView title = (TextView) helper.getView(R.id.title);
            title.setText(item.getTitle());
            int adapterPosition = helper.getAdapterPosition();
            // Glide loads the item's head image URL into the cell, center-cropped to fill it.
            Glide.with((Context) mContext).load(item.getHeadurl()).centerCrop().into(image_view);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen, just as the title bar's back image does.
        finish();
    }
}
