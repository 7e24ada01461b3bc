/*
 * Collects post text and photo paths, then publishes them through a chain of network calls. Paths
 * picked in PhotoPicker are appended to mPaths, the same list PhotoGridAdapter shows. publish
 * checks the input, then uploadNext scales and uploads one photo per call, storing each returned
 * URL in mUrls at the same index as its path. It calls itself from the success callback until
 * every path has a URL. add then sends the text and the comma-joined URLs, sends a local
 * createNewCommunity broadcast and finishes.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.PhotoGridAdapter;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 发布动态: posts text and up to nine photos to the community feed. Photos are scaled down and sent
 * one by one to community/upload, then community/add gets the URL-encoded text and the image URLs.
 */
public class CommunityEditActivity extends EbkBaseActivity {
    private static final String BASE = "http://community-server.example:8100/rest/community/";
    private static final int MAX_PHOTOS = 9;

    private EditText mContent;
    private ArrayList<String> mPaths = new ArrayList<>();
    private List<String> mUrls = new ArrayList<>();
    /**
     * Shares mPaths with the activity, so appending paths and notifying the adapter is enough to
     * show them.
     */
    private PhotoGridAdapter mAdapter = new PhotoGridAdapter(this, mPaths, MAX_PHOTOS);
    private LoadingView mLoadingView;

    public static Intent newInstance(Context context) {
        return new Intent(context, CommunityEditActivity.class);
    }

    /**
     * Decodes the picture at path, sampled down by powers of two until it fits in width x height.
     */
    public static Bitmap scalePicture(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only reads the image size into outWidth and outHeight, without loading
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while one more halving keeps both sides at least width and
        // height, so the result is never sampled below the bounds. For example, 3000x2000 with
        // 720x720 stops at 2 and decodes about 1500x1000, because 4 would give a height of 500.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // decodeFile returns null when the file can't be decoded; uploadNext reports that as a
        // read failure.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_edit);
        mLoadingView = new LoadingView(this);
        mContent = (EditText) findViewById(R.id.et_community_content);
        ((TextView) findViewById(R.id.tv_title)).setText("发布动态");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_publish).setOnClickListener(v -> publish());
        RecyclerView photos = (RecyclerView) findViewById(R.id.rv_community_photos);
        photos.setLayoutManager(new GridLayoutManager(this, 3));
        photos.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null) {
                mPaths.addAll(photos);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void publish() {
        // Publishing needs text or at least one photo; with text alone no upload runs.
        if (mContent.getText().toString().trim().equals("") && mPaths.size() == 0) {
            showToastShort("请填写文字或选择照片");
            return;
        }
        mLoadingView.show();
        // Clearing mUrls restarts the uploads from the first photo, so a retry after a failed
        // upload sends every photo again.
        mUrls.clear();
        uploadNext();
    }

    private void uploadNext() {
        // mUrls.size() is both the number of photos done and the index of the next path, so equal
        // sizes mean every photo has a URL; with no photos this goes straight to add.
        if (mUrls.size() == mPaths.size()) {
            add();
            return;
        }
        Bitmap bitmap = scalePicture(mPaths.get(mUrls.size()), 720, 720);
        if (bitmap == null) {
            mLoadingView.cancel();
            showToastShort("图片读取失败");
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 90, then sends it as Base64 without line breaks in base64Str.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        Post.with(this).url(BASE + "upload")
                .put("base64Str", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP))
                .go(data -> {
                    mUrls.add(data.getAsString());
                    uploadNext();
                }, message -> {
                    mLoadingView.cancel();
                    showToastShort(message);
                });
    }

    private void add() {
        String content;
        try {
            // The text is URL-encoded as UTF-8 before posting. The catch falls back to the raw
            // text, though every Java platform must support UTF-8.
            content = URLEncoder.encode(mContent.getText().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            content = mContent.getText().toString().trim();
        }
        Post.with(this).url(BASE + "add").putUserId().putToken()
                .put("content", content)
                .put("images", TextUtils.join(",", mUrls))
                .go(data -> {
                    mLoadingView.cancel();
                    showToastShort("发布成功");
                    // Reaches only receivers registered with LocalBroadcastManager for the
                    // createNewCommunity action.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("createNewCommunity"));
                    setResult(RESULT_OK);
                    finish();
                }, message -> {
                    mLoadingView.cancel();
                    showToastShort(message);
                });
    }
}
