/*
 * Lets an anchor fill in a live-class form and start broadcasting. ButterKnife.bind in onCreate
 * wires the fields and the three annotated handlers, and the price row follows the "yes" button's
 * checked state. Picking a photo runs the picker, and the result stores a local cover path and
 * previews it. confirm validates the form and uploads the cover through
 * MaterialPublishFragment.uploadFile. addLive then posts the form, opens WYLiveActivity with type
 * 0 and the returned id, roomid and pushUrl, and closes this screen.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.fragment.MaterialPublishFragment;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * 开直播: creates a live class (live/add) with title, anchor name, optional room password, price
 * when charged, and cover; then opens WYLiveActivity as the anchor (type 0), which pushes the camera
 * stream to the returned address through lsMediaCapture and joins the chat room.
 */
public class OpenLiveActivity extends EbkBaseActivity {
    /**
     * These fields are not private because Butter Knife's generated binder assigns them directly.
     */
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.select_photo)
    ImageView mIvSelectPhoto;
    @BindView(R.id.et_price)
    EditText mEtPrice;
    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;
    @BindView(R.id.yes)
    RadioButton mYes;
    @BindView(R.id.confirm)
    TextView mConfirm;

    private String mCoverPath;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_live);
        // Binding has to follow setContentView. Before it, every annotated field is null.
        ButterKnife.bind(this);
        mLoadingView = new LoadingView(this);
        // Syncs the price row once at start, since the checked-change handler runs only when the
        // state changes.
        mLlPrice.setVisibility(mYes.isChecked() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.select_photo)
    void selectPhoto() {
        // Allows a single photo with the camera offered and no preview, in a three-column grid.
        // The result comes back through onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setPreviewEnabled(false)
                .setShowCamera(true)
                .setGridColumnCount(3)
                .start(this, PhotoPicker.REQUEST_CODE);
    }

    @OnCheckedChanged(R.id.yes)
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mLlPrice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, an empty selection or another request leaves the previous cover as it
        // was.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null && photos.size() > 0) {
                mCoverPath = photos.get(0);
                Glide.with(this).load(mCoverPath).centerCrop().into(mIvSelectPhoto);
            }
        }
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Checks run in order: title and anchor name, then a price when the class is charged, then
        // a chosen cover. The password may be left empty.
        if (mEtTitle.getText().toString().trim().equals("") || mEtName.getText().toString().trim().equals("")) {
            showToastShort("请填写直播标题和主播名称");
            return;
        }
        if (mYes.isChecked() && mEtPrice.getText().toString().trim().equals("")) {
            showToastShort("请填写价格");
            return;
        }
        if (mCoverPath == null) {
            showToastShort("请选择直播封面");
            return;
        }
        mLoadingView.show();
        // The upload success callback gets a JSON element whose string is the cover URL; a failure
        // cancels the loading view and shows the message.
        MaterialPublishFragment.uploadFile(this, mCoverPath, url -> addLive(url.getAsString()), message -> {
            mLoadingView.cancel();
            showToastShort(message);
        });
    }

    private void addLive(String cover) {
        Post.with(this).url("http://live.example:8100/rest/live/add").putUserId().putToken()
                .put("title", mEtTitle.getText().toString().trim())
                .put("name", mEtName.getText().toString().trim())
                .put("password", mEtPassword.getText().toString().trim())
                .put("price", mYes.isChecked() ? mEtPrice.getText().toString().trim() : "0")
                .put("cover", cover)
                .go(data -> {
                    mLoadingView.cancel();
                    // The response object must hold id as an int and roomid and pushUrl as
                    // strings; these become the extras for the live screen.
                    JsonObject live = data.getAsJsonObject();
                    startActivity(new Intent(this, WYLiveActivity.class)
                            .putExtra("type", 0)
                            .putExtra("id", live.get("id").getAsInt())
                            .putExtra("roomId", live.get("roomid").getAsString())
                            .putExtra("anchorLiveUrl", live.get("pushUrl").getAsString()));
                    // Finishing here means leaving the live screen does not return to this form.
                    finish();
                }, message -> {
                    mLoadingView.cancel();
                    showToastShort(message);
                });
    }
}
