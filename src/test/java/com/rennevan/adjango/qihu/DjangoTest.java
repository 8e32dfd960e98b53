/*
 * Drives the Django activity and its notification service under Robolectric, then checks what each
 * public entry point leaves in the framework's recorded state. Each test starts the app through
 * Launcher.start, which signs the package before the launch intent is resolved. It then reads back
 * shadows: started activities and services, log lines, connectivity, telephony, web view and
 * notification records. NotificationService's static message list is shared by all tests, so it is
 * emptied after each one. Notifications are not posted at once, so that test polls and sleeps
 * rather than asserting straight away.
 */
package com.rennevan.adjango.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DjangoTest {

	/**
	 * The Robolectric application that the system services, content resolver and recorded intents
	 * below are read from.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void leaveNoMessage() {
		// mMessageList is static, so entries left by one test would show up in the next test's
		// messages() list.
		NotificationService.mMessageList.clear();
	}

	/** Also the README's start: it prints the app's log. */
	@Test
	public void launch() throws Exception {
		// Sends every log line to standard output, so running this test prints the app's log; the
		// tag lookups below still work.
		ShadowLog.stream = System.out;
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.rennevan.adjango.qihu");
		// The manifest must name Django as the activity the launcher starts.
		assertEquals(Django.class.getName(), launch.getComponent().getClassName());

		ActivityController<Django> controller = Launcher.start();
		Django django = controller.get();
		ViewGroup content = django.findViewById(android.R.id.content);
		// Two children: the game view that Cocos2dxActivity sets as content, then a LinearLayout
		// layer over it that later holds the web view.
		assertEquals(2, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof LinearLayout);
		assertTrue((django.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(django, Django.getJavaActivity());
		// "SHA" selects SHA-1, and Base64.DEFAULT ends the text with a newline, so the logged hash
		// must carry that newline too.
		String hash = Base64.encodeToString(
				MessageDigest.getInstance("SHA").digest(Launcher.CERTIFICATE), Base64.DEFAULT);
		assertEquals(hash, ShadowLog.getLogsForTag("MY KEY HASH:").get(0).msg);

		// The rest of the lifecycle must run without error and leave the activity destroyed.
		controller.pause().stop().destroy();
		assertTrue(django.isDestroyed());
	}

	@Test
	public void isWifiOnlyWhileWifiIsConnected() {
		Django django = Launcher.start().get();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network must make isWifi true.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		assertTrue(django.isWifi());
		// The same Wi-Fi network while still connecting must make it false, so isWifi checks the
		// connected state and not only the network type.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTING));
		assertFalse(django.isWifi());
	}

	@Test
	public void deviceIdFollowsTheDevice() {
		Launcher.start();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id, SIM serial and ANDROID_ID are fixed so GetDeviceId works from known
		// inputs.
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSimSerialNumber("8986001234567890");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");

		String id = Django.GetDeviceId();
		// Parsing the id as a UUID and printing it back must give the same text, so the id is a
		// UUID in its canonical form.
		assertEquals(id, java.util.UUID.fromString(id).toString());
		assertEquals(id, Django.GetDeviceId());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "b2");
		// Changing only ANDROID_ID must change the id, so it is not kept from the first call.
		assertNotEquals(id, Django.GetDeviceId());
	}

	@Test
	public void openUrlStartsViewInNewTask() {
		Launcher.start();
		Django.openUrl("http://example.com/news");
		// getNextStartedActivity takes the recorded intent off Robolectric's queue.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.com/news"), view.getData());
		assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void webViewOverlay() {
		Django django = Launcher.start().get();
		// Child 1 of the content view is the overlay layer that displayWebView fills.
		ViewGroup layer = (ViewGroup) ((ViewGroup) django.findViewById(android.R.id.content)).getChildAt(1);

		// x and y become the left and top margins, width and height the layout size, as the
		// asserts below read back.
		django.displayWebView(10, 20, 300, 200);
		WebView web = (WebView) layer.getChildAt(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		WebSettings settings = web.getSettings();
		assertTrue(settings.getJavaScriptEnabled());
		assertTrue(settings.getDomStorageEnabled());
		assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());

		django.updateURL("http://example.com/board");
		assertEquals("http://example.com/board", shadowOf(web).getLastLoadedUrl());
		// Calling the client directly stands in for following a link; the link must load in the
		// same web view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/link");
		assertEquals("http://example.com/link", shadowOf(web).getLastLoadedUrl());

		// Removing must both empty the layer and destroy the web view.
		django.removeWebView();
		assertEquals(0, layer.getChildCount());
		assertTrue(shadowOf(web).wasDestroyCalled());
	}

	@Test
	public void localNotifications() throws Exception {
		Launcher.start();
		// The system creates the service once and hands it each intent Django starts.
		ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
		NotificationService service = controller.get();

		// Five pushes, three of them under id 1; afterwards only "b" and "d" may remain, in that
		// order, so "a", "c" and the empty message leave no entry of their own.
		Django.PushNotification(1, "a", 3600, 2);
		Django.PushNotification(1, "b", 3600, 2);
		Django.PushNotification(1, "c", 7200, 1);
		Django.PushNotification(2, "d", 3600, 1);
		Django.PushNotification(1, "", 0, 0);
		deliver(service);
		assertEquals(List.of("b", "d"), messages());

		// This message must end up posted under notification id 7.
		Django.PushNotification(7, "energy full", 0, 2);
		deliver(service);
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = null;
		// Posting is not immediate, so this polls up to 100 times at 50 ms, about 5 s, and only
		// then fails on null.
		for (int i = 0; i < 100 && posted == null; i++) {
			Thread.sleep(50);
			posted = shadowOf(nm).getNotification(7);
		}
		assertNotNull(posted);
		assertEquals(R.drawable.icon, posted.icon);
		assertEquals(app.getString(R.string.app_name), shadowOf(posted).getContentTitle());
		assertEquals("energy full", shadowOf(posted).getContentText());
		// The notification's content intent must open Django.
		assertEquals(Django.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		// Once the service is destroyed its timer stops, so a message that is due stays pending.
		controller.destroy();
		Django.PushNotification(8, "later", 0, 2);
		deliver(service);
		// Waits long enough for a running timer to have posted; the message must still be in the
		// list, with no notification 8.
		Thread.sleep(1500);
		assertEquals(List.of("b", "d", "later"), messages());
		assertNull(shadowOf(nm).getNotification(8));
	}

	private void deliver(NotificationService service) {
		Intent intent;
		// Robolectric only records startService calls, so each recorded intent is taken off the
		// queue and handed to the one created service; the loop ends when the queue is empty.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
			// Flags 0 and start id 1; the same start id is reused for every intent.
			service.onStartCommand(intent, 0, 1);
		}
	}

	private static List<String> messages() {
		List<String> texts = new ArrayList<String>();
		// Reads the static list directly; getMessage gives each entry's text.
		for (NotificationMessage m : NotificationService.mMessageList) {
			texts.add(m.getMessage());
		}
		return texts;
	}
}
