/*
 * Collects a material's title, introduction, style, applicable stage, category and file. It then
 * publishes the material, or resubmits an existing one when the "id" extra is non-zero. onCreate
 * wires the views, adds or re-finds the MaterialPublishFragment, loads the spinner options, and
 * for edits fills the form through loadMaterial. Publishing runs in a fixed order: publish
 * validates, the fragment uploads, and release posts the uploaded URLs together with the selected
 * ids. mGrades and mCategories stay index-aligned with their spinners' name lists, and release
 * relies on that.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.Applicable;
import com.obdero.ebk.entity.Classification;
import com.obdero.ebk.entity.Material;
import com.obdero.ebk.entity.MaterialDetails;
import com.obdero.ebk.fragment.MaterialPublishFragment;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布素材: publishes a material (materias/release) for review, or edits the material given as the
 * "id" extra. The file and photos come from MaterialPublishFragment.
 */
public class MaterialPublishActivity extends EbkBaseActivity {
    /**
     * Common prefix for the option, get and release endpoints below.
     */
    private static final String BASE = "http://api.example:8100/rest/materias/";

    private EditText mEtTitle;
    private EditText mEtIntro;
    private Spinner mSpGrade;
    private Spinner mSpCategory;
    private MaterialPublishFragment mFragment;
    private LoadingView mLoadingView;
    private List<Applicable> mGrades = new ArrayList<>();
    private List<Classification> mCategories = new ArrayList<>();
    /**
     * Holds "2" by default and becomes "3" when the garden radio button is checked. It is sent
     * both when loading options and when releasing.
     */
    private String mStyle = "2";
    /**
     * Cover of the material being edited, used when no new photo is uploaded. It stays empty for a
     * new material.
     */
    private String mHeadImg = "";
    /**
     * 0 means a new material. A non-zero id switches the title to editing, loads the material, and
     * adds "id" to the release request.
     */
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_material);
        mId = getIntent().getIntExtra("id", 0);
        mLoadingView = new LoadingView(this);
        ((TextView) findViewById(R.id.tv_title)).setText(mId == 0 ? "发布素材" : "编辑素材");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_publish).setOnClickListener(v -> publish());
        mEtTitle = (EditText) findViewById(R.id.et_material_title);
        mEtIntro = (EditText) findViewById(R.id.et_material_intro);
        mSpGrade = (Spinner) findViewById(R.id.sp_grade);
        mSpCategory = (Spinner) findViewById(R.id.sp_category);
        ((RadioGroup) findViewById(R.id.rg_style)).setOnCheckedChangeListener((group, checkedId) -> {
            // Any change of style reloads both option lists, because stages and categories depend
            // on the style.
            mStyle = checkedId == R.id.rb_style_garden ? "3" : "2";
            loadOptions();
        });
        // After recreation the fragment manager has already restored the fragment, so it is found
        // by container id instead of a second one being added.
        if (savedInstanceState == null) {
            mFragment = new MaterialPublishFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_material_files, mFragment).commit();
        } else {
            mFragment = (MaterialPublishFragment) getSupportFragmentManager().findFragmentById(R.id.fl_material_files);
        }
        loadOptions();
        if (mId != 0) {
            loadMaterial();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered, so the fragment sees the results of all requests
        // started from this activity.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 适用阶段 (applicable_stage by style) and 分类 (classification: type 2 for 特色素材, 0 for 园所风采).
     */
    private void loadOptions() {
        // The classification request starts only after the stages arrive, so both spinners refill
        // one after the other. The category type is "2" for style "2" and "0" for any other style.
        Post.with(this).url(BASE + "applicable_stage").put("style", mStyle).go(data -> {
            mGrades.clear();
            List<String> names = new ArrayList<>();
            // Each list is cleared and refilled in the same order as its adapter's names, so a
            // spinner position indexes the matching entry. Gson's getAsJsonArray throws if the
            // response is not an array.
            for (JsonElement element : data.getAsJsonArray()) {
                Applicable applicable = new Gson().fromJson(element, Applicable.class);
                mGrades.add(applicable);
                names.add(applicable.getName());
            }
            mSpGrade.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
            Post.with(this).url(BASE + "classification").put("type", mStyle.equals("2") ? "2" : "0").go(data2 -> {
                mCategories.clear();
                List<String> names2 = new ArrayList<>();
                for (JsonElement element : data2.getAsJsonArray()) {
                    Classification classification = new Gson().fromJson(element, Classification.class);
                    mCategories.add(classification);
                    names2.add(classification.getName());
                }
                mSpCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names2));
            });
        });
    }

    private void loadMaterial() {
        Post.with(this).url(BASE + "get").putUserId().put("materiaId", "" + mId).go(data -> {
            // The response is parsed as the Material wrapper; a null inner materia leaves the form
            // untouched.
            MaterialDetails materia = new Gson().fromJson(data, Material.class).getMateria();
            if (materia == null) {
                return;
            }
            mEtTitle.setText(materia.getTitle());
            mEtIntro.setText(materia.getMateriasIntroduction());
            // A null head image becomes "", so release never sends null as the cover fallback.
            mHeadImg = materia.getHeadImg() == null ? "" : materia.getHeadImg();
            // The fragment receives the stored file and its type only when the address is
            // non-empty.
            if (!TextUtils.isEmpty(materia.getAddress())) {
                mFragment.setFile(materia.getAddress(), materia.getType());
            }
        });
    }

    private void publish() {
        // Checks run in order: a non-blank title, then a selection in both spinners, then a file
        // in the fragment. A spinner with no items reports position -1, which fails the second
        // check.
        String title = mEtTitle.getText().toString().trim();
        if (title.equals("")) {
            showToastShort("请输入素材标题");
            return;
        }
        if (mSpGrade.getSelectedItemPosition() < 0 || mSpCategory.getSelectedItemPosition() < 0) {
            showToastShort("请选择适用阶段和分类");
            return;
        }
        if (!mFragment.hasFile()) {
            showToastShort("请选择素材文件");
            return;
        }
        // The loading view shown here is cancelled on upload failure, on release success and on
        // release failure.
        mLoadingView.show();
        mFragment.upload(new MaterialPublishFragment.UploadListener() {
            @Override
            public void onUploaded(String fileUrl, int type, List<String> photoUrls) {
                // release runs from the upload callback with the title read when publish was
                // tapped, not re-read afterwards.
                release(title, fileUrl, type, photoUrls);
            }

            @Override
            public void onFailed(String message) {
                mLoadingView.cancel();
                showToastShort(message);
            }
        });
    }

    private void release(String title, String fileUrl, int type, List<String> photoUrls) {
        // The selected positions index mGrades and mCategories, which is valid because publish
        // rejected negative positions. The cover is the first uploaded photo, or mHeadImg when
        // there is none. The images are comma-joined, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg"
        // and an empty list becomes "".
        Post post = Post.with(this).url(BASE + "release").putUserId().putToken()
                .put("title", title)
                .put("style", mStyle)
                .put("gradeId", "" + mGrades.get(mSpGrade.getSelectedItemPosition()).getId())
                .put("categoryId", "" + mCategories.get(mSpCategory.getSelectedItemPosition()).getId())
                .put("materiasIntroduction", mEtIntro.getText().toString().trim())
                .put("type", "" + type)
                .put("address", fileUrl)
                .put("headImg", photoUrls.size() > 0 ? photoUrls.get(0) : mHeadImg)
                .put("images", TextUtils.join(",", photoUrls));
        // Only an edit sends "id"; without it the request creates a new material.
        if (mId != 0) {
            post.put("id", "" + mId);
        }
        post.go(data -> {
            mLoadingView.cancel();
            showToastShort("发布成功，请等待审核");
            // RESULT_OK tells the starting screen that a submission went through before this
            // screen closes.
            setResult(RESULT_OK);
            finish();
        }, message -> {
            mLoadingView.cancel();
            showToastShort(message);
        });
    }
}
