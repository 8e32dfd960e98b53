/*
 * Stand-in for the Soomla store's (billing) SoomlaApp: it only keeps the context it is given.
 */
package com.soomla.store;

import android.content.Context;

public class SoomlaApp {

	private static Context externalContext;

	public static void setExternalContext(Context context) {
		externalContext = context;
	}
}
