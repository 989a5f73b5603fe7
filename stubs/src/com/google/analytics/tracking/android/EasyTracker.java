/*
 * Stand-in for Google Analytics v2's EasyTracker, which no registry here serves: it hands out one
 * Tracker that only logs the hits.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {

	private static final EasyTracker instancia = new EasyTracker();
	private static final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return instancia;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void activityStart(Activity activity) {
		tracker.registrar("activityStart " + activity.getClass().getSimpleName());
	}
}
