/*
 * Contract for the home screen. The presenter's single loadData call drives the view. The view
 * receives prebuilt adapters for the head icons, material navigation and courses (the last with
 * its CompetitiveBean list) and a banner list. It also handles requests to open a material or
 * course list for a MaterialIconBean.
 */
package com.obdero.ebk.presenter.Constract;

import com.obdero.ebk.adapter.HomeCourseAdapter;
import com.obdero.ebk.adapter.HomeHeadIconAdapter;
import com.obdero.ebk.adapter.HomeMaterialAdapter;
import com.obdero.ebk.entity.BannerBean;
import com.obdero.ebk.entity.CompetitiveBean;
import com.obdero.ebk.entity.MaterialIconBean;

import java.util.List;

public interface MainFragmentConstract {
    interface Presenter {
        void loadData();
    }
    interface View {
        void setHomeHeadIconAdapter(HomeHeadIconAdapter adapter);

        void setMaterialNavAdapter(HomeMaterialAdapter adapter);

        void setNavAdapter(HomeCourseAdapter homeCourseAdapter, List<CompetitiveBean> o);

        void setBanner(final List<BannerBean> banners);

        void goToMaterialList(final MaterialIconBean material_icon);

        void goToCourseList(final MaterialIconBean icon);
    }
}
