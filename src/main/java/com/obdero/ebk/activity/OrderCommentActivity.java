/*
 * Lets the user rate and review an order: a star row picks a score, a text box shows a
 * 200-character counter, and a grid holds up to four photos from the camera or a picker. The order
 * arrives as a serialized OrderDetailBean extra read in initView. Pressing the navigation bar's
 * right button either posts the comment at once or first uploads each photo as Base64 and joins
 * the returned values into a comma list. Once the comment is accepted, the order status is set to
 * "8", a local "refresh" broadcast is sent and the screen closes. mPaths is shared by the grid
 * adapter, the activity results and the upload.
 */
package com.obdero.ebk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.OrderDetailBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.NavigationBar;
import com.google.gson.JsonElement;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.util.PathUtil;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

public class OrderCommentActivity extends EbkBaseActivity {

    @BindView(R.id.navigationBar)
    NavigationBar mNavigationBar;
    @BindView(R.id.selected_view)
    RecyclerView mSelectedView;
    @BindView(R.id.content)
    EditText mContent;

    /**
     * Request code that lets onActivityResult tell a camera result from the picker and preview
     * results.
     */
    private final int REQUEST_CODE_TAKE_PHOTO = 25;
    /**
     * Set by takePhoto before the camera starts and read back when the camera result arrives,
     * since that result carries no path.
     */
    String cameraFilePath;
    private MyAdapter mAdapter;
    /**
     * Local image paths in grid order; the grid shows one tile per path plus an add tile while
     * there are fewer than four.
     */
    ArrayList<String> mPaths;

