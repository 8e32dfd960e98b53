/*
 * Stand-in for the 360 game-center SDK (sign-in and billing), which can't be had here. execute
 * and invokeActivity start the SDK screen the intent names, then hand the callback that screen's
 * answer. The answer is that of a user who closed the screen (not signed in, unpaid) unless a
 * test has set another with setResult; each answer is given once.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {

	private static final String CLOSED = "{\"errno\":-1,\"error_code\":-1}";

	private static String result = CLOSED;

	public static void init(Activity activity) {
	}

	public static void destroy(Context context) {
	}

	public static void setResult(String data) {
		result = data;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		invokeActivity(context, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		context.startActivity(intent);
		String answer = result;
		result = CLOSED;
		callback.onFinished(answer);
	}
}
