/*
 * Shows live courses in a two-column grid with pull-to-refresh and load-more, requesting pages of
 * 10 for the stored user id. A refresh resets currentPage to 1 and clears the adapter before
 * loadCourseList. Load-more raises the page and fetches only when the earlier pages were full.
 * Tapping a course passes a login check, a user-type check, an isLive check and a camera
 * permission check before toLivePageMethor. That method sends the user either to payment or to
 * inputPassword, which opens ChatRoomActivity after an optional password dialog. mLiveCourse holds
 * the tapped course across the permission and payment round trips, which resume in
 * onRequestPermissionsResult and onActivityResult.
 */
package com.obdero.ebk.fragment.course;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.PayActivity;
import com.obdero.ebk.adapter.LiveListAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.education.education.activity.ChatRoomActivity;
import com.obdero.ebk.entity.LiveCourse;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.fragment.BaseFragment;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.NoDataUtil;
import com.obdero.ebk.utils.PermissionUtils;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OpenFragment extends BaseFragment implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate, NoDataUtil.IRetryClickListener {

    public static final String TAG = "OpenFragment";
    /**
     * Request code passed with the camera permission request.
     */
    private static final int CAMRACODE = 100;

    private LoadingView mLoadingView;
    @BindView(R.id.bgarefresh)
    BGARefreshLayout mBgarefresh;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    private LiveListAdapter mLiveAdapter;
    /**
     * One-based page index: set to 1 on every refresh and raised on each load-more attempt.
     */
    private int currentPage;
    /**
     * The course last tapped, kept because the permission and payment results arrive without it.
     */
    private LiveCourse mLiveCourse;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter gets this fragment as its click listener and starts with an empty list.
        mLiveAdapter = new LiveListAdapter(mContext, new ArrayList<>(), this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setAdapter(mLiveAdapter);

        mBgarefresh.setDelegate(this);
        mBgarefresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(mContext, true));
        // The delegate is set first, so starting the refresh calls
        // onBGARefreshLayoutBeginRefreshing and triggers the first load.
        mBgarefresh.beginRefreshing();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadCourseList() {
        Map<String, String> map = new HashMap<>();
        map.put("page", currentPage + "");
        // The page size of 10 must match the 10 checked in onBGARefreshLayoutBeginLoadingMore.
        map.put("rows", "10");
        // Empty when no user id has been stored.
        map.put("userId", AppSetting.getAppSetting().getStringValue("userid",""));
        OkHttpUtils.post().url("http://api.example:8100/rest/live/list").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("公开课==", e.toString());
                // unbind clears the bound fields when the view is destroyed, and the callback can
                // arrive after that.
                if (mBgarefresh != null) {
                    mBgarefresh.endLoadingMore();
                    mBgarefresh.endRefreshing();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("公开课==", response.toString());
                try {
                    NetResultBean netResult = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                    boolean success = netResult.isSuccess();
                    String msg = netResult.getMessage();
                    if (success) {
                        JsonElement jsonObject = netResult.getData();
                        JsonArray jsonArray = jsonObject.getAsJsonArray();
                        List<LiveCourse> courseList = new Gson().fromJson(jsonArray, new TypeToken<List<LiveCourse>>() {
                        }.getType());
                        // Only an empty first page switches to the empty view; an empty later page
                        // simply appends nothing.
                        if(currentPage==1&&courseList.size()==0){
                            new NoDataUtil(mContext).changeEmptyView(3,ll_empty,mBgarefresh,"", R.drawable.empty_live_icon);
                        }else{
                            // add appends to the current items; refreshes empty the adapter before
                            // loading, so page 1 is never doubled.
                            mLiveAdapter.add(courseList);
                        }
                    } else {
                        // A failed result shows the empty view rather than the server message.
                        new NoDataUtil(mContext).changeEmptyView(3,ll_empty,mBgarefresh,"", R.drawable.empty_live_icon);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    new NoDataUtil(mContext).changeEmptyView(3,ll_empty,mBgarefresh,"", R.drawable.empty_live_icon);
                }
                // Runs after every parsed or unparsed response, so neither the refresh nor the
                // load-more indicator is left spinning.
                if (mBgarefresh != null) {
                    mBgarefresh.endLoadingMore();
                    mBgarefresh.endRefreshing();
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        // Clears the old items before the request, so the grid is empty while page 1 loads.
        mLiveAdapter.set(new ArrayList<>());
        loadCourseList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // currentPage now names the page about to be requested, so currentPage - 1 pages are
        // already loaded.
        currentPage++;
        // This compares the average items per loaded page with 10. After one full page: 10 / 1 =
        // 10, so page 2 loads. After a first page of 7: 7 / 1 = 7, so loading stops. After 20
        // items: 20 / 2 = 10, so page 3 loads. Returning false ends load-more without a request.
        if (mLiveAdapter.getItemCount() / (currentPage - 1) == 10) {
            loadCourseList();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // The cast expects the tapped view's tag to be a LiveCourse.
        LiveCourse courseBean = (LiveCourse) view.getTag();
        UserUtil.checkLogin(mContext, new UserUtil.Callback() {

            @Override
            public void callback() {
                // Users of type 0 get no response to the tap.
                if (BaseUtils.getInstance().getUserType() == 0) {
                    return;
                } else {
                    // Only an isLive value of 1 goes on to the permission check; any other value
                    // shows a short message instead.
                    if (courseBean.getIsLive() == 1) {
                        // Stored before the permission request because onRequestPermissionsResult
                        // receives no course and continues with mLiveCourse.
                        mLiveCourse = courseBean;
                        PermissionUtils.checkAndRequestPermission(mContext, Manifest.permission.CAMERA, CAMRACODE, new PermissionUtils.PermissionRequestSuccessCallBack() {
                            @Override
                            public void onHasPermission() {
                                mLiveCourse = courseBean;
                                toLivePageMethor(courseBean);
                            }
                        });
                    } else {
                        ToastUtil.showMsgShort(mContext, "直播已结束");
                    }
                }
            }
        });

    }

    public void toLivePageMethor(LiveCourse courseBean) {
        // Bought or free courses go straight to the password step. Others open PayActivity with
        // request code 13, whose OK result is handled in onActivityResult.
        if (courseBean.isBuyed() || courseBean.getPrice() == 0) {
            inputPassword(courseBean);
        } else {
            startActivityForResult(new Intent(mContext, PayActivity.class).putExtra("action_pay_ebk", "action_live_pay").putExtra("amount", courseBean.getPrice()).putExtra("liveId", courseBean.getId() + ""), 13);
        }
    }

    private void inputPassword(LiveCourse liveCourse) {
        // A null or empty password skips the dialog and opens the room directly.
        if (liveCourse.getPassword() != null && !liveCourse.getPassword().equals("")) {
            final EditText editText = new EditText(getActivity());
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            OpenFragment fragment = this;
            // The negative button runs the password check and the positive button does nothing;
            // both close the dialog, so a wrong entry means tapping the course again.
            new AlertDialog.Builder(getActivity()).setTitle("输入直播间密码").setView(editText).setNegativeButton("确定", (dialog, which) -> {
                if (editText.getText().toString().length() == 0) {
                    Toast.makeText(fragment.mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (editText.getText().toString().equals(liveCourse.getPassword())) {
                    String livePullUrl = liveCourse.getLiveUrl();
                    // The live URL is copied into the course's RTMP pull URL field before the room
                    // opens, the same as in the no-password branch.
                    liveCourse.setRtmpPullUrl(livePullUrl);
                    ChatRoomActivity.start(fragment.mContext, liveCourse.getId(), liveCourse.getRoomid(), false);
                } else {
                    Toast.makeText(fragment.mContext, "密码错误", Toast.LENGTH_SHORT).show();
                }
            }).setPositiveButton("取消", (dialog, which) -> {

            }).show();
        } else {
            String livePullUrl = liveCourse.getLiveUrl();
            liveCourse.setRtmpPullUrl(livePullUrl);
            ChatRoomActivity.start(mContext, liveCourse.getId(), liveCourse.getRoomid(), false);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment marks the stored course as bought locally and goes straight to the
        // password step without fetching the list again.
        if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            mLiveCourse.setBuyed(true);
            inputPassword(mLiveCourse);
        }
        // Request code 2133 reloads from page 1 whatever the result code was.
        if(requestCode==2133){
            currentPage = 1;
            mLiveAdapter.set(new ArrayList<>());
            loadCourseList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant the flow continues with mLiveCourse; on a denial the user is asked to enable
        // the camera permission in the system settings.
        if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
            toLivePageMethor(mLiveCourse);
        } else {
            ToastUtil.showMsgShort(mContext, "您好，请到手机软件管理界面开启相机和录像权限，谢谢。");
        }
    }

    @Override
    public void onDeleteBtnCilck() {
        currentPage = 1;
        mLiveAdapter.set(new ArrayList<>());
        loadCourseList();
    }
}
