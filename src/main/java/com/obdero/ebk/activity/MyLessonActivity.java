/*
 * Lists the user's demonstration lessons and opens playback for a tapped item. The layout comes
 * from setContentView(), views are found in findByIdAndSetListener, and init sets up the list and
 * requests the data, all as overrides of AppraiseBaseActivity hooks. A successful response fills
 * mBeanList and attaches a fresh adapter. A failed one hands the empty view and list to NoDataUtil
 * to show a "no demonstration lessons yet" state.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.ShifankeBean;
import com.obdero.ebk.utils.NoDataUtil;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Is its own click listener for the back button; the retry listener callback has an empty body.
 */
public class MyLessonActivity extends AppraiseBaseActivity implements NoDataUtil.IRetryClickListener, View.OnClickListener {
    private ImageView back;
    private RecyclerView mList;
    private LinearLayout ll_empty;
    /**
     * Backs the adapter; getData only appends to it and nothing clears it, so each extra call adds
     * items on top of the earlier ones.
     */
    private List<ShifankeBean> mBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Finds the back button, empty-state container and RecyclerView; init uses mList, so this hook
     * has to run before it.
     */
    @Override
    void findByIdAndSetListener() {
        back = (ImageView) findViewById(R.id.iv_back);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        mList = (RecyclerView) findViewById(R.id.list);


        back.setOnClickListener(this);
    }

    @Override
    void init() {
        mBeanList = new ArrayList<>();
        mList.setLayoutManager(new LinearLayoutManager(mContext));
        // Vertical dividers between rows, matching the vertical LinearLayoutManager.
        mList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        getData();

    }

    /**
     * Posts the user id; on success each element of the returned JSON array becomes one
     * ShifankeBean in response order.
     */
    private void getData() {

        Post.with(mContext)
                .putUserId()
                .url("http://api.example:8100/rest/myExampleCourseApi/list")
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement je) {
                        JsonArray array = je.getAsJsonArray();
                        for (JsonElement element : array) {
                            ShifankeBean bean = new Gson().fromJson(element,ShifankeBean.class);
                            mBeanList.add(bean);
                        }

                        // The adapter is attached only after parsing, so the list stays blank
                        // until a response arrives.
                        mList.setAdapter(new MyAdater());
                    }
                }, new Post.fialedInterface() {
                    @Override
                    public void failed(String s) {
                        // Only the failure path changes the empty view; a successful but empty
                        // array leaves an empty list and no message.
                        new NoDataUtil(MyLessonActivity.this).changeEmptyView(3,ll_empty,mList,"暂无示范课");

                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            default:
        }
    }

    @Override
    public void onDeleteBtnCilck() {

    }

    /**
     * Supplies the layout resource id to the base class instead of calling the framework
     * setContentView directly.
     */
    @Override
    int setContentView() {
        return R.layout.activity_shifanke;
    }


    /**
     * Reads rows straight from mBeanList, so its size and order are the outer list's.
     */
    class MyAdater extends RecyclerView.Adapter<MyAdater.MyViewHolder>
    {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_shifanke,parent,false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ShifankeBean bean = mBeanList.get(position);

            holder.title.setText(bean.getTitle());
            holder.have_study.setText(bean.getNum()+"人已下载学习");
            // Every row shows the same bundled drawable, center-cropped; no image comes from the
            // bean.
            Glide.with(MyLessonActivity.this).load(R.drawable.fm_img).centerCrop().into(holder.image);

        }

        @Override
        public int getItemCount() {
            return mBeanList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView title;//课程名
            TextView have_study;//已学习人数
            RoundedImageView image;
            public MyViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                have_study = (TextView) itemView.findViewById(R.id.have_study);
                image = (RoundedImageView) itemView.findViewById(R.id.image);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The adapter position indexes mBeanList directly; the tapped lesson's video id is
                // passed to PlayActivity with a flag marking it as a demonstration lesson.
                int position = getAdapterPosition();

                ShifankeBean bean = mBeanList.get(position);
                Intent intent = new Intent(mContext, PlayActivity.class);
                intent.putExtra("isshifanke", true);
                intent.putExtra("oss", bean.getOSS_videoId());
                startActivity(intent);
            }
        }
    }
}
