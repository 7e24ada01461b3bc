/*
 * Sets up app-wide services when Android creates the application object, once in each process. It
 * loads saved settings, sets the StrictMode VM policy, and starts crash reporting and the NetEase
 * IM, Aliyun downloader, WeChat, Easemob and MobSDK clients. Only the process whose name equals
 * the package runs the IM parser, storage, screen and log setup, JPush, the OkHttp client, the
 * image loader, the activity list and a version check that may start UpdateService. Static fields
 * hand the instance, the shared image options and the WeChat API to other classes, and each is
 * null until onCreate has set it. Settings are loaded first because getLoginInfo reads them while
 * the IM SDK starts.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.education.base.util.ScreenUtil;
import com.obdero.ebk.education.base.util.log.LogUtil;
import com.obdero.ebk.education.base.util.sys.SystemUtil;
import com.obdero.ebk.education.im.util.storage.StorageType;
import com.obdero.ebk.education.im.util.storage.StorageUtil;
import com.obdero.ebk.education.inject.FlavorDependent;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.UserData;
import com.obdero.ebk.entity.VersionBean;
import com.obdero.ebk.receive.ForegroundCallbacks;
import com.obdero.ebk.service.UpdateService;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.SHA1Util;
import com.obdero.ebk.utils.VersionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.mob.MobSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class MyApplication extends MultiDexApplication {


    /**
     * Shared image display options built in initImageLoder; they are set only in the process named
     * com.obdero.ebk, so they stay null in other processes and before onCreate.
     */
    public static DisplayImageOptions options;

    public static final String TAG = "MyApplication";
    /***
     * 通知栏id
     */
    public static final int NOTIFICATION_ID = 0x01;

    //微信实例
    private static IWXAPI mWxApi;

    /**
     * Fetched in onCreate and used by the foreground listener; posting and cancelling both use
     * NOTIFICATION_ID, so there is at most one such notification, which is replaced or removed.
     */
    private NotificationManager notificationManager;

    /**
     * Returns the WeChat API created in onCreate, or null if it is called before the application
     * has been created.
     */
    public static IWXAPI getWxApi() {
        return mWxApi;
    }

    public void onCreate() {
        super.onCreate();
        // Name of the preferences file passed to BaseUtils; AppSetting has to be set up here
        // before getLoginInfo reads it a few lines below.
        String sharedpre = "longs";
        SharedPreferences spInstance = BaseUtils.getInstance().getSpInstance(this, sharedpre);
        AppSetting.initAppSetting(spInstance);//初始化
        //去除获取file对象错误
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        //崩溃日志
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //云信IM
        NIMClient.init(this, getLoginInfo(), getOptions());
        // The IM SDK is set up in every process, but its parser, storage, screen and log setup run
        // only where the process name equals the package name; initLog depends on StorageUtil.init
        // running before it, because it asks StorageUtil for the log directory.
        if (inMainProcess()) {
            // 注册自定义消息附件解析器
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(FlavorDependent.getInstance().getMsgAttachmentParser());
            // init Storage
            StorageUtil.init(this, null);
            // init screen
            ScreenUtil.init(this);
            // init log
            initLog();
            FlavorDependent.getInstance().onApplicationCreate();
        }

        myApp = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Looks up the current process by pid; if the running-process list is missing or has no
        // match, this is null and the block below is skipped.
        String processName = getProcessName(this, android.os.Process.myPid());
        if (processName != null && processName.equals("com.obdero.ebk")) {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            // The activity list is created only in this process, so addActivity, exitApp and
            // exitActivitys throw a NullPointerException if they are called in any other process.
            listActivity = new ArrayList<Activity>();
            //OkhttpUtils 公共配置
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .build();
            // Every OkHttpUtils request, including checkVersion just below, goes through this
            // client with 30-second connect and read timeouts.
            OkHttpUtils.initClient(client);
            // 创建默认的ImageLoader配置参数
            initImageLoder();
            // Runs after initClient so that the version request uses the configured client.
            checkVersion();
        }
        //添加key，用于解密图片，设置setMaxNums最大下载数
        AliyunDownloadConfig downloadConfig = new AliyunDownloadConfig();
        // The key file sits at the root of external storage and is rebuilt from assets on every
        // start; any existing copy is deleted first.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "encryptedApp.dat");
        if (file.exists()) {
            file.delete();
        }
        try {
            // After the delete this is true unless the deletion failed, and in that case the
            // existing file is used as it is.
            if (!file.exists()) {
                OutputStream outputStream = new FileOutputStream(file.getPath());
                InputStream inputStream;
                // Copies the debug asset when the SHA-1 fingerprint of the app's signing
                // certificate equals this constant, and the release asset otherwise.
                if (SHA1Util.getCertificateSHA1Fingerprint(this).equals("B5:BD:9B:80:20:D2:C1:44:39:00:44:17:4B:14:78:B5:29:A4:AE:E2")) {
                    inputStream = this.getAssets().open("encryptedApp.debug.dat");
                } else {
                    inputStream = this.getAssets().open("encryptedApp.dat");
                }
                // Copies one byte per read until read returns -1 at the end of the stream.
                int rank = inputStream.read();
                while (rank != -1) {
                    outputStream.write(rank);
                    rank = inputStream.read();
                }
                outputStream.flush();
                // The path is given to the download config only after the copy has been flushed;
                // on an IOException no key path is set and the rest of setup carries on.
                downloadConfig.setSecretImagePath(file.getPath());
                outputStream.close();
                inputStream.close();
            } else {
                downloadConfig.setSecretImagePath(file.getPath());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Downloads go to the app-specific Downloads folder on external storage, with at most 10
        // at a time.
        downloadConfig.setDownloadDir(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath());
        downloadConfig.setMaxNums(10);
        // The config is applied only after the key path, the directory and the limit have all been
        // set.
        AliyunDownloadManager.getInstance(this).setDownloadConfig(downloadConfig);

        //微信初始化
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The same app id is used to create the API and to register it; getWxApi hands out this
        // instance.
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");

        // 环信
        initChatClient();
        // EaseUI is set up after the customer-service client, with options that do not accept
        // contact invitations automatically.
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        EaseUI.getInstance().init(this, options);

        MobSDK.init(this);//初始化mob，分享
        // Tracks the whole app moving between foreground and background: going to the background
        // posts the 'running in background' notification, and coming back cancels it by the same
        // id.
        ForegroundCallbacks.get(this).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                // 应用进入到前台操作
                notificationManager.cancel(NOTIFICATION_ID);
            }

            @Override
            public void onBecameBackground() {
                // 应用进入后台操作
                sendNotification();
            }
        });
    }

    /**
     * Builds Easemob customer-service options with the app key, tenant id and MiPush credentials;
     * the UI provider is initialised only when ChatClient.init reports success, so a failed init
     * leaves it unset.
     */
    private void initChatClient() {
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_EASEMOB_APPKEY");//必填项，appkey获取地址：kefu.easemob.com，“管理员模式 > 渠道管理 > 手机APP”页面的关联的“AppKey”(必填)
        options.setTenantId("YOUR_TENANT_ID");//必填项，tenantId获取地址：kefu.easemob.com，“管理员模式 > 设置 > 企业信息”页面的“租户ID”
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // 初始化
        if (ChatClient.getInstance().init(this, options)) {
            UIProvider.getInstance().init(this);
        }
    }

    /**
     * Builds a notification with the launcher icon, the app name as title and the text 'running in
     * background', and posts it under NOTIFICATION_ID, replacing any earlier one with that id.
     */
    private void sendNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("正在后台运行");
        Notification notification = builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Uses the saved userid only as a presence check. If it is empty the IM SDK gets null.
     * Otherwise the login uses the saved phone as account and the saved token, each falling back
     * to an empty string.
     */
    private LoginInfo getLoginInfo() {
        String phone = AppSetting.getAppSetting().getStringValue("userid", "");
        if (phone.equals("")) {
            return null;
        } else {
            return new LoginInfo(AppSetting.getAppSetting().getStringValue("phone", ""), AppSetting.getAppSetting().getStringValue("token", ""));
        }
    }

    /**
     * Scans the running processes for the given pid and returns that process's name; returns null
     * when the system list is null or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Assigned in onCreate after the main-process block; getAppInstance returns null before that
     * point.
     */
    private static MyApplication myApp;

    public static MyApplication getAppInstance() {
        return myApp;
    }

    /**
     * Created only in onCreate in the main process; callers add activities here so that exitApp
     * and exitActivitys can finish them.
     */
    private List<Activity> listActivity = null;

    public void addActivity(Activity activity) {
        listActivity.add(activity);
    }

    public List<Activity> getListActivity() {
        return listActivity;
    }

    public void setListActivity(List<Activity> listActivity) {
        this.listActivity = listActivity;
    }

    public void exitApp() {
        for (Activity activity : listActivity) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes each tracked activity whose class name differs from LoginActivity's, so a login
     * screen in the list stays open; because names are compared, a subclass of LoginActivity is
     * finished too.
     */
    public void exitActivitys() {
        //销毁除登录页面外的其它页面
        for (Activity activity : listActivity) {
            if (activity != null) {
                if (!LoginActivity.class.getName().equals(activity.getClass().getName())) {
                    activity.finish();
                }
            }
        }
    }


    /**
     * Sets up the global ImageLoader and then the shared options. The memory limit is 2 * 1024 *
     * 1024 = 2,097,152 bytes and the disc size is 50 * 1024 * 1024 = 52,428,800 bytes, with files
     * under the app's own 'imageloader/Cache' directory. LIFO order loads the most recent request
     * first.
     */
    private void initImageLoder() {
        final int pictureMaxSize = 2 * 1024 * 1024;// 2M
        //图片缓存默认大小50M
        final int discCacheMaxSize = 50 * 1024 * 1024;
        File imagePath = StorageUtils.getOwnCacheDirectory(this, "imageloader/Cache");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)//线程池内加载的数量
                .threadPriority(3)//界面加载线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(pictureMaxSize))//内存缓处方式，这里为限定次数的缓处方式
                .memoryCacheSize(pictureMaxSize)//最大缓处内容，缓处图片的最大容量
                .discCacheSize(discCacheMaxSize)//最大缓处内容，磁盘最大的字节数
                .tasksProcessingOrder(QueueProcessingType.LIFO)//设置加载显示图片队列的进程
                .discCacheFileCount(100)// 缓存的文件数量
                .discCache(new UnlimitedDiscCache(imagePath))// 自定义缓存路径
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5s), readTimeout (30s)超时时间
                .writeDebugLogs()
                .build();// 开始构建
        // ImageLoader must be initialised before any image is displayed; the options built next
        // are the ones callers pass for each image.
        ImageLoader.getInstance().init(config);
        // 创建DisplayImageOptions对象
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * 保存用户数据
     */
    private UserData data = new UserData();

    /**
     * Returns the in-memory user data, which starts as an empty UserData; setUserData replaces the
     * whole object.
     */
    public UserData getUserData() {
        return data;
    }

    public void setUserData(UserData data) {
        this.data = data;
    }

    /**
     * Posts the installed versionCode as a string (versionCode 12 becomes "12") to the version
     * endpoint. A successful, parsable reply starts UpdateService, while a network error is only
     * logged.
     */
    private void checkVersion() {
        PackageInfo packageInfo = VersionUtil.getPackageInfo(this);
        Map<String, String> map = new HashMap<>();
        map.put("version", packageInfo.versionCode + "");
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/version/get")
                .params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("版本检测的数据Exception==", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("版本检测返回的数据response==", response.toString());
                        // A null parse result, an unsuccessful reply or data that does not map to
                        // a VersionBean ends handling without starting the service.
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        if (netResultBean == null) {
                            return;
                        }
                        boolean success = netResultBean.isSuccess();//是否有信息
                        String message = netResultBean.getMessage();//获取后台的错误信息
                        if (success) {
                            JsonElement data = netResultBean.getData();
                            VersionBean versionBean = new Gson().fromJson(data, VersionBean.class);
                            if (versionBean == null) {
                                return;
                            }
                            // Only a versionUpdate of 1 is forced; every other value, 2 or
                            // anything else, starts a non-forced update.
                            if (versionBean.getVersionUpdate() == 1) {
                                toService(versionBean, true);     //1强制更新
                            } else {
                                toService(versionBean, false);     //2非强制更新
                            }
                        }
                    }
                });
    }

    /**
     * Passes the version data and the force flag to UpdateService as extras named versionBean and
     * isForce; the service must read them under those keys.
     */
    private void toService(VersionBean versionBean, boolean isForce) {
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("versionBean", versionBean);
        intent.putExtra("isForce", isForce);
        startService(intent);
    }

    /**
     * True when the process name from SystemUtil equals the package name, that is, in the app's
     * default process.
     */
    private boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        return packageName.equals(processName);
    }

    /**
     * Builds the NIM SDK options. The storage root is external storage + '/' + package + '/nim/',
     * so for this package it ends in '/com.obdero.ebk/nim/'. The thumbnail size is half the screen
     * width, truncated: 1080 gives 540 and 721 gives 360.
     */
    private SDKOptions getOptions() {
        SDKOptions options = new SDKOptions();

        // 配置 APP 保存图片/语音/文件/log等数据的目录
        String sdkPath = Environment.getExternalStorageDirectory() + "/" + getPackageName();
        String logPath = sdkPath + "/nim/";
        options.sdkStorageRootPath = logPath;
        Log.i("demo", FlavorDependent.getInstance().getFlavorName() + " demo nim sdk log path=" + logPath);

        // 配置数据库加密秘钥
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，表示向服务器请求缩略图文件的大小
        options.thumbnailSize = (int) (0.5 * ScreenUtil.screenWidth);

        // 用户信息提供者
        options.userInfoProvider = null;

        // 定制通知栏提醒文案（不定制，采用SDK默认文案）
        options.messageNotifierCustomization = null;

        return options;
    }

    /**
     * Gets the log directory through StorageUtil, so StorageUtil.init must have run first, and
     * logs at DEBUG level and above.
     */
    private void initLog() {
        // init log directory
        final String sdkPath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG);
        LogUtil.init(sdkPath, Log.DEBUG);
        LogUtil.i("demo", FlavorDependent.getInstance().getFlavorName() + " demo log path=" + sdkPath);
    }
}
