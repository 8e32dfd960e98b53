/*
 * Stand-in for the 360 game-center SDK (sign-in and billing): the callback that gets the answer
 * of an SDK screen as a string, usually JSON.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

	void onFinished(String data);
}
