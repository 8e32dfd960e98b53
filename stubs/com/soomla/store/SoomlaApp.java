/*
 * Stand-in for the Soomla store's (billing) SoomlaApp: it does nothing with the context it is given.
 */
package com.soomla.store;

import android.content.Context;

public class SoomlaApp {

	public static void setExternalContext(Context context) {
	}
}
