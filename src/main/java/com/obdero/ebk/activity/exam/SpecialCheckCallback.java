/*
 * Handles the course-permission check in the question-loading chain and, when it is allowed, sends
 * the question request with a QuestionCallback. It holds the controller, the loading view and the
 * special id from the first request so that the next step can use them. Each path that ends the
 * chain here closes the loading view and shows a toast. The allowed path leaves the loading view
 * open for QuestionCallback to close.
 */
package com.obdero.ebk.activity.exam;

import android.widget.Toast;

import com.obdero.ebk.entity.IsAllow;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.SpecialId;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

class SpecialCheckCallback extends StringCallback {
    final ExamController controller;
    final LoadingView loadingView;
    /**
     * Carries the special id from the first request into the parameters of the question request.
     */
    final SpecialId specialId;

    SpecialCheckCallback(ExamController controller, LoadingView loadingView, SpecialId specialId) {
        this.controller = controller;
        this.loadingView = loadingView;
        this.specialId = specialId;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        loadingView.cancel();
        ToastUtil.showMsgShort(controller.examView, "网络请求失败,请稍后重试");
    }

    @Override
    public void onResponse(String response, int id) {
        NetResultBean result = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
        boolean isSuccess = result.isSuccess();//网络请求是否返回成功
        String msg = result.getMessage();//结果描述
        if (isSuccess) {
            JsonElement data = result.getData();
            IsAllow isAllow = new Gson().fromJson(data, IsAllow.class);
            // An IsAllow value of 0 means refused; any other value lets the question request go
            // ahead.
            if (isAllow.getIsAllow()==0) {
                //不允许查看专题
                loadingView.cancel();
                Toast.makeText(controller.examView, "您不允许练习此专题,请完成相关课程!", Toast.LENGTH_SHORT).show();
            } else {
                //允许查看专题
                Map<String, String> params = new HashMap<>();
                params.put("specialId", specialId.getSpecialId()+"");
                // The question is requested by special id, currentNumber and userId, all read at
                // the moment this response arrives.
                params.put("number", controller.currentNumber+"");
                params.put("userId", controller.userId);
                OkHttpUtils
                        .post()
                        .url("http://exam-server.example:8100/rest/examApi/exercise/question")
                        .params(params)
                        .build()
                        .execute(new QuestionCallback(this));
            }
        } else {
            loadingView.cancel();
            ToastUtil.showMsgShort(controller.examView, msg);
        }
    }
}
