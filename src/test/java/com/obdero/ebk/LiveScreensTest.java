/*
 * Runs the live-class screens, in hosted fragments and started activities, against the server's
 * store, and checks wallet balances, stored reports and live rows after the taps. pay() takes the
 * PayActivity intent the tapped screen queued, confirms payment and feeds the result code back to
 * the calling screen. Dialogs are reached as the latest shown dialog, and their buttons are
 * clicked directly. idle() runs the main looper so work posted by clicks takes effect before the
 * next step. Several accounts sign in in turn on one app to act as viewer and anchor.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.LiveActivity;
import com.obdero.ebk.activity.LiveMember;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.OpenLiveActivity;
import com.obdero.ebk.activity.PayActivity;
import com.obdero.ebk.activity.WYLiveActivity;
import com.obdero.ebk.education.education.activity.ChatRoomActivity;
import com.obdero.ebk.education.education.activity.EnterRoomActivity;
import com.obdero.ebk.entity.LiveCourse;
import com.obdero.ebk.fragment.course.IndependenceFragment;
import com.obdero.ebk.fragment.course.LiveFragment;
import com.obdero.ebk.fragment.course.OpenFragment;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * Live classes: the list, buying a paid live, its password and chat room, a viewer's red packet and report,
 * and an anchor opening and closing a live. Streams and chat rooms are SDK stand-ins that refuse to connect.
 */
public class LiveScreensTest extends LegacyTest {

    /**
     * Reads the balance of the user's first wallet row; get() throws NoSuchElementException if the
     * user has no wallet.
     */
    static double balance(int userId) {
        return server.getStore().table("wallets").stream().filter(w -> Store.num(w, "userId") == userId)
                .findFirst().get().get("balance").getAsDouble();
    }

    /** Pays on the PayActivity the screen started, from the wallet, and hands the result back. */
    static void pay(Activity from) throws Exception {
        // The same request intent is handed back in receiveResult, so the calling screen can match
        // the result to the request it made.
        Intent request = started(PayActivity.class);
        PayActivity pay = start(PayActivity.class, request);
        pay.findViewById(R.id.tv_pay_confirm).performClick();
        // Payment finishes asynchronously, so the test waits for the screen to finish.
        assertTrue(waitFor(pay::isFinishing));
        // Only the result code is passed back; the result data is null.
        shadowOf(from).receiveResult(request, shadowOf(pay).getResultCode(), null);
    }

