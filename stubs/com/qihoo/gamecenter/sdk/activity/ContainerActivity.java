/*
 * Stand-in for the 360 game-center SDK (sign-in and billing): the activity that every SDK intent
 * targets. It shows nothing; Matrix gives the answer.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
