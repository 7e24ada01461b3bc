/*
 * Fixes the setup order for assessment screens: set the subclass layout, find views and attach
 * listeners, create the shared loading view, then run init.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obdero.ebk.view.LoadingView;

public abstract class AppraiseBaseActivity extends EbkBaseActivity {
    protected LoadingView mLoadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(setContentView());
        findByIdAndSetListener();
        mLoadingView = new LoadingView(this);

        init();
    }

    abstract int setContentView();

    abstract void init();

    abstract void findByIdAndSetListener();
}
