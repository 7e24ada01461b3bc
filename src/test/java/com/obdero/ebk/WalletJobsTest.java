/*
 * Walks one user's wallet through the real screens against the stub server and checks both the
 * displayed values and the stored records. It reads the balance and the records, binds a card with
 * the SMS code the server issued, and withdraws 250 of the 300.00 balance, leaving 50.00. Then it
 * opens a course priced above that balance, lets the preview run out, and pays a recharge of 280
 * that fails. The payment record must stay unpaid, the pay screen must stay open and the stored
 * wallet must still hold 50.0.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.AddCardActivity;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MoneyDetailActivity;
import com.obdero.ebk.activity.MyMoneyActivity;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.PayActivity;
import com.obdero.ebk.activity.RechargeActivity2;
import com.obdero.ebk.activity.WithDrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;

/** The wallet job through the app's screens: balance, records, a bank card, a withdrawal, a recharge. */
public class WalletJobsTest extends JobTest {

    /**
     * Returns the shown text of the TextView with this id; a missing view or a non-TextView makes
     * the cast or call throw.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view showing the text under root, or null. */
    static View find(View root, String text) {
        // Depth-first, exact match: returns the first TextView in child order whose whole text
        // equals the string, descending only through ViewGroups.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void walletWithdrawAndRecharge() throws Exception {
        assertTrue(login("13800000002", "123456"));
        MainActivity main = meTab();
        tap(main.findViewById(R.id.rl_maney));
        MyMoneyActivity money = next(MyMoneyActivity.class);
        assertTrue(waitFor(() -> text(money, R.id.balance).equals("300.00")));
        assertEquals("300.00", text(money, R.id.income));
        tap(money.findViewById(R.id.detail));
        MoneyDetailActivity records = next(MoneyDetailActivity.class);
        assertTrue(waitFor(() -> shows(records, "+300.00") && shows(records, "微信支付")));

        // Withdraw to a new card bound with the SMS code.
        tap(money.findViewById(R.id.withdraw));
        WithDrawActivity withdraw = next(WithDrawActivity.class);
        assertTrue(waitFor(() -> shows(withdraw, "钱包余额300.00")));
        tap(withdraw.findViewById(R.id.card));
        AddCardActivity card = next(AddCardActivity.class);
        type(card.findViewById(R.id.person), "李老师");
        type(card.findViewById(R.id.card_num), "6228480000005678");
        tap(card.findViewById(R.id.ll_card_type));
        // The card-type picker is a dialog whose buttons have no ids, so its confirm button is
        // found by text and pressed with the default selection.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(find(picker, "确定"));
        tap(card.findViewById(R.id.next));
        type(card.findViewById(R.id.phone_number), "13800000002");
        tap(card.findViewById(R.id.next2));
        assertTrue(waitFor(() -> card.findViewById(R.id.add_card_3).getVisibility() == View.VISIBLE));
        // Types the code the stub server last generated for this phone, so the bind step passes
        // without a real SMS.
        type(card.findViewById(R.id.code), StubServer.lastCode("13800000002"));
        tap(card.findViewById(R.id.complete));
        assertTrue(waitFor(card::isFinishing));
        back(card, withdraw);
        assertTrue(waitFor(() -> shows(withdraw, "工商银行 储蓄卡 5678")));
        type(withdraw.findViewById(R.id.money), "250");
        tap(withdraw.findViewById(R.id.withdraw));
        // The result dialog appears after the server answers, so the test waits for it to exist
        // and be showing before reading its message.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertEquals("提现成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        back(withdraw, money);
        // 300.00 − 250 = 50.00, read back from the server once the wallet screen is shown again.
        assertTrue(waitFor(() -> text(money, R.id.balance).equals("50.00")));

        // A course dearer than the balance: after the preview, recharge by Alipay, which answers unpaid.
        tap(main.findViewById(R.id.ll_chat_small));
        ListView courses = main.findViewById(R.id.course_nav);
        assertTrue(waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 2));
        // Position 1 is the second of the two listed courses, the one priced above the 50.00 left.
        courses.performItemClick(null, 1, 1);
        NewCourseDetailActivity detail = next(NewCourseDetailActivity.class);
        assertTrue(waitFor(() -> CourseJobsTest.player(detail).isPlaying()));
        // Advances the main looper's clock by two minutes, so callbacks posted with delays in that
        // span run and the preview ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(waitFor(() -> popup() != null && popup().isShowing() && texts(popup().getContentView()).contains("立即充值")));
        tap(popup().getContentView().findViewById(R.id.confirm));
        RechargeActivity2 recharge = next(RechargeActivity2.class);
        tap(recharge.findViewById(R.id.buy_280));
        PayActivity pay = next(PayActivity.class);
        tap(pay.findViewById(R.id.tv_pay_confirm));
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // The first payment record for user 2: amount 280, matching the buy_280 choice.
        JsonObject payment = own("payments", 2).get(0);
        assertEquals(280.0, payment.get("amount").getAsDouble(), 0.001);
        assertTrue(!Store.flag(payment, "paid") && !pay.isFinishing());
        // The failed recharge credits nothing, so the stored balance stays at the 50.0 left after
        // the withdrawal.
        assertEquals(50.0, own("wallets", 2).get(0).get("balance").getAsDouble(), 0.001);
    }
}
