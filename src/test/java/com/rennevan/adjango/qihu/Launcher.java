package com.rennevan.adjango.qihu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does. The installed package gets a signing certificate first,
 * as installing a signed APK gives it one on a device.
 */
final class Launcher {

	static final byte[] CERTIFICATE = {0x30, 0x01, 0x02, 0x03};

	static ActivityController<Django> start() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).getInternalMutablePackageInfo("com.rennevan.adjango.qihu").signatures =
				new Signature[] {new Signature(CERTIFICATE)};
		Intent launch = pm.getLaunchIntentForPackage("com.rennevan.adjango.qihu");
		return Robolectric.buildActivity(Django.class, launch).setup();
	}
}
