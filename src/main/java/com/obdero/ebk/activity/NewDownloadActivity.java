/*
 * Shows the user's video downloads as a list and lets finished or failed items be selected and
 * deleted. It merges records saved in the local database with live download state from a bound
 * download service. onCreate loads the stored records into mDownloadMediaInfos, puts their ids in
 * keys and their covers in imgs in the same order, then starts and binds the service. The binder
 * adds any downloads it knows of, and a short timer keeps polling it for new ones. Listener
 * callbacks copy progress, status and save path into the stored entries and redraw the list. Rows
 * are drawn by position through keys, so keys, imgs and the map must stay in step.
 */
package com.obdero.ebk.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.DownloadBean;
import com.obdero.ebk.service.DownloadService2;
import com.obdero.ebk.utils.DataBaseUtil2;
import com.obdero.ebk.utils.DatabaseUtils;
import com.obdero.ebk.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewDownloadActivity extends EbkBaseActivity {

  public static final String TAG = "NewDownloadActivity";
  private static DatabaseUtils mDatabaseUtils;
  /**
   * Set only once the service connects; the timer and listener use it without a null check.
   */
  private DownloadService2.DownloadBinder mDownloadBinder;
  private Intent intent;
  private DownloadAdapter mAdapter;
  private TimeCount mTimeCount;
  @BindView(R.id.text) TextView mText;
  @BindView(R.id.nil) RelativeLayout mNil;
  @BindView(R.id.list) RecyclerView mList;
  @BindView(R.id.action1) LinearLayout mAction1;
  @BindView(R.id.delete) ImageView mDelete;
  private List<DownloadBean> mBeans;
  /**
   * Entries keyed by video id. HashMap order is arbitrary, so row order comes from keys, not from
   * this map.
   */
  private HashMap<String, AliyunDownloadMediaInfo> mDownloadMediaInfos;
  /**
   * Ids in display order: row i shows the entry for keys.get(i) and the cover imgs.get(i).
   */
  private List<String> keys;
  private List<String> imgs;
  private LoadingView mLoadingView;
  /**
   * 1 while the list is in selection mode, which shows the row checkboxes; 0 otherwise.
   */
  private int ACTION = 0;
  private DataBaseUtil2 mDataBaseUtil2;
  private boolean nocheck;
  // The status each row had before it was marked Idle for deletion.
  private HashMap<String, AliyunDownloadMediaInfo.Status> mMarked = new HashMap<>();

  /**
   * Only progress, stop, completion, error and wait events touch the list, and each hands the
   * reported info to updateDInfo.
   */
  private AliyunDownloadInfoListener mInfoListener = new AliyunDownloadInfoListener() {
    @Override public void onPrepared(List<AliyunDownloadMediaInfo> list) {

    }

    @Override public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

    }

    @Override
    public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, final int i) {

      updateDInfo(aliyunDownloadMediaInfo);
    }

    @Override public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

      updateDInfo(aliyunDownloadMediaInfo);
    }

    @Override public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

      updateDInfo(aliyunDownloadMediaInfo);
      mDownloadBinder.removeAliListenner(this);
    }

    @Override public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i, String s) {

      updateDInfo(aliyunDownloadMediaInfo);
    }

    @Override
    public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

      updateDInfo(aliyunDownloadMediaInfo);
    }

    @Override public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {

    }
  };
  private ServiceConnection mConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder service) {

      // The binder's map may hold downloads that are not yet in the database. Only ids not already
      // shown are appended, so rows loaded in onCreate keep their positions.
      mDownloadBinder = (DownloadService2.DownloadBinder) service;
      mDownloadBinder.setAliListenner(mInfoListener);
      for (String key : mDownloadBinder.getInfos().keySet()) {
        if (!mDownloadMediaInfos.containsKey(key)) {
          mDownloadMediaInfos.put(key, mDownloadBinder.getInfos().get(key));
          keys.add(key);
        }
      }
      // A cover is appended only while imgs is shorter than keys, so imgs never runs ahead of the
      // ids. With 3 keys and 2 covers, just the first binder cover is added, however many it
      // returns.
      for (String s : mDownloadBinder.getImgs()) {
        if (imgs.size() < keys.size()) {
          imgs.add(s);
        }
      }
      mAdapter.notifyDataSetChanged();
      // Repeats the merge every 350 ms for 3 seconds, so downloads the service adds shortly after
      // connecting still get rows.
      mTimeCount = new TimeCount(3000, 350);
      mTimeCount.start();
    }

    @Override public void onServiceDisconnected(ComponentName name) {

    }
  };

  // Polls the service for newly added downloads and covers while counting down.
  class TimeCount extends CountDownTimer {
    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    /**
     * Same merge as onServiceConnected, but it does not notify the adapter; new rows appear on the
     * next redraw.
     */
    @Override public void onTick(long millisUntilFinished) {
      for (String key : mDownloadBinder.getInfos().keySet()) {
        if (!mDownloadMediaInfos.containsKey(key)) {
          mDownloadMediaInfos.put(key, mDownloadBinder.getInfos().get(key));
          keys.add(key);
        }
      }
      for (String s : mDownloadBinder.getImgs()) {
        if (imgs.size() < keys.size()) {
          imgs.add(s);
        }
      }
    }

    @Override public void onFinish() {
    }
  }

  /**
   * A known id has its save path, progress and status copied into the stored object. An unknown id
   * becomes a new last row. In both cases the whole list is redrawn.
   */
  private void updateDInfo(AliyunDownloadMediaInfo info) {
    if (mDownloadMediaInfos.containsKey(info.getVid())) {
      AliyunDownloadMediaInfo update = mDownloadMediaInfos.get(info.getVid());
      update.setSavePath(info.getSavePath());
      update.setProgress(info.getProgress());
      update.setStatus(info.getStatus());
    } else {
      mDownloadMediaInfos.put(info.getVid(), info);
      keys.add(info.getVid());
    }
    mAdapter.notifyDataSetChanged();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_download);
    ButterKnife.bind(this);
    mDownloadMediaInfos = new HashMap<>();
    keys = new ArrayList<>();
    mLoadingView = new LoadingView(this);
    imgs = new ArrayList<>();
    mDataBaseUtil2 = new DataBaseUtil2(this);
    // The database map replaces the empty one. Its ids and cover URLs are added in the map's
    // iteration order, which becomes the initial row order.
    mDownloadMediaInfos = mDataBaseUtil2.queryAll();
    for (String key : mDownloadMediaInfos.keySet()) {
      keys.add(key);
      imgs.add(mDownloadMediaInfos.get(key).getCoverUrl());
    }
    if (mDownloadMediaInfos.size() > 0) {
      mNil.setVisibility(View.GONE);
    }
    getService();
    setText();
    setRecyclerView();
    registerBroadcast();
  }

  /**
   * When the launching intent carries an id that is not listed yet, its task, id and cover are
   * forwarded to the service. The cover is appended to imgs ahead of its key, which arrives later
   * from the binder. An id that is already listed only shows an "already downloaded" toast, and
   * the service is started without extras.
   */
  private void getService() {
    intent = new Intent(this, DownloadService2.class);
    if (getIntent().getStringExtra("id") != null) {
      if (mDownloadMediaInfos.containsKey(getIntent().getStringExtra("id"))) {
        Toast.makeText(mContext, "该素材已经下载了", Toast.LENGTH_SHORT).show();
      } else {
        intent.putExtra("task", getIntent().getStringExtra("task"))
            .putExtra("id", getIntent().getStringExtra("id"))
            .putExtra("imgHead", getIntent().getStringExtra("imgHead"));
        imgs.add(getIntent().getStringExtra("imgHead"));
      }
    }
    mNil.setVisibility(View.GONE);
    // Starting the service before binding keeps it running after this activity unbinds.
    startService(intent);
    bindService(intent, mConnection, BIND_AUTO_CREATE);
  }

  private void setRecyclerView() {
    mList.setLayoutManager(new LinearLayoutManager(this));
    mList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    mAdapter = new DownloadAdapter();
    mList.setAdapter(mAdapter);
  }

  class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    @Override
    public NewDownloadActivity.DownloadAdapter.DownloadViewHolder onCreateViewHolder(
        ViewGroup parent, int viewType) {
      return new DownloadViewHolder(LayoutInflater.from(mContext)
          .inflate(R.layout.list_item_new_download, parent, false));
    }

    /**
     * A Complete row shows a done label and the total size. Any other row keeps its bar, and when
     * the size string is longer than three characters it shows downloaded/total, derived from the
     * percentage.
     */
    @Override public void onBindViewHolder(final DownloadAdapter.DownloadViewHolder holder,
        int position) {
      if (ACTION == 1) {
        holder.mCheckBox.setVisibility(View.VISIBLE);
      } else {
        holder.mCheckBox.setVisibility(View.GONE);
      }
      // nocheck is set when entering selection mode and clears checkboxes reused from a previous
      // round until the last row binds.
      if (nocheck) {
        holder.mCheckBox.setChecked(false);
      }
      if (position == mDownloadMediaInfos.size() - 1) {
        nocheck = false;
      }
      AliyunDownloadMediaInfo info = mDownloadMediaInfos.get(keys.get(position));
      holder.mProgressBar.setProgress(info.getProgress());
      holder.title.setText(info.getTitle());
      holder.percent.setText(info.getProgress() + "%");
      if (info.getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
        holder.percent.setText("下载完成");
        holder.mProgressBar.setVisibility(View.GONE);
        holder.fileSize.setText(formatSize(info.getSize()));
      } else {
        holder.mProgressBar.setVisibility(View.VISIBLE);
        if (info.getSizeStr().length() > 3) {
          holder.fileSize.setText(
              formatSize((int) ((long) info.getProgress() * info.getSize() / 100)) + "/" + formatSize(
                  info.getSize()));
        } else {
          holder.fileSize.setText("");
        }
      }
      // The cover is read at the same position as the row, so imgs needs an entry for every row
      // drawn.
      Glide.with(NewDownloadActivity.this).load(imgs.get(position)).centerCrop().into(holder.mImageView);
    }

    @Override public int getItemCount() {
      return mDownloadMediaInfos.size();
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.title) TextView title;
      @BindView(R.id.image) ImageView mImageView;
      @BindView(R.id.progressBar) ProgressBar mProgressBar;
      @BindView(R.id.checkbox) CheckBox mCheckBox;
      @BindView(R.id.percent) TextView percent;
      @BindView(R.id.tv_file_size) TextView fileSize;

      public DownloadViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        final DownloadViewHolder holder = this;
        // Only Complete or Error rows can be selected; others revert with a toast. Selection marks
        // the row Idle, and unchecking gives it back its status.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
          if (!isChecked) {
            // Only rows this listener marked get a saved status back. The uncheck fired by the
            // revert below finds no entry and leaves the status alone.
            if (mMarked.containsKey(keys.get(holder.getAdapterPosition()))) {
              mDownloadMediaInfos.get(keys.get(holder.getAdapterPosition()))
                  .setStatus(mMarked.remove(keys.get(holder.getAdapterPosition())));
            }
          } else if (mDownloadMediaInfos.get(keys.get(holder.getAdapterPosition()))
              .getStatus()
              != AliyunDownloadMediaInfo.Status.Complete
              && mDownloadMediaInfos.get(keys.get(holder.getAdapterPosition()))
              .getStatus()
              != AliyunDownloadMediaInfo.Status.Error) {
            Toast.makeText(mContext, "下载中的任务无法删除", Toast.LENGTH_SHORT).show();
            holder.mCheckBox.setChecked(false);
          } else {
            // Idle marks the item for removal when the deletion is confirmed
            mMarked.put(keys.get(holder.getAdapterPosition()),
                mDownloadMediaInfos.get(keys.get(holder.getAdapterPosition())).getStatus());
            mDownloadMediaInfos.get(keys.get(holder.getAdapterPosition()))
                .setStatus(AliyunDownloadMediaInfo.Status.Idle);
          }
        });
        // Tapping a Complete row builds a DownloadBean from its title, save path and cover and
        // opens PlayActivity. Any other status, including Idle from selection, only shows a
        // still-downloading toast.
        itemView.setOnClickListener(v -> {
          if (mDownloadMediaInfos.get(keys.get(holder.getAdapterPosition()))
              .getStatus()
              != AliyunDownloadMediaInfo.Status.Complete) {
            Toast.makeText(mContext, "还在下载中", Toast.LENGTH_SHORT).show();
          } else {
            DownloadBean bean = new DownloadBean();
            bean.setMaterial(mDownloadMediaInfos.get(keys.get(holder.getAdapterPosition()))
                .getTitle());
            bean.setLocalPath(mDownloadMediaInfos.get(keys.get(holder.getAdapterPosition()))
                .getSavePath());
            bean.setImagePath(mDownloadMediaInfos.get(keys.get(holder.getAdapterPosition()))
                .getCoverUrl());
            startActivity(PlayActivity.newInstance(NewDownloadActivity.this, bean));
          }
        });
      }
    }
  }

  private void registerBroadcast() {
    IntentFilter intent = new IntentFilter();
  }

  @OnClick({
      R.id.iv_back, R.id.delete, R.id.confirm, R.id.cancel
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      // Entering selection mode clears earlier marks and sets nocheck so recycled checkboxes start
      // unchecked. The delete icon is swapped for the confirm/cancel bar.
      case R.id.delete:
        nocheck = true;
        mMarked.clear();
        ACTION = 1;
        mAdapter.notifyDataSetChanged();
        mAction1.setVisibility(View.VISIBLE);
        mDelete.setVisibility(View.GONE);
        break;
      // Deletion is chosen by status: each entry currently Idle is removed from the database and
      // from all three collections.
      case R.id.confirm:
        List<AliyunDownloadMediaInfo> list = new ArrayList<>();
        for (AliyunDownloadMediaInfo info : mDownloadMediaInfos.values()) {
          if (info.getStatus() == AliyunDownloadMediaInfo.Status.Idle) {
            list.add(info);
          }
        }
        for (int i = 0; i < list.size(); i++) {
          mDataBaseUtil2.delete(list.get(i));
          mDownloadMediaInfos.remove(list.get(i).getVid());
          // Removes the row's own cover by its position, as rows may share a cover URL.
          imgs.remove(keys.indexOf(list.get(i).getVid()));
          keys.remove(list.get(i).getVid());
        }
        ACTION = 0;
        mAdapter.notifyDataSetChanged();
        mDelete.setVisibility(View.VISIBLE);
        mAction1.setVisibility(View.GONE);
        break;
      // Puts back each marked row's saved status. mMarked itself is emptied on the next delete
      // press.
      case R.id.cancel:
        for (String vid : mMarked.keySet()) {
          mDownloadMediaInfos.get(vid).setStatus(mMarked.get(vid));
        }
        ACTION = 0;
        mAdapter.notifyDataSetChanged();
        mDelete.setVisibility(View.VISIBLE);
        mAction1.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Shows total and free external storage as "total space X / remaining Y", each computed as block
   * size times a block count.
   */
  private void setText() {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long blockSize = statFs.getBlockSize();
    long blockCount = statFs.getBlockCount();
    long availableBlocks = statFs.getAvailableBlocks();
    StringBuffer sb = new StringBuffer();
    sb.append("总空间");
    sb.append(Formatter.formatFileSize(this, blockSize * blockCount));
    sb.append("/");
    sb.append("剩余");
    sb.append(Formatter.formatFileSize(this, blockSize * availableBlocks));
    mText.setText(sb.toString());
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The binder is still null if the connection never completed, so the listener is removed only
    // when it exists.
    if (mDownloadBinder != null) {
      mDownloadBinder.removeAliListenner(mInfoListener);
    }
    unbindService(mConnection);
    if (mBeans != null) {
      mBeans.clear();
    }
    if (mDownloadMediaInfos != null) {
      mDownloadMediaInfos.clear();
    }
    if (keys != null) {
      keys.clear();
    }
  }

  /**
   * Truncates bytes to whole KB, then to whole MB from 1024 KB upward. For example, 500000 bytes
   * gives 488KB, and 1536000 bytes is 1500 KB, giving 1MB.
   */
  private String formatSize(int size) {
    size = (int) (size / 1024f);
    if (size < 1024) return size + "KB";
    String str = (int) (size / 1024f) + "MB";
    if (str.contains("-")) str = str.replace("-", "");
    return str;
  }
}