    static AlertDialog dialog() {
        // The cast requires the latest dialog to be an appcompat AlertDialog; any other kind
        // throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Signs in with the home screen running, which signs the account in to the chat rooms too. */
    static void signIn() throws Exception {
        start(MainActivity.class, null);
        assertTrue(login("13800000001", "123456"));
    }

    @Test
    public void buyPaidLiveAndEnterItsRoom() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OpenFragment open = new OpenFragment();
        FragmentActivity host = host(open);
        RecyclerView grid = open.getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shows(host, "绘本阅读指导")));
        View paid = item(grid, "绘本阅读指导");
        // The grid cell's tag holds the LiveCourse bean; its price must be 9.9 within 0.001.
        assertEquals(9.9, ((LiveCourse) paid.getTag()).getPrice(), 0.001);

        // Not bought: the wallet pays 9.90, then the room asks for its password.
        paid.performClick();
        // The balance is read after the tap but before paying, so the difference is exactly the
        // price. For example, 100.0 before leaves 90.1 after.
        double before = balance(1);
        pay(host);
        assertEquals(before - 9.9, balance(1), 0.001);
        // The password field is found by walking the dialog's decor view, since it has no id used
        // here.
        findEdit(dialog().getWindow().getDecorView()).setText("1234");
        // In this dialog, the negative button submits the password.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The second tap is not followed by pay(): the live is bought now, so the password dialog
        // comes straight up.
        paid.performClick();
        findEdit(dialog().getWindow().getDecorView()).setText("8888");
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the looper so the dialog click's posted work queues the chat room intent.
        idle();

        Intent room = started(ChatRoomActivity.class);
        assertEquals("10002", room.getStringExtra("roomId"));
        ChatRoomActivity chat = start(ChatRoomActivity.class, room);
        // The room header shows one person present once the room has loaded.
        assertTrue(waitFor(() -> shows(chat, "直播间(1人)")));
        ((EditText) chat.findViewById(R.id.et_chat_message)).setText("老师好");
        chat.findViewById(R.id.tv_chat_send).performClick();
        assertTrue(waitFor(() -> shows(chat, "老师好")));
    }

    /** The shown grid cell of the live with the title. */
    static View item(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Returns the first cell whose texts include the title. Returns null when that cell is
            // not laid out.
            if (texts(grid.getChildAt(i)).contains(title)) return grid.getChildAt(i);
        }
        return null;
    }

    static EditText findEdit(android.view.View view) {
        // Depth-first search that returns the first EditText in child order, or null if there is
        // none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText e = findEdit(group.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void viewerSendsRedPacketAndReports() throws Exception {
        signIn();
        OpenFragment open = new OpenFragment();
        host(open);
        RecyclerView grid = open.getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shows(open.getActivity(), "大班科学探究公开课")));
        LiveCourse live = (LiveCourse) item(grid, "大班科学探究公开课").getTag();
        // The pull URL is set from the live URL before the bean is passed, so the watch screen
        // gets a stream address.
        live.setRtmpPullUrl(live.getLiveUrl());
        // Extra "type" 1 opens the watch screen for a viewer; the anchor screens below use 0.
        WYLiveActivity watch = start(WYLiveActivity.class, new Intent(RuntimeEnvironment.getApplication(), WYLiveActivity.class)
                .putExtra("type", 1).putExtra("liveBean", live).putExtra("roomId", live.getRoomid()));

        watch.findViewById(R.id.red_packet).performClick();
        ((EditText) dialog().findViewById(R.id.et_money)).setText("5");
        // Sends a 5-yuan red packet, which starts a payment.
        dialog().findViewById(R.id.send_money).performClick();
        // The anchor is user 3, whose balance grows by the packet: for example, 20.0 becomes 25.0.
        double anchor = balance(3);
        pay(watch);
        assertEquals(anchor + 5, balance(3), 0.001);
        assertTrue(waitFor(() -> shows(watch, "送出 5.0元 的红包")));

        // Runs the looper after the send clicks so the next click on the watch screen is accepted.
        idle();
        watch.findViewById(R.id.more).performClick();
        // The positive button submits the report with the reason checked below.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "举报成功,相关工作人员会进行审核".equals(ShadowToast.getTextOfLatestToast())));
        // Reads the first stored report, which this test's tap produced.
        JsonObject report = server.getStore().table("liveReports").get(0);
        assertEquals(1, Store.num(report, "liveId"));
        assertEquals("色情、骚扰", Store.str(report, "reason"));
    }

    @Test
    public void anchorMutesAViewer() throws Exception {
        // One device stands for both: the viewer enters the room, then the anchor signs in on it.
        Application app = RuntimeEnvironment.getApplication();
        start(MainActivity.class, null);
        // The viewer account signs in with the home screen running, before entering the room.
        assertTrue(login("13800000002", "123456"));
        OpenFragment open = new OpenFragment();
        host(open);
        RecyclerView grid = open.getView().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> shows(open.getActivity(), "大班科学探究公开课")));
        LiveCourse live = (LiveCourse) item(grid, "大班科学探究公开课").getTag();
        live.setRtmpPullUrl(live.getLiveUrl());
        WYLiveActivity viewer = start(WYLiveActivity.class, new Intent(app, WYLiveActivity.class)
                .putExtra("type", 1).putExtra("liveBean", live).putExtra("roomId", live.getRoomid()));
        TextView viewers = viewer.findViewById(R.id.live_num);
        // With only the viewer in the room, the count reads 1.
        assertTrue(waitFor(() -> "1".equals(viewers.getText().toString())));

        // The anchor account signs in on the same app, and idle() lets the sign-in's posted work
        // run.
        assertTrue(login("13800000003", "abcdef"));
        idle();
        WYLiveActivity anchor = start(WYLiveActivity.class, new Intent(app, WYLiveActivity.class)
                .putExtra("type", 0).putExtra("roomId", live.getRoomid()).putExtra("anchorLiveUrl", live.getLiveUrl()));
        TextView online = anchor.findViewById(R.id.live_num);
        // The count reaches 2 once the anchor has joined the viewer.
        assertTrue(waitFor(() -> "2".equals(online.getText().toString())));
        online.performClick();
        LiveMember members = start(LiveMember.class, started(LiveMember.class));
        assertTrue(waitFor(() -> shows(members, "李老师")));
        ListView list = members.findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the mute button of every row showing the viewer's name.
            if (texts(list.getChildAt(i)).contains("李老师")) list.getChildAt(i).findViewById(R.id.jinyan).performClick();
        }
        // Confirms the mute in the dialog it opened.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast())));

        // The viewer signs back in. The viewer screen still open from earlier then tries to send
        // and gets the muted toast.
        assertTrue(login("13800000002", "123456"));
        idle();
        ((EditText) viewer.findViewById(R.id.edit_text)).setText("老师好");
        viewer.findViewById(R.id.send).performClick();
        assertTrue(waitFor(() -> "您已经被主播禁言".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anchorOpensAndClosesLive() throws Exception {
        assertTrue(login("13800000001", "123456"));
        OpenLiveActivity open = start(OpenLiveActivity.class, null);
        ((EditText) open.findViewById(R.id.et_title)).setText("中班音乐律动");
        ((EditText) open.findViewById(R.id.et_name)).setText("张老师");
        open.findViewById(R.id.select_photo).performClick();
        // A temp file with a few bytes is handed back as the picked cover photo.
        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(cover.getPath());
        // Feeds the picker's result to the open screen under SELECTED_PHOTOS, as the photo picker
        // would return it.
        shadowOf(open).receiveResult(started(PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        idle();
        open.findViewById(R.id.confirm).performClick();
        // The open screen finishes once the live has been created.
        assertTrue(waitFor(open::isFinishing));

        List<JsonObject> lives = server.getStore().table("lives");
        // The newest live row is the last one in the table.
        JsonObject mine = lives.get(lives.size() - 1);
        assertEquals(1, Store.num(mine, "userId"));
        // Built here rather than with open(), so this test pauses, stops and destroys it itself
        // before checking the live row.
        ActivityController<WYLiveActivity> controller = Robolectric.buildActivity(WYLiveActivity.class,
                started(WYLiveActivity.class)).setup();
        WYLiveActivity anchor = controller.get();
        assertTrue(waitFor(() -> "直播开始".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("张老师", ((TextView) anchor.findViewById(R.id.nickname)).getText().toString());
        anchor.findViewById(R.id.close).performClick();
        // In the close dialog, the negative button confirms closing the live.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(anchor.isFinishing());
        controller.pause().stop().destroy();
        // The wait reads the same row object taken from the store's list, for its isLive flag to
        // drop to 0.
        assertTrue(waitFor(() -> Store.num(mine, "isLive") == 0));

        // The carousel of open classes plays one, the web page of a live shows, a room number opens its chat room.
        IndependenceFragment carousel = new IndependenceFragment();
        FragmentActivity host = host(carousel);
        // The carousel lists the new live by its title.
        assertTrue(waitFor(() -> shows(host, "中班音乐律动")));
        carousel.getView().findViewById(R.id.btn_listen).performClick();
        String url = started(LiveActivity.class).getStringExtra(LiveActivity.KEY_URL);
        // The started URL must match the liveUrl of some stored live.
        assertTrue(url, server.getStore().table("lives").stream().anyMatch(l -> url.equals(Store.str(l, "liveUrl"))));
        LiveFragment web = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(LiveFragment.URL, "http://live.example:8100/live/10001.html");
        web.setArguments(args);
        host(web);
        // The fragment's web view loads the URL given in its arguments.
        assertEquals("http://live.example:8100/live/10001.html", shadowOf(web.wv).getLastLoadedUrl());

        EnterRoomActivity enter = start(EnterRoomActivity.class, null);
        ((EditText) enter.findViewById(R.id.room_edit)).setText("10001");
        enter.findViewById(R.id.done).performClick();
        // The typed room number is carried to the chat room as the roomId extra.
        assertEquals("10001", started(ChatRoomActivity.class).getStringExtra("roomId"));
    }
}
