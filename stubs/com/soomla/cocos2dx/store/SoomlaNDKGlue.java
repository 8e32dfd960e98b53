/*
 * Stand-in for the Soomla store's native glue, which hands each message to the native game. The
 * game is not here, so every message is logged as JSON under the tag SoomlaNDKGlue instead.
 */
package com.soomla.cocos2dx.store;

import android.util.Log;

import org.json.JSONObject;

public class SoomlaNDKGlue {

	public static final String TAG = "SoomlaNDKGlue";

	public static void sendMessageWithParameters(JSONObject parameters) {
		Log.i(TAG, parameters.toString());
	}
}
