/*
 * These tests drive the shop through its screens against the stub server: goods into the cart, the
 * cart into a paid order, the order lists by status with their row buttons, reviews and addresses.
 * The shared test base supplies helpers for tapping, typing, opening the next started activity,
 * going back and reading the user's rows in the store. The helpers here find an order by its
 * number in a tab's list and read its shown status or its stored status. Each step checks the
 * store row the action changed, and then how the list or page shows it.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.AdressManageActivity;
import com.obdero.ebk.activity.CreateAdressAcivity;
import com.obdero.ebk.activity.FapiaoActivity;
import com.obdero.ebk.activity.GoodsDetailActivity;
import com.obdero.ebk.activity.KuaidiActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MyShopCarActivity;
import com.obdero.ebk.activity.OrderCommentActivity;
import com.obdero.ebk.activity.OrderConfirmActivity;
import com.obdero.ebk.activity.OrderDetailActivity;
import com.obdero.ebk.activity.OrderShopListActivity;
import com.obdero.ebk.activity.PayActivity;
import com.obdero.ebk.entity.OrdersBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPicker;

import stubserver.Store;

/** Shop jobs through the app's screens: goods to a paid order, orders, addresses. */
public class ShopOrderTest extends JobTest {

    /** The list of the order tab at position (0 全部, 1 待付款, ...). */
    static ListView orderTab(OrderShopListActivity orders, int position) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>".
        // The tab's list is found through that tag, and this throws if the fragment has not been
        // created yet.
        return orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.order_viewpager + ":" + position).getView().findViewById(R.id.listview);
    }

    static int orderIndex(ListView list, String orderNumber) {
        // The adapter is checked in the loop condition, so a list that has no adapter yet gives
        // -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (((OrdersBean) list.getAdapter().getItem(i)).getOrderNumber().equals(orderNumber)) return i;
        }
        return -1;
    }

    /** The shown row of the order, or null. */
    static View orderRow(ListView list, String orderNumber) {
        int i = orderIndex(list, orderNumber);
        return i < 0 ? null : row(list, i);
    }

    static String orderStatus(ListView list, String orderNumber) {
        View row = orderRow(list, orderNumber);
        // A missing row gives null rather than an error, and a comparison such as
        // "待付款".equals(...) is then false until the order shows up.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    /** The order's stored status, -1 once deleted. */
    static int status(int orderId) {
        JsonObject order = server.getStore().byId("orders", orderId);
        // A missing row gives -1, which is how the tests tell that the order has been deleted.
        return order == null ? -1 : Store.num(order, "status");
    }

    @Test
    public void goodsToPaidOrder() throws Exception {
        assertTrue(login("13800000001", "123456"));
        MainActivity main = meTab();
        tap(main.findViewById(R.id.rl_bugcar));
        MyShopCarActivity car = next(MyShopCarActivity.class);
        ListView carList = car.findViewById(R.id.listview);
        // The cart of user 1 starts with one seeded row.
        assertTrue(waitFor(() -> carList.getAdapter() != null && carList.getAdapter().getCount() == 1));

        // The goods of the cart row, with its specifications: add 2 × 彩色/100粒 to the cart.
        tap(row(carList, 0).findViewById(R.id.tv_goods_name));
        GoodsDetailActivity goods = next(GoodsDetailActivity.class);
        assertTrue(waitFor(() -> shows(goods, "木质积木套装")));
        tap(goods.findViewById(R.id.tv_add_car));
        View sheet = popup().getContentView();
        ViewGroup specs = sheet.findViewById(R.id.ll_container);
        // The first group in the spec sheet is the colour. Picking its option at position 1 sets
        // the shown unit price to 99.0.
        GridView colour = specs.getChildAt(0).findViewById(R.id.gridview);
        colour.performItemClick(null, 1, 1);
        assertEquals("99.0", ((TextView) sheet.findViewById(R.id.tv_real_price)).getText().toString());
        ViewGroup amount = sheet.findViewById(R.id.amount_view);
        // Child 2 of the amount view steps the count from 1 to 2 before the goods are added to the
        // cart.
        tap(amount.getChildAt(2));
        tap(sheet.findViewById(R.id.tv_confirm));
        assertTrue(waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
        // The cart now holds two rows, the one it started with and the one just added.
        assertEquals(2, own("shopCars", 1).size());

        // The cart again: remove the old row, order 3 of the new one.
        tap(goods.findViewById(R.id.tv_shop_car));
        MyShopCarActivity car2 = next(MyShopCarActivity.class);
        ListView list2 = car2.findViewById(R.id.listview);
        assertTrue(waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2));
        // The action button puts the cart into edit mode, where the first row is ticked and
        // deleted; the second press leaves edit mode again.
        tap(car2.findViewById(R.id.action));
        tap(row(list2, 0).findViewById(R.id.cb_select));
        tap(car2.findViewById(R.id.tv_delete));
        assertTrue(waitFor(() -> own("shopCars", 1).size() == 1));
        tap(car2.findViewById(R.id.action));
        View left = row(list2, 0);
        tap(left.findViewById(R.id.cb_select));
        // Ticking the remaining row and stepping its count up from 2 to 3 gives a total of 3 ×
        // 99.0 = 297.0.
        tap(((ViewGroup) left.findViewById(R.id.tv_num)).getChildAt(2));
        assertEquals("合计：￥297.0", ((TextView) car2.findViewById(R.id.tv_all_amount)).getText().toString());
        tap(car2.findViewById(R.id.tv_settlement));
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        assertTrue(waitFor(() -> shows(confirm, "阳光路1号")));

        // Another of the user's addresses for this order.
        tap(confirm.findViewById(R.id.dfses));
        AdressManageActivity addresses = next(AdressManageActivity.class);
        RecyclerView rows = addresses.findViewById(R.id.adress_list);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2));
        // Choosing the second address finishes the address page with RESULT_OK, and back delivers
        // that to the confirm page, which then shows the new address.
        tap(rows.getChildAt(1).findViewById(R.id.select_default));
        assertTrue(waitFor(addresses::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        back(addresses, confirm);
        assertTrue(waitFor(() -> shows(confirm, "学院路20号")));

        // Going back from the invoice screen (the system's back finishes it) keeps no invoice.
        tap(confirm.findViewById(R.id.add_fapiao));
        FapiaoActivity none = next(FapiaoActivity.class);
        // Finishing the invoice page without a submit stands for the system back, and the order
        // keeps "no invoice".
        none.finish();
        back(none, confirm);
        assertTrue(shows(confirm, "不开发票"));

        // A personal paper invoice.
        tap(confirm.findViewById(R.id.add_fapiao));
        FapiaoActivity fapiao = next(FapiaoActivity.class);
        tap(fapiao.findViewById(R.id.paper_fapiao));
        tap(fapiao.findViewById(R.id.personal));
        type(fapiao.findViewById(R.id.invoiceRemark), "教具");
        tap(fapiao.findViewById(R.id.submit));
        back(fapiao, confirm);
        assertTrue(shows(confirm, "纸质发票"));

        // Submit and pay from the wallet.
        double balance = own("wallets", 1).get(0).get("balance").getAsDouble();
        tap(confirm.findViewById(R.id.tv_commit));
        PayActivity pay = next(PayActivity.class);
        // The pay page shows 307.0, which is 10 more than the cart total of 297.0, and the wallet
        // check at the end takes off that same 307.
        assertTrue(shows(pay, "￥307.0"));
        tap(pay.findViewById(R.id.tv_pay_confirm));
        assertTrue(waitFor(pay::isFinishing));
        back(pay, confirm);
        back(confirm, car2);
        // The new order is the user's order with the highest id. After the wallet payment it has
        // status 3, the chosen address and the paper invoice with its note.
        JsonObject order = own("orders", 1).stream().max(Comparator.comparingInt(o -> Store.num(o, "id"))).get();
        assertEquals(3, Store.num(order, "status"));
        assertEquals("北京市 北京市 海淀区 学院路20号", Store.str(order, "recieverAddress"));
        assertEquals(1, Store.num(order, "isPaperInvoice"));
        assertEquals("教具", Store.str(order, "invoiceRemark"));
        // Balances are doubles, so the comparison allows an error of 0.001.
        assertEquals(balance - 307, own("wallets", 1).get(0).get("balance").getAsDouble(), 0.001);
        assertTrue(waitFor(() -> own("shopCars", 1).isEmpty()));
    }

    /** 待发货 lists status 3 and 14 together; loading more brings its second page. */
    @Test
    public void awaitingShipmentLoadsItsSecondPage() throws Exception {
        assertTrue(login("13800000001", "123456"));
        List<JsonObject> added = new ArrayList<>();
        // Twelve copies of order 2 are added, with numbers SO209900010 to SO209900021 and create
        // times 1000 to 1011. The first copy has status 14 and the other eleven have status 3.
        for (int i = 0; i <= 11; i++) {
            JsonObject o = server.getStore().byId("orders", 2).deepCopy();
            o.addProperty("status", i == 0 ? 14 : 3);
            o.addProperty("orderNumber", "SO2099000" + (10 + i));
            o.addProperty("createTime", 1000L + i);
            added.add(server.getStore().add("orders", o));
        }
        tap(meTab().findViewById(R.id.rl_wenzi));
        OrderShopListActivity orders = next(OrderShopListActivity.class);
        ((ViewPager) orders.findViewById(R.id.order_viewpager)).setCurrentItem(2);
        // The tab's first page must hold 11 rows and include the status-14 copy; SO209900011 has
        // to turn up once more is loaded.
        assertTrue(waitFor(() -> orderIndex(orderTab(orders, 2), "SO209900010") >= 0 && orderTab(orders, 2).getAdapter().getCount() == 11));
        ((BGARefreshLayout) orderTab(orders, 2).getParent()).beginLoadingMore();
        assertTrue(waitFor(() -> orderIndex(orderTab(orders, 2), "SO209900011") >= 0));
        // The added orders are removed at the end, so the store is left with the orders it started
        // with.
        for (JsonObject o : added) server.getStore().remove("orders", Store.num(o, "id"));
    }

    @Test
    public void ordersByStatus() throws Exception {
        assertTrue(login("13800000001", "123456"));
        MainActivity main = meTab();
        tap(main.findViewById(R.id.rl_wenzi));
        OrderShopListActivity orders = next(OrderShopListActivity.class);
        // Order 3 starts unpaid and is the only row on the unpaid tab.
        assertTrue(waitFor(() -> "待付款".equals(orderStatus(orderTab(orders, 1), "SO202406030003"))));
        assertEquals(1, orderTab(orders, 1).getAdapter().getCount());
        ListView all = orderTab(orders, 0);
        assertTrue(waitFor(() -> "待收货".equals(orderStatus(all, "SO202406010001"))));

        // The unpaid order's detail offers payment; paying from the list loads the lists again.
        int unpaid = orderIndex(all, "SO202406030003");
        // Clicking an item needs its row view, position and id; the row view comes from the row
        // helper.
        all.performItemClick(row(all, unpaid), unpaid, unpaid);
        OrderDetailActivity unpaidDetail = next(OrderDetailActivity.class);
        assertTrue(waitFor(() -> shows(unpaidDetail, "待付款")));
        // The detail page's right button starts a PayActivity. That launch is only taken off the
        // queue, and the payment is made from the list row's left button instead.
        tap(unpaidDetail.findViewById(R.id.btn_right));
        next(PayActivity.class);
        tap(orderRow(all, "SO202406030003").findViewById(R.id.btn_left));
        PayActivity pay = next(PayActivity.class);
        tap(pay.findViewById(R.id.tv_pay_confirm));
        assertTrue(waitFor(pay::isFinishing));
        // Coming back from the finished payment makes the lists load again, so order 3 now shows
        // as awaiting shipment.
        back(pay, orders);
        assertTrue(waitFor(() -> "待发货".equals(orderStatus(orderTab(orders, 0), "SO202406030003"))));

        // Remind to ship, ask for a refund, cancel it.
        tap(orderRow(orderTab(orders, 0), "SO202406030003").findViewById(R.id.btn_right));
        assertTrue(waitFor(() -> status(3) == 14 && "待发货".equals(orderStatus(orderTab(orders, 0), "SO202406030003"))));
        tap(orderRow(orderTab(orders, 0), "SO202406030003").findViewById(R.id.btn_left));
        assertTrue(waitFor(() -> "退款中".equals(orderStatus(orderTab(orders, 0), "SO202406030003"))));
        tap(orderRow(orderTab(orders, 0), "SO202406030003").findViewById(R.id.btn_left));
        assertTrue(waitFor(() -> status(3) == 14 && "待发货".equals(orderStatus(orderTab(orders, 0), "SO202406030003"))));

        // The shipped order: logistics page, confirm receipt, delete.
        tap(orderRow(orderTab(orders, 0), "SO202406010001").findViewById(R.id.btn_left));
        KuaidiActivity kuaidi = next(KuaidiActivity.class);
        assertEquals("https://m.kuaidi100.com/index_all.html?type=yuantong&postid=YT1234567890",
                shadowOf((WebView) kuaidi.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(orderRow(orderTab(orders, 0), "SO202406010001").findViewById(R.id.btn_right));
        assertTrue(waitFor(() -> "待评价".equals(orderStatus(orderTab(orders, 0), "SO202406010001"))));
        // The adapter in use is kept so that the check waits for the list to be rebuilt after the
        // delete. A row found missing in the old adapter would not prove the reload.
        Object shown = orderTab(orders, 0).getAdapter();
        tap(orderRow(orderTab(orders, 0), "SO202406010001").findViewById(R.id.btn_left));
        assertTrue(waitFor(() -> orderTab(orders, 0).getAdapter() != shown && orderRow(orderTab(orders, 0), "SO202406010001") == null));
        assertEquals(-1, status(1));

        // The received order's detail, and its review with a picture.
        ListView list = orderTab(orders, 0);
        int received = orderIndex(list, "SO202406020002");
        // Order 2 has been received, and its detail shows the stored invoice title and address
        // before its review is opened.
        list.performItemClick(row(list, received), received, received);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        assertTrue(waitFor(() -> shows(detail, "发票抬头: 阳光幼儿园")));
        assertTrue(shows(detail, "北京市 北京市 朝阳区 阳光路1号"));
        tap(detail.findViewById(R.id.btn_right));
        OrderCommentActivity comment = next(OrderCommentActivity.class);
        type(comment.findViewById(R.id.content), "卡片很结实");
        RecyclerView photos = comment.findViewById(R.id.selected_view);
        tap(photos.getChildAt(0).findViewById(R.id.image));
        // The second item of the image dialog starts the photo picker. That intent is then
        // answered with a real 8 by 8 PNG written through ImageIO on the JVM.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        File png = File.createTempFile("review", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(png.getPath()));
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        // Child 2 of the navigation bar sends the review. The order then moves to status 8, and
        // the stored review records the reviewed id and an uploaded image path.
        tap(((ViewGroup) comment.findViewById(R.id.navigationBar)).getChildAt(2));
        assertTrue(waitFor(() -> status(2) == 8));
        JsonObject review = server.getStore().table("comments").stream()
                .filter(c -> Store.str(c, "content").equals("卡片很结实")).findFirst().get();
        assertEquals(3, Store.num(review, "commentedId"));
        assertTrue(Store.str(review, "images").contains("/upload/"));

        // An unpaid order cancelled from 全部 leaves 待付款 too.
        server.getStore().byId("orders", 3).addProperty("status", 2);
        tap(main.findViewById(R.id.rl_wenzi));
        OrderShopListActivity again = next(OrderShopListActivity.class);
        assertTrue(waitFor(() -> orderIndex(orderTab(again, 1), "SO202406030003") == 0 && orderRow(orderTab(again, 0), "SO202406030003") != null));
        // Cancelling from the all tab deletes the stored order, and the cancelled order drops off
        // the unpaid tab as well.
        tap(orderRow(orderTab(again, 0), "SO202406030003").findViewById(R.id.btn_right));
        assertTrue(waitFor(() -> status(3) == -1 && orderIndex(orderTab(again, 1), "SO202406030003") < 0));
    }

    @Test
    public void addresses() throws Exception {
        assertTrue(login("13800000003", "abcdef"));
        MainActivity main = meTab();
        tap(main.findViewById(R.id.rl_adress));
        AdressManageActivity manage = next(AdressManageActivity.class);
        RecyclerView rows = manage.findViewById(R.id.adress_list);
        // Two addresses are created in the same way, each with its name, phone and street typed
        // in.
        for (String name : new String[]{"王园长", "王老师"}) {
            tap(manage.findViewById(R.id.add_adress));
            CreateAdressAcivity create = next(CreateAdressAcivity.class);
            type(create.findViewById(R.id.name), name);
            type(create.findViewById(R.id.phone_number), "13800000003");
            type(create.findViewById(R.id.adress), name + "的地址");
            // The city field gets focus before it is tapped, and the wheel popup it opens is
            // confirmed with its first selection.
            shadowOf(create).setCurrentFocus(create.findViewById(R.id.city));
            tap(create.findViewById(R.id.city));
            tap(popup().getContentView().findViewById(R.id.wheelcity_sure));
            tap(create.findViewById(R.id.save));
            assertTrue(waitFor(create::isFinishing));
            back(create, manage);
        }
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2));
        List<JsonObject> stored = own("addresses", 3);
        // The first address stored for the user becomes the default, with isDefault held as the
        // string "1", and the second one got a city from the wheel.
        assertEquals("1", Store.str(stored.get(0), "isDefault"));
        assertTrue(Store.str(stored.get(1), "city").length() > 0);

        // Manage: edit the second, make it the default, delete the first.
        tap(manage.findViewById(R.id.manage));
        // After the manage button, the rows show edit, default and delete controls; the second row
        // is edited first.
        tap(rows.getChildAt(1).findViewById(R.id.edit));
        CreateAdressAcivity edit = next(CreateAdressAcivity.class);
        type(edit.findViewById(R.id.adress), "体育西路2号");
        tap(edit.findViewById(R.id.save));
        assertTrue(waitFor(edit::isFinishing));
        back(edit, manage);
        assertTrue(waitFor(() -> shows(manage, "体育西路2号")));
        // Making the second address the default is checked in the store before the first address
        // is deleted.
        tap(rows.getChildAt(1).findViewById(R.id.select_default));
        assertTrue(waitFor(() -> "1".equals(Store.str(own("addresses", 3).get(1), "isDefault"))));
        tap(rows.getChildAt(0).findViewById(R.id.delete));
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
        // The address left after the delete is the edited one, and it is still the default.
        JsonObject left = own("addresses", 3).get(0);
        assertEquals("体育西路2号", Store.str(left, "address"));
        assertEquals("1", Store.str(left, "isDefault"));
    }
}
