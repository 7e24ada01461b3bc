/*
 * Collects one piece of exam work and posts it: either a picked video, sent as Base64 with its
 * file name, or typed text. onCreate reads the mode once and shows only the matching input. The
 * picker result stores the video path. submit checks the input, posts it with user, token and
 * grade, and ends with RESULT_OK on success.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.fragment.MaterialPublishFragment;
import com.obdero.ebk.utils.FileUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;

/**
 * The level exam parts that MyGradeActivity opens for a result: "type" "2" is the practical exam (a
 * lesson video is handed in), "0" the essay exam (an article is handed in). RESULT_OK once the server
 * has the work, so that MyGradeActivity reloads the grades.
 */
public class qweqeqwe extends EbkBaseActivity {
    /**
     * Request code for the system video picker, checked again in onActivityResult.
     */
    private static final int REQUEST_VIDEO = 31;

    private boolean mPractice;
    private String mVideoPath;
    private EditText mEtArticle;
    private TextView mTvVideo;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qweqeqwe);
        // Any "type" other than "2", a missing one included, gives the essay mode.
        mPractice = "2".equals(getIntent().getStringExtra("type"));
        mLoadingView = new LoadingView(this);
        mEtArticle = (EditText) findViewById(R.id.et_exam_article);
        mTvVideo = (TextView) findViewById(R.id.tv_exam_video);
        ((TextView) findViewById(R.id.tv_title)).setText(mPractice ? "实践考试" : "论文考试");
        ((TextView) findViewById(R.id.tv_exam_tip)).setText(mPractice
                ? "请选择一段您的实践课视频提交，提交后等待评分。"
                : "请撰写您的论文并提交，提交后等待评分。");
        mEtArticle.setVisibility(mPractice ? View.GONE : View.VISIBLE);
        mTvVideo.setVisibility(mPractice ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a video that can be opened as a
        // stream.
        mTvVideo.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_VIDEO));
        findViewById(R.id.tv_exam_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // FileUtil turns the content Uri into a file path. A null path leaves the label
            // unchanged and makes submit ask for a video again.
            mVideoPath = FileUtil.getPath(this, data.getData());
            if (mVideoPath != null) {
                // The label shows the part after the last '/', so "/sdcard/DCIM/a.mp4" shows
                // "a.mp4".
                mTvVideo.setText(mVideoPath.substring(mVideoPath.lastIndexOf('/') + 1));
            }
        }
    }

    private void submit() {
        Post post = Post.with(this).url("http://exam-api.example:8100/rest/examApi/exam/uploadArticleAndVideo")
                .putUserId().putToken().putGrade()
                .put("type", mPractice ? "2" : "0");
        if (mPractice) {
            // The whole file is read into one Base64 string held in memory and sent in the request
            // body.
            String base64 = mVideoPath == null ? null : MaterialPublishFragment.fileToBase64(mVideoPath);
            if (base64 == null) {
                showToastShort("请选择视频");
                return;
            }
            // fileName uses the same last-'/' cut as the label.
            post.put("fileName", mVideoPath.substring(mVideoPath.lastIndexOf('/') + 1)).put("base64Str", base64);
        } else {
            String content = mEtArticle.getText().toString().trim();
            // Text that is empty after trim, such as only spaces, is refused.
            if (content.equals("")) {
                showToastShort("请输入论文内容");
                return;
            }
            post.put("content", content);
        }
        mLoadingView.show();
        // The server reply is not read; any success counts as handed in.
        post.go(data -> {
            mLoadingView.cancel();
            showToastShort("提交成功，请等待评分");
            setResult(RESULT_OK);
            finish();
        }, message -> {
            mLoadingView.cancel();
            showToastShort(message);
        });
    }
}
