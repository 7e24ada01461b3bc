/*
 * Shows the device's downloaded media in two swipeable list pages: page 0 lists videos read from
 * the local database, and page 1 lists finished audio downloads queried from the system
 * DownloadManager. Both pages use one inner adapter whose checkbox mode drives multi-select
 * deletion, and the tab bar, delete icon and delete bar are kept in step with it. A
 * download-complete broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * rebuilds the pages whenever any system download finishes. Tapping a row converts it to a
 * DownloadBean and opens the player; audio rows first resolve their content URI to a file path.
 */
package com.obdero.ebk.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.DownloadBean;
import com.obdero.ebk.entity.MaterialDownloadBean;
import com.obdero.ebk.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 素材下载界面
 */
public class MaterialDownloadActivity extends EbkBaseActivity {
    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.delete)
    ImageView mDelete;
    @BindView(R.id.ll_del)
    LinearLayout mLlDel;
    @BindView(R.id.nil)
    RelativeLayout mNil;

    /**
     * Supplies the video rows through queryAll and deletes them by save path; it must exist before
     * initViewPager runs.
     */
    private DatabaseUtils mDatabaseUtils;
    /**
     * Holds one ListView per pager page, indexed by page position, so index 0 is the
     * database-backed list and index 1 the audio list.
     */
    private ListView[] mListViews;
    /**
     * Used both to list successful audio downloads and to remove them when deleted.
     */
    private DownloadManager mDownloadManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_download);
        ButterKnife.bind(this);
        setText();
        mDatabaseUtils = new DatabaseUtils(this);
        // The download service must be fetched before initViewPager, because building the audio
        // page queries it at once.
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        initViewPager();
        // Listens for every DownloadManager completion, not only this app's, so the audio page
        // refreshes as soon as a download lands.
        registerReceiver(type1DownloadCompletedReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 初始化viewPager
     *
     */
    private void initViewPager() {
        // Builds a fresh two-element array each call, so the receiver can call this method again
        // to replace both pages and the adapter.
        mListViews = new ListView[2];
        mListViews[1] = instantiateType1View();
        mListViews[0] = instantiateType2View();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are the stored ListViews themselves, so removing them from the container
                // is all the cleanup needed.
                container.removeView(mListViews[position]);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mListViews[position]);
                return mListViews[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the array order, so position 0 is the video title and position 1
                // the audio title, matching mListViews.
                return new String[]{
                        "视频",
                        "音频"
                }[position];
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Linking the tabs after the adapter is set lets TabLayout build one tab per page title.
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The empty-state view is shared by both pages, so it is re-evaluated each time a
                // page becomes current.
                if (mListViews[position].getAdapter().getCount() == 0) {
                    mNil.setVisibility(View.VISIBLE);
                } else {
                    mNil.setVisibility(View.GONE);
                }
                // Switching pages leaves delete mode on both lists; each bean's checked flag stays
                // as it was, and only the checkboxes are hidden.
                mDelete.setVisibility(View.VISIBLE);
                mLlDel.setVisibility(View.GONE);
                ((DownloadAdapter) mListViews[0].getAdapter()).hideCheckBox();
                ((DownloadAdapter) mListViews[1].getAdapter()).hideCheckBox();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager opens on page 0, so only the video list decides the empty state at first.
        if (mListViews[0].getAdapter().getCount() == 0) {
            mNil.setVisibility(View.VISIBLE);
        } else {
            mNil.setVisibility(View.GONE);
        }
    }

    /**
     * 处理返回、删除、取消的点击事件
     *
     * @param view
     */
    @OnClick({R.id.back, R.id.cancel, R.id.delete, R.id.tv_delete})
    public void onViewClicked(View view) {
        // Every branch acts on the list under the selected tab, so the delete bar always belongs
        // to the visible page.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Enters delete mode by showing checkboxes and swapping the delete icon for the
            // confirm/cancel bar.
            case R.id.delete:
                ((DownloadAdapter) mListViews[mTabLayout.getSelectedTabPosition()].getAdapter()).showCheckBox();
                mLlDel.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                mLlDel.setVisibility(View.GONE);
                mDelete.setVisibility(View.VISIBLE);
                ((DownloadAdapter) mListViews[mTabLayout.getSelectedTabPosition()].getAdapter()).hideCheckBox();
                break;
            // Leaves delete mode before deleting; the checked flags are stored on the beans, so
            // hiding the boxes does not lose the selection.
            case R.id.tv_delete:
                mLlDel.setVisibility(View.GONE);
                mDelete.setVisibility(View.VISIBLE);
                ((DownloadAdapter) mListViews[mTabLayout.getSelectedTabPosition()].getAdapter()).hideCheckBox();
                ((DownloadAdapter) mListViews[mTabLayout.getSelectedTabPosition()].getAdapter()).deleteCheckedBeans();
            default:
                break;
        }
    }

    /**
     * 设置空间使用文字
     */
    private void setText() {
        // Reads block counts for the external storage root, so the figures describe shared storage
        // rather than internal storage.
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // 3.获取文件块的大小
        long i = statfs.getBlockSize();
        // 4.获取总文件块个数
        long j = statfs.getBlockCount();
        // 5.获取剩余文件块的个数（剩余空间大小）
        long k = statfs.getAvailableBlocks();

        // Sizes are block size times block count, in long arithmetic; for example 4096-byte blocks
        // × 1,000,000 blocks gives 4,096,000,000 bytes before formatFileSize turns it into
        // readable units.
        mText.setText(new StringBuffer("总空间")
                .append(Formatter.formatFileSize(this, i * j))
                .append("/")
                .append("剩余")
                .append(Formatter.formatFileSize(this, i * k))
                .toString());
    }

    /**
     * 音频
     *
     * @return
     */
    private ListView instantiateType1View() {
        // Builds the audio page from every successful DownloadManager entry; the description
        // column carries the image and the local URI the file location.
        ListView lv = new ListView(this);
        final List<MaterialDownloadBean> list = new ArrayList<>();
        //下载完成的任务
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The query covers all successful downloads visible to this app, so entries are filtered
        // by media type below.
        Cursor cursor = mDownloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MaterialDownloadBean downloadBean = new MaterialDownloadBean();
                downloadBean.setTitle(cursor.getString(
                        cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
                downloadBean.setUrl(cursor.getString(
                        cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                downloadBean.setImage(cursor.getString(
                        cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)));
                String mediaType = cursor.getString(
                        cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                // Keeps a row only if its MIME type contains "audio", for example "audio/mpeg"; a
                // null type is skipped.
                if (mediaType != null && mediaType.contains("audio")) {
                    list.add(downloadBean);
                }
            }


            while (cursor.moveToNext());
        }
        // Closing the cursor here also covers the case where it was returned but held no rows.
        if (cursor != null) {
            cursor.close();
        }
        lv.setAdapter(new DownloadAdapter(list));
        // The click position indexes the same list the adapter shows, so rows removed by deletion
        // stay in step with it.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            DownloadBean downloadBean = new DownloadBean();
            MaterialDownloadBean materialDownload = list.get(position);
            downloadBean.setMaterial(materialDownload.getTitle());
            // The stored local URI is a URI string; getRealFilePath turns it into a plain file
            // path for the player.
            downloadBean.setLocalPath(getRealFilePath(Uri.parse(materialDownload.getUrl())));
            downloadBean.setImagePath(materialDownload.getImage());
            // The flag set here marks the bean as coming from the audio list; video rows leave it
            // unset.
            downloadBean.setType2(true);
            startActivity(PlayActivity.newInstance(this, downloadBean));
        });
        return lv;
    }

    /**
     * 视频
     *
     * @return
     */
    private ListView instantiateType2View() {
        ListView listView = new ListView(this);
        // Every database record becomes a row; type 2 is the marker deleteCheckedBeans uses to
        // delete through the database.
        final List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos = mDatabaseUtils.queryAll();
        final List<MaterialDownloadBean> list = new ArrayList<>();
        for (int i = 0; i < aliyunDownloadMediaInfos.size(); i++) {
            MaterialDownloadBean downloadBean = new MaterialDownloadBean();
            downloadBean.setType(2);
            downloadBean.setUrl(aliyunDownloadMediaInfos.get(i).getSavePath());
            downloadBean.setImage(aliyunDownloadMediaInfos.get(i).getCoverUrl());
            downloadBean.setTitle(aliyunDownloadMediaInfos.get(i).getTitle());
            list.add(downloadBean);
        }
        listView.setAdapter(new DownloadAdapter(list));

        listView.setOnItemClickListener((parent, view, position, id) -> {
            DownloadBean downloadBean = new DownloadBean();
            MaterialDownloadBean materialDownload = list.get(position);
            downloadBean.setMaterial(materialDownload.getTitle());
            // The save path is already a file path, so unlike audio rows it is passed on without
            // URI resolution.
            downloadBean.setLocalPath(materialDownload.getUrl());
            downloadBean.setImagePath(materialDownload.getImage());
            Log.d("sssssssss", "instantiateType2View: " + downloadBean.getLocalPath());
            startActivity(PlayActivity.newInstance(this, downloadBean));
        });
        return listView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(type1DownloadCompletedReceiver);
    }

    /**
     * On each completion broadcast the audio list is rebuilt, and initViewPager then rebuilds both
     * lists and sets a new adapter.
     */
    private BroadcastReceiver type1DownloadCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mListViews[1] = instantiateType1View();
            initViewPager();

        }
    };

    public String getRealFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String data = null;
        String scheme = uri.getScheme();
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row is read; if the column is missing or the cursor is empty, data
            // stays null.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Backs both pages: it keeps the bean list it is given and a flag for checkbox visibility;
     * calling notifyDataSetChanged makes rows redraw with the new flag.
     */
    public class DownloadAdapter extends BaseAdapter {
        /**
         * This is the very list the click listeners read, so removals here also change what those
         * listeners see.
         */
        private List<MaterialDownloadBean> mDownloadBeans;
        private boolean isShowCheckBox;

        public DownloadAdapter(List<MaterialDownloadBean> downloadBeans) {
            mDownloadBeans = downloadBeans;
            isShowCheckBox = false;
        }

        @Override
        public int getCount() {
            return mDownloadBeans.size();
        }

        @Override
        public MaterialDownloadBean getItem(int position) {
            return mDownloadBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so nothing in this screen can rely on item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated once and then recycled, so every per-row setting below must be
            // applied again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(MaterialDownloadActivity.this).inflate(R.layout.list_item_material_download, null);
            }
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            if (isShowCheckBox) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            MaterialDownloadBean downloadBean = mDownloadBeans.get(position);
            // Clearing the old listener first stops setChecked on a recycled row from writing into
            // the bean that row showed before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(downloadBean.isChecked());
            // The checked state lives on the bean, so it survives scrolling and hiding the
            // checkboxes.
            checkBox.setOnCheckedChangeListener((compoundButton, b) -> downloadBean.setChecked(b));
            Glide.with(MaterialDownloadActivity.this)
                    .load(downloadBean.getImage())
                    .centerCrop()
                    .into(image);
            // Every "-0" in the title is removed for display, for example "Intro-0" becomes
            // "Intro"; the stored title is unchanged.
            name.setText(downloadBean.getTitle().replace("-0", ""));
            return convertView;
        }

        /**
         * Both toggles only flip the flag and redraw; they do not reset any bean's checked state.
         */
        public void showCheckBox() {
            isShowCheckBox = true;
            notifyDataSetChanged();
        }

        public void hideCheckBox() {
            isShowCheckBox = false;
            notifyDataSetChanged();
        }

        /**
         * 删除选中的条目，并更新ui
         */
        public void deleteCheckedBeans() {
            // Audio download ids are read as a comma-separated list under the "audios" key of this
            // preference file.
            SharedPreferences sp = getSharedPreferences("MaterialAudioDownload", MODE_PRIVATE);
            // Any exception, such as an id that does not parse as a number, ends the whole pass;
            // beans removed so far stay removed and the redraw below is skipped.
            try {
                // Iterates by index while removing, so the index is stepped back after each
                // removal.
                for (int i = 0; i < mDownloadBeans.size(); i++) {
                    MaterialDownloadBean downloadBean = mDownloadBeans.get(i);
                    if (downloadBean.isChecked()) {
                        // Type 2 marks video beans, which are deleted from the database by save
                        // path. All other beans remove the DownloadManager id stored in the
                        // "audios" preference whose local URI matches the bean.
                        if (downloadBean.getType() == 2) {
                            mDatabaseUtils.delete(downloadBean.getUrl());
                        } else {
                            // An empty preference splits into one empty string, whose parse then
                            // throws into the catch below.
                            String[] audios = sp.getString("audios", "").split(",");
                            if (audios.length > 0) {
                                for (String audio : audios) {
                                    // Each stored id is looked up and removed from DownloadManager
                                    // only when its local URI equals the bean's URI string.
                                    long audioId = Long.parseLong(audio);
                                    Cursor c = mDownloadManager.query(new DownloadManager.Query().setFilterById(audioId));
                                    if (c != null) {
                                        if (c.moveToFirst() && downloadBean.getUrl() != null
                                                && downloadBean.getUrl().equals(c.getString(
                                                c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)))) {
                                            mDownloadManager.remove(audioId);
                                        }
                                        c.close();
                                    }
                                }
                            }

                        }
                        // Removal happens for video and audio beans alike, even if no matching
                        // download or record was found.
                        mDownloadBeans.remove(downloadBean);
                        // Stepping back keeps the element that moved into slot i from being
                        // skipped; for example, removing index 1 of [a,b,c] puts c at 1, which is
                        // read next.
                        i--;
                    }
                }
                // The empty state is shown once the visible list runs out; it is not hidden here
                // if items remain.
                notifyDataSetChanged();
                if (mDownloadBeans.size() == 0) {
                    mNil.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
