/*
 * Hosts a single Search_View that fills the container and chooses its constructor from the "type"
 * extra. Type 2 passes a style string and serialized Classification and Applicable objects. Type 1
 * passes grade, style and course-type ids. Any other type passes only the keyword. newInstance
 * sets just the type and the keyword, so callers that use types 1 or 2 must add the other extras
 * themselves.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.Applicable;
import com.obdero.ebk.entity.Classification;
import com.obdero.ebk.view.searchview.Search_View;

public class SearchCourseActivity extends EbkBaseActivity {
    @BindView(R.id.container)
    LinearLayout mContainer;
    private int type = 0;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        keyword = getIntent().getStringExtra("keyword");
        Search_View search_view;
        if (type == 2) {
            String style = getIntent().getStringExtra("style");

            search_view = new Search_View(this, type, style, (Classification) getIntent().getSerializableExtra("Classification")
                    , (Applicable) getIntent().getSerializableExtra("Applicable"));
            // Any value present under "Material_TYPE", even an empty string, turns the flag on;
            // only an absent extra leaves it off.
            search_view.setBeike(getIntent().getStringExtra("Material_TYPE") == null ? false : true);
        } else if (type == 1) {
            // Each id that is not supplied defaults to -1.
            search_view = new Search_View(this, type, getIntent().getIntExtra("gradeId", -1),
                    getIntent().getIntExtra("styleId", -1), getIntent().getIntExtra("courseType", -1));
        } else {
            search_view = new Search_View(this, type, keyword);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        search_view.setLayoutParams(params);
        mContainer.addView(search_view);
    }


    public static Intent newInstance(Context context, int type, String keyword) {
        return new Intent(context, SearchCourseActivity.class).putExtra("type", type).putExtra("keyword", keyword);
    }

    private void search() {
    }
}
