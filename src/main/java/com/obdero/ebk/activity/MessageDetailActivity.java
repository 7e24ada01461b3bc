/*
 * Shows one message's time and text from the intent extras. A missing "time" defaults to 0 and
 * formats as the epoch in the device's time zone. A missing "content" shows as empty text, because
 * TextView treats null as empty.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obdero.ebk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统消息详情: shows the "time" and "content" extras that MessageListActivity passes.
 */
public class MessageDetailActivity extends EbkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("消息详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        long time = getIntent().getLongExtra("time", 0);
        ((TextView) findViewById(R.id.tv_msg_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
        ((TextView) findViewById(R.id.tv_msg_content)).setText(getIntent().getStringExtra("content"));
    }
}
