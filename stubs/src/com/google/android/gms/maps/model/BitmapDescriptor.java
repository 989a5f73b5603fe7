/*
 * Stand-in for Google Maps v2's BitmapDescriptor, which no registry here serves: it wraps the
 * pin's bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The real BitmapDescriptor has no public getter for its bitmap.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
