package com.cytavo.common.util.pool;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * One pooled HTTP client whose requests run on a thread pool.
 */
public class HttpClientUtils {
	private static final CloseableHttpClient CLIENT = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager()).build();
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * Runs the request and waits up to timeoutSeconds for the whole reply body. Returns the
	 * buffered body, or null when there is none, the request fails or the time runs out (the
	 * request is then aborted).
	 */
	public static HttpEntity asyncExecute(final HttpUriRequest request, long timeoutSeconds) {
		Future<HttpEntity> future = EXECUTOR.submit(() -> {
			try (CloseableHttpResponse response = CLIENT.execute(request)) {
				HttpEntity entity = response.getEntity();
				return entity == null ? null : new BufferedHttpEntity(entity);
			}
		});
		try {
			return future.get(timeoutSeconds, TimeUnit.SECONDS);
		} catch (Exception e) {
			request.abort();
			future.cancel(true);
			return null;
		}
	}
}
