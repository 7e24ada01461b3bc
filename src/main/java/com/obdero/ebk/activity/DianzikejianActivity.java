/*
 * Plain screen that only inflates its layout on top of the shared base activity setup.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obdero.ebk.R;

public class DianzikejianActivity extends EbkBaseActivity {

    @Override
    protected void onCreate(@Nullable    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianzikejian);
    }
}
