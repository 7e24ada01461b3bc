/*
 * Layout inflation and view binding happen in onCreate, so the bound views can only be used after
 * it runs. The done handler checks the trimmed text, hands it on and then closes this screen.
 */
package com.obdero.ebk.education.education.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.EbkBaseActivity;

/**
 * Asks for a chat room number and opens that room in ChatRoomActivity.
 */
public class EnterRoomActivity extends EbkBaseActivity {
    @BindView(R.id.room_tip)
    TextView roomTip;
    @BindView(R.id.room_edit)
    EditText roomEdit;
    @BindView(R.id.done)
    TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_room);
        // Binding must come after setContentView, because the @BindView fields are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        roomTip.setText("请输入直播间房间号");
    }

    @OnClick(R.id.done)
    void onClick() {
        // Trimming makes an entry of only spaces count as empty: for example "  " becomes "" and
        // is rejected with a toast.
        String roomId = roomEdit.getText().toString().trim();
        if (roomId.equals("")) {
            showToastShort("请输入房间号");
            return;
        }
        ChatRoomActivity.start(this, 0, roomId, false);
        // finish() removes this screen from the back stack, so going back from the room does not
        // return here.
        finish();
    }
}
