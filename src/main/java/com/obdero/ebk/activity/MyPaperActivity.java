/*
 * Shows the signed-in user's papers in a list and opens a tapped paper, downloading it first when
 * no local copy exists. initData reads the stored user id, sets up the RecyclerView and posts to
 * the list endpoint. A successful response refills mlist, which MyAdapter reads by position. A row
 * tap calls download, which resolves a file name inside the public Downloads folder and then
 * either opens an existing copy in a PDF or Word viewer or fetches the file on a background thread
 * and opens it on the UI thread once saved.
 */
package com.obdero.ebk.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.MyPaperItem;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.DownloadListenner;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.NoDataUtil;
import com.obdero.ebk.utils.SingleDowload;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Doubles as the retry target for NoDataUtil's empty view, through onDeleteBtnCilck.
 */
public class MyPaperActivity extends BaseActivity implements NoDataUtil.IRetryClickListener {
    private SharedPreferences mSharedPreferences;
    private String userId;
    private LinearLayout ll_empty;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    /**
     * Backing data for MyAdapter; it is cleared and refilled on each successful list response, so
     * retries do not duplicate rows.
     */
    private ArrayList<MyPaperItem> mlist = new ArrayList<>();
    LoadingView loadingView;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mypaper;
    }

    @Override
    protected void initFindById() {
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.paper_recycler_view);
        setLeftAndRightVisible(true, false, getString(R.string.mypaper));
        setRightMsgBtnVisiable(false);
        setLeftBtn(R.drawable.ic_back_write, "");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);
        // initData and download both show and cancel this one instance.
        loadingView = new LoadingView(base);
    }

    @Override
    protected void setViewOnListener() {
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        loadingView.show();
        // A missing id falls back to an empty string, which is still posted as userId.
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(this, "longs");
        userId = mSharedPreferences.getString("userid", "");
        // Guard so that a retry, which runs initData again, does not stack a second divider
        // decoration on the list.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(base));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(base, DividerItemDecoration.VERTICAL));
        }
        getMyArticleList();
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone, e.g. 0L
     * with "yyyy-MM-dd" gives 1970-01-01 when that zone is UTC.
     */
    private String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        String date1 = sdf.format(date);
        return date1;
    }

    /**
     * Posts userId as a form parameter and handles the result envelope: on success it rebuilds the
     * list, otherwise it may show the empty view and always toasts the server message.
     */
    private void getMyArticleList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        OkHttpUtils.post()
                .url("http://api.shop-backend.example:8100/rest/myArticleApi/list")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingView.cancel();
                        Log.d("aaa", "onError" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingView.cancel();
                        Log.d("aaaa", "论文列表:" + response);
                        // The envelope carries a success flag, a message and a JSON data payload.
                        NetResultBean resultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = resultBean.isSuccess();
                        String message = resultBean.getMessage();
                        if (success) {
                            JsonElement data = resultBean.getData();
                            Log.d("aaaa", "论文列表 : " + data.toString());
                            // Data must be a JSON array here; Gson's getAsJsonArray throws
                            // IllegalStateException for any other element type.
                            JsonArray array = data.getAsJsonArray();
                            Log.d("aaaa", "array.size : " + array.size());
                            mlist.clear();
                            for (JsonElement element : array) {
                                MyPaperItem paperItem = new Gson().fromJson(element, MyPaperItem.class);
                                mlist.add(paperItem);
                            }
                            // A fresh adapter is attached on every successful load, rather than
                            // notifying an existing one.
                            mRecyclerView.setAdapter(new MyAdapter());
                        } else {
                            // Only this exact server message swaps in the empty view (mode 3); any
                            // other failure message just shows as a toast.
                            if (message.equals("已经没有更多的数据了")) {
                                new NoDataUtil(base).changeEmptyView(3, ll_empty, mRecyclerView, "暂无论文");
                            }
                            ToastUtil.showMsgShort(mContext, message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Retry from the empty view reruns initData, which shows the loader and fetches the list
     * again.
     */
    @Override
    public void onDeleteBtnCilck() {
        //重试
        initData();
    }

    /**
     * Reads mlist directly, so it must only be attached after mlist has been filled.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tv_title.setText(mlist.get(position).getTitle());
            holder.tv_history_title.setText(transferLongToDate("yyyy-MM-dd", mlist.get(position).getCreateTime()));
            // Takes the address from its first "." onward, e.g. "files/report.v2.pdf" gives
            // ".v2.pdf"; containing "pdf" picks the PDF icon, and any other text picks the Word
            // icon.
            String substring = mlist.get(position).getAddress()
                    .substring(mlist.get(position).getAddress().indexOf(".")).toString();
            if (substring.contains("pdf")) {
                holder.image.setImageResource(R.drawable.flie_pdf);
            } else {
                holder.image.setImageResource(R.drawable.flie_word);
            }
            // The lambda captures the bind-time position and looks up the address again when
            // clicked.
            holder.itemView.setOnClickListener(v -> {
                download(mlist.get(position).getAddress());

            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(base).inflate(R.layout.item_mypaper, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView tv_history_title;
            ImageView image;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_mypaper_title);
                tv_history_title = (TextView) itemView.findViewById(R.id.tv_history_title);
                image = (ImageView) itemView.findViewById(R.id.image);

            }
        }
    }

    /**
     * Shows the loader, then opens a cached copy or downloads the file. The name is the text after
     * the last "/", e.g. "docs/a.pdf" gives "a.pdf"; with no slash, lastIndexOf returns -1, so the
     * whole url is used.
     */
    public void download(String url) {
        loadingView.show();
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File myFolder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        File file = new File(myFolder.getPath(), fileName);
        // Rejects names that resolve outside Downloads; for example "..", which points at the
        // parent folder, ends here with the network toast.
        if (!isInsideFolder(myFolder, file)) {
            loadingView.cancel();
            Toast.makeText(base, "无法打开,请检查网络环境", Toast.LENGTH_SHORT).show();
            return;
        }
        // An existing file of the same name is opened directly, without downloading again.
        if (file.exists()) {
            Uri path = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type depends on "pdf" appearing anywhere in the name; every other name is
            // sent as application/msword.
            if (fileName.contains("pdf")) {
                intent.setDataAndType(path, "application/pdf");
            } else {
                intent.setDataAndType(path, "application/msword");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "找不到打开此文件格式的应用", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Saves into Downloads with a trailing separator; the final path comes back through
        // onFinished.
        final SingleDowload single = new SingleDowload(url, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator);
        single.setDownloadListenner(new DownloadListenner() {

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinished(String filesavepath) {
                // download runs on the background thread started below, so the listener's UI work
                // is posted back with runOnUiThread.
                runOnUiThread(() -> {
                    loadingView.cancel();
                    Uri path = Uri.fromFile(new File(filesavepath));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (fileName.contains("pdf")) {
                        intent.setDataAndType(path, "application/pdf");
                    } else {
                        intent.setDataAndType(path, "application/msword");
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(mContext, "找不到打开此文件格式的应用", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                runOnUiThread(() -> {
                    Toast.makeText(base, "无法打开,请检查网络环境", Toast.LENGTH_SHORT).show();
                    loadingView.cancel();
                });
            }

        });

        // The listener is attached before the thread starts, so no callback can fire before it is
        // set.
        new Thread(() -> {
            single.download();
        }).start();


    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks, and requires the folder path plus
     * a separator as a prefix. For example, ".../Download2/x" does not pass for folder
     * ".../Download". An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
