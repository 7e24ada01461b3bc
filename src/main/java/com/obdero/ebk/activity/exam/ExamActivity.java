/*
 * Hosts an exam screen: it binds its views, hands control to an ExamController built in onCreate,
 * and exposes small show, hide and setter methods that the controller and its network callbacks
 * call to update the screen. Clicks on the back and hand-in views go through onViewClicked. The
 * question list is a vertical RecyclerView whose adapter the controller supplies. onDestroy asks
 * the controller to stop its countdown.
 */
package com.obdero.ebk.activity.exam;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.EbkBaseActivity;

public class ExamActivity extends EbkBaseActivity {
    @BindView(R.id.time)
    TextView timeView;
    @BindView(R.id.exam_recycler_view)
    RecyclerView questionRecyclerView;
    @BindView(R.id.assignment)
    TextView handInButton;
    @BindView(R.id.delete)
    TextView previewView;
    @BindView(R.id.submit)
    TextView submitButton;

    private ExamController controller;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and the views bound before the controller is built, because the
        // controller's constructor already hides views through these fields and starts the first
        // question request.
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);
        controller = new ExamController(this);

        setIconDrawables();
        initQuestionView();
    }

    @OnClick({R.id.iv_back, R.id.assignment})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The hand-in view delegates to the controller; the back view just closes the screen.
        if (id == R.id.assignment) {
            controller.交卷();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    public void 隐藏交卷() {
        handInButton.setVisibility(View.GONE);
    }

    public void 隐藏计时器() {
        timeView.setVisibility(View.GONE);
    }

    private void setIconDrawables() {
        Drawable drawable = getResources().getDrawable(R.drawable.nav_xt);
        // setCompoundDrawables draws with whatever bounds are already set, so each icon gets
        // explicit bounds 18 px smaller than its intrinsic size; e.g. a 60x60 icon is drawn at
        // 42x42 in the top slot above the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 18, drawable.getIntrinsicHeight() - 18);
        previewView.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.drawable.nav_jiaoj);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 18, drawable.getIntrinsicHeight() - 18);
        handInButton.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.drawable.nav_sj);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 18, drawable.getIntrinsicHeight() - 18);
        timeView.setCompoundDrawables(null, drawable, null, null);
    }

    private void initQuestionView() {
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    public void 设置预览(String string) {
        previewView.setText(string);
    }

    /**
     * Called with a fresh adapter each time a question arrives, replacing the previous question's
     * option rows.
     */
    public void 更新试题视图(ExamController.QuestionAdapter adapter) {
        questionRecyclerView.setAdapter(adapter);
    }

    public void 显示提交按钮() {
        submitButton.setVisibility(View.VISIBLE);
    }

    public void 隐藏提交按钮() {
        submitButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.submit)
    public void 提交当前题目() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks do not keep writing to the time view of a destroyed
        // screen.
        controller.取消定时器();
    }

    /**
     * Option rows use this to reach their sibling rows when they update the selection.
     */
    public RecyclerView get题目视图() {
        return questionRecyclerView;
    }
}
