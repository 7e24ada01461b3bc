/*
 * Shows a non-refreshing list of question items using the same recycler layout as the answers
 * list, filled with one fixed item per view creation.
 */
package com.obdero.ebk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MyQAAdapter;
import com.obdero.ebk.entity.MyQAItem;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 提问Fragment
 */
public class AskFragment extends Fragment {
    /**
     * Replaced in onCreateView with a manager built from the attached context before the view uses
     * any manager.
     */
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    private MyQAAdapter adapter;
    private LRecyclerViewAdapter viewadapter;
    private LRecyclerView lrv_coupon;
    private ArrayList<MyQAItem> mlist = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned root is attached by the fragment host.
        View view = inflater.inflate(R.layout.mycourse_viewpager, null);
        lrv_coupon = (LRecyclerView) view.findViewById(R.id.lrv_mycourse_viewpager);
        linearLayoutManager = new LinearLayoutManager(getContext());
        lrv_coupon.setLayoutManager(linearLayoutManager);
        // Refresh and load-more stay disabled because setData supplies the whole list at once.
        lrv_coupon.setPullRefreshEnabled(false);
        lrv_coupon.setLoadMoreEnabled(false);
        adapter = new MyQAAdapter(getContext());
        // The view receives the LRecyclerViewAdapter wrapper, while setData hands items to the
        // inner MyQAAdapter it wraps.
        viewadapter = new LRecyclerViewAdapter(adapter);
        lrv_coupon.setAdapter(viewadapter);
        setData();

        return view;
    }

    /**
     * mlist outlives the view. Every call refills it with this item, then passes the full list
     * to the freshly built adapter.
     */
    private void setData() {
        mlist.clear();
        mlist.add(new MyQAItem(0, "06-28 20:09", "课程下载后可以长期使用吗?"));
        adapter.addDataList(mlist);
    }
}
