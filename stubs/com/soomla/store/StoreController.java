/*
 * Stand-in for the Soomla store's (billing) StoreController: it does nothing with the activity it
 * is given.
 */
package com.soomla.store;

import android.app.Activity;

public class StoreController {

	private static final StoreController INSTANCE = new StoreController();

	public static StoreController getInstance() {
		return INSTANCE;
	}

	public void setMainActivity(Activity activity) {
	}
}
