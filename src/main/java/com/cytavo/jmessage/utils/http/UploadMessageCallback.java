/*
 * Handles uploads of message attachments from ApiClient.uploadMessageFile. The body is always
 * parsed as UploadEvent, whatever was uploaded. On code 0 that event gets the URL and the original
 * message and is posted on EventBus, so subscribers learn which message the upload belongs to.
 * Each failure posts an UploadErrorEventInApp with the same message and code -2: a null body, a
 * parse error, a non-zero code or a transport failure.
 */
package com.cytavo.jmessage.utils.http;

import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.mqtt.eventbus.UploadErrorEventInApp;
import com.cytavo.jmessage.mqtt.eventbus.UploadEvent;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

class UploadMessageCallback extends BaseHttpCallback<String> {
    final ApiClient apiClient;
    private final MMessage message;
	private final String requestUrl;

    UploadMessageCallback(final ApiClient client, final MMessage message, final String requestUrl) {
        super();
        this.apiClient = client;
        this.message = message;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onSuccess(final String s) {
        this.handleResponse(s);
    }

    public void handleResponse(final String s) {
        if (s == null) {
            final UploadErrorEventInApp errorEventInApp = new UploadErrorEventInApp();
            errorEventInApp.message = message;
            errorEventInApp.code = -2;
            errorEventInApp.msg = "";
            errorEventInApp.currentClass = null;
            EventBus.getDefault().post(errorEventInApp);
        }
        else {
            final Gson gson = new Gson();
            BaseResponseBean responseBean;
            try {
                // UploadEvent serves as the response class, so a successful response is itself the
                // event that gets posted.
                responseBean = gson.fromJson(s, UploadEvent.class);
            }
            catch (final JsonParseException e) {
                responseBean = null;
            }
            // Gson yields null for an empty body, which is reported the same way as unparsable
            // JSON.
            if (responseBean == null) {
                final UploadErrorEventInApp errorEventInApp2 = new UploadErrorEventInApp();
                errorEventInApp2.message = message;
                errorEventInApp2.code = -2;
                errorEventInApp2.msg = "";
                errorEventInApp2.currentClass = null;
                EventBus.getDefault().post(errorEventInApp2);
            }
            else if (responseBean.getCode() == 0) {
                responseBean.setUrl(this.requestUrl);
                ((UploadEvent) responseBean).setMessage(message);
               
                EventBus.getDefault().post(responseBean);
            }
            else {
                // The server's own code and message are dropped; only -2 and an empty message go
                // out.
                final UploadErrorEventInApp errorEventInApp3 = new UploadErrorEventInApp();
                errorEventInApp3.message = message;
                errorEventInApp3.code = -2;
                errorEventInApp3.msg = "";
                errorEventInApp3.currentClass = null;
                EventBus.getDefault().post(errorEventInApp3);
            }
        }
    }

    @Override
    public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
        final UploadErrorEventInApp errorEventInApp = new UploadErrorEventInApp();
        errorEventInApp.message = message;
        errorEventInApp.code = -2;
        errorEventInApp.msg = strMsg;
        // Only the transport-failure path fills msg and errorNo, from the HTTP library.
        errorEventInApp.errorNo = errorNo;
        errorEventInApp.currentClass = null;
        EventBus.getDefault().post(errorEventInApp);
    }
}
