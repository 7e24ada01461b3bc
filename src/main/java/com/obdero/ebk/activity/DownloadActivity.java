/*
 * Lists downloaded videos read through DatabaseUtils in a RecyclerView, shows total and free
 * external storage, and lets the user pick finished items and delete them. The field
 * mDownloadMediaInfos is the adapter's only data. queryAll replaces it on create, after a
 * confirmed delete and whenever a local "download" broadcast arrives, and each later replacement
 * is followed by notifyDataSetChanged. Selection reuses each item's download status: Idle means
 * selected and Complete means not, while ACTION decides whether row checkboxes show. onViewClicked
 * switches between browsing and selection mode, and a click on a finished row opens PlayActivity
 * with that item's local file.
 */
package com.obdero.ebk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Pair;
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

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.DownloadBean;
import com.obdero.ebk.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends EbkBaseActivity {

    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.nil)
    RelativeLayout mNil;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.action1)
    LinearLayout mAction1;
    @BindView(R.id.delete)
    ImageView mDelete;

    // 1 while the list is in delete-selection mode, 0 otherwise
    private int ACTION = 0;


    /**
     * Replaced, not mutated, on each refresh; the adapter reads this field on every call, so it
     * sees the newest list.
     */
    private List<AliyunDownloadMediaInfo> mDownloadMediaInfos;
    private DatabaseUtils mDatabaseUtils;

    private DownloadAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);

        // Any local broadcast with action "download" makes the receiver reload from the database;
        // onDestroy unregisters it.
        mReceiver = new DownloadReceiver();
        LocalBroadcastManager.getInstance(DownloadActivity.this).registerReceiver(mReceiver, new IntentFilter("download"));

        // The database helper must exist before queryAll, which reads through it.
        mDatabaseUtils = new DatabaseUtils(this);
        mDownloadMediaInfos = queryAll();

        // The empty-state view is only hidden here; with no rows it keeps the visibility the
        // layout gives it.
        if (mDownloadMediaInfos.size() > 0) {
            mNil.setVisibility(View.GONE);
        }


        // setRecyclerView creates mAdapter, which the click handler and the receiver both notify.
        setRecyclerView();
        setText();
    }


    @OnClick({R.id.iv_back, R.id.delete, R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Rebinding every row makes the checkboxes appear, and the delete icon is swapped for
            // the confirm/cancel bar.
            case R.id.delete:
                ACTION = 1;
                mAdapter.notifyDataSetChanged();
                mAction1.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.GONE);
                break;
            case R.id.confirm:
                // items marked Idle by the checkbox are the ones selected for deletion
                List<Pair<String, String>> mPairs = new ArrayList<>();
                // For example, with three rows where only the second is checked, only that row's
                // vid and save path are collected.
                for (int i = 0; i < mDownloadMediaInfos.size(); i++) {
                    if (mDownloadMediaInfos.get(i).getStatus() == AliyunDownloadMediaInfo.Status.Idle) {
                        mPairs.add(new Pair<>(mDownloadMediaInfos.get(i).getVid(), mDownloadMediaInfos.get(i).getSavePath()));
                    }
                }

                for (int i = 0; i < mPairs.size(); i++) {
                    // A fresh info carrying only vid and save path goes to delete, so those two
                    // values are all the delete call receives from each selected row.
                    AliyunDownloadMediaInfo mediaInfo = new AliyunDownloadMediaInfo();
                    mediaInfo.setVid(mPairs.get(i).first);
                    mediaInfo.setSavePath(mPairs.get(i).second);
                    mDatabaseUtils.delete(mediaInfo);
                }
                // Re-reading returns the remaining rows with every status reset to Complete, so no
                // row stays selected after the delete.
                mDownloadMediaInfos = queryAll();

                ACTION = 0;
                mAdapter.notifyDataSetChanged();
                mDelete.setVisibility(View.VISIBLE);
                mAction1.setVisibility(View.GONE);
                // When the last row has been deleted, the empty-state view is shown.
                if (mDownloadMediaInfos.size() == 0) {
                    mNil.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cancel:
                // Cancel only clears the marks in memory; nothing is written to the database.
                for (int i = 0; i < mDownloadMediaInfos.size(); i++) {
                    if (mDownloadMediaInfos.get(i).getStatus() == AliyunDownloadMediaInfo.Status.Idle) {
                        mDownloadMediaInfos.get(i).setStatus(AliyunDownloadMediaInfo.Status.Complete);
                    }
                }
                ACTION = 0;
                mAdapter.notifyDataSetChanged();
                mDelete.setVisibility(View.VISIBLE);
                mAction1.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    // Rows read back all carry the Idle status, which marks a row selected, so they start as Complete.
    private List<AliyunDownloadMediaInfo> queryAll() {
        List<AliyunDownloadMediaInfo> infos = mDatabaseUtils.queryAll();
        for (AliyunDownloadMediaInfo info : infos) {
            info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
        }
        return infos;
    }

    private void setRecyclerView() {
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new DownloadAdapter(this);
        mList.setAdapter(mAdapter);
    }

    private void setText() {
        // Sizes are block size times block count as long values: 4096-byte blocks times 1,000,000
        // blocks gives 4,096,000,000 bytes without int overflow. Formatter then renders each size
        // in locale units.
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        String total = Formatter.formatFileSize(DownloadActivity.this, blockSize * blockCount);
        String avil = Formatter.formatFileSize(DownloadActivity.this, blockSize * availCount);
        // The text is the total-space label and total size, a slash, then the free-space label and
        // free size.
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("总空间");
        mBuffer.append(total);
        mBuffer.append("/");
        mBuffer.append("剩余");
        mBuffer.append(avil);
        mText.setText(mBuffer.toString());
    }

    /**
     * An inner class, so it reads the activity's mDownloadMediaInfos and ACTION directly and keeps
     * no copy of the data.
     */
    class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

        private Context mContext;
        private LayoutInflater mLayoutInflater;

        /**
         * Truncates to whole units through float division: 512,000 bytes gives 500 and "500KB",
         * and 5,242,880 bytes gives 5120 KB, which is at least 1024, so it becomes 5 and "5MB".
         * Anything under 1024 bytes, including 0, gives "0KB".
         */
        private String formatSize(int size) {
            int szzz = (int) (size / 1024f);
            if (szzz < 1024) {
                return szzz + "KB";
            } else {
                String mStr = (int) (szzz / 1024f) + "MB";
                if (mStr.contains("-")) {
                    mStr = mStr.replace("-", "");
                }
                return mStr;
            }
        }

        public DownloadAdapter(Context context) {
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // still passed so the row's layout params are resolved against it.
            return new DownloadViewHolder(mLayoutInflater.inflate(R.layout.list_item_new_download, parent, false));
        }

        @Override
        public void onBindViewHolder(DownloadViewHolder holder, int position) {
            // Rows are recycled, so the checked state is taken from this item's status before
            // binding the rest of it.
            holder.mCheckBox.setChecked(mDownloadMediaInfos.get(position).getStatus() == AliyunDownloadMediaInfo.Status.Idle);
            // Checkbox visibility follows ACTION on every bind, which is why each mode change
            // calls notifyDataSetChanged.
            if (ACTION == 1) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.mCheckBox.setVisibility(View.GONE);
            }

            AliyunDownloadMediaInfo mMediaInfo = mDownloadMediaInfos.get(position);
            holder.mProgressBar.setProgress(mMediaInfo.getProgress());
            holder.title.setText(mMediaInfo.getTitle());
            holder.percent.setText(mMediaInfo.getProgress() + "%");
            // A finished row hides the bar and shows only its total size.
            if (mMediaInfo.getProgress() == 100) {
                holder.percent.setText("下载完成");
                holder.mProgressBar.setVisibility(View.GONE);
                holder.fileSize.setText(formatSize(mMediaInfo.getSize()));
            } else {
                holder.mProgressBar.setVisibility(View.VISIBLE);
                // An unfinished row shows downloaded/total when the size string is longer than
                // three characters, and a blank size otherwise. The long cast keeps progress times
                // size from overflowing int: progress 40 of 10,485,760 bytes gives 4,194,304,
                // shown as "4MB/10MB".
                if (mMediaInfo.getSizeStr().length() > 3) {
                    holder.fileSize.setText(formatSize((int) ((long) mMediaInfo.getProgress() * mMediaInfo.getSize() / 100)) + "/" + formatSize(mMediaInfo.getSize()));
                } else {
                    holder.fileSize.setText("");
                }
            }

            // The cover URL is loaded into the row's image, center-cropped to fill it.
            Glide.with(mContext).load(mMediaInfo.getCoverUrl()).centerCrop().into(holder.mImageView);
        }

        @Override
        public int getItemCount() {
            return mDownloadMediaInfos.size();
        }

        /**
         * ButterKnife.bind in the constructor fills the fields first, so the listeners set after
         * it can use mCheckBox.
         */
        class DownloadViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.image)
            ImageView mImageView;
            @BindView(R.id.progressBar)
            ProgressBar mProgressBar;
            @BindView(R.id.checkbox)
            CheckBox mCheckBox;
            @BindView(R.id.percent)
            TextView percent;
            @BindView(R.id.tv_file_size)
            TextView fileSize;

            public DownloadViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The lambdas capture the holder and look up the item by its current adapter
                // position when the event fires, because the holder is reused for other positions.
                DownloadViewHolder holder = this;

                // only finished downloads can be selected; selection is recorded as Idle status
                mCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
                    // Unchecking a finished row marks it Complete again. Checking an unfinished
                    // row shows a toast and unchecks the box; that fires this listener again with
                    // false, and neither branch applies. The setChecked call in onBindViewHolder
                    // also lands here whenever it changes the box's state.
                    if (mDownloadMediaInfos.get(holder.getAdapterPosition()).getProgress() == 100) {
                        mDownloadMediaInfos.get(holder.getAdapterPosition()).setStatus(b ? AliyunDownloadMediaInfo.Status.Idle : AliyunDownloadMediaInfo.Status.Complete);
                    } else if (b) {
                        Toast.makeText(mContext, "下载中的任务无法删除", Toast.LENGTH_SHORT).show();
                        holder.mCheckBox.setChecked(false);
                    }
                });

                itemView.setOnClickListener(view -> {
                    // Only finished rows open playback; the bean carries the title, local save
                    // path and cover URL into PlayActivity.newInstance, and the returned intent is
                    // started.
                    if (mDownloadMediaInfos.get(holder.getAdapterPosition()).getProgress() != 100) {
                        Toast.makeText(mContext, "还在下载中", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DownloadBean bean = new DownloadBean();
                    bean.setMaterial(mDownloadMediaInfos.get(holder.getAdapterPosition()).getTitle());
                    bean.setLocalPath(mDownloadMediaInfos.get(holder.getAdapterPosition()).getSavePath());
                    bean.setImagePath(mDownloadMediaInfos.get(holder.getAdapterPosition()).getCoverUrl());
                    startActivity(PlayActivity.newInstance(DownloadActivity.this, bean));
                });
            }
        }
    }

    private DownloadReceiver mReceiver;

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each refresh resets all statuses to Complete, so marks made in selection mode are
            // dropped, while ACTION, and with it checkbox visibility, stays as it was.
            mDownloadMediaInfos = queryAll();
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed activity no longer reloads on
        // broadcasts.
        LocalBroadcastManager.getInstance(DownloadActivity.this).unregisterReceiver(mReceiver);
    }
}
