/*
 * Shows a message hub with two rows: one for system messages and one for comment conversations,
 * each previewing the latest content. On creation it reads the saved user id from shared
 * preferences, looks up and wires the views, then posts that id to the server. The returned JSON
 * array is parsed into MessageBean items, and when exactly two arrive their contents fill the two
 * row previews. Tapping the system row opens the message list and posts a read event on the
 * default EventBus. Tapping the comment row opens the conversation list.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.MessageBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.busbean.MessageReadBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends EbkBaseActivity implements View.OnClickListener {

    private RelativeLayout ll_new_msg;
    private RelativeLayout ll_new_comment;
    private TextView tv_new_msg;
    private TextView tv_new_comment;
    private ImageView iv_back,iv_search;
    private TextView tv_title;
    /**
     * The response handler in getNewMsg appends to this list, and setData reads it, acting only
     * when it holds exactly two items.
     */
    private List<MessageBean> messageBeanList = new ArrayList();
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // This preferences store supplies the user id sent with the request. initView has to run
        // before getNewMsg because the response handler writes into the TextViews that initView
        // looks up.
        sp = BaseUtils.getInstance().getSpInstance(this, "longs");
        initView();
        getNewMsg();

    }

    private void initView() {
        ll_new_msg = (RelativeLayout) findViewById(R.id.ll_new_msg);
        ll_new_comment = (RelativeLayout) findViewById(R.id.ll_new_comment);
        tv_new_msg = (TextView) findViewById(R.id.tv_new_msg);
        tv_new_comment = (TextView) findViewById(R.id.tv_new_comment);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // The search icon from the shared title bar is hidden on this screen.
        iv_search.setVisibility(View.GONE);
        tv_title.setText("消息");
        ll_new_msg.setOnClickListener(this);
        ll_new_comment.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            // A MessageReadBean(true) is posted right after the list screen starts, so subscribers
            // can treat system messages as read. It is posted on every tap.
            case R.id.ll_new_msg:
                //系统消息列表
                startActivity(new Intent(this,MessageListActivity.class));
                //通知消息已读
                EventBus.getDefault().post(new MessageReadBean(true));
                break;
            case R.id.ll_new_comment:
                //评论会话列表
                startActivity(new Intent(this,ConversationActivity.class));
                break;
        }
    }

    /**
     * 获取最新的系统消息和评论
     */
    private void getNewMsg() {
        Map<String, String> params = new HashMap<String, String>();
        // A missing user id falls back to an empty string, so the request is still sent.
        params.put("userId", sp.getString("userid", ""));

        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url("http://app-server.example:8100/rest/message/new");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures are only logged, and the previews keep their layout defaults.
                Log.e("消息的数据Exception==", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("消息返回的数据response==", response.toString());
                // The reply carries a success flag, a message and a data element. When the flag is
                // false, the server message is shown as a short toast.
                NetResultBean result = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean successStatus = result.isSuccess();
                String message = result.getMessage();
                if (successStatus) {
                    // The data element is read as a JSON array, and each element is mapped to a
                    // MessageBean. An empty array leaves the list untouched and skips setData.
                    JsonArray array = result.getData().getAsJsonArray();
                    if (array.size()>0) {
                        for (int i=0;i<array.size();i++) {
                            MessageBean messageBean = new Gson().fromJson(array.get(i), MessageBean.class);
                            messageBeanList.add(messageBean);
                        }
                        setData();
                    }
                } else {
                    showToastShort(message);
                }
            }
        });
    }

    private void setData() {
        // Previews are filled only for exactly two items. If item 0 has type 0 it goes to the
        // system row and item 1 to the comment row; otherwise the order is swapped. For example,
        // types [1, 0] put item 1's content in the system row and item 0's in the comment row.
        if (messageBeanList.size()==2) {
            if (messageBeanList.get(0).getType()==0) {
                tv_new_msg.setText(messageBeanList.get(0).getContent());
                tv_new_comment.setText(messageBeanList.get(1).getContent());
            }else {
                tv_new_msg.setText(messageBeanList.get(1).getContent());
                tv_new_comment.setText(messageBeanList.get(0).getContent());
            }
        }
    }
}
