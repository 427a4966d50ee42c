/*
 * Handles the upload started by ApiClient.uploadImage. If the body parses into the given response
 * class with code 0, it is tagged with the URL, the requester's class and the flag when set, then
 * posted on EventBus. Every other outcome posts an HttpErrorEvent with code -2. Unlike the request
 * callbacks, it posts no RequestStatusBean and does not read RequestOptions.
 */
package com.cytavo.jmessage.utils.http;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.bean.response.UploadImgBean;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

class UploadImageCallback extends BaseHttpCallback<String> {
    private final String requestUrl;
    private final Object target;
    final ApiClient apiClient;
	private final Class responseClass;
	private final int flag;

    UploadImageCallback(final ApiClient client, final Class<? extends BaseResponseBean> responseClass, final String requestUrl, final Object target, final int flag) {
        super();
        this.apiClient = client;
        this.responseClass = responseClass;
        this.requestUrl = requestUrl;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void onSuccess(final String s) {
        this.handleResponse(s);
    }

    public void handleResponse(final String s) {
        if (s == null) {
            final HttpErrorEvent nullEvent = new HttpErrorEvent();
            nullEvent.code = -2;
            nullEvent.msg = "";
            // Error events from this class leave currentClass null, so they are not tied to any
            // requester's class.
            nullEvent.currentClass = null;
            EventBus.getDefault().post(nullEvent);
        }
        else {
        	final Gson gson = new Gson();
            BaseResponseBean responseBean;
            try {
                responseBean = (BaseResponseBean) gson.fromJson(s, this.responseClass);
            } catch (final JsonParseException e) {
                responseBean = null;
            }
            if (responseBean == null) {
                final HttpErrorEvent parseErrorEvent = new HttpErrorEvent();
                parseErrorEvent.code = -2;
                parseErrorEvent.msg = "";
                parseErrorEvent.currentClass = null;
                EventBus.getDefault().post(parseErrorEvent);
            }
            else if (responseBean.getCode() == 0) {
                responseBean.setUrl(this.requestUrl);
                responseBean.setCurrentClass(this.target.getClass());
                // A flag of -1 means none. Any other value needs responseClass to be UploadImgBean
                // or a subclass, or the cast throws ClassCastException.
                if(flag != -1){
                	 ((UploadImgBean) responseBean).setFlag(flag);
                }
                EventBus.getDefault().post(responseBean);
            }
            else {
                // The server's non-zero code is not passed on; the event always says -2 with an
                // empty message.
                final HttpErrorEvent codeErrorEvent = new HttpErrorEvent();
                codeErrorEvent.code = -2;
                codeErrorEvent.msg = "";
                codeErrorEvent.currentClass = null;
                EventBus.getDefault().post(codeErrorEvent);
            }
        }
    }

    @Override
    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
        final HttpErrorEvent errorEvent = new HttpErrorEvent();
        errorEvent.code = -2;
        errorEvent.msg = strMsg;
        errorEvent.errorNo = errorNo;
        errorEvent.currentClass = null;
        EventBus.getDefault().post(errorEvent);
    }
}
