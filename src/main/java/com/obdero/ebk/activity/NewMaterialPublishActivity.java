/*
 * Shows the material publish layout and then binds this activity to it; bind must follow
 * setContentView so the views exist.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.obdero.ebk.R;

public class NewMaterialPublishActivity extends EbkBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_publish);
        ButterKnife.bind(this);
    }
}
