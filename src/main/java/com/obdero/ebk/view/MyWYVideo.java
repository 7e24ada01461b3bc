/*
 * A FrameLayout with no behavior of its own; its three constructors only pass their arguments to
 * the matching FrameLayout constructors.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyWYVideo extends FrameLayout {
    public MyWYVideo(@NonNull Context context) {
        super(context);
    }

    public MyWYVideo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWYVideo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
