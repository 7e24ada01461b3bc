/*
 * Shows one lesson's details with its materials in a grid. onCreate builds a four-column grid
 * whose adapter shares mMaterials, then calls loadData. loadData posts the lesson id with the user
 * id and token. Its callback parses a LessonDetail, fills the title, grade, time range and
 * reminder views, and refills mMaterials in place before notifying the adapter. Two public methods
 * open a material: initVideoView starts LuboActivity with the bean as the "AddLessonBean" extra,
 * and displayPicture opens a one-photo preview.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MaterialListAdapter;
import com.obdero.ebk.entity.AddLessonBean;
import com.obdero.ebk.entity.LessonDetail;
import com.obdero.ebk.entity.MaterialListBean;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * 课堂详情: the lesson given as the "lessonId" extra (lessonApi/details) and its materials. Audio and
 * video play in LuboActivity; pictures open in the photo preview.
 */
public class LessonsDetailsActivity extends EbkBaseActivity {

    /**
     * The adapter holds this same list object, so loadData clears and refills it instead of
     * assigning a new list.
     */
    private List<MaterialListBean> mMaterials = new ArrayList<>();
    private MaterialListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessons_details);
        ((TextView) findViewById(R.id.tv_title)).setText("课堂详情");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_lesson_materials);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new MaterialListAdapter(this, mMaterials, false);
        recyclerView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // A missing "lessonId" extra sends "0". The int is turned into a string by concatenation
        // with "".
        Post.with(this).url("http://api.example:8100/rest/lessonApi/details").putUserId().putToken()
                .put("lessonId", "" + getIntent().getIntExtra("lessonId", 0))
                .go(data -> {
                    LessonDetail lesson = new Gson().fromJson(data, LessonDetail.class);
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    ((TextView) findViewById(R.id.tv_lesson_title)).setText(lesson.getTitle());
                    ((TextView) findViewById(R.id.tv_lesson_grade)).setText(lesson.getGrade());
                    ((TextView) findViewById(R.id.tv_lesson_time)).setText(format.format(new Date(lesson.getStartTime()))
                            + " - " + new SimpleDateFormat("HH:mm").format(new Date(lesson.getEndTime())));
                    ((TextView) findViewById(R.id.tv_lesson_remind)).setText(lesson.getRemind() == 1
                            ? "提醒：" + format.format(new Date(lesson.getRemindTime())) + " " + lesson.getRemindContent() : "");
                    mMaterials.clear();
                    // A null material list leaves the grid empty instead of throwing in addAll.
                    if (lesson.getMaterias() != null) {
                        mMaterials.addAll(lesson.getMaterias());
                    }
                    mAdapter.notifyDataSetChanged();
                });
    }

    public void initVideoView(AddLessonBean lessonBean) {
        startActivity(new Intent(this, LuboActivity.class).putExtra("AddLessonBean", lessonBean));
    }

    public void displayPicture(String url) {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(url);
        // Shows the single given URL with the delete button hidden, so the preview is view-only.
        PhotoPreview.builder().setPhotos(photos).setShowDeleteButton(false).start(this);
    }
}
