/*
 * Shows a paged social feed with three tabs, picked by currentType: 0 for the general list, 1 for
 * recommended posts and 2 for the friends' circle. Each tab keeps its own cached list and page
 * counter. Pull-to-refresh and load-more callbacks from BGARefreshLayout call getCommunityList,
 * which appends parsed CommunityBean items to the active tab's list and notifies the single
 * MyAdapter, whose rows always read whichever list currentType picks. Local broadcasts switch tabs
 * and trigger reloads after a post is created or after login; they are registered in onCreate and
 * released in onDestroy. Rows support liking, replying through a bottom popup and opening a detail
 * screen, and a post's images appear in a nested three-column grid run by ImagesAdapter.
 */
package com.obdero.ebk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.CommunityDetailActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.MyInfo;
import com.obdero.ebk.entity.CommunityBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class CommunityFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    public static final String TAG = "CommunityFragment";
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Post cache for tab 0. Refresh replaces this list object rather than clearing it, so code
     * must read the field each time instead of keeping an older reference.
     */
    private List<CommunityBean> mList = new ArrayList<>();
    private List<CommunityBean> recommendList = new ArrayList<>();
    private List<CommunityBean> noticeList = new ArrayList<>();
    /**
     * Single adapter for all tabs; it is replaced with a fresh instance when the receiver switches
     * to a tab that already has cached posts.
     */
    private MyAdapter mAdapter = new MyAdapter();
    private BGARefreshLayout mRefreshLayout;
    /**
     * Next page to request for each tab, starting at 1. Refresh resets the active tab's counter,
     * and load-more increments it before sending the request.
     */
    private int page = 1;
    private int recommendPage = 1;
    private int noticePage = 1;
    /**
     * Most recent reply popup, kept so its send button can dismiss it and getWindow can return it;
     * null until the first reply is opened.
     */
    private PopupWindow window;
    /**
     * Side length in pixels for image cells after the first; while it is 0, ImagesAdapter measures
     * each cell after layout instead.
     */
    private int mWidth;
    /**
     * Active tab: 0 general, 1 recommended, 2 friends' circle. Binding, item counts, comments,
     * likes and paging all branch on this value.
     */
    private int currentType = 0;
    private CreateCommunityReceiver mReceiver;


    /**
     * Recreates the three lists and registers both local receivers here, so they stay live from
     * creation to onDestroy, even while the view is torn down and rebuilt.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<>();
        recommendList = new ArrayList<>();
        noticeList = new ArrayList<>();
        registLocalBroadcast();
    }

    /**
     * Listens for createNewCommunity (tab switch or new post) and LoginRegisterReceiver (login).
     * Both receiver objects are kept so onDestroy can unregister the same instances.
     */
    private void registLocalBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("createNewCommunity");
        mReceiver = new CreateCommunityReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("LoginRegisterReceiver"));
    }

    /**
     * Releases the two receivers registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
    }

    /**
     * Keeps the context for inflation, image loading and network requests in the other methods.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Builds the list with dividers and a normal refresh header. It then calls beginRefreshing, so
     * the delegate loads page 1 for the current tab as soon as the view exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.community_list);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.bgarefresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.beginRefreshing();
        return view;
    }

    /**
     * Requests one page of ten posts and appends each element of the returned JSON array, parsed
     * with Gson, to the given list. That list must be the one the adapter reads for the current
     * tab. The user id is added on tab 2, or on any tab when a non-empty token is stored. Success
     * and failure both stop the refresh and load-more animations; on failure or a null element,
     * nothing is added.
     */
    private void getCommunityList(int page, List<CommunityBean> list, String url) {
        Post request = Post.with(mContext)
                .url(url)
                .put("rows", "10")
                .put("page", page + "");

        if (currentType == 2 || !BaseUtils.getInstance().getToken(mContext).equals("")) {
            request.putUserId();
        }

        request.go(element -> {
            if (element != null) {
                for (JsonElement element1 : element.getAsJsonArray()) {
                    list.add(new Gson().fromJson(element1, CommunityBean.class));
                }
                mAdapter.notifyDataSetChanged();
            }
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }, error -> {
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        });
    }

    /**
     * Formats epoch milliseconds in the default time zone as the date, two spaces, then hour and
     * minute. dateCompare relies on this layout when it reads the time from index 12.
     */
    private String transferLongToDate(Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * Refreshes the active tab: replaces its list with an empty one, resets its page to 1, and
     * notifies the adapter so old rows disappear before the first page arrives. A currentType
     * outside 0 to 2 sends no request.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        switch (currentType) {
            case 0:
                mList = new ArrayList<>();
                page = 1;
                mAdapter.notifyDataSetChanged();
                getCommunityList(page, mList, "http://community-server.example:8100/rest/community/list");
                break;
            case 1:
                recommendList = new ArrayList<>();
                recommendPage = 1;
                mAdapter.notifyDataSetChanged();
                getCommunityList(recommendPage, recommendList, "http://community-server.example:8100/rest/community/recomment");
                break;
            case 2:
                noticeList = new ArrayList<>();
                noticePage = 1;
                mAdapter.notifyDataSetChanged();
                getCommunityList(noticePage, noticeList, "http://community-server.example:8100/rest/community/circle_of_friend");
                break;
        }
    }

    /**
     * Advances the active tab's page counter before requesting it, so after page 1 the next scroll
     * fetches page 2 and appends to the same list. Returning true tells the layout that loading is
     * under way until getCommunityList ends it.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        switch (currentType) {
            case 0:
                page++;
                getCommunityList(page, mList, "http://community-server.example:8100/rest/community/list");
                break;
            case 1:
                recommendPage++;
                getCommunityList(recommendPage, recommendList, "http://community-server.example:8100/rest/community/recomment");
                break;
            case 2:
                noticePage++;
                getCommunityList(noticePage, noticeList, "http://community-server.example:8100/rest/community/circle_of_friend");
                break;
        }
        return true;
    }

    /**
     * Sends action 1 to like or 0 to cancel, chosen from the bean's current state. Only after the
     * server responds does it flip the bean's like flag, swap the icon and change the shown count;
     * for example, text 12 becomes 11 on cancel or 13 on like. The count text must hold a plain
     * integer for parseInt. Icons are shrunk by 9 pixels in each dimension, as in
     * onBindViewHolder.
     */
    private void zan(CommunityBean bean, TextView zan, TextView zanNum) {
        String isLike;
        if (bean.isLike()) {
            isLike = "0";
        } else {
            isLike = "1";
        }
        Log.d("aaaa", "bean.getId(): " + bean.getId());
        Log.d("aaaa", "isLike: " + isLike);
        Post.with(mContext)
                .url("http://community-server.example:8100/rest/comment/like_or_cancellike")
                .putUserId()
                .put("type", "5")
                .put("commentedId", bean.getId())
                .put("action", isLike)
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement element) {
                        Drawable nav_up;
                        if (bean.isLike()) {
                            nav_up = getResources().getDrawable(R.drawable.sq_zan);
                            nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth() - 9, nav_up.getIntrinsicHeight() - 9);
                            zan.setCompoundDrawables(nav_up, null, null, null);
                            ToastUtil.showMsgShort(mContext, "已取消赞");
                            bean.setLike(false);
                            String numStr = zanNum.getText().toString();
                            zanNum.setText("" + (Integer.parseInt(numStr) - 1));
                        } else {
                            ToastUtil.showMsgShort(mContext, "点赞成功");
                            nav_up = getResources().getDrawable(R.drawable.sq_zan_hover);
                            nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth() - 9, nav_up.getIntrinsicHeight() - 9);
                            bean.setLike(true);
                            String numStr = zanNum.getText().toString();
                            zanNum.setText("" + (Integer.parseInt(numStr) + 1));
                        }
                        zan.setCompoundDrawables(nav_up, null, null, null);
                    }
                });
    }

    /**
     * Rejects blank text, then posts a top-level reply (pid 0, type 5) against the post at
     * poistion in the active tab's list. On success it opens that post's detail screen with
     * request code 1 and raises the comment counter text by one, for example 4 becomes 5. Both
     * lookups use poistion, so it must still index the same post when the response arrives.
     */
    private void conmment(TextView textView, String content, int poistion) {
        if (content.trim().equals("")) {
            ToastUtil.showMsgShort(getActivity(), "回复内容不能为空");
            return;
        }
        // Maps 0, 1 and any other value to mList, recommendList and noticeList, the same mapping
        // used when launching the detail screen below.
        String commentedId;
        if (currentType == 0)
            commentedId = mList.get(poistion).getId();
        else if (currentType == 1)
            commentedId = recommendList.get(poistion).getId();
        else
            commentedId = noticeList.get(poistion).getId();

        Post.with(mContext)
                .url("http://community-server.example:8100/rest/comment/add")
                .putUserId()
                .putToken()
                .put("commentedId", commentedId)
                .put("pid", "0")
                .put("type", "5")
                .put("content", content)
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement element) {
                        Log.d("aaaa", "comment: " + element.toString());
                        ToastUtil.showMsgShort(mContext, "评论成功");
                        if (currentType == 0)
                            startActivityForResult(CommunityDetailActivity.newInstance(mContext, mList.get(poistion), poistion), 1);
                        else if (currentType == 1)
                            startActivityForResult(CommunityDetailActivity.newInstance(mContext, recommendList.get(poistion), poistion), 1);
                        else
                            startActivityForResult(CommunityDetailActivity.newInstance(mContext, noticeList.get(poistion), poistion), 1);
                        textView.setText("" + (Integer.parseInt(textView.getText().toString()) + 1));
                    }
                });
    }

    /**
     * Builds a full-width reply popup at the bottom of the activity view with id parent, which the
     * hosting layout must provide. The popup is focusable and uses SOFT_INPUT_ADJUST_RESIZE, so
     * the keyboard resizes the window to make room for it. An empty ColorDrawable gives it a
     * transparent background.
     */
    @SuppressWarnings("deprecation")
    private void showReplyPopupWindow(TextView replyNum, int poistion) {
        View appView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_window_reply, null);
        window = new PopupWindow(appView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // 透明背景
        ColorDrawable dw = new ColorDrawable();
        window.setBackgroundDrawable(dw);
        window.setOutsideTouchable(false);
        TextView sendReplyTv = (TextView) appView.findViewById(R.id.textView7);
        final EditText content = (EditText) appView.findViewById(R.id.reply_edit_text);
        content.setFocusable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns when start plus before plus count equals exactly 200; for example, typing
                // one character at offset 199 gives 199 + 0 + 1. It only shows a message and does
                // not block further input.
                if (start + before + count == 200) {
                    ToastUtil.showMsgShort(getActivity(), "最多只能输入200个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendReplyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "content.getText().toString(): " + content.getText().toString());
                // The popup is dismissed right after conmment is called, including when conmment
                // rejects blank text and returns early.
                if (content.getText() != null) {
                    conmment(replyNum, content.getText().toString(), poistion);
                    window.dismiss();
                } else {
                    ToastUtil.showMsgShort(mContext, "请输入回复内容");
                }
            }
        });

        // 设置好参数之后再show
        window.showAtLocation((View) getActivity().findViewById(R.id.parent),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns the last reply popup created, or null if none has been shown yet.
     */
    public PopupWindow getWindow() {
        return window;
    }

    /**
     * Marks the page start for MobclickAgent; onPause ends it under the same page name, so the two
     * calls must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("社区页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("社区页面");
    }

    /**
     * Toggles the soft keyboard from a Handler post with zero delay, so it runs after the current
     * call returns, once the reply popup has been shown.
     */
    private void popupInputMethodWindow() {
        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 0);
    }

    /**
     * Handles createNewCommunity. With a type extra it switches tabs: a tab that already has posts
     * gets a fresh adapter and rebinds from its cached list with no request, while an empty tab
     * starts a refresh. Without the extra, it reloads only when tab 0 is showing.
     */
    class CreateCommunityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default used to detect a missing type extra.
            if (intent.getIntExtra("type", -1) != -1) {
                currentType = intent.getIntExtra("type", -1);
                switch (currentType) {
                    case 0:
                        if (mList.size() > 0) {
                            mAdapter = new MyAdapter();
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mRefreshLayout.beginRefreshing();
                        }
                        break;
                    case 1:
                        if (recommendList.size() > 0) {
                            mAdapter = new MyAdapter();
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mRefreshLayout.beginRefreshing();
                        }

                        break;
                    case 2:
                        if (noticeList.size() > 0) {
                            mAdapter = new MyAdapter();
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mRefreshLayout.beginRefreshing();
                        }
                        break;
                }
            } else {
                if (currentType == 0)
                    mRefreshLayout.beginRefreshing();
            }

        }
    }

    /**
     * Serves all three tabs; getItemCount and onBindViewHolder pick the list from currentType on
     * every call, mapping 2 to noticeList and any value other than 0 or 2 to recommendList.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_community, parent, false));
        }

        /**
         * Binds one post: avatar, name, relative time, counts, decoded text, image grid and like
         * state. Holders are reused, so the image container is emptied first and the like icon is
         * set in both states. A recycled row therefore never keeps the previous post's images or
         * highlight.
         */
        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            CommunityBean bean;
            if (currentType == 0) {
                bean = mList.get(position);
            } else if (currentType == 2) {
                bean = noticeList.get(position);
            } else {
                bean = recommendList.get(position);
            }

            Glide.with(mContext)
                    .load(bean.getAvatar())
                    .centerCrop()
                    .into(holder.avatar);
            // Tapping the avatar opens the poster's profile, passing the user id, avatar and
            // nickname as extras.
            holder.avatar.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), MyInfo.class);
                intent.putExtra("visitorId", bean.getUserId());
                intent.putExtra("avatar",bean.getAvatar());
                intent.putExtra("name",bean.getNickname());
                startActivity(intent);
            });
            holder.name.setText(bean.getNickname());
            // createTime is parsed as a long, formatted by transferLongToDate, then turned into a
            // relative label by dateCompare.
            holder.time.setText(dateCompare(transferLongToDate(Long.valueOf(bean.getCreateTime()))));
            holder.likeNum.setText(bean.getLikeNum() + "");
            holder.commentNum.setText(bean.getCommentNum() + "");
            try {
                // Content is stored URL-encoded; if decoding throws, the raw text is shown
                // instead.
                holder.content.setText(URLDecoder.decode(bean.getContent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                holder.content.setText(bean.getContent());
                e.printStackTrace();
            }
            if (holder.container.getChildCount() > 0) {
                holder.container.removeAllViews();
            }
            // A new nested three-column grid is built on every bind; posts without images leave
            // the container empty.
            if (bean.getImgArr() != null) {
                RecyclerView imgRecyclerView = new RecyclerView(mContext);
                imgRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                imgRecyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImagesAdapter imagesAdapter = new ImagesAdapter(bean.getImgArr());
                imgRecyclerView.setAdapter(imagesAdapter);
                holder.container.addView(imgRecyclerView);
            }

            if (bean.isLike()) {
                Drawable nav_up = getResources().getDrawable(R.drawable.sq_zan_hover);
                nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth() - 9, nav_up.getIntrinsicHeight() - 9);
                holder.zan.setCompoundDrawables(nav_up, null, null, null);
            } else {
                Drawable nav_up = getResources().getDrawable(R.drawable.sq_zan);
                nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth() - 9, nav_up.getIntrinsicHeight() - 9);
                holder.zan.setCompoundDrawables(nav_up, null, null, null);
            }
            // Reply icon, trimmed by 9 pixels in each dimension like the like icon.
            Drawable nav_up = getResources().getDrawable(R.drawable.sq_pl);
            nav_up.setBounds(0, 0, nav_up.getIntrinsicWidth() - 9, nav_up.getIntrinsicHeight() - 9);
            holder.reply.setCompoundDrawables(nav_up, null, null, null);

        }

        private String toUtf8(String str) {
            String result = null;
            try {
                result = new String(str.getBytes("UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Turns a string from transferLongToDate into a relative label. Both dates are cut to the
         * day, so n counts calendar days. On the same day only hours and minutes are compared: a
         * post at 09:15 checked at 11:40 gives 8700 seconds, and 8700 / 3600 = 2 hours. Otherwise
         * 1 day gives yesterday, 2 to 30 days are shown in days, 31 to 364 in 30-day months (45
         * gives 1), and longer spans in 365-day years (400 gives 1). An unparseable string yields
         * an empty label.
         */
        private String dateCompare(String datetime) {
            // 当前时间日期
            SimpleDateFormat simpleDateformat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            SimpleDateFormat sdFormatter = new SimpleDateFormat("HH:mm");
            Date date = new Date(System.currentTimeMillis());
            // 消息产生时间
            String recodeTime = datetime;
            try {
                Date data = simpleDateformat.parse(recodeTime);
                Date cd = simpleDateformat.parse(simpleDateformat
                        .format(date));
                // 计算时间间隔
                long n = (cd.getTime() - data.getTime()) / (60 * 60 * 24 * 1000);
                if (n == 0) {
                    Date data1 = sdFormatter
                            .parse(recodeTime.substring(12));
                    Date cd1 = sdFormatter.parse(sdFormatter
                            .format(date));
                    long m = (cd1.getTime() - data1.getTime()) / 1000;
                    if (m < 60) {
                        return "刚刚";
                    } else if (60 <= m && m < 60 * 60 * 1) {
                        return m / 60 + "分钟前";
                    } else {
                        return m / (60 * 60) + "小时前";
                    }
                } else if (n == 1) {
                    return "昨天";
                } else if (1 < n && n < 31) {
                    return n + "天前";
                } else if (31 <= n && n < 365) {
                    return n / 30 + "个月前";
                } else {
                    return n / 365 + "年前";
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Uses the same list mapping as onBindViewHolder, so positions and counts always agree.
         */
        @Override
        public int getItemCount() {
            if (currentType == 0) {
                return mList.size();
            } else if (currentType == 2) {
                return noticeList.size();
            } else {
                return recommendList.size();
            }
        }

        /**
         * Holds one row's views and handles clicks on the like icon, the reply icon and the whole
         * row itself, telling them apart by view identity.
         */
        class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            RoundedImageView avatar;
            TextView name;
            TextView time;
            TextView likeNum;
            TextView commentNum;
            TextView content;
            TextView reply;
            TextView zan;
            LinearLayout container;
            View mView;

            public MyHolder(View itemView) {
                super(itemView);
                mView = itemView;
                avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                likeNum = (TextView) itemView.findViewById(R.id.like_num);
                commentNum = (TextView) itemView.findViewById(R.id.comment_num);
                content = (TextView) itemView.findViewById(R.id.content);
                reply = (TextView) itemView.findViewById(R.id.reply);
                zan = (TextView) itemView.findViewById(R.id.zan);
                container = (LinearLayout) itemView.findViewById(R.id.container);
                zan.setOnClickListener(this);
                reply.setOnClickListener(this);
                mView.setOnClickListener(this);

            }

            /**
             * Reads the adapter position at click time. Reply and like run inside the callback
             * passed to UserUtil.checkLogin, and a row click opens the detail screen with request
             * code 1. For tabs 0, 1 and 2, every branch maps to the same list the adapter binds.
             */
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (v == reply) {

                    UserUtil.checkLogin(getActivity(), () -> {
                        showReplyPopupWindow(commentNum, position);
                        popupInputMethodWindow();
                    });
                } else if (v == zan) {
                    UserUtil.checkLogin(getActivity(), () -> {
                        zan(currentType == 0 ? mList.get(position)
                                : currentType == 2 ? noticeList.get(position) : recommendList.get(position),
                                zan, likeNum);
                    });
                } else if (v == itemView) {
                    if (currentType == 0)
                        startActivityForResult(CommunityDetailActivity.newInstance(mContext, mList.get(position), position), 1);
                    else if (currentType == 1)
                        startActivityForResult(CommunityDetailActivity.newInstance(mContext, recommendList.get(position), position), 1);
                    else
                        startActivityForResult(CommunityDetailActivity.newInstance(mContext, noticeList.get(position), position), 1);
                }
            }
        }
    }

    /**
     * Shows one post's image URLs as square cells in the nested grid. Tapping a cell opens a
     * preview of all the post's images at that index, without a delete button.
     */
    class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder> {

        /**
         * Filled once from the path array at construction, so later changes to that array are not
         * seen here.
         */
        private ArrayList<String> mImages = new ArrayList<>();

        public ImagesAdapter(String[] paths) {
            for (String path : paths) {
                mImages.add(path);
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_image, parent, false));
        }

        /**
         * Makes cells square by using their laid-out width as both width and height. The first
         * cell always measures itself and loads its image with Glide. Later cells use mWidth when
         * it is nonzero, otherwise measure the same way, and load through ImageLoader with the
         * application's shared options.
         */
        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
//            layout完成后回调一次，宽高自适应。
            if (position == 0) {
                holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removed first so the listener fires only once for this bind.
                        v.removeOnLayoutChangeListener(this);
                        // right - left is the cell's laid-out width; for example, a cell spanning
                        // 0 to 300 gets a 300 by 300 image.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(right - left, right - left);
                        holder.image.setLayoutParams(layoutParams);
                        Glide.with(mContext)
                                .load(mImages.get(position))
                                .centerCrop()
                                .into(holder.image);
                    }
                });
            } else {
                if (mWidth != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth, mWidth);
                    holder.image.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(mImages.get(position), holder.image, MyApplication.options);
                } else
                    holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(right - left, right - left);
                            holder.image.setLayoutParams(layoutParams);
                            ImageLoader.getInstance().displayImage(mImages.get(position), holder.image, MyApplication.options);
                        }
                    });
            }
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView image;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                image.setOnClickListener(this);
            }

            /**
             * The preview receives the whole image list, so the user can swipe across all of the
             * post's images from the tapped one.
             */
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                PhotoPreview.builder()
                        .setPhotos(mImages)
                        .setShowDeleteButton(false)
                        .setCurrentItem(position)
                        .start(getActivity());
            }
        }
    }

    /**
     * After a login broadcast, reloads only when the friends' circle tab is showing, since that
     * tab's request always sends the user id.
     */
    private BroadcastReceiver loginReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (currentType==2)
            mRefreshLayout.beginRefreshing();
        }

    };
}
