/*
 * Shows the user's materials for the status code passed in the "status" argument, as a paged list
 * with pull-to-refresh and load-more. onAttach stores the context, onCreateView binds the views,
 * and initView starts a refresh. A refresh resets the page to 1, empties the list and calls
 * loadData, which requests one page of 10 rows, appends the parsed rows and advances mCurrentPage.
 * The adapter reads the same list, so every change to it is followed by notifyDataSetChanged.
 * Response callbacks check each bound view for null because unbinding in onDestroy can happen
 * before a reply arrives.
 */
package com.obdero.ebk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.MaterialPublishActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.MOrder;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class MatiariaOrderListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRlModulenameRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    Unbinder unbinder;
    View view;
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;
    private Context mContext;
    /**
     * Next page to request, starting at 1; it only advances after a successful response.
     */
    private int mCurrentPage;
    /**
     * Shared between the loaders, which fill it, and the adapter, which renders it.
     */
    List<MOrder> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_m_order_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // mContext is set in onAttach, which runs before onCreateView, so it is available here.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(new MyAdapter());
        mRlModulenameRefresh.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRlModulenameRefresh.setRefreshViewHolder(refreshViewHolder);
        // Starts the first load through the delegate set above, so the list fills without a user
        // pull.
        mRlModulenameRefresh.beginRefreshing();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound fields to null, which is why later callbacks test views before touching
        // them.
        unbinder.unbind();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mCurrentPage = 1;
        // A refresh after unbinding does nothing, because the list and adapter can no longer be
        // shown.
        if (mRecyclerView != null) {
            list.clear();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            loadData();//网络获取数据
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // mCurrentPage already points at the next page; load more only while every loaded page was full
        if (mCurrentPage > 1 && list.size() / (mCurrentPage - 1) == 10) {
            loadData();
            return true;
        } else {
            return false;
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_m_order_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            MOrder bean = list.get(position);
            holder.title.setText(bean.getTitle());
            holder.tip.setText(bean.getDownloadQuantity() + "人已下载学习");
            // Holders are recycled, so the edit button is hidden for every row and shown again
            // only for status 4.
            holder.edit.setVisibility(View.GONE);
            Glide.with(mContext).load(bean.getHeadImg()).centerCrop().into(holder.mImageView);
            // Makes the status label visible in case the row layout starts with it hidden.
            if (holder.status.getVisibility() == View.GONE)
                holder.status.setVisibility(View.VISIBLE);
            // Labels rows from the fragment's status argument, not from the item: 2 is under
            // review, 3 is published, 4 is rejected and editable, and any other value shows owned.
            switch (getArguments().getInt("status")) {
                case 2:
                    holder.status.setText("审核中");
                    break;
                case 3:
                    holder.status.setText("已发布");
                    break;
                case 4:
                    holder.status.setText("已拒绝");
                    holder.edit.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.status.setText("已拥有");
                    break;
            }

            // Only the material's own publisher, whose user id matches the stored "userid"
            // (default "-1"), can open the editor; anyone else gets a toast.
            holder.edit.setOnClickListener(v -> {
                if (String.valueOf(bean.getUserId()).equals(AppSetting.getAppSetting().getStringValue("userid", "-1"))) {
                    mContext.startActivity(new Intent(mContext, MaterialPublishActivity.class).putExtra("id", bean.getId()));
                } else {
                    Toast.makeText(mContext, "只能编辑自己发布的素材", Toast.LENGTH_SHORT).show();
                }
            });

            // Opening the detail screen is passed as a callback to UserUtil.checkLogin.
            holder.itemView.findViewById(R.id.sadaw).setOnClickListener(v -> UserUtil.checkLogin(mContext, () -> mContext.startActivity(new Intent(mContext, NewMaterialDetailActivity.class)
                            .putExtra("MaterialID", bean.getId()))
            ));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mImageView;
            TextView title;
            TextView tip;
            TextView status;
            Button edit;

            public MyViewHolder(View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.image);
                title = itemView.findViewById(R.id.title);
                tip = itemView.findViewById(R.id.tip);
                status = itemView.findViewById(R.id.status);
                edit = itemView.findViewById(R.id.btnEdit);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Sends page, a fixed 10 rows, the status argument, and the token and userid from the "longs"
     * preferences, then expects a JSON array of MOrder items.
     */
    private void loadData() {
        Post.with2(mContext).put("page", mCurrentPage + "").put("rows", "10")
                .put("status", getArguments().getInt("status") + "")
                .put("token", BaseUtils.getInstance().getSpInstance(mContext, "longs").getString("token", ""))
                .put("userId", BaseUtils.getInstance().getSpInstance(mContext, "longs").getString("userid", ""))
                .url("http://materials.example:8100/rest/materias/my_list").go(jsonObject -> {
            JsonArray arry = jsonObject.getAsJsonArray();
            List<MOrder> included = new ArrayList<>();
            for (int i = 0; i < arry.size(); i++) {
                MOrder p = new Gson().fromJson(arry.get(i), MOrder.class);
                included.add(p);
            }
            // An empty first page swaps the list for the no-result view, and any rows bring the
            // list back.
            if (included.size() == 0 && mCurrentPage == 1) {
                if (mNoResult != null)
                    mNoResult.setVisibility(View.VISIBLE);
                if (mRlModulenameRefresh != null)
                    mRlModulenameRefresh.setVisibility(View.GONE);
            } else {
                if (mNoResult != null)
                    mNoResult.setVisibility(View.GONE);
                if (mRlModulenameRefresh != null)
                    mRlModulenameRefresh.setVisibility(View.VISIBLE);
            }
            // Advances even when a later page is empty, for example size 10 with mCurrentPage
            // going from 2 to 3 gives 10 / 2 = 5, so load-more stops.
            mCurrentPage++;
            list.addAll(included);
            if (mRecyclerView != null)
                mRecyclerView.getAdapter().notifyDataSetChanged();
            // Both indicators are ended because this callback serves both refresh and load-more.
            if (mRlModulenameRefresh != null) {
                mRlModulenameRefresh.endRefreshing();
                mRlModulenameRefresh.endLoadingMore();
            }
        }, jsonObject -> {
            // A failed first page shows the no-result view, and a failed later page keeps the
            // loaded rows; the page number stays put so the next attempt repeats it.
            if (mCurrentPage == 1) {
                if (mNoResult != null)
                    mNoResult.setVisibility(View.VISIBLE);
                if (mRlModulenameRefresh != null)
                    mRlModulenameRefresh.setVisibility(View.GONE);
            }
            if (mRlModulenameRefresh != null) {
                mRlModulenameRefresh.endRefreshing();
                mRlModulenameRefresh.endLoadingMore();
            }
        });
    }
}
