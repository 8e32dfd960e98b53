/*
 * Stand-in for the Umeng analytics helper of the cocos2d-x game: it reports nothing.
 */
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {

	public static void init(Context ctx) {
	}
}
