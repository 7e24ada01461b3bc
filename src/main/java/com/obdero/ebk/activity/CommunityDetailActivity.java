/*
 * Shows one community post from the launching intent's "community" extra (author, time,
 * URL-decoded text and an image grid) and, below it, two tabs that swap a FrameLayout between a
 * reply list and a like list. Replies are fetched ten per page, with commentPage advancing after
 * each load and the next page requested when the scroll view reaches bottom on the reply tab;
 * likes come in one request. mZans and mReplys are shared by the network callbacks, the tab
 * listener and ListAdapter, and the visible list is rebuilt from them after each change. Liking,
 * commenting (optionally under a tapped reply through pid) and deleting call the community REST
 * endpoints, and a "createNewCommunity" local broadcast goes out after a delete or when the like
 * state on exit differs from the one on entry.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.adapter.ChildReplyAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.CommunityBean;
import com.obdero.ebk.entity.ReplyBean;
import com.obdero.ebk.entity.ZanBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.DateUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.BottomScrollView;
import com.obdero.ebk.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class CommunityDetailActivity extends AppraiseBaseActivity implements View.OnClickListener
{
	private FrameLayout container;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	int setContentView()
	{
		return R.layout.activity_community_detail;
	}
	
	public static final String TAG = "CommunityDetailActivity";
	private RecyclerView recyclerView;
	private ImageView back;
	private TextView delete;
	private RoundedImageView avatar;
	private TextView name;
	private TextView time;
	private TextView content;
	private PopupWindow window;
	ImageView zan;
	private BottomScrollView mScrollView;
	
	
	private List<ZanBean> mZans;
	private List<ReplyBean> mReplys;
	private TabLayout mTabLayout;
	/**
	 * Like state captured in init, compared in onDestroy to decide whether the post list should be
	 * told to refresh.
	 */
	private boolean originLike;
	/**
	 * Parent comment id sent with a new comment; it stays 0 unless a reply row was tapped, and is
	 * put back to 0 after the comment succeeds or fails.
	 */
	private int pid = 0;
	private Context mContext;
	private CommunityBean mCommunityBean;
	private SharedPreferences mSharedPreferences;
	
	@Override
	void findByIdAndSetListener()
	{
		
		mScrollView = ((BottomScrollView) findViewById(R.id.croll_view));
		back = ((ImageView) findViewById(R.id.iv_back));
		avatar = ((RoundedImageView) findViewById(R.id.avatar));
		name = ((TextView) findViewById(R.id.name));
		delete = ((TextView) findViewById(R.id.delete));
		time = ((TextView) findViewById(R.id.time));
		content = ((TextView) findViewById(R.id.content));
		recyclerView = ((RecyclerView) findViewById(R.id.imgs));
		container = ((FrameLayout) findViewById(R.id.container));
		zan = ((ImageView) findViewById(R.id.zan));
		mTabLayout = ((TabLayout) findViewById(R.id.tab));
		reply = ((EditText) findViewById(R.id.reply_edit_text));
		reply.setOnEditorActionListener((v, actionId, event) ->
		{
			// Only the keyboard's send action posts a comment; returning false leaves the event
			// unconsumed so the editor's default handling still runs.
			if (actionId == EditorInfo.IME_ACTION_SEND)
			{
				if (reply.getText() != null)
				{
					conmment(reply.getText().toString().trim());
				} else
				{
					
					showToastShort("请输入回复内容");
				}
			}
			return false;
		});
		
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
		delete.setOnClickListener(this);
		zan.setOnClickListener(this);
		back.setOnClickListener(this);
		// Infinite scroll: each time the scroll view reports bottom while the reply tab (position
		// 0) is selected, the next page is requested and appended.
		mScrollView.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollBottomListener(boolean isBottom) {
				if(isBottom && mTabLayout.getSelectedTabPosition() == 0)
				{
					Log.d("aaaa", "CommunityDetailActivity: 拉倒底部");
					getReply();
				}
			}
		});
	}
	
	@Override
	void init()
	{
		mContext = this;
		// Preferences file whose "userid" entry is compared with the post's author to decide
		// whether the delete button shows.
		mSharedPreferences = BaseUtils.getInstance().getSpInstance(this, "longs");
		mZans = new ArrayList<>();
		mReplys = new ArrayList<>();
		mCommunityBean = (CommunityBean) getIntent().getSerializableExtra("community");
		if (mCommunityBean.getImgArr() != null)
		{
			// The image grid gets an adapter only when the post has an image array, so a post
			// without images shows an empty grid.
			recyclerView.setAdapter(new ImagesAdapter(mCommunityBean.getImgArr()));
		}
		
		originLike = mCommunityBean.isLike();
		ImageLoader.getInstance().displayImage(mCommunityBean.getAvatar(), avatar, MyApplication.options);
		name.setText(mCommunityBean.getNickname());
		avatar.setOnClickListener(v -> startActivity(new Intent(this, MyInfo.class).putExtra("avatar", mCommunityBean.getAvatar()).putExtra("name", mCommunityBean.getNickname())
				.putExtra("visitorId",AppSetting.getAppSetting().getStringValue("userid","MyIn"))));
		
		if (mCommunityBean.isLike())
		{
			zan.setImageResource(R.drawable.sq_zan_hover);
		}
		// createTime is a millisecond string; Long.valueOf throws NumberFormatException if it is
		// not numeric.
		time.setText(DateUtil.dateCompare(transferLongToDate(Long.valueOf(mCommunityBean.getCreateTime()))));
		try
		{
			content.setText(URLDecoder.decode(mCommunityBean.getContent(), "UTF-8"));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Both counts are still 0 here; getReply and getZan overwrite these tab titles once their
		// responses arrive.
		mTabLayout.addTab(mTabLayout.newTab().setText("回复 " + replyNum));
		mTabLayout.addTab(mTabLayout.newTab().setText("赞 " + zanNum));
		mTabLayout.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.text_colo_red));
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				// Position 1 is the like tab, any other position the reply tab; in either case the
				// container ends with exactly one freshly built list.
				if (tab.getPosition() == 1)
				{
					if (container.getChildCount() > 0)
					{
						container.removeAllViews();
						container.addView(zanView());
						
					} else
					{
						container.addView(zanView());
					}
				} else
				{
					if (container.getChildCount() > 0)
					{
						container.removeAllViews();
						container.addView(replyView());
						
					} else
					{
						container.addView(replyView());
					}
				}
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
			
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{
			
			}
		});
		
		// The delete button appears only when the post author matches the logged-in user id stored
		// in preferences; otherwise it keeps its layout visibility.
		if (mCommunityBean.getUserId().equals(mSharedPreferences.getString("userid", "")))
		{
			
			delete.setVisibility(View.VISIBLE);
		}
		// Both loads start together; their callbacks run in whatever order the responses return,
		// and only getReply puts a list into the container.
		getReply();
		getZan();
		
		
	}
	

	//删除并返回
	private void delete()
	{
		
		// Asks for confirmation first; the negative button does nothing beyond closing the dialog.
		new AlertDialog.Builder(mContext)
				.setTitle("您确定要删除该帖吗?")
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLoadingView.show();
						Post.with(mContext)
								.url("http://community-api.example:8100/rest/community/delete")
								.putToken()
								.put("communityId", mCommunityBean.getId())
								.go(mLoadingView, new Post.goInterface() {
									@Override
									public void getJsonElement(JsonElement jsonElement) {

										// On success the caller gets RESULT_OK and listeners of
										// "createNewCommunity" are told to reload, so the deleted
										// post disappears from the list screen.
										showToastShort("删除成功");
										setResult(Activity.RESULT_OK);
										finish();
										Intent intent = new Intent("createNewCommunity");
										LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
									}
								});

					}
				}).show();
	}
	
	/**
	 * Builds the launch intent; the bean goes under "community", which init reads back, and the
	 * list position is carried alongside for the caller.
	 */
	public static Intent newInstance(Context context, CommunityBean communityBean, int position)
	{
		Intent intent = new Intent(context, CommunityDetailActivity.class);
		intent.putExtra("community", communityBean);
		//传入item的位置
		intent.putExtra("position", position);
		return intent;
	}
	
	class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder>
	{
		private ArrayList<String> mImages = new ArrayList<>();
		
		/**
		 * Copies the array into a list so the same list can be handed to PhotoPreview when an
		 * image is tapped.
		 */
		public ImagesAdapter(String[] imgArr)
		{
			
			for (String str : imgArr)
			{
				mImages.add(str);
			}
			
		}
		
		@Override
		public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_image, parent, false));
		}
		
		@Override
		public void onBindViewHolder(ImageViewHolder holder, int position)
		{
			// Sizes the image only after the cell has been laid out, because its width is known
			// only then; the listener removes itself so it runs once per bind.
			holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
			{
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
				{
					v.removeOnLayoutChangeListener(this);
					// Makes each image a square as wide as its grid cell: a cell laid out from
					// left 0 to right 320 gets a 320 by 320 image before it is loaded.
					int length = right - left;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
					holder.image.setLayoutParams(params);
					ImageLoader.getInstance().displayImage(mImages.get(position), holder.image, MyApplication.options);
				}
			});
			
		}
		
		@Override
		public int getItemCount()
		{
			return mImages.size();
		}
		
		/**
		 * 自定义内部类
		 */
		
		class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
		{
			
			ImageView image;
			
			public ImageViewHolder(View itemView)
			{
				super(itemView);
				image = (ImageView) itemView.findViewById(R.id.image);
				image.setOnClickListener(this);
			}
			
			@Override
			public void onClick(View v)
			{
				// Opens a full-screen preview of every post image, starting at the tapped one,
				// with deletion turned off.
				int position = getAdapterPosition();
				PhotoPreview.builder()
						.setPhotos(mImages)
						.setShowDeleteButton(false)
						.setCurrentItem(position)
						.start(CommunityDetailActivity.this);
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			
			case R.id.delete:
				delete();
				break;
			
			case R.id.zan:
				
				// Liking needs a logged-in user, so zan() runs only through UserUtil's check
				// callback.
				UserUtil.checkLogin(CommunityDetailActivity.this, () -> zan());
				break;
		}
		
	}
	
	private int zanNum;
	
	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd  HH:mm" (two spaces) in the device's default time
	 * zone, the form passed to DateUtil.dateCompare.
	 */
	private String transferLongToDate(Long millSec)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		Date date = new Date(millSec);
		return sdf.format(date);
	}
	
	/**
	 * Toggles the current user's like: action "1" likes, "0" cancels, chosen from the like state
	 * when the request is sent.
	 */
	private void zan()
	{
		
		String action = "1";
		if (mCommunityBean.isLike())
		{
			action = "0";
		}
		
		Post.with(mContext)
				.url("http://community-api.example:8100/rest/comment/like_or_cancellike")
				.putUserId()
				.put("type", "5")
				.put("commentedId", mCommunityBean.getId())
				.put("action", action)
				.go(mLoadingView, new Post.goInterface() {
					@Override
					public void getJsonElement(JsonElement jsonElement) {
						// The response is applied from the like state at response time: a liked
						// post with zanNum 5 becomes unliked, zanNum 4 and tab "赞4".
						if (mCommunityBean.isLike())
						{
							zan.setImageResource(R.drawable.sq_zan);
							ToastUtil.showMsgShort(mContext, "已取消赞");
							mCommunityBean.setLike(false);
							zanNum--;
							Iterator<ZanBean> iterator = mZans.iterator();
							while (iterator.hasNext())
							{
								ZanBean zan = iterator.next();
								// The user's own entry is found by matching the stored "photo"
								// avatar against each like's avatar; only the first match is
								// removed.
								if (zan != null && AppSetting.getAppSetting().getStringValue("photo", "").equals(zan.getAvatar()))
								{
									iterator.remove();
									break;
								}
							}
							// The like list is rebuilt only while its tab is showing; otherwise
							// the next tab switch builds it from the updated mZans.
							if (mTabLayout.getSelectedTabPosition() == 1)
							{
								container.removeAllViews();
								container.addView(zanView());
							}
						} else
						{
							ToastUtil.showMsgShort(mContext, "点赞成功");
							zan.setImageResource(R.drawable.sq_zan_hover);
							mCommunityBean.setLike(true);
							zanNum++;
							ZanBean zanBean = new ZanBean();
							// A millisecond timestamp is stored so ListAdapter can parse it with
							// Long.valueOf like entries from the server.
							zanBean.setCreateTime("" + new Date().getTime());
							zanBean.setAvatar(AppSetting.getAppSetting().getStringValue("photo", ""));
							zanBean.setNickname(AppSetting.getAppSetting().getStringValue("nickname", ""));
							
							mZans.add(zanBean);
							if (mTabLayout.getSelectedTabPosition() == 1)
							{
								container.removeAllViews();
								container.addView(zanView());
							}
						}
						mTabLayout.getTabAt(1).setText("赞" + zanNum);
					}
				});
		
		
	}
	
	/**
	 * Next reply page to request, starting at 1 and advanced after every successful load, so each
	 * bottom scroll fetches the following page.
	 */
	private int commentPage = 1;
	
	/**
	 * Loads all likes in one request with no paging and no loading view, appending each parsed
	 * entry to mZans.
	 */
	private void getZan()
	{
		/**
		 * 获取赞的接口
		 */
		Post.with(mContext)
				.url("http://community-api.example:8100/rest/comment/like_user_list")
				.put("type", "5")
				.put("commentedId", mCommunityBean.getId())
				.go(new Post.goInterface()
				{
					@Override
					public void getJsonElement(JsonElement jsonElement)
					{
						Log.d("aaaa", "getZan: " + jsonElement.toString());
						ZanBean zanBean;
						JsonArray jsonArray = jsonElement.getAsJsonArray();
						for (JsonElement element : jsonArray)
						{
							zanBean = new Gson().fromJson(element, ZanBean.class);
							mZans.add(zanBean);
							Log.d("aaaa", "ZanBean: " + element.toString());
						}
						// The like count is the size of this response, not of mZans, so it stays
						// correct only while getZan runs once.
						zanNum = jsonArray.size();
						mTabLayout.getTabAt(1).setText("赞" + zanNum);
					}
					
				});
		
	}
	
	private int replyNum;
	private EditText reply;
	
	/**
	 * Requests page commentPage of replies, ten rows per page, and appends the results to mReplys.
	 */
	private void getReply()
	{
		Post.with(mContext)
				.url("http://community-api.example:8100/rest/comment/list")
				.put("type", "5")
				.put("commentedId", mCommunityBean.getId())
				.put("page", "" + commentPage)
				.put("row","10")
				.go(mLoadingView, new Post.goInterface() {
					@Override
					public void getJsonElement(JsonElement jsonElement) {
						commentPage++;
						ReplyBean replyBean;
						Log.d("aaaa", "getReply: " + jsonElement.toString());
						JsonArray jsonArray = jsonElement.getAsJsonArray();
						for (JsonElement element : jsonArray) {
							replyBean = new Gson().fromJson(element, ReplyBean.class);
							Log.d("aaaa", "ReplyBean: " + element.toString());
							mReplys.add(replyBean);
						}
						// The reply count is the number loaded so far, not a server total: after
						// two full pages it reads 20.
						replyNum = mReplys.size();

						mTabLayout.getTabAt(0).setText("回复" + replyNum);
						// The reply list replaces the container's content even when the like tab
						// is selected at that moment.
						if (container.getChildCount() > 0) {
							container.removeAllViews();
						}
						container.addView(replyView());
					}

				});
	}
	
	/**
	 * Builds a new vertical list over mReplys each call; the later RecyclerView.LayoutParams (full
	 * width, wrap height) replaces the first ones set.
	 */
	private RecyclerView replyView()
	{
		RecyclerView replyList = new RecyclerView(mContext);
		GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(-1, -1);
		replyList.setLayoutManager(new LinearLayoutManager(mContext));
		replyList.setLayoutParams(layoutParams);
		replyList.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
		replyList.addItemDecoration(new DividerItemDecoration(CommunityDetailActivity.this, DividerItemDecoration.VERTICAL));
		// Type 2 selects the reply branch of ListAdapter; any value other than 0 would do the
		// same.
		replyList.setAdapter(new ListAdapter(mReplys, 2));
		return replyList;
		
	}
	
	private RecyclerView zanView()
	{
		RecyclerView view = new RecyclerView(mContext);
		GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(-1, -1);
		view.setLayoutManager(new LinearLayoutManager(mContext));
		view.setLayoutParams(layoutParams);
		view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
		view.addItemDecoration(new DividerItemDecoration(CommunityDetailActivity.this, DividerItemDecoration.VERTICAL));
		// The one-argument constructor leaves mType at 0, which selects the like branch.
		view.setAdapter(new ListAdapter(mZans));
		
		return view;
	}
	
	/**
	 * Shows a full-width focusable popup with its own reply editor at the bottom of the
	 * R.id.parent view, resizing for the soft keyboard.
	 */
	private void showReplyPopupWindow()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.popup_window_reply, null);
		window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(false);
		TextView textView = (TextView) view.findViewById(R.id.textView7);
		EditText edit = (EditText) view.findViewById(R.id.reply_edit_text);
		edit.setFocusable(true);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		edit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			
			
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Warns about the 60-character limit when start, before and count passed to
				// onTextChanged add up to exactly 60.
				if (start + before + count == 60)
				{
					ToastUtil.showMsgShort(CommunityDetailActivity.this, "最多只能输入60个字");
				}
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			
			}
		});
		window.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Posts a comment, top-level or under the reply whose id is in pid, then reloads reply page 1
	 * to show it.
	 */
	private void conmment(String content)
	{
		
		// Blank input stops here with a toast, so no request is sent.
		if (content.trim().equals(""))
		{
			showToastShort("回复内容不能为空");
			return;
		}
		Post.with(mContext)
				.url("http://community-api.example:8100/rest/comment/add")
				.putUserId()
				.putToken()
				.put("commentedId", mCommunityBean.getId())
				.put("pid", "" + pid)
				.put("type", "5")
				.put("content", content)
				.go(new Post.goInterface() {
					@Override
					public void getJsonElement(JsonElement jsonElement) {
						Log.d("aaaa", "comment: " + jsonElement.toString());
						showToastShort("评论成功");
						// Restarts paging: page 1 is loaded, commentPage becomes 2, and mReplys is
						// cleared before refilling so earlier pages are dropped.
						commentPage = 1;
						Post.with(mContext)
								.url("http://community-api.example:8100/rest/comment/list")
								.put("type", "5")
								.put("commentedId", mCommunityBean.getId())
								.put("page", "" + commentPage)
								.put("row","10")
								.go(mLoadingView, new Post.goInterface() {
									@Override
									public void getJsonElement(JsonElement jsonElement) {
										commentPage++;
										mReplys.clear();
										ReplyBean replyBean;
										Log.d("aaaa", "getReply: " + jsonElement.toString());
										JsonArray jsonArray = jsonElement.getAsJsonArray();
										for (JsonElement element : jsonArray) {
											replyBean = new Gson().fromJson(element, ReplyBean.class);
											Log.d("aaaa", "ReplyBean: " + element.toString());
											mReplys.add(replyBean);
										}

										// The list is rebuilt only while the reply tab is showing;
										// otherwise it is rebuilt from mReplys on the next tab
										// switch.
										if (mTabLayout.getSelectedTabPosition() == 0) {
											if (container.getChildCount() > 0) {
												container.removeAllViews();
											}
											container.addView(replyView());
										}
										// Clears the input and drops the reply-to target so the
										// next comment goes out with pid 0 and the default hint.
										reply.setText("");
										pid = 0;
										reply.setHint("回复");

									}

								});
					}

				},new Post.fialedInterface() {
					@Override
					public void failed(String message) {
						// pid is reset on failure too, so a retry goes out as a top-level comment.
						pid = 0;
						Toast.makeText(mContext, "评论失败"+message, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Serves both tabs: the like list when mType is 0, the reply list otherwise; only the list
	 * that matches the constructor used is set.
	 */
	class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder>
	{
		private List<ZanBean> mListZan;
		private List<ReplyBean> mListReply;
		private int mType;//0 表示赞，其他表示回复
		
		public ListAdapter(List<ZanBean> mListZan)
		{
			this.mListZan = mListZan;
		}
		
		public ListAdapter(List<ReplyBean> mListReply, int type)
		{
			this.mListReply = mListReply;
			mType = type;
		}
		
		@Override
		public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			
			return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_cummunity_detail, parent, false));
		}
		
		@Override
		public void onBindViewHolder(ListViewHolder holder, int position)
		{
			if (mType == 0)
			{
				Glide.with(mContext).load(mListZan.get(position).getAvatar()).centerCrop().into(holder.head);
				holder.name.setText(mListZan.get(position).getNickname());
				// mZans is the list passed in by zanView, so it holds the same entries as
				// mListZan; "刚刚" is shown as is, while any other value must be numeric
				// milliseconds.
				String time =mZans.get(position).getCreateTime();
				if(time.equals("刚刚")){
					holder.time.setText("刚刚");
				}else{
					holder.time.setText(DateUtil.dateCompare(transferLongToDate(Long.valueOf(mZans.get(position).getCreateTime()))));
				}
			} else
			{
				Glide.with(mContext).load(mListReply.get(position).getAvatar()).centerCrop().into(holder.head);
				holder.name.setText(mListReply.get(position).getNickname());
				String time =mReplys.get(position).getCreateTime();
				if(time.equals("刚刚")){
					holder.time.setText("刚刚");
				}else{
					holder.time.setText(DateUtil.dateCompare(transferLongToDate(Long.valueOf(mReplys.get(position).getCreateTime()))));
				}
				// Reply text is URL-encoded and decoded as UTF-8; a null content leaves the
				// recycled view's previous text in place.
				if(mListReply.get(position).getContent()!=null){
					// 回复内容经过URL编码，显示前需解码
					try {
						holder.comment.setText(URLDecoder.decode(mListReply.get(position).getContent(),"UTF-8"));
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				// Tapping a reply makes it the parent of the next comment: its id goes into pid,
				// the hint names its author, and the keyboard is raised.
				holder.itemView.setOnClickListener(v -> {
					// Integer.valueOf throws NumberFormatException if the reply id is not an
					// integer string.
					pid = Integer.valueOf(mListReply.get(position).getId());

					reply.setHint("回复:" + mListReply.get(position).getNickname());
					reply.requestFocus();
					showInPut();
				});
				// Nested replies get their own adapter only when the server sent a child list for
				// this reply.
				if (mListReply.get(position).getChildrenComment() != null)
				{
					holder.reply.setAdapter(new ChildReplyAdapter(mListReply.get(position).getChildrenComment(),mContext));
					
				}
				
			}
			
			
		}
		
		@Override
		public int getItemCount()
		{
			if (mType == 0)
			{
				return mListZan.size();
			} else
			{
				return mListReply.size();
			}
			
			
		}
		
		private void showInPut()
		{
			// The zero delay queues the keyboard toggle behind the current click handling, after
			// requestFocus has taken effect.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 0);
		}
		
		
		class ListViewHolder extends RecyclerView.ViewHolder
		{
			TextView name;
			TextView time;
			RoundedImageView head;
			TextView comment;
			MyListView reply;
			
			public ListViewHolder(View itemView)
			{
				super(itemView);
				name = (TextView) itemView.findViewById(R.id.name);
				time = (TextView) itemView.findViewById(R.id.time);
				head = (RoundedImageView) itemView.findViewById(R.id.head);
				comment = (TextView) itemView.findViewById(R.id.reply);
				reply = (MyListView) itemView.findViewById(R.id.list_reply);
				// Reads the position at tap time with getAdapterPosition, so the right entry opens
				// even after the list changed since binding.
				head.setOnClickListener(v -> {
					Intent intent = new Intent(CommunityDetailActivity.this, MyInfo.class);
					if (mType == 0)
					{
						intent.putExtra("avatar", mListZan.get(getAdapterPosition()).getAvatar())
								.putExtra("name", mListZan.get(getAdapterPosition()).getNickname());
					} else
					{
						intent.putExtra("avatar", mListReply.get(getAdapterPosition()).getAvatar())
								.putExtra("name", mListReply.get(getAdapterPosition()).getNickname());
					}
					startActivity(intent);
				});
				
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		//看看是否需要刷新该帖
		if (originLike != mCommunityBean.isLike())
		{
			Intent intent = new Intent("createNewCommunity");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}
	
	/**
	 * 键盘弹起
	 */
	private void popupInputMethodWindow()
	{
		new Handler().postDelayed(() ->
		{
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}, 0);
	}
}