    private LoadingView mLoadingView;
    @BindView(R.id.describe)
    TextView mDescribe;
    @BindView(R.id.content_num)
    TextView mContentNum;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.star_1)
    ImageView mStar1;
    @BindView(R.id.star_2)
    ImageView mStar2;
    @BindView(R.id.star_3)
    ImageView mStar3;
    @BindView(R.id.star_4)
    ImageView mStar4;
    @BindView(R.id.star_5)
    ImageView mStar5;
    /**
     * Index 0 to 4 holds star 1 to 5; star 1's tag also records whether its toggle is on.
     */
    private ImageView[] stars;
    OrderDetailBean mOrderDetailBean;
    /**
     * Score sent with the comment; stays 5 unless a star is tapped.
     */
    private int starNum = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_conment);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {

        ButterKnife.bind(this);
        stars = new ImageView[]{mStar1, mStar2, mStar3, mStar4, mStar5};
        // The activity needs this extra with at least one detail entry, since the first entry
        // supplies the image here and the product id in publish.
        mOrderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("mOrderDetailBean");
        Glide.with(this).load(mOrderDetailBean.getDetail().get(0).getProductImg()).centerCrop().into(mImg);



        rightClick();
        mLoadingView = new LoadingView(this);
        mPaths = new ArrayList<>();
        // Four columns, matching the four-photo limit, so the whole selection fits in one row.
        mSelectedView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new MyAdapter();
        mSelectedView.setAdapter(mAdapter);
        mLoadingView = new LoadingView(this);
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns at 200 or more characters; the text is not cut here.
                if (s.length() >= 200) {
                    ToastUtil.showMsgShort(OrderCommentActivity.this, "最多只能输入200个字");
                }
                OrderCommentActivity.this.mContentNum.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The right button validates, then either posts the text alone or uploads photos first; it is
     * disabled while handling a tap and re-enabled by the delayed post.
     */
    private void rightClick() {
        mNavigationBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavigationBar.setRightClick(null);
                // re-enable this listener after two seconds to prevent double submission
                new Handler().postDelayed(() -> mNavigationBar.setRightClick(this), 2000);
                // With no photos, non-empty text is required; publish(null) then sends the comment
                // without an images field.
                if (mPaths.size() == 0) {
                    if (mContent.getText() == null || mContent.getText().toString().equals("")) {
                        Toast.makeText(mContext, "请填写文字或选择照片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    publish(null);
                    return;
                }
                uoploadImages();
            }
        });
    }

    private int uploadedCount = 0;

    private String[] paths;

    /**
     * Uploads every path in mPaths, each scaled through CommunityEditActivity.scalePicture with
     * 220 by 220, and publishes once all responses have arrived.
     */
    final void uoploadImages() {

        if (mPaths.isEmpty() && mContent.getText() == null) {
            Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Repeats the emptiness check with trimmed text, so whitespace alone with no photos is
        // refused.
        if (mPaths.isEmpty() && mContent.getText().toString().trim().equals("")) {
            Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        mLoadingView.show();
        // done is a one-element array so the response lambdas can change the count.
        Observable.create(emitter -> {
            String[] result = new String[mPaths.size()];
            int[] done = {0};
            for (String path : mPaths) {
                Post.with(mContext)
                        .url("http://app-server.example:8100/rest/community/upload")
                        .put("base64Str", imgToBase64(CommunityEditActivity.scalePicture(path, 220, 220)))
                        .go(element -> {
                            // Each response lands in the next free slot in the order responses
                            // arrive, with a trailing comma added.
                            result[done[0]] = element.toString() + ",";
                            done[0]++;
                            // Completion fires only when the count reaches the number of paths;
                            // with two photos the second response triggers it.
                            if (done[0] == result.length) {
                                paths = result;
                                emitter.onComplete();
                            }
                        });
            }
        }).doOnComplete(() -> {
            // Joins the stored values and drops the last comma, e.g. responses a and b give "a,b,"
            // then "a,b".
            StringBuilder builder = new StringBuilder();
            for (String path : paths) {
                builder.append(path);
            }
            builder.deleteCharAt(builder.length() - 1);
            publish(builder);
        }).subscribe();
    }

    /**
     * Returns the bitmap as JPEG at quality 100, Base64-encoded with DEFAULT flags (which insert
     * line breaks); null when the bitmap is null or encoding throws.
     */
    private String imgToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (Exception e) {
            // conversion failed; null is returned
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * builder is null when there are no photos, and then the request carries no images field.
     */
    final void publish(StringBuilder builder) {
        String content = "";
        if (mContent.getText() != null) {
            content = mContent.getText().toString().trim();
        }

        // commentedId and orderNum come from the order extra, and starNum is sent as text, for
        // example "3" after tapping the third star.
        Post post = Post.with(mContext)
                .url("http://app-server.example:8100/rest/comment/add")
                .put("type", "2")
                .putUserId()
                .put("commentedId", mOrderDetailBean.getDetail().get(0).getProductId())
                .put("orderNum", mOrderDetailBean.getOrderNumber())
                .put("starNum", starNum + "")
                .put("pid", "0").
                        put("content", content).putToken();
        if (builder != null) {
            post.put("images", builder.toString());
        }
        post.go(new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement jsonElement) {
                // On success, asks for status "8" on this order; the refresh broadcast is sent
                // only when that second request answers.
                updateStatus(mOrderDetailBean.getOrderId() + "", "8").go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
                    }
                });
                // finish and the toast run right after the status request is sent, without waiting
                // for its answer.
                finish();
                showToastShort("发表成功!");
            }
        });
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        /**
         * Tile width in pixels; 0 until the first image has been laid out, then reused to make
         * every tile square.
         */
        private int width;

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyAdapter.MyViewHolder(LayoutInflater.from(OrderCommentActivity.this).inflate(R.layout.list_item_image, parent, false));
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyViewHolder holder, int position) {
            // Before the width is known, binding waits for the first layout pass, measures the
            // image and only then sizes and loads it.
            if (width == 0) {
                holder.image.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        width = right - left;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                        holder.image.setLayoutParams(params);

                        // The position equal to the path count is the trailing add tile, which
                        // shows the add-photo drawable.
                        if (position == mPaths.size()) {
                            Glide.with(mContext).load(R.drawable.ic_sctp).centerCrop().into(holder.image);
                        } else {
                            Glide.with(mContext).load(mPaths.get(position)).centerCrop().into(holder.image);
                        }
                    }
                });
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                holder.image.setLayoutParams(params);

                if (position == mPaths.size()) {
                    Glide.with(mContext).load(R.drawable.ic_sctp).centerCrop().into(holder.image);
                } else {
                    Glide.with(mContext).load(mPaths.get(position)).centerCrop().into(holder.image);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Examples: 2 paths give 3 tiles (2 photos plus add); 4 paths give 4 tiles and no add
            // tile.
            return mPaths.size() < 4 ? mPaths.size() + 1 : 4;
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView image;

            public MyViewHolder(View itemView) {
                super(itemView);
                image = ((ImageView) itemView.findViewById(R.id.image));
                image.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // Tapping the add tile offers camera or album; tapping a photo opens a preview
                // that can delete from mPaths.
                if (position == mPaths.size()) {
                    new AlertDialog
                            .Builder(OrderCommentActivity.this)
                            .setItems(new String[]{"拍照", "相册选取"}, (dialog, which) -> {
                                if (which == 0) {
                                    takePhoto();
                                } else {
                                    // Limits the picker to the free slots, e.g. 3 already chosen
                                    // allows 1 more.
                                    PhotoPicker.builder()
                                            .setPhotoCount(4 - mPaths.size())
                                            .setPreviewEnabled(false)
                                            .setShowCamera(true)
                                            .setGridColumnCount(3)
                                            .start(OrderCommentActivity.this, PhotoPicker.REQUEST_CODE);
                                }
                            }).show();
                    return;
                }

                PhotoPreview.builder()
                        .setPhotos(mPaths)
                        .setShowDeleteButton(true)
                        .setCurrentItem(position)
                        .start(OrderCommentActivity.this, PhotoPreview.REQUEST_CODE);
            }
        }

        /**
         * Shows a toast and does nothing when no SD card is present; otherwise the photo goes to a
         * file named after the current time in milliseconds.
         */
        private void takePhoto() {
            if (!CommonUtils.isExitsSdcard()) {
                Toast.makeText(mContext, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                File cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
                cameraFilePath = cameraFile.getAbsolutePath();
                //noinspection ResultOfMethodCallIgnored
                cameraFile.getParentFile().mkdirs();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Up to API 23 a plain file Uri is passed; later versions pass a FileProvider
                // content Uri under the package name plus ".fileprovider" with read permission
                // granted.
                if (Build.VERSION.SDK_INT <= 23) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                } else {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", cameraFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                }
                startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The unbraced if covers the whole chain below, so cancelled results change nothing.
        if (resultCode == RESULT_OK)
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    // Picker results are appended to the current paths.
                    mPaths.addAll(photos);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == PhotoPreview.REQUEST_CODE) {
                if (data != null) {
                    // The preview returns the full list after deletions, so it replaces mPaths
                    // instead of adding to it.
                    mPaths = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                // The camera result carries no data to read; the path saved by takePhoto is added
                // instead.
                mPaths.add(cameraFilePath);
                mAdapter.notifyDataSetChanged();
            }
    }


    /**
     * Sets the label (1 gives 差评, 2 or 3 give 中评, 4 or 5 give 好评), the selected images and
     * starNum.
     */
    private void changeStarImg(int num) {
        if (num < 2) {
            mDescribe.setText("差评");
        } else if (1 < num && num < 4) {
            mDescribe.setText("中评");
        } else {
            mDescribe.setText("好评");
        }
        // Star 1's tag is null or 0 when off and -1 when on; tapping it on gives starNum 1,
        // tapping it again clears every star and gives 0.
        if (num == 1) {
            // the first star toggles between selected and unselected
            if (stars[0].getTag() == null || ((Integer) stars[0].getTag()) == 0) {
                for (int i = num - 1; i < 5; i++) {
                    stars[i].setImageResource(R.drawable.evaluate1);
                }
                for (int i = num - 1; i > -1; i--) {
                    stars[i].setImageResource(R.drawable.evaluate1_pre);
                }
                stars[0].setTag(-1);
                starNum = 1;
                return;
            } else {
                if (((Integer) stars[0].getTag()) == -1) {
                    for (int i = 0; i < 5; i++) {
                        stars[i].setImageResource(R.drawable.evaluate1);
                    }
                    stars[0].setTag(0);
                }
                // The label keeps showing 差评 even though the score is now 0.
                starNum = 0;
                return;
            }
        }
        // Any other star resets star 1's toggle to off, so a later tap on star 1 selects it again.
        starNum = num;
        stars[0].setTag(0);
        // Clears from the tapped star to the end, then the next loop fills from the tapped star
        // back to the first; for 3, stars 3 to 5 clear and stars 1 to 3 fill.
        for (int i = num - 1; i < 5; i++) {
            stars[i].setImageResource(R.drawable.evaluate1);
        }
        for (int i = num - 1; i > -1; i--) {
            stars[i].setImageResource(R.drawable.evaluate1_pre);
        }
    }

    @OnClick({R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.star_1:
                changeStarImg(1);
                break;
            case R.id.star_2:
                changeStarImg(2);
                break;
            case R.id.star_3:
                changeStarImg(3);
                break;
            case R.id.star_4:
                changeStarImg(4);
                break;
            case R.id.star_5:
                changeStarImg(5);
                break;
            default:
                break;
        }
    }

    /**
     * Only builds the request; callers must call go on it to send.
     */
    final Post updateStatus(String orderId, String status) {
        return Post.with(mContext).url("http://app-server.example:8100/rest/merchantProductApi/updateStatus")
                .put("orderId", orderId)
                .putUserId()
                .putToken()
                .put("status", status);
    }
}
