/*
 * Hosts ShopFragment in fl_content under a title bar whose right image opens MyShopCarActivity and
 * whose back image finishes the screen. onCreate wires both listeners and then calls init to put
 * the fragment in place.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.ShopFragment;

public class ShopActivity extends EbkBaseActivity {
    private FrameLayout fl_content;
    private FragmentManager supportFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);

        ImageView btn_base_titlerimg = (ImageView) findViewById(R.id.btn_base_titlerimg);
        ImageView a_material_back = (ImageView) findViewById(R.id.a_material_back);
        btn_base_titlerimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShopActivity.this,MyShopCarActivity.class));
            }
        });
        a_material_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();
    }

    private void init(){
        supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Uses replace rather than add, so any fragment already in fl_content is removed. The
        // transaction is committed without a back-stack entry, so pressing back leaves the
        // activity rather than removing the fragment.
        transaction.replace(R.id.fl_content,new ShopFragment());
        transaction.commit();
    }
}
