/*
 * An empty screen: onCreate only runs the base setup and sets no layout.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class GoodEvaluateActivity extends EbkBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
