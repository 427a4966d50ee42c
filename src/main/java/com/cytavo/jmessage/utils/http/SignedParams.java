/*
 * Request parameters that gain common session and device fields on construction and an "_sig"
 * entry whenever the parameter list is built. The signature is the lowercase hex MD5 of urlParams
 * sorted by key and joined as key=value. A secret follows them, and it adds the session secret key
 * only when a token is sent.
 */
package com.cytavo.jmessage.utils.http;

import android.text.TextUtils;

import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Parameters with signature support.
 * 
 */
public class SignedParams extends AjaxParams {

	/** 这些URL的请求不附带_t，签名也不加入secretKey */
	private static final String[] signedKeys = { // @formatter:off
			ApiUrls.SIGNED_URL_1, ApiUrls.SIGNED_URL_2, ApiUrls.SIGNED_URL_3
	}; // @formatter:on

	private String requestUrl;

	public SignedParams(String requestUrl) {
		super();
		this.requestUrl = requestUrl;
		// The token and the session secret always go together: computeSign repeats this test,
		// which needs a token and a URL outside signedKeys.
		if (needsToken(requestUrl)) {
			put("_t", AppSession.token);
		}
		put("_s", "" + System.currentTimeMillis());
		put("_appId", "YOUR_APP_ID");
		put("_password", "YOUR_APP_PASSWORD");
		put("_deviceNumber", AppSession.deviceInfo.deviceNumber);
		put("_v", AppSession.deviceInfo.clientVersion);
		put("_market", AppSession.deviceInfo.market);
	}

	private boolean needsToken(String url) {
		return !TextUtils.isEmpty(AppSession.token) && !isSignedKey(url);
	}

	private boolean isSignedKey(String url) {
		boolean isSigned = false;
		if (!TextUtils.isEmpty(url)) {
			for (String key : signedKeys) {
				if (key.equals(url)) {
					return true;
				}
			}
		}

		return isSigned;
	}

	@Override
	protected List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> params = super.getParamsList();
		// The signature is made when the list is built, so entries from addParams are covered;
		// _sig is not in urlParams and so is not signed.
		params.add(new BasicNameValuePair("_sig", computeSign(urlParams)));
		return params;
	}

	private String computeSign(Map<String, String> params) {
		String appSecret = "YOUR_SIGN_SECRET";
		if (needsToken(requestUrl)) {
			appSecret += AppSession.secretKey;
		}

		List<String> keys = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();

		for (String key : params.keySet()) {
			keys.add(key);
		}

		Collections.sort(keys);

		// Pairs have no separator: {a=1, _v=2} sorts to "_v=2a=1", since '_' sorts before 'a'.
		for (String key : keys) {
			sb.append(key).append('=').append(nullToEmpty(params.get(key)));
		}

		char[] hexChars = Hex.encodeHex(DigestUtils.md5(sb.toString()
				+ appSecret));
		return new String(hexChars).toLowerCase();
	}

	private String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 添加参数
	 * 
	 * @param urlParamsMap
	 *            参数
	 */
	public void addParams(Map<String, String> urlParamsMap) {
		// Caller keys with the same name replace the fields set in the constructor.
		urlParams.putAll(urlParamsMap);
	}
}
