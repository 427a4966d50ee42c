/*
 * Handles responses to POST requests made by ApiClient.sendRequest. The body is parsed into the
 * caller's response class, with ResponseFilterBean as a fallback. On code 0 the shared
 * RequestStatusBean goes out with Status 1, followed by the tagged bean. Otherwise it goes out
 * with Status 2 plus an HttpErrorEvent. Error codes are -1 for a null or unparsable body, -2 for a
 * transport failure, and the server's own code for a non-zero response.
 */
package com.cytavo.jmessage.utils.http;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.ResponseFilterBean;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

class JsonResponseCallback extends BaseHttpCallback<String> {
    private final RequestOptions options;
    /**
     * This is the same instance ApiClient already posted with Status 0; it is updated here and
     * posted again.
     */
    private final RequestStatusBean statusBean;
    private final Object target;
    private final Class responseClass;
    private final String requestUrl;
    final ApiClient apiClient;

    JsonResponseCallback(final ApiClient client, final RequestOptions options, final RequestStatusBean statusBean, final Object target, final Class<? extends BaseResponseBean> responseClass, final String requestUrl) {
        super();
        this.apiClient = client;
        this.options = options;
        this.statusBean = statusBean;
        this.target = target;
        this.responseClass = responseClass;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onSuccess(final String s) {
        this.handleResponse(s);
    }

    public void handleResponse(final String s) {
        // With needResponse off, no status and no result is posted for this request, not even on
        // success.
        if (!options.needResponse) {
            return;
        }
        // Status is set to 2 first so every failure branch below posts it as failed; only the
        // code-0 branch changes it to 1.
        statusBean.Status = 2;
        if (s == null) {
            EventBus.getDefault().post(statusBean);
            final HttpErrorEvent errorEvent = new HttpErrorEvent();
            errorEvent.code = -1;
            errorEvent.msg = "response json is null";
            errorEvent.currentClass = this.target.getClass();
            errorEvent.isShowTip = this.options.showTip;
            EventBus.getDefault().post(errorEvent);
        } else {
            BaseResponseBean responseBean = null;
            final Gson gson = new Gson();
            try {
                responseBean = (BaseResponseBean) gson.fromJson(s, responseClass);
            } catch (JsonSyntaxException e) {
                // If the body does not fit responseClass, ResponseFilterBean is tried so the code
                // and message can still be read; its result goes through the same code checks.
                try {
                    responseBean = gson.fromJson(s, ResponseFilterBean.class);
                } catch (JsonSyntaxException e2) {
                    responseBean = null;
                }
            }
            // Gson returns null for an empty body, so "" ends up here as a parse error rather than
            // in the null branch.
            if (responseBean == null) {
                EventBus.getDefault().post(statusBean);
                final HttpErrorEvent errorEvent2 = new HttpErrorEvent();
                errorEvent2.code = -1;
                errorEvent2.msg = "json parse error";
                errorEvent2.currentClass = target.getClass();
                errorEvent2.isShowTip = options.showTip;
                EventBus.getDefault().post(errorEvent2);
            } else if (responseBean.getCode() == 0) {
                statusBean.Status = 1;//请求成功，状态更新
                EventBus.getDefault().post(statusBean);
                responseBean.setUrl(requestUrl);
                responseBean.setCurrentClass(target.getClass());
                responseBean.showTip = options.showTip;
                responseBean.refreshMode = options.refreshMode;
                responseBean.currentClass = target.getClass();
                //发送解析后的实体
                EventBus.getDefault().post(responseBean);
            } else {
                EventBus.getDefault().post(statusBean);
                final HttpErrorEvent errorEvent3 = new HttpErrorEvent();
                // A non-zero server code is passed through with the server's message and the
                // request URL.
                errorEvent3.code = responseBean.getCode();
                errorEvent3.msg = responseBean.getMsg();
                errorEvent3.currentClass = this.target.getClass();
                errorEvent3.url = this.requestUrl;
                errorEvent3.isShowTip = this.options.showTip;
                EventBus.getDefault().post(errorEvent3);
            }
        }
    }

    @Override
    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
        // Here the error event is posted before the status, the reverse of the order used in
        // handleResponse.
        if (this.options.needResponse) {
            final HttpErrorEvent errorEvent = new HttpErrorEvent();
            errorEvent.code = -2;
            errorEvent.msg = strMsg;
            errorEvent.errorNo = errorNo;
            errorEvent.currentClass = this.target.getClass();
            errorEvent.isShowTip = this.options.showTip;
            errorEvent.url = this.requestUrl;
            EventBus.getDefault().post(errorEvent);
            this.statusBean.Status = 2;
            EventBus.getDefault().post(this.statusBean);
        }
    }
}
