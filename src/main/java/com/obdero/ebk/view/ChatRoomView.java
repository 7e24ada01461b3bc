/*
 * Shows a live chat room's messages as a scrolling list, one row per ChatRoomMessage. Callers push
 * messages through addMessage, which appends to an in-memory list, tells the inner adapter that
 * the data changed and scrolls to the newest row. The adapter reads that same list to count rows
 * and builds each row by message type. Image messages load through Glide and open a full-screen
 * preview on tap. Tip messages show as a join notice, and other messages show their text, with
 * red-packet text reworded.
 */
package com.obdero.ebk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class ChatRoomView extends ListView{

    /**
     * Backing list shared with the adapter; rows appear in the order addMessage receives messages.
     */
    private List<ChatRoomMessage> messages;
    private ChatRoomAdapter adapter;
    public ChatRoomView(Context context) {
        super(context);
        initView();
    }

    public ChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {

        messages = new ArrayList<>();
        adapter = new ChatRoomAdapter();
        setAdapter(adapter);

    }

    class ChatRoomAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row on each call without reusing convertView, so every field below
            // starts from the layout's defaults.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.list_item_chat_room, null);

            ChatRoomMessage chatRoomMessage = messages.get(position);
            TextView tvNickName = (TextView) inflate.findViewById(R.id.nickname);
            TextView tvContent = (TextView) inflate.findViewById(R.id.content);
            ImageView ivImage = (ImageView) inflate.findViewById(R.id.image);
            //昵称
            if(chatRoomMessage.getRemoteExtension() != null){
                // The nickname comes from the sender's remote extension map under the "nickname"
                // key; the label keeps its layout default when the map is absent.
                tvNickName.setText((String)chatRoomMessage.getRemoteExtension().get("nickname"));
            }
            //是图片信息
            if(chatRoomMessage.getMsgType() == MsgTypeEnum.image){

                ivImage.setVisibility(View.VISIBLE);
                ArrayList<String> list = new ArrayList<>();
                // A locally stored image path, when present, wins over the attachment: it is both
                // shown in the row and used as the preview source.
                if(chatRoomMessage.getLocalExtension() != null && chatRoomMessage.getLocalExtension().get("imagePath") != null){
                    Glide.with(getContext())
                            .load(chatRoomMessage.getLocalExtension().get("imagePath"))
                            .into(ivImage);
                    list.add((String) chatRoomMessage.getLocalExtension().get("imagePath"));
                }else{
                    // Otherwise the thumbnail URL fills the row, while the original URL is kept
                    // for the full-size preview.
                    Glide.with(getContext())
                            .load(((ImageAttachment)chatRoomMessage.getAttachment()).getThumbUrl())
                            .into(ivImage);
                    list.add(((ImageAttachment)chatRoomMessage.getAttachment()).getOriginalUrl());

                }


                // Tapping opens a one-photo preview with no delete button; the cast requires the
                // view's context to be an Activity.
                ivImage.setOnClickListener(view ->
                        PhotoPreview.builder()
                                .setPhotos(list)
                                .setShowDeleteButton(false)
                                .start((Activity) getContext()));

            }else if(chatRoomMessage.getMsgType() == MsgTypeEnum.tip){
                tvNickName.setText("系统消息");
                String s = chatRoomMessage.getFromNick() + " 加入了直播间";
                SpannableStringBuilder style = new SpannableStringBuilder(s);
                // Red covers all but the last six characters; for nick "Ann" the text is 10
                // characters long, so span 0 to 4 colors "Ann ".
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length()-6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(style);

            }else{
                //内容
                String content = chatRoomMessage.getContent();
                if(content.contains("红包_")){
                    // Drops the first three characters of content, so "红包_50" becomes "送出 50元
                    // 的红包".
                    String s = "送出 " + content.substring(3) + "元 的红包";
                    SpannableStringBuilder style = new SpannableStringBuilder(s);
                    // Span 3 to length-4 colors the amount and its unit: in the 10-character
                    // example it covers indexes 3 to 5, which is "50元".
                    style.setSpan(new ForegroundColorSpan(Color.RED), 3, s.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(style);
                }else{
                    tvContent.setText(content);
                }

                ivImage.setVisibility(View.GONE);

            }


            return inflate;
        }
    }

    public void addMessage(ChatRoomMessage chatRoomMessage) {
        Log.d("sssssssssssss", "addMessage: 收到发来的消息");
        messages.add(chatRoomMessage);
        // Notifying first updates the row count before the list scrolls to the last index.
        adapter.notifyDataSetChanged();
        //自动滚动到最后的条目
        smoothScrollToPosition(messages.size() - 1);

    }
}
