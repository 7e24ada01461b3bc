/*
 * An invoice-choice screen. The user picks either no invoice or a paper invoice, then a personal
 * or company purchaser, and fills in the invoice text fields. The chosen Fapiao comes back to the
 * caller as the "fapiao" extra of a RESULT_OK result. initView builds the starting state, either a
 * new Fapiao or the one passed in. That object, held in mFapiao, is changed by company(),
 * personal() and the click handler, and read by submit() and finish(). Purchaser type 1 means
 * company and type 0 means personal. The two changeTextStyle helpers only swap the checked and
 * unchecked icon on a TextView.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.Fapiao;
import com.obdero.ebk.utils.SreenUtil;

public class FapiaoActivity extends EbkBaseActivity {


    @BindView(R.id.no_fapiao)
    TextView mNoFapiao;
    @BindView(R.id.paper_fapiao)
    TextView mPaperFapiao;
    /**
     * Holds the purchaser choice and the invoice detail fields. It is visible only while paper
     * invoice is selected, and finish() uses its visibility to decide whether to return a result.
     */
    @BindView(R.id.container)
    LinearLayout mContainer;
    @BindView(R.id.compony)
    TextView mCompony;
    @BindView(R.id.personal)
    TextView mPersonal;
    /**
     * Shown only for a company purchaser: company() makes both containers visible and personal()
     * hides both.
     */
    @BindView(R.id.container1)
    LinearLayout mContainer1;
    @BindView(R.id.container2)
    LinearLayout mContainer2;
    @BindView(R.id.invoiceIdentityNum)
    EditText mInvoiceIdentityNum;
    @BindView(R.id.invoiceTitle)
    EditText mInvoiceTitle;
    @BindView(R.id.invoiceRemark)
    EditText mInvoiceRemark;
    /**
     * The invoice being edited. It is replaced by the incoming extra when one is passed, its
     * purchaser type is written by the click paths, and submit() copies the text fields into it
     * before it is returned.
     */
    private Fapiao mFapiao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fapiao);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        // The default styling marks company and "no invoice" as selected, with mContainer hidden,
        // which matches a new Fapiao that has no fields set.
        mFapiao = new Fapiao();
        changeTextStyle(mCompony, true, SreenUtil.dip2px(this, 14));
        changeTextStyle(mPersonal, false, SreenUtil.dip2px(this, 14));
        changeTextStyle2(mNoFapiao, true, SreenUtil.dip2px(this, 16));
        changeTextStyle2(mPaperFapiao, false, SreenUtil.dip2px(this, 16));
        // 是否开启发票功能
        mContainer.setVisibility(View.GONE);
        // A passed-in Fapiao is assigned before performClick runs the paper_fapiao branch of
        // onViewClicked, so that branch's null check sees the passed purchaser type. A type of 0
        // or 1 then picks the personal or company layout and restores the saved text. Any other
        // type keeps the default company styling and restores no text.
        if (getIntent().getSerializableExtra("fapiao") != null) {
            mFapiao = (Fapiao) getIntent().getSerializableExtra("fapiao");
            mPaperFapiao.performClick();
            // For a personal purchaser only the remark is restored; the company branch also
            // restores the title and the taxpayer number.
            if (mFapiao.getPurchaserType() == 0) {
                // 个人
                personal();
                if (mFapiao.getInvoiceRemark() != null) {
                    mInvoiceRemark.setText(mFapiao.getInvoiceRemark());
                }
            } else if (mFapiao.getPurchaserType() == 1) {
                // 公司
                company();
                if (mFapiao.getInvoiceRemark() != null) {
                    mInvoiceRemark.setText(mFapiao.getInvoiceRemark());
                }
                if (mFapiao.getInvoiceIdentityNum() != null) {
                    mInvoiceIdentityNum.setText(mFapiao.getInvoiceIdentityNum());
                }
                if (mFapiao.getInvoiceTitle() != null) {
                    mInvoiceTitle.setText(mFapiao.getInvoiceTitle());
                }
            }
        }
    }

    /**
     * Builds a launch intent without a "fapiao" extra, so the screen opens with a new Fapiao and
     * "no invoice" selected.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, FapiaoActivity.class);
        return intent;
    }

    @OnClick({R.id.no_fapiao, R.id.paper_fapiao, R.id.compony, R.id.personal, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Selecting "no invoice" hides mContainer, so finish() will return mFapiao. Any
            // purchaser type or text set earlier stays in the object.
            case R.id.no_fapiao:
                changeTextStyle2(mNoFapiao, true, SreenUtil.dip2px(this, 16));
                changeTextStyle2(mPaperFapiao, false, SreenUtil.dip2px(this, 16));
                mNoFapiao.setBackgroundResource(R.drawable.text_item_shop_car);
                mNoFapiao.setTextColor(getResources().getColor(R.color.title_red));
                mPaperFapiao.setBackgroundResource(R.drawable.text_item_bg_4);
                mPaperFapiao.setTextColor(getResources().getColor(R.color.text_color3));
                mContainer.setVisibility(View.GONE);
                break;
            case R.id.paper_fapiao:
                changeTextStyle2(mPaperFapiao, true, SreenUtil.dip2px(this, 16));
                changeTextStyle2(mNoFapiao, false, SreenUtil.dip2px(this, 16));
                mPaperFapiao.setBackgroundResource(R.drawable.text_item_shop_car);
                mPaperFapiao.setTextColor(getResources().getColor(R.color.title_red));
                mNoFapiao.setBackgroundResource(R.drawable.text_item_bg_4);
                mNoFapiao.setTextColor(getResources().getColor(R.color.text_color3));
                mContainer.setVisibility(View.VISIBLE);
                // A new Fapiao has no purchaser type. Defaulting it to 1 matches company being
                // drawn as selected by initView, so submit() treats it as a company invoice.
                if (mFapiao.getPurchaserType() == null) {
                    mFapiao.setPurchaserType(1);
                }
                break;
            case R.id.compony:
                company();
                break;
            case R.id.personal:
                personal();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    private void company() {
        changeTextStyle(mCompony, true, SreenUtil.dip2px(this, 14));
        changeTextStyle(mPersonal, false, SreenUtil.dip2px(this, 14));
        mContainer1.setVisibility(View.VISIBLE);
        mContainer2.setVisibility(View.VISIBLE);
        mFapiao.setPurchaserType(1);
    }

    //个人
    private void personal() {
        changeTextStyle(mPersonal, true, SreenUtil.dip2px(this, 14));
        changeTextStyle(mCompony, false, SreenUtil.dip2px(this, 14));
        mContainer1.setVisibility(View.GONE);
        mContainer2.setVisibility(View.GONE);
        mFapiao.setPurchaserType(0);
    }

    /**
     * A company invoice (type 1) needs a non-blank title and then a non-blank taxpayer number;
     * each failure shows a toast and returns without setting a result. Every type needs a remark.
     * Values are stored untrimmed, so "  abc " keeps its spaces while "   " is rejected.
     */
    private void submit() {
        if (mFapiao.getPurchaserType() == 1) {
            // 公司发票
            if (mInvoiceTitle.getText() == null || mInvoiceTitle.getText().toString().trim().equals("")) {
                Toast.makeText(mContext, "请填写发票抬头", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mInvoiceIdentityNum.getText() == null || mInvoiceIdentityNum.getText().toString().trim().equals("")) {
                Toast.makeText(mContext, "请填写纳税人识别号", Toast.LENGTH_SHORT).show();
                return;
            }
            mFapiao.setInvoiceTitle(mInvoiceTitle.getText().toString());
            mFapiao.setInvoiceIdentityNum(mInvoiceIdentityNum.getText().toString());
        }
        if (mInvoiceRemark.getText() == null || mInvoiceRemark.getText().toString().trim().equals("")) {
            Toast.makeText(mContext, "请填写备注", Toast.LENGTH_SHORT).show();
            return;
        }
        mFapiao.setInvoiceRemark(mInvoiceRemark.getText().toString());
        // The result is set before finish(). In paper mode mContainer is visible, so finish() does
        // not overwrite this result.
        setResult(RESULT_OK, new Intent().putExtra("fapiao", mFapiao));
        finish();
    }

    @Override
    public void finish() {
        // With "no invoice" selected, any call to finish(), including a default back press,
        // returns mFapiao as RESULT_OK. In paper mode only submit() sets a result.
        if (mContainer.getVisibility() == View.GONE) {
            setResult(RESULT_OK, new Intent().putExtra("fapiao", mFapiao));
        }
        super.finish();
    }

    // 动态设置textView的勾选样式
    private void changeTextStyle(TextView textView, boolean ifSelect, int dip) {
        Drawable drawable;
        if (ifSelect) {
            drawable = getResources().getDrawable(R.drawable.ic_xz_hover);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_xz);
        }

        drawable.setBounds(0, 0, dip, dip);
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Same icon, but its horizontal bounds run from 2*dip to 3*dip, which moves it right by twice
     * its size. For a size of 40 px the icon spans x=80 to x=120.
     */
    private void changeTextStyle2(TextView textView, boolean ifSelect, int dip) {
        Drawable drawable;
        if (ifSelect) {
            drawable = getResources().getDrawable(R.drawable.ic_xz_hover);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_xz);
        }

        drawable.setBounds(dip * 2, 0, dip * 3, dip);
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
