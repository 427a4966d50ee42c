// Stand-in for the afinal SDK's AjaxParams: request parameters, sent URL-encoded in UTF-8 by FinalHttp.
package net.tsz.afinal.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AjaxParams {

	protected ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	protected List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	/** The parameters (subclass additions included) as "k=v&..." in UTF-8 URL encoding. */
	public String getParamString() {
		return URLEncodedUtils.format(getParamsList(), "UTF-8");
	}
}
