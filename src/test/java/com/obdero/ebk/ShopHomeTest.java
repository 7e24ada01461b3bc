/*
 * These tests open the shop home and follow it into a category's goods list. There they check the
 * counts from the stub server's seeded goods, the price sort, the attribute filter in the popup,
 * and a change of category from inside that popup. count, first and popup read the state of the
 * list and the filter sheet. The list's presenter is read through reflection to see how many
 * attributes the newly chosen category brings.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.GoodsDetailActivity;
import com.obdero.ebk.activity.GoodsListActivity;
import com.obdero.ebk.activity.ShopActivity;
import com.obdero.ebk.adapter.GoodsRecycleViewAdapter;
import com.obdero.ebk.entity.GoodsBean;
import com.obdero.ebk.presenter.GoodsListPresenter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The shop home (banners, categories, hot goods) and a category's goods list with sorting and filters. */
public class ShopHomeTest extends LegacyTest {

    static String first(GoodsListActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // This reads the adapter's data list, not the views, and throws when the list is empty, so
        // the callers check count first.
        return ((GoodsRecycleViewAdapter) recycler.getAdapter()).getList().get(0).getProductName();
    }

    static int count(GoodsListActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // -1 means the adapter is not set yet, which is kept apart from a loaded list that has 0
        // goods.
        return recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    static PopupWindow popup() {
        // The filter sheet is a PopupWindow, and the application's shadow returns the latest one
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void shopHomeToFilteredGoodsList() throws Exception {
        ShopActivity shop = start(ShopActivity.class, null);
        GridView categories = shop.findViewById(R.id.gridview_type);
        ListView hot = shop.findViewById(R.id.listview_recommend);
        ViewPager banners = shop.findViewById(R.id.viewpager);
        assertTrue(waitFor(() -> categories.getAdapter() != null && hot.getAdapter() != null && banners.getAdapter() != null));
        assertEquals(3 + 1, banners.getAdapter().getCount()); // three banners and the blank wrap-around page
        // The seeded shop has two categories and two hot goods.
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals(2, hot.getAdapter().getCount());

        // A hot goods row opens its detail.
        hot.performItemClick(null, 1, 1);
        // The hot row at position 1 starts the detail page, with the goods passed as a
        // serializable "Product" extra.
        Intent detail = started(GoodsDetailActivity.class);
        assertEquals("绘本《好饿的毛毛虫》", ((GoodsBean) detail.getSerializableExtra("Product")).getProductName());

        // 益智教具: the two goods; price low to high puts the cards first.
        categories.performItemClick(null, 0, 0);
        // The goods list is started from the intent that the category click started.
        GoodsListActivity list = start(GoodsListActivity.class, started(GoodsListActivity.class));
        assertTrue(waitFor(() -> count(list) == 2));
        // A price click sorts by price from low to high, which puts the cards first.
        list.findViewById(R.id.tv_price).performClick();
        assertTrue(waitFor(() -> first(list).equals("数字认知卡片")));

        // Filter 材质 = 榉木: only the blocks are left.
        list.findViewById(R.id.tv_select_condition).performClick();
        View content = popup().getContentView();
        // The attribute groups are views added to this area, and child 2 is taken as the material
        // group; its first option is the one picked.
        View material = ((android.view.ViewGroup) content.findViewById(R.id.ll_attributes_area)).getChildAt(2);
        GridView options = material.findViewById(R.id.gridview);
        options.performItemClick(null, 0, 0);
        content.findViewById(R.id.confirm).performClick();
        assertTrue(waitFor(() -> count(list) == 1 && first(list).equals("木质积木套装")));

        // Another category from the filter's category list, here with a paperback too.
        JsonObject paperback = server.getStore().byId("goods", 2).deepCopy();
        paperback.addProperty("name", "绘本《猜猜我有多爱你》");
        paperback.getAsJsonObject("attributeValues").addProperty("3", "平装");
        server.getStore().add("goods", paperback);
        list.findViewById(R.id.tv_select_condition).performClick();
        content = popup().getContentView();
        // The category name opens the popup's category list, and the item at position 1 switches
        // the goods list to that category.
        content.findViewById(R.id.tv_type_name).performClick();
        ((ListView) content.findViewById(R.id.listview_goods_type)).performItemClick(null, 1, 1);
        // mPresenter is private, so it is read through reflection. Its attribute list has size 1
        // once the new category's attributes have loaded.
        Field presenter = GoodsListActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        assertTrue(waitFor(() -> count(list) == 2 && ((GoodsListPresenter) presenter.get(list)).getAttributes().size() == 1));
        assertTrue(shows(list, "绘本图书"));

        // Its own filter 装帧 = 精装, with no pair of the old category sent along.
        list.findViewById(R.id.tv_select_condition).performClick();
        // Child 2 of the attribute area is taken as the cover group this time; its first option is
        // picked and the filter confirmed.
        View cover = ((android.view.ViewGroup) popup().getContentView().findViewById(R.id.ll_attributes_area)).getChildAt(2);
        ((GridView) cover.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        popup().getContentView().findViewById(R.id.confirm).performClick();
        // Only the hardcover book is left, which shows that the old category's material choice was
        // not sent with the new filter.
        assertTrue(waitFor(() -> count(list) == 1 && first(list).equals("绘本《好饿的毛毛虫》")));
    }
}
