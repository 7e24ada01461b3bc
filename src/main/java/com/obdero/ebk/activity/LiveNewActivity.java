/*
 * Sets the activity_new_live layout on creation and adds no behavior of its own.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;

import com.obdero.ebk.R;

public class LiveNewActivity extends EbkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_live);

    }
}
