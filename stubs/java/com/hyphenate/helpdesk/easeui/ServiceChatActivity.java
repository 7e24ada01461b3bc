// Stand-in for the Easemob customer-service chat SDK, written for this project (not the vendor's code).
package com.hyphenate.helpdesk.easeui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ServiceChatActivity extends Activity {
    public static final String EXTRA_SERVICE_IM_NUMBER = "serviceIMNumber";
    public static final String EXTRA_TITLE_NAME = "titleName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two intent extras are shown as plain text, with no message list, input or
        // connection, unlike the SDK's customer-service chat screen.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE_NAME));
        TextView number = new TextView(this);
        number.setText(getIntent().getStringExtra(EXTRA_SERVICE_IM_NUMBER));
        root.addView(title);
        root.addView(number);
        setContentView(root);
    }
}
