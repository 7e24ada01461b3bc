/*
 * Checks the message centre and daily sign-in reached from the Me tab, logging in first and then
 * following each screen a tap starts from the given one. The message test expects the unread dot
 * to hide as soon as new messages are opened, before their list loads. The sign-in test checks the
 * points total on two screens and that the server records a single sign.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MessageActivity;
import com.obdero.ebk.activity.MessageDetailActivity;
import com.obdero.ebk.activity.MessageListActivity;
import com.obdero.ebk.activity.ScoreActivity;
import com.obdero.ebk.activity.SginActivity;

import org.junit.Test;

/** Messages and daily sign-in with points. */
public class MessagesSignInTest extends AccountScreens {

    @Test
    public void messagesFromTheServerAndReadingHidesTheDot() throws Exception {
        assertTrue(login("13800000001", "123456"));
        MainActivity main = meTab().get();
        View dot = main.findViewById(R.id.tv_msgnum);
        // The unread dot must be visible before anything has been read.
        assertTrue(dot.isShown());
        click(main, R.id.rl_base_msg);
        MessageActivity messages = next(main, MessageActivity.class);
        assertTrue(waitFor(() -> shows(messages, "您上传的素材《小班健康教案：洗手歌》已通过审核。")));
        assertTrue(shows(messages, "树叶、胶棒和卡纸就够了。"));

        click(messages, R.id.ll_new_msg);
        // Checked right after the tap, so hiding the dot must not wait for the list screen or its
        // request.
        assertFalse(dot.isShown());
        MessageListActivity list = next(messages, MessageListActivity.class);
        ListView rows = list.findViewById(R.id.listview);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        // A real row view from the adapter is passed, so the click handler gets the second
        // message's view rather than null.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        MessageDetailActivity detail = next(list, MessageDetailActivity.class);
        assertTrue(shows(detail, "欢迎使用本应用，祝您教学愉快！"));
        assertTrue(shows(detail, "2024-06-01"));
    }

    @Test
    public void signInOncePerDayAddsPoints() throws Exception {
        assertTrue(login("13800000001", "123456"));
        MainActivity main = meTab().get();
        click(main, R.id.ll_my_sign);
        SginActivity sign = next(main, SginActivity.class);
        assertTrue(waitFor(() -> shows(sign, "签到领积分")));
        assertTrue(shows(sign, "120积分"));

        click(sign, R.id.tv_sgin_submit);
        assertTrue(waitFor(() -> shows(sign, "已签到，明日继续签到可获取积分")));
        assertTrue(shows(sign, "5积分"));
        // The total was 120 before signing; the 5 points earned make 125.
        assertTrue(shows(sign, "125积分"));
        // The submit button stops being clickable, so a second sign the same day cannot be sent.
        assertFalse(sign.findViewById(R.id.tv_sgin_submit).isClickable());
        assertEquals(1, server.getStore().table("signs").size());
        GridView calendar = sign.findViewById(R.id.gridview);
        int marked = 0;
        // Counts calendar cells drawn with a background; exactly one must be marked after a single
        // sign.
        for (int i = 0; i < calendar.getAdapter().getCount(); i++) {
            if (calendar.getAdapter().getView(i, null, calendar).getBackground() != null) marked++;
        }
        assertEquals(1, marked);

        click(sign, R.id.tv_total_point);
        ScoreActivity score = next(sign, ScoreActivity.class);
        assertTrue(shows(score, "125"));
        // The points history fills in after its request, with the +5 entry.
        assertTrue(waitFor(() -> shows(score, "+5分")));
        click(score, R.id.btn_back);
        assertTrue(score.isFinishing());
    }
}
