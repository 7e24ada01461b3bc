/*
 * Shows the signed-in user's profile, read from the "longs" shared preferences, and lets the user
 * edit it or replace the avatar. The fields are refilled from preferences on every resume and when
 * an edit screen returns. Tapping a row opens an editor screen. Tapping the avatar row opens a
 * gallery-or-camera dialog, and the chosen image is passed to a system crop activity that writes
 * into temp.jpg on external storage. After cropping, the image is Base64-encoded and posted to the
 * upload endpoint; on success the returned photo URL is saved to preferences and shown, and a
 * "changeData" local broadcast is sent.
 */
package com.obdero.ebk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.BitmapAndStringUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.CircleImageView;
import com.obdero.ebk.view.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserInfoActivity extends BaseActivity {
    public static final String TAG = "UserInfoActivity";
    /**
     * The row containers are click targets dispatched in onClick by view id, while the tv_* views
     * show the stored values.
     */
    private LinearLayout ll_usericon, ll_username, ll_usersex, ll_userphone, ll_usercompany, ll_useraddress, ll_userlevel;
    private TextView tv_username, tv_usersex, tv_userphone, tv_usercompany, tv_useraddress, tv_userlevel;
    /**
     * Assigned in onResume and in the EDIT_USERINFO result branch; changephoto reads the user id
     * from it and writes the new photo URL back through it.
     */
    private SharedPreferences sp;
    /**
     * 0 is female, 1 is male and 2 (the default when the key is absent) is unset; it is passed to
     * the sex editor as a string.
     */
    private int sex;
    /**
     * Read with -1 when absent and forwarded unchanged, as a string extra, to the level screen.
     */
    private int vip;
    private CircleImageView user_photo;
    /**
     * Shown while the avatar upload runs and cancelled in both the error and response callbacks.
     */
    private LoadingView loadingView;

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on every resume makes values saved by other screens appear without extra
        // signalling.
        sp = BaseUtils.getInstance().getSpInstance(this, "longs");
        ImageLoader.getInstance().displayImage(sp.getString("photo", ""), user_photo, MyApplication.options);
        tv_username.setText(sp.getString("nickname", ""));

        // Any stored value other than 0, 1 or 2 leaves the previous label in place.
        sex = sp.getInt("sex", 2);
        if (sex == 2) { //未设置
            tv_usersex.setText("未设置");
        } else if (sex == 0) { //女
            tv_usersex.setText("女");
        } else if (sex == 1) { //男
            tv_usersex.setText("男");
        }
        tv_userphone.setText(sp.getString("phone", ""));
        tv_usercompany.setText(sp.getString("company", "未设置"));
        tv_useraddress.setText(sp.getString("city", "未设置"));
        vip = sp.getInt("vip", -1);
        // Here an absent level (-1) shows "no level" and 0, 1, 2 show junior, middle and senior;
        // other values keep the old text.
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
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_user_info;
    }


    @Override
    protected void initFindById() {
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
        // Left button shown, right button hidden, title taken from the string resource.
        setLeftAndRightVisible(true, false, getString(R.string.userinfo));
        setRightMsgBtnVisiable(false);
        setLeftBtn(R.drawable.ic_back_write, "");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);
        // Created here, so changephoto must not run before initFindById.
        loadingView = new LoadingView(UserInfoActivity.this);
    }

    @Override
    protected void setViewOnListener() {
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        ll_username.setOnClickListener(this);
        ll_usersex.setOnClickListener(this);
        ll_userphone.setOnClickListener(this);
        ll_usercompany.setOnClickListener(this);
        ll_useraddress.setOnClickListener(this);
        ll_userlevel.setOnClickListener(this);
        ll_usericon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The second argument to the editor differs per row: 0 for nickname and company, 1 for sex
        // via start2 with the current code as text (for example "1" for male), and 2 for address;
        // rows with no case do nothing.
        switch (view.getId()) {
            case R.id.ll_usericon: //头像
                showTypeDialog();
                break;
            case R.id.ll_username: //用户名
                EditUserInfoActivity.start(this, 0, "昵称", tv_username.getText().toString());
                break;
            case R.id.ll_usersex: //性别
                EditUserInfoActivity.start2(this, 1, "性别", sex + "");
                break;
            case R.id.ll_usercompany: //公司
                EditUserInfoActivity.start(this, 0, "工作单位", tv_usercompany.getText().toString());
                break;
            case R.id.ll_useraddress: //地址
                EditUserInfoActivity.start(this, 2, "地址", tv_useraddress.getText().toString());
                break;
            case R.id.ll_userlevel: //级别
                // The vip code is sent as text, so an absent value arrives as "-1".
                startActivity(new Intent(this, LevelAvtivity.class).putExtra("vip", vip + ""));
                break;
        }
    }

    private void showTypeDialog() {
        // Wrapping the context in the transparent theme styles the dialog, and setView with zero
        // spacing lets the inflated layout fill it.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(UserInfoActivity.this, R.style.Theme_Transparent));
        View inflate = View.inflate(UserInfoActivity.this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = (TextView) inflate.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) inflate.findViewById(R.id.tv_select_camera);
        final AlertDialog dialog = builder.create();
        dialog.setView(inflate, 0, 0, 0, 0);
        dialog.show();
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image's URI comes back in the result intent under request code
                // PHOTOZOOM.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTOZOOM);
                dialog.dismiss();
            }
        });

        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full picture to head.jpg at the external storage root and
                // returns no data, so the PHOTOTAKE branch rebuilds the same path itself.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                startActivityForResult(intent, PHOTOTAKE);
                dialog.dismiss();
            }
        });


    }

    // request codes
    private static final int EDIT_USERINFO = 0;
    /**
     * These route results in onActivityResult: gallery pick, camera capture and crop output;
     * EDIT_USERINFO (0) routes to the profile refresh branch.
     */
    protected static final int PHOTOZOOM = 1;
    protected static final int PHOTOTAKE = 2;
    protected static final int PHOTORESOULT = 3;
    /**
     * The PHOTOTAKE branch uses the literal "head.jpg" rather than this constant, so the two must
     * stay equal.
     */
    protected static final String IMAGE_FILE_NAME = "head.jpg";

    /**
     * head keeps the last cropped bitmap and imgString holds its Base64 text, which changephoto
     * sends.
     */
    private Bitmap head;
    private String imgString;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case EDIT_USERINFO: //修改用户信息
                // Repeats the onResume refresh so values saved by the editor show at once.
                sp = BaseUtils.getInstance().getSpInstance(this, "longs");
                ImageLoader.getInstance().displayImage(sp.getString("photo", ""), user_photo, MyApplication.options);
                tv_username.setText(sp.getString("nickname", ""));

                sex = sp.getInt("sex", 2);
                if (sex == 2) { //未设置
                    tv_usersex.setText("未设置");
                } else if (sex == 0) { //女
                    tv_usersex.setText("女");
                } else if (sex == 1) { //男
                    tv_usersex.setText("男");
                }
                tv_userphone.setText(sp.getString("phone", ""));
                tv_usercompany.setText(sp.getString("company", "未设置"));
                tv_useraddress.setText(sp.getString("city", "未设置"));

                // In this branch codes 0 to 3 map to none, junior, middle and senior, so level 1
                // shows junior; an absent level (-1) matches no case and the text is left
                // unchanged.
                switch (sp.getInt("level", -1)) {
                    case 0:
                        tv_userlevel.setText("无等级");
                        break;
                    case 1:
                        tv_userlevel.setText("初级");
                        break;
                    case 2:
                        tv_userlevel.setText("中级");
                        break;
                    case 3:
                        tv_userlevel.setText("高级");
                        break;
                }
                break;
            case PHOTOZOOM:
                //相册选择图片(用户点击了从相册中选择图片之后的回调界面)
                if (resultCode == RESULT_OK) {
                    // A cancelled pick skips cropping, so no crop or upload happens.
                    cropPhoto(data.getData());
                }
                break;
            case PHOTOTAKE:
                if (resultCode == RESULT_OK) {
                    // The camera result is read from the file named through EXTRA_OUTPUT, since no
                    // URI comes back in data.
                    cropPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + "head.jpg")));
                }
                break;
            case PHOTORESOULT:
                if (resultCode == RESULT_OK) {
                    // Because the crop was asked with return-data false, the image is read back
                    // from temp.jpg rather than from the result intent.
                    File filet = getTempFile();
                    Bitmap bmp = BitmapFactory.decodeFile(filet.getAbsolutePath());
                    head = bmp;
                    user_photo.setImageBitmap(bmp);
                    // The Base64 string is built first because changephoto reads it from the
                    // field.
                    imgString = BitmapAndStringUtils.convertIconToString(bmp);
                    changephoto();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //请求接口，换头像
    private void changephoto() {
        // Posts userId and base64Str as form parameters, with the loading view covering the
        // request.
        loadingView.show();
        Log.d(TAG, "changephoto: " + imgString);
        Map<String, String> map = new HashMap<>();
        map.put("userId", sp.getString("userid", ""));
        map.put("base64Str", imgString);
        OkHttpUtils.post().url("http://app.example:8100/rest/user/upload").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("验证码的数据Exception==", e.toString());
                // On a transport failure the loading view is closed and a network-error toast is
                // shown.
                loadingView.cancel();
                ToastUtil.showMsgShort(base, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("验证码返回的数据response==", response.toString());
                // On success the data element holds the new photo URL as a plain string.
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                if (netResultBean.isSuccess()) {
                    String asString = netResultBean.getData().getAsString();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("photo", asString);
                    // commit writes synchronously, so a later onResume reading "photo" already
                    // sees the new URL.
                    editor.commit();
                    ImageLoader.getInstance().displayImage(asString, user_photo, MyApplication.options);
                    loadingView.cancel();
                    ToastUtil.showMsgShort(base, netResultBean.getMessage());
                    // Lets other screens that listen for "changeData" reload the profile.
                    LocalBroadcastManager.getInstance(UserInfoActivity.this).sendBroadcast(new Intent("changeData"));
                } else {
                    loadingView.cancel();
                    ToastUtil.showMsgShort(base, netResultBean.getMessage());
                }
            }
        });
    }

    /**
     * 选择图片裁剪
     *
     * @param uri 要裁剪的图片
     */
    public void cropPhoto(Uri uri) {
        // The output goes to the temp file URI and the request code is PHOTORESOULT, where the
        // file is decoded and uploaded.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // Models whose Build.MODEL contains this text get an aspect ratio of 9998 to 9999; all
        // other models get 1 to 1.
        if ((Build.MODEL).contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * @see #cropPhoto(Uri)
     */
    private Uri getTempUri() {
        // Crop output and the later decode both go through getTempFile, so they use the same path.
        return Uri.fromFile(getTempFile());
    }

    /**
     * @see #cropPhoto(Uri)
     */
    private File getTempFile() {
        // Creates temp.jpg at the external storage root when storage is mounted and returns null
        // otherwise; createNewFile leaves an existing file alone, and an IOException only shows a
        // long toast while the File is still returned.
        if (isSDCARDMounted()) {
            String fileName = "temp.jpg";
            File f = new File(Environment.getExternalStorageDirectory(), fileName);
            try {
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
     * @see #cropPhoto(Uri)
     */
    private boolean isSDCARDMounted() {
        // True only for MEDIA_MOUNTED, so a read-only mount counts as not mounted.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

}
