/*
 * Stand-in for Google Maps v2's BitmapDescriptorFactory, which no registry here serves.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap imagen) {
		return new BitmapDescriptor(imagen);
	}
}
