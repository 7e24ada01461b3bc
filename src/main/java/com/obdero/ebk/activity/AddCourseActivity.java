/*
 * Builds and saves a lesson form. onCreate wires the fields and three material sources: the system
 * file chooser, MaterialActivity and PhotoPicker. onActivityResult hands their results to
 * MaterialListAdapter, which shares the mMaterials list with this activity. Start, end and
 * reminder times live only in mTimes, filled by pickTime or loadLesson and read by save and
 * submit. Saving runs save, then uploadNext, which walks mMaterials by index through asynchronous
 * upload callbacks, then submit; any failure cancels the loading view and stops the chain. A
 * nonzero mLessonId marks an edit and is sent with the lesson.
 */
package com.obdero.ebk.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MaterialListAdapter;
import com.obdero.ebk.entity.LessonDetail;
import com.obdero.ebk.entity.MaterialListBean;
import com.obdero.ebk.fragment.MaterialPublishFragment;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 添加/编辑课堂: a lesson with title, class, start and end time, up to ten materials (local audio or
 * video, pictures, or materials from the library) and an optional reminder. With the "edit" extra the
 * lesson "id" is loaded first. Saving uploads the local files and then posts lessonApi/addLesson.
 */
public class AddCourseActivity extends EbkBaseActivity {
    private static final String BASE = "http://api.example:8100/rest/lessonApi/";
    /**
     * Request codes that onActivityResult uses to tell the file chooser, library and pay results
     * apart; picked photos come back under PhotoPicker.REQUEST_CODE instead.
     */
    private static final int REQUEST_FILE = 21;
    private static final int REQUEST_MATERIAL = 22;
    private static final int REQUEST_PAY = 111;
    /**
     * Display format for every picked or loaded time; the values used for saving stay in mTimes as
     * milliseconds.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @BindView(R.id.cb_forgot_remind)
    CheckBox mCbForgotRemind;
    @BindView(R.id.tv_forgot_time)
    TextView mTvForgotTime;
    @BindView(R.id.forgot_content)
    EditText mForgotContent;
    @BindView(R.id.selector)
    RecyclerView mSelector;
    @BindView(R.id.select)
    ImageView mSelect;
    @BindView(R.id.edit)
    TextView mEdit;
    @BindView(R.id.ll_forgot_time)
    LinearLayout mLlForgotTime;

    private View mLayoutSelect;
    private EditText mEtTitle;
    private EditText mEtGrade;
    private TextView mTvStart;
    private TextView mTvEnd;
    private MaterialListAdapter mAdapter;
    /**
     * The same list object is given to MaterialListAdapter, so adding here and then notifying the
     * adapter updates the grid. Its size drives the ten-item checks for the add button and the
     * photo count.
     */
    private List<MaterialListBean> mMaterials = new ArrayList<>();
    private LoadingView mLoadingView;
    /** start, end and reminder time in milliseconds; 0 while not picked */
    private long[] mTimes = new long[3];
    /**
     * 0 means a new lesson. It is read from the "id" extra only when "edit" is true, so an edit
     * request without an id is handled like an add.
     */
    private int mLessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course);
        // Must run after setContentView and before mEdit gets its listener, because mEdit and the
        // other @BindView fields stay null until this call.
        ButterKnife.bind(this);
        mLoadingView = new LoadingView(this);
        mLayoutSelect = findViewById(R.id.layout_select);
        mEtTitle = (EditText) findViewById(R.id.et_lesson_title);
        mEtGrade = (EditText) findViewById(R.id.et_lesson_grade);
        mTvStart = (TextView) findViewById(R.id.tv_start_time);
        mTvEnd = (TextView) findViewById(R.id.tv_end_time);
        boolean edit = getIntent().getBooleanExtra("edit", false);
        mLessonId = edit ? getIntent().getIntExtra("id", 0) : 0;
        ((TextView) findViewById(R.id.tv_title)).setText(edit ? "编辑课堂" : "添加课堂");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mEdit.setOnClickListener(v -> save());
        mTvStart.setOnClickListener(v -> pickTime(mTvStart, 0));
        mTvEnd.setOnClickListener(v -> pickTime(mTvEnd, 1));
        findViewById(R.id.tv_select_file).setOnClickListener(v -> {
            closeSelect();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*", "video/*"});
            startActivityForResult(intent, REQUEST_FILE);
        });
        findViewById(R.id.tv_select_material).setOnClickListener(v -> {
            closeSelect();
            startActivityForResult(new Intent(this, MaterialActivity.class).putExtra("Material_TYPE", "Material_All"), REQUEST_MATERIAL);
        });
        findViewById(R.id.tv_select_picture).setOnClickListener(v -> {
            closeSelect();
            // Limits the picker to the free slots, e.g. seven materials leave room for three
            // photos.
            PhotoPicker.builder()
                    .setPhotoCount(10 - mMaterials.size())
                    .setPreviewEnabled(false)
                    .setShowCamera(true)
                    .setGridColumnCount(3)
                    .start(this, PhotoPicker.REQUEST_CODE);
        });

        mAdapter = new MaterialListAdapter(this, mMaterials, true);
        mSelector.setLayoutManager(new GridLayoutManager(this, 4));
        mSelector.setAdapter(mAdapter);
        // Only an edit fetches the existing lesson; its materials are appended to the still empty
        // list.
        if (mLessonId != 0) {
            loadLesson();
        }
    }

    public View getLayoutSelect() {
        return mLayoutSelect;
    }

    public ImageView getSelect() {
        return mSelect;
    }

    /**
     * Shows the source chooser and hides the add button; closeSelect undoes this.
     */
    @OnClick(R.id.select)
    void select() {
        mLayoutSelect.setVisibility(View.VISIBLE);
        mSelect.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_forgot_time)
    void onViewClicked() {
        pickTime(mTvForgotTime, 2);
    }

    /**
     * Hides the chooser; the add button returns only while fewer than ten materials are listed.
     */
    private void closeSelect() {
        mLayoutSelect.setVisibility(View.GONE);
        mSelect.setVisibility(mMaterials.size() < 10 ? View.VISIBLE : View.GONE);
    }

    private void pickTime(TextView target, int which) {
        // The dialogs open on the stored time for this slot, or on the current time while the slot
        // is still 0.
        Calendar calendar = Calendar.getInstance();
        if (mTimes[which] != 0) {
            calendar.setTimeInMillis(mTimes[which]);
        }
        // The time dialog opens only after a date is chosen, and both edit the same calendar.
        // DatePicker's 0-based month goes straight into Calendar.set, which also counts months
        // from 0.
        new DatePickerDialog(this, (datePicker, year, month, day) -> new TimePickerDialog(this, (timePicker, hour, minute) -> {
            calendar.set(year, month, day, hour, minute, 0);
            // The time is stored in mTimes, which save and submit read; the label only shows a
            // formatted copy.
            mTimes[which] = calendar.getTimeInMillis();
            target.setText(FORMAT.format(calendar.getTime()));
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pay results are handled before the RESULT_OK check, so a cancelled result also counts:
        // success calls setAllCanUse and any other result calls clearNoBuy.
        if (requestCode == REQUEST_PAY) {
            if (resultCode == RESULT_OK) {
                mAdapter.setAllCanUse();
            } else {
                mAdapter.clearNoBuy();
            }
            return;
        }
        // Every other request is ignored when it was cancelled or returned no data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_FILE && data.getData() != null) {
            mAdapter.addFile(data.getData());
        } else if (requestCode == REQUEST_MATERIAL && data.getSerializableExtra("Material_Id") != null) {
            mAdapter.add((MaterialListBean) data.getSerializableExtra("Material_Id"));
        } else if (requestCode == PhotoPicker.REQUEST_CODE) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null) {
                for (String path : photos) {
                    MaterialListBean picture = new MaterialListBean();
                    // The title is the text after the last '/', e.g. "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg"; a path without '/' is kept whole, since lastIndexOf returns -1.
                    picture.setTitle(path.substring(path.lastIndexOf('/') + 1));
                    picture.setType(3);
                    picture.setAddress(path);
                    picture.setCanUse(true);
                    mAdapter.addPicture(picture);
                }
            }
        }
    }

    private void loadLesson() {
        // Sends the user id, token and lessonId; the callback fills every form field from the
        // parsed LessonDetail.
        Post.with(this).url(BASE + "details").putUserId().putToken().put("lessonId", "" + mLessonId).go(data -> {
            LessonDetail lesson = new Gson().fromJson(data, LessonDetail.class);
            mEtTitle.setText(lesson.getTitle());
            mEtGrade.setText(lesson.getGrade());
            mTimes[0] = lesson.getStartTime();
            mTimes[1] = lesson.getEndTime();
            mTimes[2] = lesson.getRemindTime();
            // A zero time leaves the label empty and mTimes at 0, so save still treats that slot
            // as not picked.
            mTvStart.setText(lesson.getStartTime() == 0 ? "" : FORMAT.format(new Date(lesson.getStartTime())));
            mTvEnd.setText(lesson.getEndTime() == 0 ? "" : FORMAT.format(new Date(lesson.getEndTime())));
            mTvForgotTime.setText(lesson.getRemindTime() == 0 ? "" : FORMAT.format(new Date(lesson.getRemindTime())));
            mCbForgotRemind.setChecked(lesson.getRemind() == 1);
            mForgotContent.setText(lesson.getRemindContent());
            if (lesson.getMaterias() != null) {
                mMaterials.addAll(lesson.getMaterias());
            }
            mAdapter.notifyDataSetChanged();
            mSelect.setVisibility(mMaterials.size() < 10 ? View.VISIBLE : View.GONE);
        });
    }

    private void save() {
        // Checks run in order and stop at the first failure: a non-blank title, then a picked
        // start with an end strictly after it, then a reminder time only if the box is checked.
        // For example, start 1000 with end 1000 fails the second check.
        if (mEtTitle.getText().toString().trim().equals("")) {
            showToastShort("请输入课堂名称");
            return;
        }
        if (mTimes[0] == 0 || mTimes[1] <= mTimes[0]) {
            showToastShort("请选择正确的上课时间");
            return;
        }
        if (mCbForgotRemind.isChecked() && mTimes[2] == 0) {
            showToastShort("请选择提醒时间");
            return;
        }
        // The loading view stays up through all uploads and the submit; each failure callback and
        // the final success cancel it.
        mLoadingView.show();
        uploadNext(0);
    }

    /**
     * Uploads, one after another, the items that are still local files (no material id and no URL),
     * replacing each address with the uploaded URL, then submits the lesson.
     */
    private void uploadNext(int index) {
        // Reaching the end of the list submits; an empty list submits at once.
        if (index == mMaterials.size()) {
            submit();
            return;
        }
        MaterialListBean bean = mMaterials.get(index);
        // Library items (nonzero material id), items without an address and items already at an
        // "http" address are skipped. For example, with [library item, local /x.mp3, http picture]
        // only the second item is uploaded.
        if (bean.getMaterialId() != 0 || bean.getAddress() == null || bean.getAddress().startsWith("http")) {
            uploadNext(index + 1);
            return;
        }
        // The next index starts only from the success callback, so uploads run one at a time in
        // list order; a failure stops the chain without submitting.
        MaterialPublishFragment.uploadFile(this, bean.getAddress(), url -> {
            // The returned URL replaces the local path in the list item itself, so the JSON built
            // in submit carries the URL.
            bean.setAddress(url.getAsString());
            uploadNext(index + 1);
        }, message -> {
            mLoadingView.cancel();
            showToastShort(message);
        });
    }

    private void submit() {
        // Times go as millisecond strings. remindTime is sent even when the reminder is unchecked,
        // and may then be 0. The materials go as Gson JSON after uploadNext has swapped in the
        // uploaded URLs.
        Post post = Post.with(this).url(BASE + "addLesson").putUserId().putToken()
                .put("title", mEtTitle.getText().toString().trim())
                .put("grade", mEtGrade.getText().toString().trim())
                .put("startTime", "" + mTimes[0])
                .put("endTime", "" + mTimes[1])
                .put("remind", mCbForgotRemind.isChecked() ? "1" : "0")
                .put("remindTime", "" + mTimes[2])
                .put("remindContent", mForgotContent.getText().toString().trim())
                .put("materias", new Gson().toJson(mMaterials));
        // Only an edit carries lessonId; otherwise the request goes out without it.
        if (mLessonId != 0) {
            post.put("lessonId", "" + mLessonId);
        }
        post.go(data -> {
            mLoadingView.cancel();
            showToastShort("保存成功");
            // RESULT_OK tells the calling screen that the save succeeded.
            setResult(RESULT_OK);
            finish();
        }, message -> {
            mLoadingView.cancel();
            showToastShort(message);
        });
    }
}
