/*
 * Shows the teacher level stored in the "longs" preferences (obtained through BaseUtils) and the
 * member status. The stored int "level" maps 0, 1 and 2 to the junior, middle and senior images
 * and labels. Any other value, including the -1 default when nothing is stored, shows the no-level
 * image and text. The "vip" string extra shows member only when it equals "1". A different or
 * missing extra shows ordinary user, since "1".equals tolerates null.
 */
package com.obdero.ebk.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.utils.BaseUtils;

/**
 * 我的等级: the teacher level saved as "level" in the longs preferences, and the member state passed
 * as the "vip" extra ("1" is a member).
 */
public class LevelAvtivity extends EbkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        ((TextView) findViewById(R.id.tv_title)).setText("我的等级");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        SharedPreferences sp = BaseUtils.getInstance().getSpInstance(this, "longs");
        ImageView ivLevel = (ImageView) findViewById(R.id.iv_level);
        TextView tvLevel = (TextView) findViewById(R.id.tv_level);
        switch (sp.getInt("level", -1)) {
            case 0:
                ivLevel.setImageResource(R.drawable.p_img_cj);
                tvLevel.setText("初级教师");
                break;
            case 1:
                ivLevel.setImageResource(R.drawable.p_img_zj);
                tvLevel.setText("中级教师");
                break;
            case 2:
                ivLevel.setImageResource(R.drawable.p_img_gj);
                tvLevel.setText("高级教师");
                break;
            default:
                ivLevel.setImageResource(R.drawable.p_img_0);
                tvLevel.setText("您暂无教师等级");
                break;
        }
        ((TextView) findViewById(R.id.tv_vip)).setText("1".equals(getIntent().getStringExtra("vip")) ? "会员" : "普通用户");
    }
}
