// Stand-in for the afinal SDK's FinalBitmap: loads images from file paths and http(s) URLs in the background and shows them on the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap {

	private static FinalBitmap instance;

	/** The uri each view waits for (main thread only), so a recycled view shows only its latest image. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private LruCache<String, Bitmap> cache = newCache(0.2f);

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public void configBitmapLoadThreadSize(int size) {
		executor.shutdown();
		executor = Executors.newFixedThreadPool(size);
	}

	public void configMemoryCachePercent(float percent) {
		cache = newCache(percent);
	}

	public void display(View view, String uri) {
		display(view, uri, null, null);
	}

	/**
	 * The config argument is ignored in this stub, unlike afinal, which takes the loading and
	 * failed bitmaps and the display animation from it; here the image is shown with neither.
	 */
	public void display(View view, String uri, BitmapDisplayConfig config) {
		display(view, uri, null, null);
	}

	public void display(final View view, final String uri, Bitmap loading, final Bitmap failed) {
		if (uri == null || uri.isEmpty()) {
			pending.remove(view);
			if (failed != null) {
				show(view, failed);
			}
			return;
		}
		pending.put(view, uri);
		Bitmap cached = cache.get(uri);
		if (cached != null) {
			show(view, cached);
			return;
		}
		if (loading != null) {
			show(view, loading);
		}
		final LruCache<String, Bitmap> target = cache;
		executor.execute(() -> {
			final Bitmap bitmap = load(uri);
			if (bitmap != null) {
				target.put(uri, bitmap);
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				if (!uri.equals(pending.get(view))) {
					return;
				}
				pending.remove(view);
				if (bitmap != null) {
					show(view, bitmap);
				} else if (failed != null) {
					show(view, failed);
				}
			});
		});
	}

	/**
	 * Nothing is written to disk in this stub: loaded images are kept only in the memory LruCache,
	 * whereas afinal also keeps a disk cache of them.
	 */
	private static Bitmap load(String uri) {
		try {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				try (InputStream in = conn.getInputStream()) {
					return BitmapFactory.decodeStream(in);
				} finally {
					conn.disconnect();
				}
			}
			return BitmapFactory.decodeFile(uri);
		} catch (Exception e) {
			return null;
		}
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	private static LruCache<String, Bitmap> newCache(float percent) {
		return new LruCache<String, Bitmap>((int) Math.max(1, Runtime.getRuntime().maxMemory() * percent)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}
}
