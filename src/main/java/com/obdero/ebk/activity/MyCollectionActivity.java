/*
 * Offers two collection categories; both open OhterCollectionActivity and say which one through an
 * int extra named type.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;

public class MyCollectionActivity extends EbkBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        ButterKnife.bind(this);
    }

    /**
     * Sends type 1 for the material button and 0 for the course button; any other id does nothing.
     */
    @OnClick({R.id.material_collection, R.id.course_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.material_collection:
                startActivity(new Intent(this,OhterCollectionActivity.class)
                        .putExtra("type",1));

                break;
            case R.id.course_collection:

                startActivity(new Intent(this,OhterCollectionActivity.class)
                        .putExtra("type",0));
                break;
        }
    }
}
