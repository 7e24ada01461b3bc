/*
 * Downloads one URL to a file, reporting progress percentages, completion and failures to the
 * listener held in DownloadInfo. download() deletes any existing file, makes a blocking GET to
 * learn the content length, then enqueues a second GET whose body is streamed to the file. The
 * second request's Call is stored so stop() and pause() can cancel it. A listener must be set
 * before download(), and stop() and pause() require download() to have reached the enqueue.
 */
package com.obdero.ebk.utils;

import com.obdero.ebk.entity.DownloadInfo;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SingleDowload {
    private static final String TAG = "DownloadUtil";
    private OkHttpClient mClient;
    private DownloadInfo mDownloadInfo;

    /**
     * savePath is joined directly to the file name in download, so it needs a trailing separator.
     */
    public SingleDowload(String url, String savePath) {

        mDownloadInfo = new DownloadInfo();
        mDownloadInfo.setSavePath(savePath);
        mClient = new OkHttpClient();
        mDownloadInfo.setUrl(url);

    }

    public SingleDowload setDownloadListenner(DownloadListenner listenner) {
        mDownloadInfo.setListener(listenner);
        return this;
    }

    public SingleDowload setFileName(String name) {
        mDownloadInfo.setFileName(name);
        return this;
    }

    //创建文件下载，内部同步获取文件大小，需在子线程调用
    public void download() {

        String filename = mDownloadInfo.getFileName();
        if (filename == null) {
            //xxx/xxx/xxx.apk-->>>>>>>xxx.apk
            filename = mDownloadInfo.getUrl().substring(mDownloadInfo.getUrl().lastIndexOf("/") + 1);
            mDownloadInfo.setFileName(filename);
        }

        //创建文件
        File file = new File(mDownloadInfo.getSavePath() + filename);
        if (file.exists()) {
            file.delete();
        }
        //获取文件流大小
        final long contentLength = getContentLength();


        // Reached when the probe got a non-successful status or a body of 0 bytes.
        if (contentLength == 0l) {
            mDownloadInfo.getListener().onFailure(new Exception("下载内容大小为0"));
            return;
        }

        //组装请求
        Request req = new Request.Builder()
                .url(mDownloadInfo.getUrl())

                .build();
        Call call = mClient.newCall(req);
        mDownloadInfo.setCall(call);
        //Callback回调运行在子线程
        mDownloadInfo.getCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mDownloadInfo.getListener().onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = response.body().byteStream();
                //开始下载
                long sum = 0;
                int progress = -1;
                // Writes from offset 0; the file was deleted above, so the write starts on a new
                // file.
                RandomAccessFile fos = new RandomAccessFile(file, "rw");
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    sum += len;
                    fos.write(buf, 0, len);
                    // The product is computed as a long, so large sizes do not overflow int:
                    // 512000 * 100 / 1024000 = 50.
                    int currentProgress = (int) (sum * 100 / contentLength);
                    //进度百分比变化时才回调
                    if (progress != currentProgress) {

                        // Skipping unchanged values limits callbacks to about one per percent
                        // instead of one per 1 KB read.
                        mDownloadInfo.getListener().onProgress(currentProgress);
                    }
                    progress = currentProgress;
                }
                //下载完成
                mDownloadInfo.getListener().onFinished(file.getPath());
                response.close();
                is.close();
                fos.close();


            }
        });


    }


    private long getContentLength() {

        Request request = new Request.Builder()
                .url(mDownloadInfo.getUrl())
                .build();

        try {
            Response response = mClient.newCall(request).execute();
            // A non-successful status falls through to return 0, which makes download report the
            // zero-size failure.
            if (response != null && response.isSuccessful()) {
                // OkHttp returns -1 here when the server gives no length.
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDownloadInfo.getListener().onFailure(e);
            return -1l;
        }
        return 0l;
    }

    public void stop() {//停止下载 并删除文件
        // Requires download to have stored the Call first.
        mDownloadInfo.getCall().cancel();
        // Builds the path with File(parent, child), unlike download's string concatenation.
        File file = new File(mDownloadInfo.getSavePath(), mDownloadInfo.getFileName());
        if (file.exists()) {
            file.delete();
        }

    }

    public void pause() {//暂停下载 并不清除文件
        mDownloadInfo.getCall().cancel();
    }
}
