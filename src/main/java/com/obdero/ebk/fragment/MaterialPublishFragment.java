/*
 * Collects one audio or video file and a grid of photo paths for a material, then uploads them in
 * sequence and hands back the resulting URLs. The file is held either as a local path (mFilePath,
 * not yet uploaded) or as a server URL (mFileUrl); setFile and the picker each clear the other,
 * and showFile redraws the file row from whichever is present. upload sends the local file first,
 * then walks mPhotos by index, starting each upload in the previous one's success callback, and
 * any failure ends the chain at the caller's onFailed.
 */
package com.obdero.ebk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.adapter.PhotoGridAdapter;
import com.obdero.ebk.utils.FileUtil;
import com.obdero.ebk.utils.MediaFile;
import com.obdero.ebk.utils.Post;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * The attachments of a material being published: one file (audio or video, type 1 or 2) and up to
 * nine photos, the first of which becomes the cover. Pickers are started on the host activity,
 * which must pass its results on to onActivityResult (IssueActivity and MaterialPublishActivity do).
 */
public class MaterialPublishFragment extends Fragment {
    public static final String UPLOAD_URL = "http://api.example:8100/rest/materias/upload";
    private static final int REQUEST_FILE = 21;
    private static final int MAX_PHOTOS = 9;

    @BindView(R.id.ll_file)
    LinearLayout mLlFile;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.info)
    TextView mInfo;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.rv_photos)
    RecyclerView mRvPhotos;
    Unbinder unbinder;

    /**
     * Local path of a picked file that has not been uploaded yet; cleared once its upload
     * succeeds.
     */
    private String mFilePath;
    private String mFileUrl;
    /**
     * 1 for audio, 2 for video; showFile uses it to choose between the music icon and a Glide
     * image.
     */
    private int mFileType = 1;
    private ArrayList<String> mPhotos = new ArrayList<>();
    /**
     * Filled in the same order as mPhotos during an upload and rebuilt from empty on each upload.
     */
    private List<String> mPhotoUrls = new ArrayList<>();
    private PhotoGridAdapter mPhotoAdapter;

    public interface UploadListener {
        void onUploaded(String fileUrl, int type, List<String> photoUrls);

        void onFailed(String message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_publish, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRvPhotos.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mPhotoAdapter = new PhotoGridAdapter(getActivity(), mPhotos, MAX_PHOTOS);
        mRvPhotos.setAdapter(mPhotoAdapter);
        mLlFile.setOnClickListener(v -> {
            // The picker opens only while no file is held, so a new file can be picked only after
            // close has cleared the current one.
            if (mFilePath == null && mFileUrl == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/*", "video/*"});
                // Started on the activity rather than the fragment, so the activity receives
                // REQUEST_FILE as its request code.
                getActivity().startActivityForResult(intent, REQUEST_FILE);
            }
        });
        mClose.setOnClickListener(v -> {
            mFilePath = null;
            mFileUrl = null;
            showFile();
        });
        mProgressBar.setVisibility(View.GONE);
        showFile();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_FILE && data.getData() != null) {
            String path = FileUtil.getPath(getActivity(), data.getData());
            // A path that cannot be resolved, or is neither audio nor video, is rejected with a
            // message in the info line, and any file already held is kept.
            if (path == null || !(MediaFile.isAudioFileType(path) || MediaFile.isVideoFileType(path))) {
                mInfo.setText("只支持音视频文件");
                return;
            }
            mFilePath = path;
            mFileUrl = null;
            mFileType = MediaFile.isVideoFileType(path) ? 2 : 1;
            showFile();
        } else if (requestCode == PhotoPicker.REQUEST_CODE) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null) {
                // Picked photos are appended to those already listed, not replacing them.
                mPhotos.addAll(photos);
                mPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The file a material already has, shown when an existing material is edited. It is kept unless
     * the user removes it or picks another.
     */
    public void setFile(String url, int type) {
        mFileUrl = url;
        mFilePath = null;
        mFileType = type;
        // Before onCreateView binds the views, or after unbind nulls them, only the state is
        // stored; onCreateView's own showFile call then draws it.
        if (mName != null) {
            showFile();
        }
    }

    public boolean hasFile() {
        return mFilePath != null || mFileUrl != null;
    }

    private void showFile() {
        String shown = mFilePath != null ? mFilePath : mFileUrl;
        mClose.setVisibility(shown == null ? View.GONE : View.VISIBLE);
        if (shown == null) {
            mName.setText("点击选择音视频文件");
            mInfo.setText("");
            mImage.setImageDrawable(null);
            return;
        }
        mName.setText(shown.substring(shown.lastIndexOf('/') + 1));
        // A local file shows its size in MB with one decimal: 5767168 bytes / 1048576 = 5.5, shown
        // as 5.5MB; an uploaded file shows the uploaded label instead.
        mInfo.setText(mFilePath != null ? String.format("%.1fMB", new File(mFilePath).length() / 1048576f) : "已上传");
        if (mFileType == 1) {
            mImage.setImageResource(R.drawable.yinyue);
        } else {
            Glide.with(this).load(shown).centerCrop().into(mImage);
        }
    }

    /**
     * Uploads the picked file (if it is not uploaded yet) and then the photos one at a time, and
     * reports the file URL, its type and the photo URLs.
     */
    public void upload(UploadListener listener) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Wraps the caller's listener so the progress bar is hidden on either outcome before the
        // result is passed on.
        UploadListener done = new UploadListener() {
            @Override
            public void onUploaded(String fileUrl, int type, List<String> photoUrls) {
                mProgressBar.setVisibility(View.GONE);
                listener.onUploaded(fileUrl, type, photoUrls);
            }

            @Override
            public void onFailed(String message) {
                mProgressBar.setVisibility(View.GONE);
                listener.onFailed(message);
            }
        };
        // With no local file the file step is skipped and mFileUrl, possibly null, is reported as
        // it is.
        if (mFilePath == null) {
            uploadPhotos(0, done);
            return;
        }
        uploadFile(getActivity(), mFilePath, url -> {
            // Storing the URL and dropping the path means a later upload call will not send the
            // same file again.
            mFileUrl = url.getAsString();
            mFilePath = null;
            uploadPhotos(0, done);
        }, done::onFailed);
    }

    private void uploadPhotos(int index, UploadListener listener) {
        // Only the first step resets the URL list, so a repeated upload does not keep URLs from an
        // earlier run.
        if (index == 0) {
            mPhotoUrls.clear();
        }
        // Recursion ends when index reaches the photo count: with two photos, indexes 0 and 1
        // upload and index 2 reports both URLs; with none, index 0 reports at once.
        if (index == mPhotos.size()) {
            listener.onUploaded(mFileUrl, mFileType, mPhotoUrls);
            return;
        }
        uploadFile(getActivity(), mPhotos.get(index), url -> {
            mPhotoUrls.add(url.getAsString());
            uploadPhotos(index + 1, listener);
        }, listener::onFailed);
    }

    /**
     * Sends a local file as base64 to materias/upload; the result data is the file's URL.
     */
    public static void uploadFile(Context context, String path, Post.goInterface uploaded, Post.fialedInterface failed) {
        String base64 = fileToBase64(path);
        if (base64 == null) {
            failed.failed("读取文件失败");
            return;
        }
        // The name sent is the part after the last slash, so a/b/c.mp3 is sent as c.mp3.
        Post.with(context).url(UPLOAD_URL).putUserId().putToken()
                .put("fileName", path.substring(path.lastIndexOf('/') + 1))
                .put("base64Str", base64)
                .go(uploaded, failed);
    }

    public static String fileToBase64(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            // The whole file is read into memory in 8 KB chunks before encoding, so memory use
            // grows with file size.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // Read errors, including a missing file, become null, which uploadFile reports as a
            // failure.
            return null;
        }
    }
}
