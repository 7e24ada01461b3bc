/*
 * Shows a non-refreshing list of answer items in a recycler view, filled with one fixed item each
 * time the view is created.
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
import com.obdero.ebk.adapter.MyAnsAdapter;
import com.obdero.ebk.entity.MyQAItem;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 回答Fragment
 */
public class AnsFragment extends Fragment {

    /**
     * This first manager is replaced in onCreateView by one built once the fragment has a context;
     * only that one is set on the view.
     */
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    private MyAnsAdapter adapter;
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
        // Inflated with no parent, so the root is not attached here and the fragment host attaches
        // the returned view.
        View view = inflater.inflate(R.layout.mycourse_viewpager, null);
        lrv_coupon = (LRecyclerView) view.findViewById(R.id.lrv_mycourse_viewpager);
        linearLayoutManager = new LinearLayoutManager(getContext());
        lrv_coupon.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are both off, since the list holds only the fixed data
        // from setData.
        lrv_coupon.setPullRefreshEnabled(false);
        lrv_coupon.setLoadMoreEnabled(false);
        adapter = new MyAnsAdapter(getContext());
        // The list adapter is wrapped in LRecyclerViewAdapter and the wrapper, not MyAnsAdapter,
        // is set on the view; data still goes to the inner adapter.
        viewadapter = new LRecyclerViewAdapter(adapter);
        lrv_coupon.setAdapter(viewadapter);
        setData();
        return view;
    }

    /**
     * mlist is a field and outlives the view. Each onCreateView refills it with the fixed item
     * before the whole list goes to the new adapter.
     */
    private void setData() {
        mlist.clear();
        mlist.add(new MyQAItem(1, "06-28 20:45", "新课程预计10月份出来?"));
        adapter.addDataList(mlist);

    }
}
