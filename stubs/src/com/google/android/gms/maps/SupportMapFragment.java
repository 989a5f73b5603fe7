/*
 * Stand-in for Google Maps v2's SupportMapFragment, which no registry here serves: its view is a
 * plain container where the stand-in GoogleMap puts one view per marker.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {

	private GoogleMap mapa;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout contenedor = new LinearLayout(inflater.getContext());
		contenedor.setOrientation(LinearLayout.VERTICAL);
		mapa = new GoogleMap(contenedor);
		return contenedor;
	}

	/**
	 * Null until the fragment has its view, as with the real one.
	 */
	public GoogleMap getMap() {
		return mapa;
	}
}
