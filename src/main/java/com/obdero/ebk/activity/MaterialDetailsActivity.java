/*
 * Shows one teaching material, looked up by the ID in the starting intent, with its video,
 * publisher details and comments, and offers buying, collecting, sharing, downloading and
 * commenting. onCreate binds the views and loadData posts the ID, adding the stored user ID when
 * there is one. On success the response is stored in material, the video path is set, the preview
 * timer starts, the media controller is built, the views are filled and the comment preview loads.
 * material stays null until that response arrives, and collectID records whether the item is
 * collected. Buying goes through a popup that checks the wallet balance and leads either to
 * recharge or to a confirmed purchase; orientation and playback position are saved across
 * recreation and reapplied once the controller is built.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MaterialCommentAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.CollectBean;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.entity.Material;
import com.obdero.ebk.entity.MaterialDetails;
import com.obdero.ebk.entity.MoneyManageBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.service.DownloadService;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ShareUtils;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.video.MyMediaController;
import com.obdero.ebk.view.CircleImageView;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.searchview.Search_Listview;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MaterialDetailsActivity extends EbkBaseActivity implements View.OnClickListener {
    /**
     * Request code (347) for the recharge screen opened from the purchase popup; onActivityResult
     * matches it to rebuild the popup so the balance is fetched again.
     */
    private final static int REQUEST_CODE_PAY = 101 + 246;

    /**
     * Set to this in onCreate before initView needs it; network helpers use it, and MemberRuleSpan
     * reads it directly.
     */
    Context mContext;
    private String mVideoUrl;
    private PLVideoView mVideoView;
    /**
     * Created only in setMediaWifi after the details load, so it is null before then, and
     * onSaveInstanceState checks for that.
     */
    private MyMediaController mVideoController;
    /**
     * Video frame, sized to the screen width by 220dp in portrait or to the full screen in
     * landscape when state is restored.
     */
    private FrameLayout mVideoRoot;
    /**
     * 播放方向
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * ll_comment is hidden in a landscape restore and shown in portrait; tapping ll_comment_layout
     * opens the reply popup.
     */
    private LinearLayout ll_comment, ll_comment_layout;
    /**
     * 加载中对话框
     */
    private LoadingView mLoadingView;

    private TextView tvPublishTime,//发布时间
            tvPublisherName,//发布人姓名
            tvPublisherGrade,//发布人等级
            tvPublisherSynopsis,//发布人简介
            tvSynopsis,//素材简介
            tvClickNum,//点击量
            tvSuitable,//适合年级
            tvTitle,tvPrice,tvBuy;//标题
    /**
     * Hidden until a comment page arrives, then made visible by loadComment.
     */
    private LinearLayout ll_more_comment;
    private TextView tvCommentNum;//评论
    private MaterialCommentAdapter mAdapter;//评论列表
    private Button btn_more_comment;//更多评论
    private CircleImageView imgPublisher;//发布人头像
    private ImageView imgHead;//视频头像
    private ImageView imgCollect;
    private RelativeLayout layout_Video;
    /**
     * -1 means not collected. The value comes from the detail response, is replaced by the new
     * record ID after an add and is reset to -1 after a delete; onClick treats any value above 0
     * as collected.
     */
    private int collectID = -1;//素材收藏id

    /**
     * 时间倒计时
     */
    private TimeCount mTimeCount;
    /**
     * The "longs" preferences, from which TimeCount reads "user_type" to decide whether to stop
     * the preview.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Taken from the "MaterialID" intent extra, defaulting to 0 when absent, and sent with the
     * detail, comment, collect and buy requests.
     */
    private int materiaId;
    /**
     * Backing list shared with mAdapter; loadComment clears and refills this same instance, so the
     * adapter keeps its reference and only needs notifyDataSetChanged.
     */
    private List<Comment> mComments = new ArrayList<>();
    /**
     * Purchase popup, kept in a field so the nested confirm dialog, the close icon and
     * onActivityResult can all dismiss it.
     */
    private PopupWindow mWindow;
    /**
     * Null until the detail request succeeds; display and isRestart check for null, while buy,
     * isMaterialBuy and showPopupWindow read it directly and assume the detail has loaded.
     */
    private Material material;

    /**
     * Reports the outcome of a share action as a short toast for success, error or cancel.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
            showToastShort("分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            showToastShort("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            showToastShort("分享取消");
        }
    };

    /**
     * The order matters: materiaId, the preferences and mContext must be set before initView
     * builds the adapter with mContext, and before loadData sends the ID. savedInstanceState is
     * passed on so playback can be restored once the controller exists.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_details);
        materiaId = getIntent().getIntExtra("MaterialID", 0);
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(this, "longs");
        mLoadingView = new LoadingView(this);
        mContext = this;
        initView();
        loadData(savedInstanceState);
    }

    /**
     * Always saves orientation; position and playing state are saved only once the controller and
     * its player exist, that is, after the details have loaded. setMediaWifi reads these keys back
     * with the defaults 0 and true.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("orientation", orientation);
        if (mVideoController != null) {
            if (mVideoController.getPlayer() != null) {
                long mTotalMillisecond = mVideoController.getPlayer().getCurrentPosition();
                boolean isPlaying = mVideoController.getPlayer().isPlaying();
                outState.putBoolean("IsPlaying", isPlaying);
                outState.putLong("CurrentPosition", mTotalMillisecond);
            }

        }
    }

    /**
     * 设置视屏播放地址
     *
     * @param videoUrl 视频地址
     */
    public void setVideoUrl(String videoUrl) {
        // Called from the detail response; it sets the path on the player and swaps the static
        // header image for the video layout.
        mVideoUrl = videoUrl;
        mVideoView.setVideoPath(mVideoUrl);
        setVideoViewShow(true);
        setHeadImgShow(false);
    }

    /**
     * 设置视屏头像是或否可见
     *
     * @param isShow true可见,false为隐藏
     */
    private void setVideoViewShow(boolean isShow) {
        if (isShow) {
            layout_Video.setVisibility(View.VISIBLE);
        } else {
            layout_Video.setVisibility(View.GONE);
        }
    }

    /**
     * 设置默认头像是或否可见
     *
     * @param isShow true可见,false为隐藏
     */
    private void setHeadImgShow(boolean isShow) {
        if (isShow) {
            imgHead.setVisibility(View.VISIBLE);
        } else {
            imgHead.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy, while the view is still attached.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    private void initView() {
        // A 1000 ms tick with a duration of Long.MAX_VALUE means it ticks each second with no
        // practical end; it is only started in loadData, after the video path is set.
        mTimeCount = new TimeCount(Long.MAX_VALUE, 1000);
        Search_Listview mListView = (Search_Listview) findViewById(R.id.a_material_details_commentList);
        mAdapter = new MaterialCommentAdapter(mContext, mComments);
        mListView.setAdapter(mAdapter);
        findViewById(R.id.a_material_details_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.a_material_details_title);
        TextView tvEmpty = (TextView) findViewById(R.id.a_material_details_listEmpty);
        // The list shows tvEmpty whenever the adapter has no comments, for example before the
        // comment request returns.
        mListView.setEmptyView(tvEmpty);
        tvPublishTime = (TextView) findViewById(R.id.a_material_details_publishTime);
        tvPublisherName = (TextView) findViewById(R.id.a_material_details_publisherName);
        tvPublisherGrade = (TextView) findViewById(R.id.a_material_details_publisherGrade);
        tvPublisherSynopsis = (TextView) findViewById(R.id.a_material_details_publisherSynopsis);
        tvSynopsis = (TextView) findViewById(R.id.a_material_details_Synopsis);
        tvSuitable = (TextView) findViewById(R.id.a_material_details_suitable);
        tvClickNum = (TextView) findViewById(R.id.a_material_details_clickNum);
        tvCommentNum = (TextView) findViewById(R.id.a_material_details_commentNum);
        imgHead = (ImageView) findViewById(R.id.a_material_details_headImageView);
        imgCollect = (ImageView) findViewById(R.id.a_material_details_collect);
        imgPublisher = (CircleImageView) findViewById(R.id.a_material_details_publisherImg);

        ImageView imgShare = (ImageView) findViewById(R.id.a_material_details_share);
        ImageView imgDownload = (ImageView) findViewById(R.id.a_material_details_Download);
        tvPrice = (TextView) findViewById(R.id.a_material_details_Price);
        tvBuy = (TextView) findViewById(R.id.a_material_details_Buy);
        btn_more_comment = (Button) findViewById(R.id.btn_more_comment);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_comment_layout = (LinearLayout) findViewById(R.id.ll_comment_layout);

        ll_more_comment = (LinearLayout) findViewById(R.id.ll_more_comment);

        mVideoRoot = (FrameLayout) findViewById(R.id.a_course_detail_layout_Head);
        mVideoView = (PLVideoView) findViewById(R.id.a_course_detail_PLVideoView);

        layout_Video = (RelativeLayout) findViewById(R.id.a_course_detail_layout_Video);

        tvBuy.setOnClickListener(this);
        btn_more_comment.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        imgCollect.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        ll_comment_layout.setOnClickListener(this);

    }

    /**
     * Runs after the details load and again after each comment load; it returns early while
     * material is null, so the comment callback cannot fill views before the details arrive.
     */
    private void display() {
        if (material == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(material.getMateria().getHeadImg(), imgHead, MyApplication.options);
        ImageLoader.getInstance().displayImage(material.getUser().avatar, imgPublisher, MyApplication.options);
        MaterialDetails detail = material.getMateria();
        tvTitle.setText(detail.getTitle());
        tvPrice.setText("￥" + detail.getPrice());//素材价格
        // createTime is read as epoch milliseconds and formatted as a day only, in the device's
        // default time zone, e.g. "发布时间：" followed by a yyyy-MM-dd date.
        Date date = new Date(detail.getCreateTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tvPublishTime.setText("发布时间：" + sdf.format(date));
        tvPublisherName.setText(material.getUser().nickname);
        tvPublisherSynopsis.setText(detail.getAuthorIntroduction());
        tvSynopsis.setText(detail.getMateriasIntroduction());
        tvClickNum.setText(detail.getClickNum() + "");
        tvSuitable.setText(detail.getGrade());
        Log.d("MaterialDetailsActivity", "grade: " + detail.getGrade());
        tvCommentNum.setText("评论" + detail.getCommentNum() + "条");

        // Types 1 and 2 get the same label, types 3 and 4 share another, and any other value,
        // including an unset one, gets the third label.
        if (material.getUser().type == 1) {
            tvPublisherGrade.setText("未加盟用户");
        } else if (material.getUser().type == 2) {
            tvPublisherGrade.setText("未加盟用户");
        } else if (material.getUser().type == 3) {
            tvPublisherGrade.setText("加盟园用户");
        } else if (material.getUser().type == 4) {
            tvPublisherGrade.setText("加盟园用户");
        } else {
            tvPublisherGrade.setText("未注册用户");
        }
    }

    /**
     * Dispatches each tap by view ID; views whose IDs match no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_material_details_Buy:
                buy();
                break;
            case R.id.a_material_details_back://返回键
                finish();
                break;
            case R.id.a_material_details_Download://下载按钮
                isRestart();
                break;
            case R.id.a_material_details_collect:
                Log.i("collectID=", "" + collectID);
                // Toggles on the stored record ID: a positive ID means this material is already
                // collected, so the tap deletes it; otherwise the tap adds it.
                if (collectID > 0) {
                    delCollect();
                } else {
                    addCollect();
                }
                break;
            case R.id.a_material_details_share://分享按钮
                showSharePopupWindow();
                break;
            case R.id.btn_more_comment://更多评论
                Intent intent = new Intent(this, CommentListActivity.class);
                intent.putExtra("materiaId", materiaId);
                startActivity(intent);
                break;
            // The switch-screen icon is registered only in setMediaWifi, so this case can only
            // fire after the details have loaded; the orientation field is what
            // onSaveInstanceState stores.
            case R.id.video_ctrl_SwitchScreen://切换横竖屏
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.ll_comment_layout:
                showReplyPopupWindow();
                break;
        }
    }

    /**
     * 购买
     */
    private void buy() {
        // Login comes first; a logged-in user who has already bought the material gets a toast
        // instead of the purchase popup.
        if (islogin()) {
            if (!material.isUserBuy()) {
                showPopupWindow();
            } else {
                showToastShort("已加入学习，请在我的素材查看");
            }
        } else {
            showToastShort("请先登录!");
        }
    }

    /**
     * 获取素材详情数据
     *
     * @param savedInstanceState 保存数据
     */
    private void loadData(final Bundle savedInstanceState) {
        // Form parameters for the detail request; userId is added only when the stored ID is
        // non-empty, so an anonymous user sends materiaId alone.
        Map<String, String> map = new HashMap<>();
        String userId = AppSetting.getAppSetting()
                .getStringValue("userid", "");
        if (!userId.equals("")) {
            map.put("userId", userId);
        }
        map.put("materiaId", String.valueOf(materiaId));
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/materias/get")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged, so material stays null and the views
                        // keep their layout defaults.
                        Log.d("MaterialDetailsActivity", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("MaterialDetailsActivity", response);
                        NetResultBean bean = GsonUtil
                                .parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = bean.isSuccess();
                        String message = bean.getMessage();

                        // The steps run in a set order: material must be set before setVideoUrl
                        // and display read it; the timer starts once a path exists; setMediaWifi
                        // then builds the controller and applies any saved state; comments load
                        // last. If success is false, the server's message is shown as a toast.
                        if (success) {
                            JsonElement data = bean.getData();
                            material = new Gson().fromJson(data, Material.class);
                            Log.d("aaaa", "downloadPath: " + material.getMateria().getAddress());
                            collectID = material.getCollectId();
                            setVideoUrl(material.getMateria().getAddress());
                            mTimeCount.start();
                            setMediaWifi(savedInstanceState);
                            display();
                            loadComment();
                        } else {
                            ToastUtil.showMsgShort(mContext, message);
                        }
                    }
                });
    }

    /**
     * 加载评论列表
     */
    private void loadComment() {
        // Asks for page 1 with one row, so this screen previews only what the server returns for
        // that row; the full list opens in CommentListActivity.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("commentedId", String.valueOf(materiaId));
        map.put("page", String.valueOf(1));
        map.put("rows", String.valueOf(1));
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/comment/list")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("MaterialDetailsActivity", "onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("MaterialDetailsActivity", response);
                        NetResultBean bean = GsonUtil
                                .parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = bean.isSuccess();

                        if (success) {
                            JsonArray array = bean.getData().getAsJsonArray();
                            // The list is replaced only when data is an array; afterwards the
                            // more-comments row is shown and display runs again to refresh the
                            // header views.
                            if (array != null) {
                                mComments.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    Comment comment = new Gson().fromJson(array.get(i), Comment.class);
                                    mComments.add(comment);
                                }
                                mAdapter.notifyDataSetChanged();
                                ll_more_comment.setVisibility(View.VISIBLE);
                            }
                            display();
                        }
                    }
                });
    }

    /**
     * 下载
     */
    private void download() {
        // 先判断是否设置仅wifi下载
        if (isWifiDownload()) {
            // 如果当前不是wifi网络， 给与相应的提示
            if (!isWifi()) {
                // 提示对话框
                new AlertDialog.Builder(this)
                        .setMessage("您设置仅wifi下载，是否仍要继续？")
                        .setNegativeButton("取消", new
                                DialogInterface.OnClickListener() {
                                    // Cancel does nothing beyond the dialog's own dismissal, so no
                                    // download starts.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .setPositiveButton("确定", new
                                DialogInterface.OnClickListener() {
                                    // Confirm overrides the wifi-only setting for this one
                                    // download.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 开启服务下载
                                        startDownloadService();

                                    }
                                }).show();
            } else {
                // 开启服务下载
                startDownloadService();

            }
        } else {
            // 开启服务下载
            startDownloadService();
        }
    }

    /**
     * 是否开始下载
     */
    private void isRestart() {
        // Guards the download until the details have loaded, because startDownloadService reads
        // the address, ID, title and image from material.
        if (material == null) {
            return;
        }
        download();
    }

    /**
     * 开启服务下载
     */
    private void startDownloadService() {
        // Hands the download to DownloadService through intent extras: the media address, the
        // material ID, the title used as the name, and the header image path.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("address", material.getMateria().getAddress());
        intent.putExtra("materiaId", material.getMateria().getId());
        intent.putExtra("name", material.getMateria().getTitle());
        intent.putExtra("imagePath", material.getMateria().getHeadImg());
        startService(intent);
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        // Posts the material ID with type 1 plus the user ID and token, showing mLoadingView
        // during the request.
        Post.with(mContext)
                .url("http://api.example:8100/rest/collect/add")
                .put("collectedId", "" + materiaId)
                .put("type", "1")
                .putUserId()
                .putToken()
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement data) {
                        // The returned CollectBean ID becomes collectID, which delCollect needs
                        // later, since deletion uses the record ID.
                        Log.i("JsonElement=", "" + data.toString());
                        CollectBean bean = new Gson().fromJson(data, CollectBean.class);
                        collectID = bean.getId();
                        showToastShort("收藏成功");
                    }
                });
    }

    /**
     * 添取消收藏
     */
    private void delCollect() {
        /**
         * 删除素材时 请使用收藏详情ID collectId 非素材ID collected
         */
        Post.with(mContext)
                .url("http://api.example:8100/rest/collect/delete")
                .put("id", "" + collectID)
                .putUserId()
                .putToken()
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement data) {
                        // Resetting to -1 makes the next tap on the icon add the item again.
                        Log.i("JsonElement=", "" + data.toString());
                        collectID = -1;
                        showToastShort("收藏取消");
                    }
                });
    }

    /**
     * 视频播放时长控制
     */
    class TimeCount extends CountDownTimer {
        /**
         * millisInFuture is the total run time and countDownInterval the gap between ticks, both
         * in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("aaaa", "mVideoView.getCurrentPosition(): " + mVideoView.getCurrentPosition());
            if (mVideoView.getCurrentPosition() >= 2 * 60 * 1000 &&
                    mVideoView.isPlaying() &&
                    mSharedPreferences.getInt("user_type", -1) != 2) {
                showToastLong("请购买课程");
                mVideoView.pause();
            }
        }
    }


    /**
     * 设置是否显示控制面板
     */
    private void setMediaWifi(final Bundle savedInstanceState) {
        // Builds MyMediaController from the control views, the play and pause icons, the
        // "material" tag and the try-out tips layout, then attaches it to the player. When saved
        // state exists, it also reapplies the saved orientation.
        LinearLayout mVideoContorllerRoot = (LinearLayout) findViewById(R.id.video_ctrl_layout);
        ImageView mPlayPause = (ImageView) findViewById(R.id.video_ctrl_PlayPause);
        ImageView mSwitchScreen = (ImageView) findViewById(R.id.video_ctrl_SwitchScreen);
        TextView mTimeCurrentPosition = (TextView) findViewById(R.id.video_ctrl_currentTime);
        TextView mTimeTotal = (TextView) findViewById(R.id.video_ctrl_endTime);
        SeekBar mProgressSeekBar = (SeekBar) findViewById(R.id.video_ctrl_progress);
        LinearLayout mTipsTry = (LinearLayout) findViewById(R.id.tips_try);
        mSwitchScreen.setOnClickListener(this);
        mVideoController = new MyMediaController(this,
                mVideoView,
                mVideoRoot,
                mVideoContorllerRoot,
                mTimeCurrentPosition, mTimeTotal, mPlayPause, mProgressSeekBar,
                R.drawable.ic_bof, R.drawable.ic_zant, "material", mTipsTry);

        mVideoView.setMediaController(mVideoController);
        // Runs only when the activity is recreated; on a first launch the screen keeps the
        // portrait layout.
        if (savedInstanceState != null) {
            final long currentPosition = savedInstanceState.getLong("CurrentPosition", 0);
            final boolean isPlaying = savedInstanceState.getBoolean("IsPlaying", true);
            //根据竖屏还是横屏设置相关属性
            orientation = savedInstanceState.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Portrait clears full-screen mode, sets the frame to screen width by 220dp and shows
            // the comments; landscape goes full screen at full screen size and hides them.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
                ViewGroup.LayoutParams layoutParams = mVideoRoot.getLayoutParams();
                layoutParams.width = SreenUtil.getScreenWidth(MaterialDetailsActivity.this);
                layoutParams.height = SreenUtil.dip2px(MaterialDetailsActivity.this, 220);
                mVideoRoot.setLayoutParams(layoutParams);
                mVideoRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                ll_comment.setVisibility(View.VISIBLE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
                ViewGroup.LayoutParams layoutParams = mVideoRoot.getLayoutParams();
                layoutParams.width = SreenUtil.getScreenWidth(MaterialDetailsActivity.this);
                layoutParams.height = SreenUtil.getScreenHeight(MaterialDetailsActivity.this);
                mVideoRoot.setLayoutParams(layoutParams);
                mVideoRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                ll_comment.setVisibility(View.GONE);
            }
            mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                    // When the player reports info code 10002 and playback was running at save
                    // time, it seeks back to the saved position; returning false leaves the event
                    // unconsumed.
                    if (what == 10002) {
                        if (mVideoController.getPlayer() != null) {
                            if (isPlaying) {
                                mVideoController.getPlayer().seekTo(currentPosition);
                            }
                        }
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Returns the boxed purchase flag; material must already be loaded.
     */
    public Boolean isMaterialBuy() {
        return material.isUserBuy();
    }

    private void showReplyPopupWindow() {
        // The popup is focusable so its edit text can take keyboard input; it is shown anchored to
        // the bottom of the root layout.
        View commentView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        final PopupWindow window = new PopupWindow(commentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        window.setFocusable(true);
        Button btn_send = (Button) commentView.findViewById(R.id.btn_send);//提交
        final EditText et_comment = (EditText) commentView.findViewById(R.id.et_comment);//评论内容
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so whitespace-only input counts as empty: the popup stays
                // open and a toast asks for content.
                String comment = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    comment(comment);
                    window.dismiss();
                } else {
                    showToastShort("请输入评论内容");
                }
            }
        });
        window.showAtLocation((View) findViewById(R.id.ll_material_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 回复
     *
     * @param comment 评论内容
     */
    private void comment(String comment) {
        // Posts a top-level comment (pid "0", type "1") on this material. No loading view is
        // passed here, and on success the comment preview is fetched again.
        Post.with(mContext)
                .url("http://api.example:8100/rest/comment/add")
                .putUserId()
                .putToken()
                .put("commentedId", "" + materiaId)
                .put("pid", "0")
                .put("type", "1")
                .put("content", comment)
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement data) {
                        Log.d("aaaa", "comment: " + data.toString());
                        showToastShort("评论成功");
                        loadComment();
                    }
                });
    }

    private void showSharePopupWindow() {
        // The background is dimmed to 0.4 alpha while the sheet is open, and the dismiss listener
        // restores it to 1, however the window closes.
        View shareView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        final PopupWindow window = new PopupWindow(shareView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        window.setFocusable(true);
        ShareUtils.setBackgroundAlpha(MaterialDetailsActivity.this, 0.4f);
        TextView tv_share_wx = (TextView) shareView.findViewById(R.id.tv_share_wx);//微信
        TextView tv_share_pyq = (TextView) shareView.findViewById(R.id.tv_share_pyq);//朋友圈
        TextView tv_share_wb = (TextView) shareView.findViewById(R.id.tv_share_wb);//微博
        TextView tv_share_qq = (TextView) shareView.findViewById(R.id.tv_share_qq);//qq
        // Each of the four platform entries dismisses the sheet, which triggers the alpha restore.
        tv_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        tv_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        tv_share_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        tv_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ShareUtils.setBackgroundAlpha(MaterialDetailsActivity.this, 1f);
            }
        });
        window.showAtLocation((View) findViewById(R.id.ll_material_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 立即学习，立即购买
     * 会员可免费购买
     */
    private void showPopupWindow() {
        // Fills the title and price right away, then fetches the wallet balance; the confirm
        // action is assigned only once that balance arrives.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_course_detail, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
        TextView tvBalance = (TextView) contentView.findViewById(R.id.balance);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.price);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.close);
        TextView tvGoToMember = (TextView) contentView.findViewById(R.id.go_to_member);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.confirm);


        MaterialDetails detail = material.getMateria();
        tvTitle.setText(detail.getTitle());
        tvPrice.setText(String.valueOf(detail.getPrice()));

        SpannableStringBuilder span = new SpannableStringBuilder("成为乐学乐园VIP会员可免费观看视频，前往会员中心了解");
        // Characters 20 to 23 (the end index 24 is exclusive) become a link handled by
        // MemberRuleSpan; LinkMovementMethod is required for taps on the span to reach its
        // onClick.
        span.setSpan(new MemberRuleSpan(this), 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGoToMember.setMovementMethod(LinkMovementMethod.getInstance());
        tvGoToMember.setText(span);

        Post.with(mContext)
                .putUserId()
                .putToken()
                .url("http://api.example:8100/rest/wallet/balance")
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement data) {
                        MoneyManageBean moneyManageBean = new Gson().fromJson(data, MoneyManageBean.class);
                        tvBalance.setText(moneyManageBean.getBalance());
                        // The balance string is parsed as a double and compared with the price.
                        // For example, a price of 30.0 against "25.5" leads to recharge, while
                        // "30" goes to the buy path, since an equal balance is enough.
                        if (detail.getPrice() > Double.parseDouble(moneyManageBean.getBalance())) {
                            tvConfirm.setText("立即充值");
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The result comes back to onActivityResult with
                                    // REQUEST_CODE_PAY.
                                    startActivityForResult(RechargeActivity2.newInstance(mContext), REQUEST_CODE_PAY);
                                }
                            });
                        } else {
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Context context = mContext;
                                    // A confirmation dialog: cancel closes both the dialog and the
                                    // purchase popup; confirm closes the dialog and passes mWindow
                                    // to buyCourse, which dismisses it on success.
                                    AlertDialog dialog = new AlertDialog.Builder(context).create();
                                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_course_buy, null);
                                    TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
                                    TextView confirm = (TextView) view.findViewById(R.id.confirm);
                                    quxiao.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            mWindow.dismiss();
                                        }
                                    });
                                    confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            buyCourse(mWindow);
                                        }
                                    });
                                    dialog.setView(view);
                                    dialog.show();
                                }
                            });
                        }
                    }
                });


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        mWindow.showAtLocation((View) findViewById(R.id.ll_material_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful recharge, while the popup is still open, the popup is rebuilt so the
        // new balance is fetched. Any other result, including request code 2324 from
        // MemberRuleSpan, resets the buy label.
        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            Log.d("aaaa", "onActivityResult: " + resultCode);
            Log.d("aaaa", "mWindow.isShowing(): " + mWindow.isShowing());
            if (mWindow.isShowing()) {
                mWindow.dismiss();
                showPopupWindow();
            }
        } else {
            tvBuy.setText("立刻购买");
        }
    }

    private void buyCourse(final PopupWindow window) {
        // Pays with payType "2" for the material's current price and sends fixed body and subject
        // texts.
        Post.with(mContext)
                .url("http://api.example:8100/rest/pay/buy_materias")
                .putUserId()
                .putToken()
                .put("materiaId", "" + materiaId)
                .put("payType", "2")
                .put("amount", "" + material.getMateria().getPrice())
                .put("body", "购买素材")
                .put("subject", "购买素材")
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement data) {
                        Log.d("aaaaaa", "getJsonElement: 购买成功~");
                        window.dismiss();
                        Toast toast = Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // The purchase is marked locally, so a later tap on buy shows the
                        // already-bought toast instead of reopening the popup.
                        material.setUserBuy(true);
                        tvBuy.setText("立即学习");
                    }
                });
    }


}
