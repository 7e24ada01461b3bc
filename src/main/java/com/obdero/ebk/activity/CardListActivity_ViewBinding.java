// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds CardListActivity's list view field and the iv_right click through Butter Knife; unbind
 * undoes both.
 */
public class CardListActivity_ViewBinding implements Unbinder {
  private CardListActivity target;

  private View view2131296492;

  @UiThread
  public CardListActivity_ViewBinding(CardListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardListActivity_ViewBinding(final CardListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if listView is missing from source or is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    // iv_right has no field; it is looked up only for its listener, which calls the activity's
    // no-argument onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    view2131296492 = view;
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
    CardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;

    // The anonymous listener holds the activity, so detaching it drops the view's reference to the
    // activity.
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
  }
}
