package com.obdero.ebk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.course.TheoryFragment;

import java.util.Arrays;

/**
 * The course list of one type. The "type" extra "one" to "four" is course typeId 1 to 4; the list
 * is TheoryFragment (courseApi/list by typeId, paged, with the style grid and, for typeId 2, the grade tabs).
 */
public class CourseNewActivity extends EbkBaseActivity {

    static final String[] TITLES = {"理论课程", "公共课程", "海外课程", "实践课程"};
    private static final String[] TYPES = {"one", "two", "three", "four"};

    static TheoryFragment courseList(int typeId) {
        TheoryFragment fragment = new TheoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_new);
        int typeId = Arrays.asList(TYPES).indexOf(getIntent().getStringExtra("type")) + 1;
        if (typeId == 0) {
            typeId = 1;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[typeId - 1]);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_course, courseList(typeId)).commit();
        }
    }
}
