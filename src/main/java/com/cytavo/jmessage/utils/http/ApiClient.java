/*
 * Shared wrapper around FinalHttp. sendRequest signs parameters with SignedParams and reports
 * results only through EventBus, while uploads and downloads post multipart bodies or fetch files
 * with their own callbacks. A RequestStatusBean is posted with Status 0 as a request starts. The
 * callback then sets it to 1 or 2 and posts it again, together with the parsed bean or an
 * HttpErrorEvent.
 */
package com.cytavo.jmessage.utils.http;

import android.content.Context;

import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.eventbus.HttpErrorEvent;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class ApiClient {

	private static ApiClient instance;
	private FinalHttp finalHttp;

	private ApiClient() {
		finalHttp = new FinalHttp();
		// AppSession.deviceInfo must be set before the first getInstance call, since the user
		// agent reads its client version.
		finalHttp.configUserAgent("Android|" + AppSession.deviceInfo.clientVersion);
	}

	public static ApiClient getInstance() {
		if (null == instance) {
			instance = new ApiClient();
		}
		return instance;
	}

	public <T> HttpHandler<T> executePost(String url, SignedParams params,
			BaseHttpCallback<T> call) {
		return finalHttp.post(url, params, call);

	}

	public <T> HttpHandler<T> executeGet(String url, SignedParams params,
			BaseHttpCallback<T> call) {
		return finalHttp.get(url, params, call);

	}

	/**
	 * 发送请求，结果通过EventBus发送
	 * 
	 * @param context
	 *            用于检查网络
	 * @param url
	 *            请求URL
	 * @param params
	 *            请求参数
	 * @param response
	 *            用于解析返回的json的类
	 * @param options
	 *            请求选项，为null时使用默认值
	 * @param mThis
	 *            发起请求的对象（activity 、fragment、popwindow）
	 * @param isPostReq
	 *            是否为POST请求
	 */
	public HttpHandler<String> sendRequest(final Context context, String url,
			Object params, final Class<? extends BaseResponseBean> response,
			RequestOptions options, final Object mThis, final boolean isPostReq) {
		// A new status object is made for each request; the callback changes and re-posts this
		// same instance.
		RequestStatusBean status = new RequestStatusBean();

		if (options == null) {
			options = new RequestOptions();
		}

		final RequestOptions options_ = options;

		// mThis must be non-null; only its class is kept, to tag the status and error events.
		status.className = mThis.getClass();
		status.Status = 0;
		status.url = url;
		status.refreshMode = options_.refreshMode;

		if (options_.needResponse) {
			EventBus.getDefault().post(status);
		}

		final RequestStatusBean status_ = status;

		final String requestUrl = url;
		// Without a network nothing is sent. When needResponse is set, an error with code -3 and
		// Status 2 are posted, and null is returned either way.
		if (!AppInfoUtils.isNetworkAvailable(context)) {
			HttpErrorEvent errorEvent = new HttpErrorEvent();
			errorEvent.code = -3;
			errorEvent.msg = "no network!";
			errorEvent.currentClass = mThis.getClass();
			errorEvent.isShowTip = options_.showTip;

			if (options_.needResponse) {
				EventBus.getDefault().post(errorEvent);
				status_.Status = 2;
				EventBus.getDefault().post(status);
			}

			return null;
		}

		SignedParams aparams = buildParams(params, url);

		// POST answers go to JsonResponseCallback and GET answers to StringResponseCallback; their
		// constructors take responseClass and requestUrl in opposite order.
		HttpHandler<String> httpHandler = isPostReq ? executePost(url, aparams,
				new JsonResponseCallback(this, options_, status_, mThis,
						response, requestUrl)) : executeGet(url, aparams,
				new StringResponseCallback(this, options_, status_, mThis,
						requestUrl, response));

		return httpHandler;
	}

	public HttpHandler<String> postRequest(final Context context, String url,
			Object params, final Class<? extends BaseResponseBean> response,
			RequestOptions options, final Object mThis) {
		return sendRequest(context, url, params, response, options, mThis, true);
	}

	public HttpHandler<String> getRequest(final Context context, String url,
			Object params, final Class<? extends BaseResponseBean> response,
			RequestOptions options, final Object mThis) {
		return sendRequest(context, url, params, response, options, mThis,
				false);
	}

	/**
	 * 将参数封装成AjaxParams
	 */
	private SignedParams buildParams(Object params, String url) {
		Gson gson = new Gson();
		// Round-tripping params through JSON turns the object's fields into string entries, e.g. a
		// field page = 2 becomes "page" → "2".
		Map<String, String> map = gson.fromJson(gson.toJson(params),
				new MapTypeToken(this).getType());

		SignedParams aparams = new SignedParams(url);
		aparams.addParams(map);

		return aparams;
	}

	public HttpHandler<String> uploadImage(final int flag, final String url,
			final String filePath,
			final Class<? extends BaseResponseBean> response,
			RequestOptions options, Object mThis) {

		// The parts are fixed as type "1" and fileName "avatar.jpg". SignedParams is not used, so
		// no common fields or signature are sent.
		MultipartEntity multipartEntity = new MultipartEntity();
			try {
				multipartEntity.addPart("type", new StringBody("1"));
				multipartEntity.addPart("fileName", new StringBody("avatar.jpg"));
				multipartEntity.addPart("file", new FileBody(new File(filePath)));
			} catch (Exception e1) {
			}

		HttpHandler<String> httpHandler = finalHttp.post(url, multipartEntity,
				null, new UploadImageCallback(this, response, url, mThis, flag));

		return httpHandler;
	}

	/**
	 * 上传消息附件，结果通过EventBus发送
	 * 
	 * @param type
	 *            1 头像，2 图片，3 语音
	 */
	public HttpHandler<String> uploadMessageFile(int type, String url,
			final String filePath, final MMessage message) {

		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			String filename = "";
			// Types 1, 2 and 3 pick the avatar, image and voice names; any other type sends an
			// empty fileName.
			if (type == 1)// 头像
				filename = "avatar.jpg";
			else if (type == 2)// 图片
				filename = "image.jpg";
			else if (type == 3)// 语音
				filename = "sound.mp3";

			multipartEntity.addPart("fileName",
					new StringBody(filename));
			multipartEntity.addPart("type",
					new StringBody(String.valueOf(type)));
			multipartEntity.addPart("file", new FileBody(new File(
					filePath)));
			// The token goes in as a part because this path does not use SignedParams.
			multipartEntity.addPart("_t", new StringBody(AppSession.token));
		} catch (Exception e) {
		}

		HttpHandler<String> httpHandler = finalHttp.post(url, multipartEntity,
				null, new UploadMessageCallback(this, message, url));

		return httpHandler;

	}

	public void downloadFile(String url, String filePath, MMessage message) {
		// filePath fills DownloadCallback's requestUrl slot, and the callback stores it as the
		// sound's location.
		finalHttp.download(url, filePath, new DownloadCallback(this, filePath, message));
	}
	
}
