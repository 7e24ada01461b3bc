/*
 * Lists chat room members passed in through the "members" extra and opens a member's profile
 * screen when a row is tapped. When the "type" extra is 0, each row except the one whose account
 * matches the stored "phone" setting gets a toggle label; tapping it asks for confirmation and
 * then calls the chat room service to add the member to, or remove it from, the muted list of the
 * room in the "roomId" extra. A successful call updates both the member's muted flag and the
 * label, so a redrawn row agrees with it; failures are shown in a toast.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveMember extends EbkBaseActivity {
    @BindView(R.id.list_view)
    ListView mListView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_members);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // Requires the intent extras to hold a serializable list of ChatRoomMember under
        // "members"; the cast is unchecked.
        List<ChatRoomMember> members = (List<ChatRoomMember>) extras.getSerializable("members");
        mListView.setAdapter(new MyAdapter(members));

        // The tapped member's avatar, nickname and the "userId" entry of its extension map become
        // the MyInfo extras; the extension must be non-null and that entry a String.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            ChatRoomMember chatRoomMember = ((MyAdapter) mListView.getAdapter()).getItem(position);
            String userId = (String) chatRoomMember.getExtension().get("userId");
            startActivity(new Intent(LiveMember.this, MyInfo.class)
                    .putExtra("avatar",chatRoomMember.getAvatar())
                    .putExtra("visitorId",userId)
                    .putExtra("name",chatRoomMember.getNick()));



        });



    }

    class MyAdapter extends BaseAdapter {
        List<ChatRoomMember> members;
        /**
         * True only when the "type" extra is 0; the default of 1 leaves it false and no mute
         * controls are shown.
         */
        private boolean isZhubo;

        public MyAdapter(List<ChatRoomMember> members) {
            this.members = members;


            int type = getIntent().getIntExtra("type", 1);
            isZhubo = type == 0;


        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public ChatRoomMember getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused, so each row gets
            // fresh views and its own click listener.
            convertView = LayoutInflater.from(LiveMember.this).inflate(R.layout.list_item_appraise, null);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView grade = (TextView) convertView.findViewById(R.id.grade);
            RoundedImageView image = (RoundedImageView) convertView.findViewById(R.id.image);
            grade.setVisibility(View.GONE);


            ChatRoomMember chatRoomMember = members.get(position);

            Glide.with(LiveMember.this).load(chatRoomMember.getAvatar()).into(image);
            name.setText(chatRoomMember.getNick());

            if (isZhubo) {
                // The member whose account equals the stored "phone" value gets no toggle.
                if (!chatRoomMember.getAccount().equals(AppSetting.getAppSetting().getStringValue("phone", ""))) {
                    TextView jinyan = (TextView) convertView.findViewById(R.id.jinyan);
                    jinyan.setVisibility(View.VISIBLE);
                    // The first label follows isMuted; later taps read the label, not the flag, to
                    // choose the action.
                    jinyan.setText(chatRoomMember.isMuted() ? "取消禁言" : "禁言");

                    jinyan.setOnClickListener(v -> {
                        // The label "禁言" calls 禁言, and any other label calls 取消禁言.
                        if (jinyan.getText().toString().equals("禁言")) {
                            禁言(jinyan,chatRoomMember);


                        } else {
                           取消禁言(jinyan,chatRoomMember);
                        }


                    });


                }


            }

            return convertView;
        }
    }

    /**
     * Shows a confirmation dialog; on confirm it sends a mute request for this member's account in
     * the "roomId" room, with the account also put in the notify extension, and reports the result
     * in a toast.
     */
    private void 禁言(TextView textView,ChatRoomMember chatRoomMember) {
        new AlertDialog.Builder(this).setMessage("您确定要禁言该观众吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    MemberOption mo = new MemberOption(getIntent().getStringExtra("roomId"),
                            chatRoomMember.getAccount());//第一个参数是主持人房间号码
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("account", chatRoomMember.getAccount());
                    mo.setNotifyExtension(ext);
                    NIMClient.getService(ChatRoomService.class)

                            .markChatRoomMutedList(true, mo).//第一个参数是true禁言
                            setCallback(new RequestCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember result) {

                            // The member object is updated because getView reads isMuted when the
                            // row is drawn again.
                            chatRoomMember.setMuted(true);
                            textView.setText("取消禁言");


                            Toast.makeText(mContext, "禁言成功", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onFailed(int code) {
                            // The toast carries the numeric failure code passed to onFailed.
                            Toast.makeText(mContext, "禁言失败," + code, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Toast.makeText(mContext, "禁言失败,"+exception.getMessage(), Toast.LENGTH_SHORT).show();


                        }
                    });
                }).setNegativeButton("取消", (dialog, which) -> {

        }).show();
    }
    /**
     * Same flow as 禁言, but passes false to markChatRoomMutedList and sets no notify extension.
     */
    private void 取消禁言(TextView textView,ChatRoomMember chatRoomMember) {
        new AlertDialog.Builder(this).setMessage("您确定要取消禁言该观众吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    MemberOption mo = new MemberOption(getIntent().getStringExtra("roomId"),
                            chatRoomMember.getAccount());//第一个参数是主持人房间号码


                    NIMClient.getService(ChatRoomService.class)
                            .markChatRoomMutedList(false, mo).//第一个参数是true禁言
                            setCallback(new RequestCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember result) {

                            // Clearing the flag keeps a redrawn row's label in step with the new
                            // state.
                            chatRoomMember.setMuted(false);
                            textView.setText("禁言");


                            Toast.makeText(mContext, "取消禁言成功", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onFailed(int code) {
                            Toast.makeText(mContext, "取消禁言失败," + code, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Toast.makeText(mContext, "取消禁言失败,"+exception.getMessage(), Toast.LENGTH_SHORT).show();


                        }
                    });
                }).setNegativeButton("取消", (dialog, which) -> {

        }).show();
    }
}
