/*
 * Stand-in for the Umeng analytics helper of the cocos2d-x game: it only keeps the context it is
 * given and reports nothing.
 */
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}
}
