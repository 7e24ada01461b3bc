/*
 * Shows course examples by grade as scrollable tabs, one ExampleFragment page per grade plus a
 * leading all-grades page with id -1. The first view fetches grades over HTTP on an IO thread and
 * builds the pager on the main thread; later views rebuild it from the cached list gr, which
 * getGradeId also reads.
 */
package com.obdero.ebk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.G;
import com.obdero.ebk.entity.Grade;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.fragment.course.ExampleFragment;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 年级fragment
 */


public class ExampleGradeFragment extends Fragment {
    @BindView(R.id.tab)
    TabLayout mTab;
    Unbinder unbinder;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Cached grade list with the all-grades entry at index 0; null until the first response
     * arrives.
     */
    private List<G> gr;
    private Disposable mDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_example_grade, container, false);
        unbinder = ButterKnife.bind(this, view);

        // On a recreated view the cache is reused without its first entry, because handResponse
        // adds the all-grades entry again: [all, g1, g2] becomes [g1, g2], then back to [all, g1,
        // g2]. The copy into a new ArrayList gives handResponse a list it can modify apart from
        // the old gr.
        if (gr == null)
            getGrade();
        else
            handResponse(new ArrayList<>(gr.subList(1, gr.size())));
        return view;
    }

    /**
     * Returns -1 when the first tab is selected, since that position holds the added all-grades
     * entry; gr must already be set.
     */
    public Integer getGradeId(){
       return gr.get(mTab.getSelectedTabPosition()).getId();
    }

    private void getGrade() {
        mDisposable = Observable.create((ObservableOnSubscribe<String>) e -> {
            OkHttpClient ok = new OkHttpClient();
            // The call runs synchronously on the IO scheduler; only onNext is emitted, carrying
            // the body text.
            Response execute = ok.newCall(new Request.Builder().url("http://app.example:8100/rest/courseApi/typeAndGrade").get().build()).execute();
            e.onNext(execute.body().string());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(s -> {
                    NetResultBean gson = new Gson().fromJson(s, NetResultBean.class);
                    // The data field is turned back into a string and parsed again as Grade.
                    Grade gr = new Gson().fromJson(gson.getData().toString(), Grade.class);
                    handResponse(gr.getG());
                })
                .subscribe(s -> { }, Throwable::printStackTrace);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing first keeps a late response from building pages on an unbound view.
        if (mDisposable != null)
            mDisposable.dispose();
        unbinder.unbind();
    }

    private void handResponse(List<G> grades) {
        G g = new G();
        g.setId(-1);
        g.setName("全部");
        // The list passed in is modified in place, so it must accept an add at index 0.
        grades.add(0, g);
        gr = grades;
        Fragment[] fragments = new Fragment[grades.size()];
        for (int i = 0; i < grades.size(); i++) {
            fragments[i] = new ExampleFragment();
            Bundle bd = new Bundle();
            bd.putSerializable("grade", grades.get(i));
            fragments[i].setArguments(bd);
        }

        // Pages are child fragments, each given its grade as the Serializable argument grade.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return grades.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return grades.get(position).getName();
            }
        });
        mTab.setupWithViewPager(mViewPager);
        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
}
