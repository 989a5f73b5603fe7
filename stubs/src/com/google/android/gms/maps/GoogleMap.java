/*
 * Stand-in for Google Maps v2's GoogleMap, which no registry here serves. It draws no map: each
 * marker is a tappable view showing its pin inside the fragment's view, and a tap calls the
 * marker click listener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final ViewGroup contenedor;
	private OnMarkerClickListener listener;

	GoogleMap(ViewGroup contenedor) {
		this.contenedor = contenedor;
	}

	/**
	 * These settings and moveCamera are ignored here, while the real map applies them.
	 */
	public void setMapType(int tipo) {
	}

	public void setMyLocationEnabled(boolean activo) {
	}

	public void setTrafficEnabled(boolean activo) {
	}

	public void setIndoorEnabled(boolean activo) {
	}

	public void moveCamera(CameraUpdate camara) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.listener = listener;
	}

	public Marker addMarker(MarkerOptions opciones) {
		final Marker marker = new Marker(opciones.getTitle());
		ImageView pin = new ImageView(contenedor.getContext());
		if (opciones.getIcon() != null) {
			pin.setImageBitmap(opciones.getIcon().getBitmap());
		}
		pin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onMarkerClick(marker);
				}
			}
		});
		contenedor.addView(pin);
		return marker;
	}

	public void clear() {
		contenedor.removeAllViews();
	}
}
