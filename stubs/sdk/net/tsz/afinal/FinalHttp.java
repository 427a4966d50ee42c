// Stand-in for the afinal SDK's FinalHttp: real HTTP GET, form POST, multipart POST and download, answered on the main thread.
package net.tsz.afinal;

import java.io.File;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.HttpEntity;

public class FinalHttp {

	private String userAgent;

	public void configUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public <T> HttpHandler<T> get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		String query = params == null ? "" : params.getParamString();
		if (!query.isEmpty()) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		return new HttpHandler<T>(url, userAgent, null, null, null, callBack);
	}

	public <T> HttpHandler<T> post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		final byte[] form = (params == null ? "" : params.getParamString()).getBytes(StandardCharsets.UTF_8);
		return new HttpHandler<T>(url, userAgent, "application/x-www-form-urlencoded; charset=UTF-8",
				out -> out.write(form), null, callBack);
	}

	public <T> HttpHandler<T> post(String url, HttpEntity entity, String contentType, AjaxCallBack<T> callBack) {
		String type = contentType != null ? contentType : entity.getContentType().getValue();
		return new HttpHandler<T>(url, userAgent, type, entity::writeTo, null, callBack);
	}

	public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
		return new HttpHandler<File>(url, userAgent, null, null, new File(target), callBack);
	}
}
