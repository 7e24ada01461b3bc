/*
 * Loads a view's home screen data. loadData sends two independent requests, one for the course and
 * material sections and one for the banners, and their answers may arrive in either order. The
 * parsed course and material are kept in fields, with the material readable through
 * getMainMaterial, while the banners go straight to the view. A banner click is reported to the
 * server, and the answer opens a web page screen showing the banner's description and title.
 */
package com.obdero.ebk.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdero.ebk.activity.WebViewActivity;
import com.obdero.ebk.entity.Banner;
import com.obdero.ebk.entity.BannerBean;
import com.obdero.ebk.entity.MainCourse;
import com.obdero.ebk.entity.MainMaterial;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.presenter.Constract.MainFragmentConstract;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainFragmentPresenter implements MainFragmentConstract.Presenter {

    private MainFragmentConstract.View mView;
    public static final String TAG = "MainFragmentPresenter";
    private MainCourse mMainCourse;
    private MainMaterial mMainMaterial;
    private Context mContext;

    public MainFragmentPresenter(MainFragmentConstract.View view,Context context) {
        mContext = context;
        mView = view;
    }
    /**
     * Returns null until a successful home answer with at least two entries has been parsed.
     */
    public MainMaterial getMainMaterial(){
        return mMainMaterial;
    }

    @Override
    public void loadData() {

        OkHttpUtils
                .get()
                .url("http://mall-server.example:8100/rest/home/getnew")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the fields keep their earlier values.
                        Log.d(TAG, "OkHttpUtils request onError");
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG,response);
                        // The body is read as a success flag, a message and data, and the data is
                        // used only when the flag is true.
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String message = netResultBean.getMessage();

                        if (success){
                            JsonElement data = netResultBean.getData();
                            Log.d(TAG, "onResponse: "+data.toString());
                            JsonArray jsonArray = data.getAsJsonArray();
                            // Element 0 is parsed as the course section and element 1 as the
                            // material section. With a single element only the course is parsed,
                            // and the material keeps its earlier value.
                            if (jsonArray.size()>1){
                                mMainCourse = new Gson().fromJson(jsonArray.get(0), MainCourse.class);
                                if (mMainCourse.getContent().size()>0){
                                    // Moves the last course item to the front, so [a, b, c]
                                    // becomes [c, a, b]; this happens only in the two-element
                                    // branch.
                                    mMainCourse.getContent().add(0, mMainCourse.getContent().remove(mMainCourse.getContent().size()-1));
                                }
                                mMainMaterial = new Gson().fromJson(jsonArray.get(1), MainMaterial.class);
                            }else if(jsonArray.size()>0){
                                mMainCourse = new Gson().fromJson(jsonArray.get(0), MainCourse.class);
                            }
                        }else {
                            // When success is false, the server's message is shown as a short
                            // toast.
                            ToastUtil.showMsgShort(mContext,message);
                        }
                    }
                });
        //加载Banner
        Post.with(mContext)
                .put("showPosition","0")
                .url("http://mall-server.example:8100/rest/bannerApi/get")
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        JsonArray array = jsonElement.getAsJsonArray();
                        Log.d(TAG, "getJsonElement: "+array.toString());
                        // Banners for show position 0 are parsed one by one and passed to the view
                        // only when there is at least one, so an empty answer never calls
                        // setBanner.
                        if (array.size()>0){
                            List<BannerBean> mBannerBeans = new ArrayList<>();
                            for (int i = 0; i < array.size(); i++) {

                                mBannerBeans.add(new Gson().fromJson(array.get(i),BannerBean.class));
                            }
                            mView.setBanner(mBannerBeans);
                        }
                    }
                });

    }

    /**
     * Posts the banner id to the click counter. The answer is parsed as a Banner, and its
     * description and title become the content and title extras of the web view screen.
     */
    public void addBannerClick(String id,String url) {
        Post.with(mContext)
                .url("http://mall-server.example:8100/rest/bannerApi/clickNum")
                .put("id",id)
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        Banner banner = new Gson().fromJson(jsonElement.toString(), Banner.class);
                        // Started from the stored context, so the screen opens only after the
                        // server has answered.
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                                .putExtra("content",banner.getDescription())
                                .putExtra("title",banner.getTitle()));
                    }
                });
    }
}
