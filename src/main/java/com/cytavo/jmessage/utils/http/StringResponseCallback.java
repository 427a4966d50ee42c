/*
 * Handles responses to GET requests from ApiClient.sendRequest and turns each into EventBus
 * events. The shared RequestStatusBean is posted again with Status 1 on success or 2 on failure.
 * With it goes either the parsed response bean, tagged with the request's URL, class and options,
 * or an HttpErrorEvent. Every error event here carries the request URL.
 */
package com.cytavo.jmessage.utils.http;

import android.text.TextUtils;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.ResponseFilterBean;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

class StringResponseCallback extends BaseHttpCallback<String> {
    private final RequestOptions options;
    private final RequestStatusBean statusBean;
    private final Object target;
    private final String requestUrl;
    private final Class responseClass;
    final ApiClient apiClient;

    StringResponseCallback(final ApiClient client, final RequestOptions options, final RequestStatusBean statusBean, final Object target, final String requestUrl, final Class<? extends BaseResponseBean> responseClass) {
        super();
        this.apiClient = client;
        this.options = options;
        this.statusBean = statusBean;
        this.target = target;
        this.requestUrl = requestUrl;
        this.responseClass = responseClass;
    }

    @Override
    public void onSuccess(final String s) {
        this.handleResponse(s);
    }

    public void handleResponse(final String s) {
        // needResponse false suppresses every event, success included.
        if (!this.options.needResponse) {
            return;
        }
        // Preset to failed so each error branch posts Status 2; only the code-0 branch changes it
        // to 1.
        this.statusBean.Status = 2;
        // TextUtils.isEmpty treats both null and "" as a missing body, so an empty string gets
        // "response json is null" rather than a parse error.
        if (TextUtils.isEmpty(s)) {
            EventBus.getDefault().post(this.statusBean);

            final HttpErrorEvent errorEvent = new HttpErrorEvent();
            errorEvent.code = -1;
            errorEvent.msg = "response json is null";
            errorEvent.currentClass = this.target.getClass();
            errorEvent.url = this.requestUrl;
            errorEvent.isShowTip = this.options.showTip;
            EventBus.getDefault().post(errorEvent);
        }
        else {
            BaseResponseBean responseBean;
            final Gson gson = new Gson();
            try {
                responseBean = (BaseResponseBean) gson.fromJson(s, this.responseClass);
            }
            catch (JsonSyntaxException e) {
                // When the body does not match responseClass, parsing it as ResponseFilterBean
                // still lets the code and message be checked below.
                try {
                    responseBean = gson.fromJson(s, ResponseFilterBean.class);
                }
                catch (JsonSyntaxException e2) {
                    responseBean = null;
                }
            }
            // Gson can also return null, e.g. for a body of only whitespace, which lands in this
            // branch.
            if (responseBean == null) {
                EventBus.getDefault().post(this.statusBean);

                final HttpErrorEvent eventJsonError = new HttpErrorEvent();
                eventJsonError.code = -1;
                eventJsonError.msg = "json parse error";
                eventJsonError.currentClass = this.target.getClass();
                eventJsonError.url = this.requestUrl;
                eventJsonError.isShowTip = this.options.showTip;
                EventBus.getDefault().post(eventJsonError);
            }
            else if (responseBean.getCode() == 0) {
                // The success status is posted before the bean itself.
                this.statusBean.Status = 1;
                EventBus.getDefault().post(this.statusBean);
                responseBean.setUrl(this.requestUrl);
                responseBean.setCurrentClass(this.target.getClass());
                responseBean.showTip = this.options.showTip;
                responseBean.refreshMode = this.options.refreshMode;
                responseBean.currentClass = this.target.getClass();
                EventBus.getDefault().post(responseBean);
            }
            else {
                EventBus.getDefault().post(this.statusBean);
                final HttpErrorEvent codeErrorEvent = new HttpErrorEvent();
                codeErrorEvent.code = responseBean.getCode();
                codeErrorEvent.msg = responseBean.getMsg();
                codeErrorEvent.url = this.requestUrl;
                codeErrorEvent.currentClass = this.target.getClass();
                // For server code 500, isShowTip is not taken from options and keeps whatever
                // HttpErrorEvent starts with; other codes follow options.showTip.
                if (codeErrorEvent.code != 500) {
                    codeErrorEvent.isShowTip = this.options.showTip;
                }
                EventBus.getDefault().post(codeErrorEvent);
            }
        }
    }

    @Override
    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
        // On a transport failure the event gets code -2 with the library's errorNo and message,
        // and then Status 2 is posted.
        if (this.options.needResponse) {
            final HttpErrorEvent errorEvent = new HttpErrorEvent();
            errorEvent.code = -2;
            errorEvent.msg = strMsg;
            errorEvent.errorNo = errorNo;
            errorEvent.currentClass = this.target.getClass();
            errorEvent.url = this.requestUrl;
            errorEvent.isShowTip = this.options.showTip;
            EventBus.getDefault().post(errorEvent);

            this.statusBean.Status = 2;
            EventBus.getDefault().post(this.statusBean);
        }
    }
}
