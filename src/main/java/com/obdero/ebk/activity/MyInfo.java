/*
 * Shows the signed-in user's profile, lets each field be edited in another screen, and replaces
 * the avatar through a gallery-or-camera, crop and upload sequence. Profile values are read from
 * the "longs" SharedPreferences and painted in onResume and again when a request-code-0 result
 * arrives. Avatar changes chain through onActivityResult: request 1 (gallery) or 2 (camera) calls
 * cropPhoto, whose request 3 result is decoded from a temp file, Base64-encoded and sent by
 * changephoto. A successful upload stores the returned photo value, refreshes both avatar views
 * and broadcasts "changeData" locally. On creation the sign-in list is also fetched so the header
 * can show the user's score.
 */
package com.obdero.ebk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.SignMonthBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.BitmapAndStringUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.TimeUtils;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.CircleImageView;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Profile screen that is its own click listener for the back button and every editable row; views
 * are found by id manually, except the header views, which ButterKnife binds.
 */
public class MyInfo extends EbkBaseActivity implements View.OnClickListener {
    public static final String TAG = "UserInfoActivity";
    private ImageView iv_back;
    private LinearLayout ll_usericon;
    private LinearLayout ll_username;
    private LinearLayout ll_usersex;
    private LinearLayout ll_userphone;
    private LinearLayout ll_usercompany;
    private LinearLayout ll_useraddress;
    private LinearLayout ll_userlevel;
    private CircleImageView user_photo;
    private TextView tv_username;
    private TextView tv_usersex;
    private TextView tv_userphone;
    private TextView tv_usercompany;
    private TextView tv_useraddress;
    private TextView tv_userlevel;
    private LoadingView loadingView;
    /**
     * Last sex code read from preferences: 2 means not set, 0 female, 1 male; also sent to the sex
     * editor as a string.
     */
    private int sex;
    private Bitmap head;
    /**
     * Base64 form of the cropped avatar, filled in just before changephoto sends it.
     */
    private String imgString;
    /**
     * Assigned in onResume and in the request-code-0 branch; onClick and changephoto read it, so
     * they depend on onResume having run first.
     */
    private SharedPreferences sp;
    /**
     * Only used as the fallback when reading "vip" from preferences; it starts at 0 and keeps the
     * last value read.
     */
    private int vip;
    /**
     * Header views injected by ButterKnife.bind in onCreate, which has to run after setContentView
     * or these fields stay null.
     */
    @BindView(R.id.head_img)
    CircleImageView mHeadImg;
    @BindView(R.id.score)
    TextView mScore;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_usericon = (LinearLayout) findViewById(R.id.ll_usericon);
        user_photo = (CircleImageView) findViewById(R.id.user_photo);
        ll_username = (LinearLayout) findViewById(R.id.ll_username);
        tv_username = (TextView) findViewById(R.id.tv_username);
        ll_usersex = (LinearLayout) findViewById(R.id.ll_usersex);
        tv_usersex = (TextView) findViewById(R.id.tv_usersex);
        ll_userphone = (LinearLayout) findViewById(R.id.ll_userphone);
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);
        ll_usercompany = (LinearLayout) findViewById(R.id.ll_usercompany);
        tv_usercompany = (TextView) findViewById(R.id.tv_usercompany);
        ll_useraddress = (LinearLayout) findViewById(R.id.ll_useraddress);
        tv_useraddress = (TextView) findViewById(R.id.tv_useraddress);
        ll_userlevel = (LinearLayout) findViewById(R.id.ll_userlevel);
        tv_userlevel = (TextView) findViewById(R.id.tv_userlevel);

        // Shared progress indicator, shown by changephoto and passed to the sign-list request.
        loadingView = new LoadingView(MyInfo.this);
        iv_back.setOnClickListener(this);
        ll_username.setOnClickListener(this);
        ll_usersex.setOnClickListener(this);
        ll_userphone.setOnClickListener(this);
        ll_usercompany.setOnClickListener(this);
        ll_useraddress.setOnClickListener(this);
        ll_userlevel.setOnClickListener(this);
        ll_usericon.setOnClickListener(this);
        // Fetched once per creation, not on resume, so the score only refreshes when the activity
        // is recreated.
        getSignList();
    }

    /*刷新用户信息显示*/
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads preferences on every resume so values saved by the edit screen appear on
        // return; the header name falls back to its current text when AppSetting has no
        // "nickname".
        sp = BaseUtils.getInstance().getSpInstance(MyInfo.this, "longs");
        ImageLoader.getInstance().displayImage(sp.getString("photo", ""), mHeadImg, MyApplication.options);
        mName.setText(AppSetting.getAppSetting().getStringValue("nickname", mName.getText().toString()));
        ImageLoader.getInstance().displayImage(sp.getString("photo", ""), user_photo, MyApplication.options);
        tv_username.setText(sp.getString("nickname", ""));
        // A missing "sex" key defaults to 2, giving the not-set label; any value other than 0, 1
        // or 2 leaves the previous text in place.
        sex = sp.getInt("sex", 2);
        if (sex == 2) {
            tv_usersex.setText("未设置");
        } else if (sex == 0) {
            tv_usersex.setText("女");
        } else if (sex == 1) {
            tv_usersex.setText("男");
        }
        tv_userphone.setText(sp.getString("phone", ""));
        tv_usercompany.setText(sp.getString("company", "未设置"));
        tv_useraddress.setText(sp.getString("city", "未设置"));
        // A missing "level" defaults to -1, shown as no level; values above 2 fall into default
        // and leave the label unchanged.
        switch (sp.getInt("level", -1)) {
            case -1:
                tv_userlevel.setText("无等级");
                break;
            case 0:
                tv_userlevel.setText("初级");
                break;
            case 1:
                tv_userlevel.setText("中级");
                break;
            case 2:
                tv_userlevel.setText("高级");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each editable row opens the edit screen with a mode number and title, passing the
        // current displayed text as the starting value.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_username:
                EditUserInfoActivity.start(this, 0, "昵称", tv_username.getText().toString());
                break;
            case R.id.ll_usersex:
                // Sex goes through start2 with mode 1 and the numeric code as a string, e.g. "2"
                // when not set, rather than the displayed label.
                EditUserInfoActivity.start2(this, 1, "性别", "" + sex);
                break;
            case R.id.ll_usercompany:
                EditUserInfoActivity.start(this, 0, "工作单位", tv_usercompany.getText().toString());
                break;
            case R.id.ll_userphone:
                EditUserInfoActivity.start(this, 0, "手机号码", tv_userphone.getText().toString());
                break;
            case R.id.ll_useraddress:
                // The address row uses mode 2; nickname, company and phone all use mode 0.
                EditUserInfoActivity.start(this, 2, "地址", tv_useraddress.getText().toString());
                break;
            case R.id.ll_userlevel:

                // Reads the VIP value fresh on each tap and passes it to the level screen as a
                // string extra, e.g. 3 becomes "3".
                vip = sp.getInt("vip", vip);
                startActivity(new Intent(MyInfo.this, LevelAvtivity.class).putExtra("vip", vip + ""));

                break;
            case R.id.ll_usericon:
                showTypeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the avatar source chooser on a transparent theme; each option starts its picker and
     * then dismisses the dialog.
     */
    private void showTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MyInfo.this, R.style.Theme_Transparent));
        View view = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView get_from_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView take_from_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        final AlertDialog dialog = builder.create();
        // Zero spacing so the inflated layout fills the dialog without padding.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
        /*从相册获取*/
        get_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection; the chosen image's Uri comes back
                // in the result for request 1.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        /*从照相机获取*/
        take_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to head.jpg in the external storage root, and
                // the request-2 handler reads that same path back, so both must stay in sync.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                startActivityForResult(intent, 2);
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 gallery pick, 2 camera capture, 3 crop done, 0 refresh after an edit; 1
        // and 2 both lead to cropPhoto, which leads to 3.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri uri_data = data.getData();
                    cropPhoto(uri_data);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The camera intent returns no data Uri here because EXTRA_OUTPUT was set, so
                    // the known file path is rebuilt instead.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    cropPhoto(Uri.fromFile(temp));
                }
                break;
            case 3:
                if (resultCode != RESULT_OK) break;
                /*获取裁剪后的临时JPG文件*/
                File file = getTempFile();
                head = BitmapFactory.decodeFile(file.getAbsolutePath());
                // A file that cannot be decoded ends the flow silently, with no upload.
                if (head == null) break;
                user_photo.setImageBitmap(head);
                // The avatar is shown locally before the upload, so the view changes even if the
                // server rejects it.
                imgString = BitmapAndStringUtils.convertIconToString(head);
                changephoto();
                break;
            case 0:

                // Repeats the field painting done in onResume so the screen reflects the edit as
                // soon as the result arrives.
                sp = BaseUtils.getInstance().getSpInstance(MyInfo.this, "longs");
                ImageLoader.getInstance().displayImage(sp.getString("photo", ""), user_photo, MyApplication.options);
                tv_username.setText(sp.getString("nickname", ""));
                sex = sp.getInt("sex", 2);
                if (sex == 2) {
                    tv_usersex.setText("未设置");
                } else if (sex == 0) {
                    tv_usersex.setText("女");
                } else if (sex == 1) {
                    tv_usersex.setText("男");
                }
                tv_userphone.setText(sp.getString("phone", ""));
                tv_usercompany.setText(sp.getString("company", "未设置"));
                tv_useraddress.setText(sp.getString("city", "未设置"));
                switch (sp.getInt("level", -1)) {
                    case -1:
                        tv_userlevel.setText("无等级");
                        break;
                    case 0:
                        tv_userlevel.setText("初级");
                        break;
                    case 1:
                        tv_userlevel.setText("中级");
                        break;
                    case 2:
                        tv_userlevel.setText("高级");
                        break;
                    default:
                        break;
                }


                break;
        }
        // Passes every result on to the superclass after local handling, including unmatched
        // request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the Base64 avatar with the stored user id; both the error and failure branches
     * cancel the loading view and show a message.
     */
    private void changephoto() {
        loadingView.show();
        Log.d(TAG, "changephoto: " + imgString);
        Map<String, String> params = new HashMap<>();
        params.put("userId", sp.getString("userid", ""));
        params.put("base64Str", imgString);
        OkHttpUtils.post().
                url("http://api.example:8100/rest/user/upload")
                .params(params).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("验证码的数据Exception==", e.toString());
                        loadingView.cancel();
                        ToastUtil.showMsgShort(getApplicationContext(), "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("验证码返回的数据response==", response.toString());
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        // On success the response data is taken as a string and used both as the
                        // saved "photo" preference and as the image source for the avatar views.
                        if (netResultBean.isSuccess()) {
                            String data = netResultBean.getData().getAsString();
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("photo", data);
                            // commit writes synchronously, so the header refresh below that reads
                            // "photo" back sees the new value.
                            editor.commit();
                            ImageLoader.getInstance().displayImage(data, user_photo, MyApplication.options);
                            loadingView.cancel();
                            ToastUtil.showMsgShort(getApplicationContext(), netResultBean.getMessage());
                            /*发送本地广播，通知数据已更改*/
                            LocalBroadcastManager.getInstance(MyInfo.this).sendBroadcast(new Intent("changeData"));
                            //设置头像
                            ImageLoader.getInstance().displayImage(sp.getString("photo", ""), mHeadImg, MyApplication.options);
                        } else {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(getApplicationContext(), netResultBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 调用系统的裁剪
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // Launches the system crop action with a square 300x300 output written to the temp file;
        // the result arrives as request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        if (Build.MODEL.contains("HUAWEI")) {
            // 华为特殊处理
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the cropped image is not packed into the result Intent; it is
        // only written to EXTRA_OUTPUT.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        startActivityForResult(intent, 3);
    }

    private Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /**
     * Returns temp.jpg in external storage when it is mounted, creating the file if needed, and
     * null otherwise; a creation error shows a toast but still returns the File.
     */
    private File getTempFile() {
        if (isSDCARDMounted()) {

            File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            try {
                // Returns false without throwing when the file already exists, so repeated crops
                // reuse and overwrite the same file.
                f.createNewFile();
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return f;
        } else {
            return null;
        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only or absent storage gives false.
     */
    private boolean isSDCARDMounted() {
        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }

    /**
     * Requests today's sign-in list with token and user id and shows the returned user score in
     * the header.
     */
    private void getSignList() {

        Post.with(mContext)
                .url("http://api.example:8100/rest/sign/list")
                .put("date", TimeUtils.transferLongToDate("yyyy-MM-dd", System.currentTimeMillis()))
                .putToken()
                .putUserId()
                .go(loadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement je) {

                        // Only the user score from the parsed bean is used here; the text is a
                        // label followed by that number.
                        SignMonthBean bean = new Gson().fromJson(je, SignMonthBean.class);
                        mScore.setText("积分 " + bean.getUserScore());
                    }
                });


    }
}
