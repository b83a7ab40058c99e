/*
 * Pairs an image URL with the Volley RequestFuture that will hold its bitmap, so each result can
 * be matched to its URL once the future completes.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.graphics.Bitmap;

import com.android.volley.toolbox.RequestFuture;

/**
 * A requested image URL and the future of its bitmap.
 */
public class ResponseResultModel {
	private String url;
	private RequestFuture<Bitmap> future;

	public ResponseResultModel(String url, RequestFuture<Bitmap> future) {
		this.url = url;
		this.future = future;
	}

	public String getUrl() {
		return url;
	}

	public RequestFuture<Bitmap> getFuture() {
		return future;
	}
}
