/*
 * Handles push-service broadcasts, branching on the integer "action" extra. Action 10001 carries a
 * byte payload that is parsed as JSON into a PushResponseBean and shown as a notification through
 * AppInfoUtils. Action 10002 carries a client ID that is cached in StorageState.clientId and
 * posted to the bindAndroidClientId endpoint. Any other action is ignored.
 */
package com.cytavo.jmessage.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.constants.StorageState;
import com.cytavo.jmessage.bean.request.BindAndroidClientIdRequestBean;
import com.cytavo.jmessage.bean.response.BindAndroidClientIdResponseBean;
import com.cytavo.jmessage.bean.response.PushResponseBean;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.http.ApiClient;
import com.google.gson.Gson;

/**
 * 个推推送广播接收者
 */
public class GE_PushReceiver extends BroadcastReceiver {

	NotificationManager notificationManager;
	private Context context;

	@Override
    public void onReceive(Context context, Intent intent) {

		this.context = context;
        Bundle bundle = intent.getExtras();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        switch (bundle.getInt("action")) {

        case 10001:
            // 获取透传（payload）数据
            byte[] payload = bundle.getByteArray("payload");

            if (payload != null) {
                try {
                	// The bytes are decoded with the platform default charset. A malformed payload
                	// throws inside the try and is printed, and no notification is shown.
                	String jsonString = new String(payload);
                	PushResponseBean response = new Gson().fromJson(jsonString, PushResponseBean.class);
                	AppInfoUtils.showPushNotification(context, response);
				} catch (Exception e) {
					System.out.println(e.toString());
				}

            }
            break;

        case 10002:
            // 获取ClientID(CID)
            String cid = bundle.getString("clientid");

            // The ID is bound only when it is non-empty and differs from the cached value, so a
            // repeated broadcast with the same ID sends no second request. The cache is updated
            // before the request is posted, so the same ID is not sent again in this process even
            // if that request fails.
            if(cid != null && !cid.equals("") && !cid.equals(StorageState.clientId)){
                StorageState.clientId = cid;
                BindAndroidClientIdRequestBean reqBean = new BindAndroidClientIdRequestBean();
                reqBean.token = cid;
                //向服务器注册CID
                ApiClient.getInstance().postRequest(context, ApiUrls.bindAndroidClientId, reqBean, BindAndroidClientIdResponseBean.class, null, this);
            }
            break;
        default:
            break;
        }
    }


}
