/*
 * Wires ExamActivity's annotated fields and click handlers to views found under a root view, and
 * undoes that wiring in unbind. Each clickable view is kept in a field so its listener can be
 * removed later; the listeners forward either to the activity's onViewClicked or to 提交当前题目.
 */
package com.obdero.ebk.activity.exam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class ExamActivity_ViewBinding implements Unbinder {
  private ExamActivity target;

  private View view2131296938;

  private View view2131297590;

  private View view2131296494;

  @UiThread
  public ExamActivity_ViewBinding(ExamActivity target) {
    // With only the activity given, lookups start from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamActivity_ViewBinding(final ExamActivity target, View source) {
    this.target = target;

    View view;
    // When the id is absent or the view has another type, this throws an exception naming the
    // quoted description instead of leaving the field null.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field '计时器'", TextView.class);
    target.questionRecyclerView = Utils.findRequiredViewAsType(source, R.id.exam_recycler_view, "field '题目视图'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.assignment, "field '交卷' and method 'onViewClicked'");
    target.handInButton = Utils.castView(view, R.id.assignment, "field '交卷'", TextView.class);
    view2131296494 = view;
    // DebouncingOnClickListener ignores repeated clicks until the main thread has run again after
    // a handled click, so a quick double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.previewView = Utils.findRequiredViewAsType(source, R.id.delete, "field '预览'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field '提交按钮' and method '提交当前题目'");
    target.submitButton = Utils.castView(view, R.id.submit, "field '提交按钮'", TextView.class);
    view2131297590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.提交当前题目();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamActivity target = this.target;
    // A second unbind fails fast instead of clearing a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.questionRecyclerView = null;
    target.handInButton = null;
    target.previewView = null;
    target.submitButton = null;

    // Removing the listeners drops the hold that the anonymous listeners keep on the activity
    // through the captured target.
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131297590.setOnClickListener(null);
    view2131297590 = null;
    view2131296938.setOnClickListener(null);
    view2131296938 = null;
  }
}
