package com.cmcc.datiba.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cmcc.framework.log.LogTracer;

import com.example.datiba.tools.HttpUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Loads picture files (or http/https URLs) into ImageViews off the UI thread, scaled down to the
 * view's size and kept in an LRU memory cache (an eighth of the heap). Not Volley's ImageLoader.
 * Pending loads wait in a queue that a dispatcher thread hands to the worker pool, newest first
 * (LIFO) or oldest first (FIFO), so a fast-scrolled grid shows its visible cells first.
 */
public class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName();
	private static final int TIMEOUT = 20000;

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader mInstance;

	private final LruCache<String, Bitmap> mLruCache;
	private final ExecutorService mThreadPool;
	/** One permit per worker, so a task is taken from the queue only when a worker is free. */
	private final Semaphore mPoolSemaphore;
	private final LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();
	private final Type mType;
	private final Handler mUIHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		mType = type == null ? Type.LIFO : type;
		mLruCache = new LruCache<String, Bitmap>(CommonUtils.getMemoryCacheSize()) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		mThreadPool = Executors.newFixedThreadPool(threadCount);
		mPoolSemaphore = new Semaphore(threadCount);
		Thread dispatcher = new Thread(TAG) {
			@Override
			public void run() {
				dispatch();
			}
		};
		dispatcher.setDaemon(true);
		dispatcher.start();
	}

	/** The first call fixes the thread count and queue type; later arguments are ignored. */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new ImageLoader(Math.max(1, threadCount), type);
		}
		return mInstance;
	}

	/**
	 * Call on the UI thread. The view is tagged with path; if it has been given another path by
	 * the time the bitmap is ready (a recycled cell), the result is only cached. A file that can't
	 * be decoded leaves the view as it is.
	 */
	public void loadImage(final String path, final ImageView imageView) {
		if (path == null || imageView == null) {
			return;
		}
		imageView.setTag(path);
		Bitmap cached = mLruCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		final int width = targetSize(imageView, true);
		final int height = targetSize(imageView, false);
		addTask(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = mLruCache.get(path);
					if (bitmap == null) {
						bitmap = decode(path, width, height);
						if (bitmap != null) {
							mLruCache.put(path, bitmap);
						}
					}
					final Bitmap result = bitmap;
					if (result != null) {
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								if (path.equals(imageView.getTag())) {
									imageView.setImageBitmap(result);
								}
							}
						});
					}
				} catch (Throwable e) {
					LogTracer.printException(e);
				} finally {
					mPoolSemaphore.release();
				}
			}
		});
	}

	private void addTask(Runnable task) {
		synchronized (mTaskQueue) {
			mTaskQueue.add(task);
			mTaskQueue.notifyAll();
		}
	}

	private void dispatch() {
		while (true) {
			try {
				mPoolSemaphore.acquire();
				Runnable task;
				synchronized (mTaskQueue) {
					while (mTaskQueue.isEmpty()) {
						mTaskQueue.wait();
					}
					task = mType == Type.LIFO ? mTaskQueue.removeLast() : mTaskQueue.removeFirst();
				}
				mThreadPool.execute(task);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The layout size, else the current size, else the screen size. */
	private static int targetSize(ImageView view, boolean width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int size = lp == null ? 0 : (width ? lp.width : lp.height);
		if (size <= 0) {
			size = width ? view.getWidth() : view.getHeight();
		}
		if (size <= 0) {
			size = width ? view.getResources().getDisplayMetrics().widthPixels
					: view.getResources().getDisplayMetrics().heightPixels;
		}
		return size;
	}

	private static Bitmap decode(String path, int reqWidth, int reqHeight) throws Exception {
		byte[] data = null;
		if (path.startsWith("http://") || path.startsWith("https://")) {
			data = download(path);
			if (data == null) {
				return null;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, data, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			LogTracer.printLogLevelDebug(TAG, "not a readable picture: " + path);
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return decode(path, data, options);
	}

	private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
		return data == null ? BitmapFactory.decodeFile(path, options)
				: BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogTracer.printLogLevelDebug(TAG, "download " + url + " got " + conn.getResponseCode());
				return null;
			}
			return HttpUtils.readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
