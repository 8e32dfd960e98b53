/*
 * Stand-in for the Soomla store's (billing) StoreController: it only keeps the activity it is
 * given.
 */
package com.soomla.store;

import android.app.Activity;

public class StoreController {

	private static final StoreController INSTANCE = new StoreController();

	private Activity mainActivity;

	public static StoreController getInstance() {
		return INSTANCE;
	}

	public void setMainActivity(Activity activity) {
		mainActivity = activity;
	}
}
