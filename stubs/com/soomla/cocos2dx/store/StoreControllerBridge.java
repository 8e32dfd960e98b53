/*
 * Stand-in for the Soomla store's (billing) cocos2d-x bridge: it does nothing with the game view it
 * is given.
 */
package com.soomla.cocos2dx.store;

import android.opengl.GLSurfaceView;

public class StoreControllerBridge {

	public static void setGLView(GLSurfaceView view) {
	}
}
