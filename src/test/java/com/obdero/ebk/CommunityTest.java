/*
 * Checks the community feed fragment and its detail and edit screens against the server's "likes",
 * "comments" and "communities" tables. Each test logs in, hosts a CommunityFragment with host, and
 * follows the detail intents it starts with started(Class). After each like, reply, post or
 * delete, it checks both the text shown and the store's row counts.
 */
package com.obdero.ebk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdero.ebk.activity.CommunityDetailActivity;
import com.obdero.ebk.activity.CommunityEditActivity;
import com.obdero.ebk.fragment.CommunityFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

/** The community feed (unreached in the running app): list, like, reply, detail, post and delete. */
public class CommunityTest extends LegacyTest {

    /**
     * Counts rows of every user that point at one target: type says what kind of thing is
     * targeted, and commentedId which one. The tests here use type 5 for posts.
     */
    static long rows(String table, int type, int id) {
        return server.getStore().table(table).stream()
                .filter(r -> Store.num(r, "type") == type && Store.num(r, "commentedId") == id).count();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void feedLikeReplyAndDetail() throws Exception {
        assertTrue(login("13800000001", "123456"));
        CommunityFragment feed = new CommunityFragment();
        host(feed);
        RecyclerView list = feed.getView().findViewById(R.id.community_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3 && shows(feed.getActivity(), "树叶拼贴画")));

        // Newest first: post 2 (own), post 1 (李老师, 2 replies), post 3.
        View post1 = list.getChildAt(1);
        assertTrue(texts(post1).contains("李老师"));
        post1.findViewById(R.id.zan).performClick();
        TextView likes = post1.findViewById(R.id.like_num);
        assertTrue(waitFor(() -> likes.getText().toString().equals("2")));
        // Post 1 had one like before this tap, so the store now holds two for it, matching the
        // count shown.
        assertEquals(2, rows("likes", 5, 1));

        post1.findViewById(R.id.reply).performClick();
        // The reply box is inside the fragment's own window, not the activity's view tree, so it
        // is looked up there.
        EditText text = feed.getWindow().getContentView().findViewById(R.id.reply_edit_text);
        text.setText("我们班也试试");
        feed.getWindow().getContentView().findViewById(R.id.textView7).performClick();

        // The reply opens the post's detail with the replies (and their answers) and likes.
        CommunityDetailActivity detail = start(CommunityDetailActivity.class, started(CommunityDetailActivity.class));
        // The two replies post 1 already had plus the one just sent make three.
        assertEquals(3, rows("comments", 5, 1));
        TabLayout tabs = detail.findViewById(R.id.tab);
        assertTrue(waitFor(() -> shows(detail, "我们班也试试") && shows(detail, "树叶、胶棒和卡纸就够了。")
                && tabs.getTabAt(1).getText().toString().equals("赞2")));
        // Delete stays hidden because post 1 belongs to another user, not the one logged in.
        assertEquals(View.GONE, detail.findViewById(R.id.delete).getVisibility());
        EditText reply = detail.findViewById(R.id.reply_edit_text);
        reply.setText("谢谢分享");
        // Sending through the editor action is the same as pressing send on the keyboard, which is
        // how the detail screen submits replies.
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(waitFor(() -> shows(detail, "谢谢分享")));
        // One more reply on the same post: 3 becomes 4.
        assertEquals(4, rows("comments", 5, 1));

        // 关注: only the posts of the users followed (李老师).
        LocalBroadcastManager.getInstance(feed.getActivity()).sendBroadcast(new Intent("createNewCommunity").putExtra("type", 2));
        // The broadcast with type 2 makes the feed reload with only followed users' posts, which
        // leaves one post.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && !shows(feed.getActivity(), "洗手儿歌")));
    }

    @Test
    public void postAndDeleteOwnPost() throws Exception {
        assertTrue(login("13800000001", "123456"));
        CommunityEditActivity edit = start(CommunityEditActivity.class, null);
        edit.<EditText>findViewById(R.id.et_community_content).setText("新学期第一天");
        edit.findViewById(R.id.tv_publish).performClick();
        // The edit screen finishes only after the server has stored the post.
        assertTrue(waitFor(edit::isFinishing));
        List<JsonObject> posts = server.getStore().table("communities");
        // The newest post is the last row of the table, and it must belong to user 1.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals(1, Store.num(post, "userId"));

        CommunityFragment feed = new CommunityFragment();
        host(feed);
        RecyclerView list = feed.getView().findViewById(R.id.community_list);
        // The feed lists the newest post first, so the new text is awaited in the first row.
        assertTrue(waitFor(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains("新学期第一天")));
        list.getChildAt(0).performClick();
        CommunityDetailActivity detail = start(CommunityDetailActivity.class, started(CommunityDetailActivity.class));
        // The delete button is shown here because the post is the user's own; deleting asks for
        // confirmation in a dialog, and its positive button sends the request.
        detail.findViewById(R.id.delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(detail::isFinishing));
        // Expects the post's row to be gone from the list read from the "communities" table.
        assertFalse(posts.contains(post));
    }
}
