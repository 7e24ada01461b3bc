package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.ServiceChatActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.PayActivity;
import com.obdero.ebk.activity.VipManagerActivity;
import com.obdero.ebk.activity.VipManagerActivity2;
import com.obdero.ebk.utils.ToastUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.Store;

/** The member centre, bought from the wallet, and the customer-service chat. */
public class MemberServiceTest extends JobTest {

    /** Nothing in the app opens the member centres: they are started as a caller would. */
    @Test
    public void buyMembership() throws Exception {
        assertTrue(login("13800000002", "123456"));
        VipManagerActivity vip = start(VipManagerActivity.class, null);
        ViewGroup plans = vip.findViewById(R.id.open_vip_container);
        assertTrue(waitFor(() -> plans.getChildCount() == 4));
        assertTrue(shows(vip, "暂未开通") && shows(vip, "一年会员") && shows(vip, "¥198.0"));
        tap(plans.getChildAt(0).findViewById(R.id.open_vip));
        PayActivity pay = next(PayActivity.class);
        tap(pay.findViewById(R.id.tv_pay_confirm));
        assertTrue(waitFor(pay::isFinishing));
        back(pay, vip);
        assertTrue(shows(vip, "您已开通1年会员套餐"));

        assertEquals(2, Store.num(server.getStore().byId("users", 2), "type"));
        assertEquals(102.0, own("wallets", 2).get(0).get("balance").getAsDouble(), 0.001);
        VipManagerActivity2 centre = start(VipManagerActivity2.class, null);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(end.getTime());
        assertTrue(waitFor(() -> shows(centre, "付费会员") && shows(centre, "购买期限：" + date)));
        assertTrue(shows(centre, "续费"));
    }

    /** Ends the chat session the stand-in holds, as a new start of the app has none; the account stays. */
    static void newChatSession() {
        ChatClient.getInstance().logout(true, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * The chat account is the phone; signing in (MainActivity's receiver) logs into it or creates it.
     * On a later start, with no chat session, the Young-T tab's planner button logs in with the same password.
     */
    @Test
    public void customerServiceChat() throws Exception {
        newChatSession();
        MainActivity main = start(MainActivity.class, null);
        assertTrue(login("13800000001", "123456"));
        assertTrue(waitFor(() -> ChatClient.getInstance().isLoggedInBefore()));
        newChatSession();
        tap(main.findViewById(R.id.ll_contact_small));
        assertTrue(waitFor(() -> main.findViewById(R.id.f_main_course_item0) != null));
        tap(main.findViewById(R.id.f_main_course_item0));
        Activity chat = next(ServiceChatActivity.class);
        assertEquals("学习规划老师", chat.getIntent().getStringExtra(ServiceChatActivity.EXTRA_TITLE_NAME));
        assertEquals("13800000001", ChatClient.getInstance().getCurrentUserName());

        // The chat SDK answers on its own thread: a failure's toast shows, and that thread ends.
        Thread sdk = new Thread(() -> ToastUtil.show(main, "连接环信客服失败"));
        sdk.start();
        sdk.join(5000);
        assertFalse(sdk.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接环信客服失败", ShadowToast.getTextOfLatestToast());
    }
}
