/*
 * Keeps only the Context it is given; it fetches nothing itself.
 */
package com.galvanix.galvanix_abookn;

import android.content.Context;

/**
 * sangsenew 가 화면을 만들 때 하나 만든다. 사진은 ImageDownloader 가 받는다.
 */
public class ImageLoader {
	Context ctx;

	public ImageLoader(Context ctx) {
		this.ctx = ctx;
	}
}
