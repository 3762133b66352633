/*
 * Two worker threads fetch images over HTTP, and a handler on the main looper applies them. The
 * waiting map ties each ImageView to the last URL asked for it. That map decides when the
 * placeholder is set, and it is checked again before a bitmap is applied. Its weak keys let views
 * that are gone drop out.
 */
package com.galvanix.galvanix_abookn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 학생 사진(JPEG)을 백그라운드에서 받아 메인 스레드에서 ImageView 에 넣는다. 목록의 줄은
 * 재사용되므로, 그 뷰가 아직 같은 주소를 기다릴 때만 넣는다. 새 주소를 기다리기 시작하면
 * 자리표시(id_photobg)를 먼저 넣어, 이전 학생의 사진이 남지 않게 한다.
 */
public class ImageDownloader {
	public enum Mode { CORRECT }

	private Mode mode = Mode.CORRECT;
	/**
	 * WeakHashMap is not thread-safe, so every read and write, on the calling thread and on the
	 * main thread, goes through synchronized(waiting).
	 */
	private final Map<ImageView, String> waiting = new WeakHashMap<ImageView, String>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void download(final String url, final ImageView view) {
		synchronized (waiting) {
			// put returns the view's previous URL. The same URL keeps the current image. A
			// different URL, or null when there was none, shows the placeholder.
			if (!url.equals(waiting.put(view, url)))
				view.setImageResource(R.drawable.id_photobg);
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				// A failed fetch posts nothing, so the placeholder stays.
				if (bitmap == null)
					return;
				handler.post(new Runnable() {
					public void run() {
						synchronized (waiting) {
							// This is checked again on the main thread. If the row was reused for
							// another URL meanwhile, the map holds the newer URL and this bitmap
							// is dropped.
							if (!url.equals(waiting.get(view)))
								return;
						}
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 10 seconds. Any status other than 200, any
			// exception, or data that cannot be decoded returns null.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			if (con.getResponseCode() != 200)
				return null;
			InputStream in = con.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				con.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
