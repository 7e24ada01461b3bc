/*
 * Shows a FindTypeFragment list of featured materials, opened with pageType 1. A Material_TYPE
 * extra given to this activity is passed on to the fragment. With that extra the activity works as
 * a picker: search opens for result code 14, and a chosen Material_Id is returned to the caller.
 * Without the extra, search opens normally. Publishing needs a login and user type 3 or 4.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.course.FindTypeFragment;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;

public class MaterialActivity extends EbkBaseActivity implements View.OnClickListener{


    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Its currentApplicable and style fields are read when search starts, so the search begins
     * from the list's current filters.
     */
    FindTypeFragment fragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        ButterKnife.bind(this);
        findViewById(R.id.a_material_publish).setOnClickListener(this);
        findViewById(R.id.a_material_back).setOnClickListener(this);
        findViewById(R.id.a_material_search).setOnClickListener(this);
        tv_title.setText("特色素材");
        fragment =new FindTypeFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("pageType",1);
        String s = getIntent().getStringExtra("Material_TYPE");
        if (s!=null) {
            bundle.putString("Material_TYPE",s);
        }
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful search started with code 14 is handled. It forwards the Material_Id
        // extra to this activity's caller and closes, which requires a non-null data intent.
        if (requestCode==14) {
            if (resultCode==RESULT_OK) {
                setResult(RESULT_OK,new Intent().putExtra("Material_Id",data.getSerializableExtra("Material_Id")));
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_material_back:
                finish();
                break;
            case R.id.a_material_publish:
                UserUtil.checkLogin(this, new UserUtil.Callback() {
                    @Override
                    public void callback() {
                        // Only user types 3 and 4 can publish; every other type gets a "no
                        // permission" toast.
                        if (BaseUtils.getInstance().getUserType() == 3 || BaseUtils.getInstance().getUserType() == 4) {
                            startActivity(new Intent(mContext, MaterialPublishActivity.class));
                        } else {
                            ToastUtil.showMsgShort(mContext,"无权限");
                        }
                    }
                });
                break;
            case R.id.a_material_search:
                Intent searchActivity = SearchCourseActivity.newInstance(mContext, 2, "");
                searchActivity.putExtra("Applicable", fragment.currentApplicable);
                searchActivity.putExtra("type", 2);
                searchActivity.putExtra("style",fragment.style);
                // In picker mode the search is widened to "Material_All", and it is opened for a
                // result so the choice can come back through onActivityResult.
                if(getIntent().getStringExtra("Material_TYPE")!=null)
                {
                    searchActivity.putExtra("Material_TYPE","Material_All");
                    startActivityForResult(searchActivity, 14);
                }
                else {
                    startActivity(searchActivity);
                }
                break;
        }
    }
}
