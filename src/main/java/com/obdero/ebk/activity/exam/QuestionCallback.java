/*
 * Handles the last request of the question-loading chain, reaching the controller and the loading
 * view through the SpecialCheckCallback that created it. On success it stores the parsed question,
 * updates the progress text and installs a fresh option adapter. Otherwise it shows the server's
 * message, or a network-failure toast on error.
 */
package com.obdero.ebk.activity.exam;

import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.Question;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class QuestionCallback extends StringCallback {
    final SpecialCheckCallback callback;

    QuestionCallback(SpecialCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        callback.loadingView.cancel();
        ToastUtil.showMsgShort(callback.controller.examView, "网络请求失败，请稍后重试");
    }

    @Override
    public void onResponse(String response, int id) {
        // The loading view is closed first, so it goes away on every response, successful or not.
        callback.loadingView.cancel();
        NetResultBean result = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
        boolean isSuccess = result.isSuccess();//网络请求是否返回成功
        String msg = result.getMessage();//结果描述
        if (isSuccess) {
            JsonElement data = result.getData();
            callback.controller.currentQuestion = new Gson().fromJson(data, Question.class);
            // The question's own number picks its slot, so the array sized in initExam must be
            // large enough to hold it.
            callback.controller.allQuestions[callback.controller.currentQuestion.getNumber()-1] = callback.controller.currentQuestion;
            // Progress shows currentNumber over the array length, e.g. "5/24".
            callback.controller.examView.设置预览(callback.controller.currentNumber+"/"+callback.controller.allQuestions.length);
            // The adapter is created through the controller instance because QuestionAdapter is an
            // inner class.
            callback.controller.examView.更新试题视图(callback.controller.new QuestionAdapter());
            callback.controller.examView.显示提交按钮();
        } else ToastUtil.showMsgShort(callback.controller.examView, msg);
    }
}
