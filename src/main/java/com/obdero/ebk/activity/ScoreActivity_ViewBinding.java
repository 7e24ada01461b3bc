// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the activity's tab strip, pager and score text, and sends btn_back clicks to its
 * no-argument onViewClicked. unbind clears the fields and the listener.
 */
public class ScoreActivity_ViewBinding implements Unbinder {
  private ScoreActivity target;

  /**
   * Keeps btn_back so unbind can remove its listener.
   */
  private View view2131296806;

  @UiThread
  public ScoreActivity_ViewBinding(ScoreActivity target) {
    // The lookup root is the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreActivity_ViewBinding(final ScoreActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws right here, with the field name in the message.
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view2131296806 = view;
    // Debouncing drops a second click that comes too soon, so onViewClicked runs once for a fast
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreActivity target = this.target;
    // Throws if unbind already ran, since target was then set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.mScore = null;

    view2131296806.setOnClickListener(null);
    view2131296806 = null;
  }
}
