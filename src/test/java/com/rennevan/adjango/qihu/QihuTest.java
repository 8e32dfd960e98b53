/*
 * Calls Django's static 360 entry points the way the native game does and checks two outputs: the
 * SDK screen intent a call starts, and the JSON messages sent to the game. Matrix stands in for
 * the SDK: setResult primes a single answer, and a call made without one gets the closed-screen
 * answer. Messages reach the game through SoomlaNDKGlue, which logs each one as JSON. sent() reads
 * them back from that log and clears it, so each check sees only what the latest calls sent.
 */
package com.rennevan.adjango.qihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The 360 flows, called as the native game calls them, with Matrix.setResult as the SDK's answer. */
@RunWith(RobolectricTestRunner.class)
public class QihuTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void launch() {
		Launcher.start();
		// Clears what starting the app logged, so sent() begins empty.
		ShadowLog.clear();
	}

	@Test
	public void login() throws Exception {
		// errno 0 with an access token is the only success case here; the token reaches the game
		// as "session".
		Matrix.setResult("{\"errno\":0,\"data\":{\"access_token\":\"T\"}}");
		Django.LoginQihuPlatform();
		// 257 is the login function code, and both boolean extras must be set to true.
		Intent screen = sdkScreen(257);
		assertTrue(screen.getBooleanExtra("screen_orientation", false));
		assertTrue(screen.getBooleanExtra("login_show_close_icon", false));
		List<JSONObject> sent = sent();
		assertEquals(1, sent.size());
		assertEquals("CCEventHandler::onGetLoginInfo", sent.get(0).getString("method"));
		assertEquals("T", sent.get(0).getString("session"));

		// The closed screen (errno -1), no errno, and no token all fail.
		for (String answer : new String[] {null, "{\"data\":{\"access_token\":\"T\"}}", "{\"errno\":0}"}) {
			// A null entry sets nothing, so the call gets Matrix's default closed answer, errno
			// -1.
			if (answer != null) {
				Matrix.setResult(answer);
			}
			Django.LoginQihuPlatform();
			// The answer itself is the failure message, so a failing case names itself; each case
			// must send exactly one onLoginSDKFailed.
			assertEquals(answer, List.of("CCEventHandler::onLoginSDKFailed"), methods(sent()));
		}
	}

	@Test
	public void pay() throws Exception {
		Matrix.setResult("{\"error_code\":0}");
		// Amount 6 goes out as "600", a hundredfold, with rate "10"; user id 7 goes out as the
		// string "7" and the info text as app_ext_1.
		Django.PayQihuPlatform(6, "q1", "Gold", "g1", "http://example.com/notify", "info", "Bob", 7);
		Intent screen = sdkScreen(1025);
		assertEquals("600", screen.getStringExtra("amount"));
		assertEquals("10", screen.getStringExtra("rate"));
		assertEquals(app.getString(R.string.app_name), screen.getStringExtra("app_name"));
		assertEquals("q1", screen.getStringExtra("qihoo_user_id"));
		assertEquals("Gold", screen.getStringExtra("product_name"));
		assertEquals("g1", screen.getStringExtra("product_id"));
		assertEquals("http://example.com/notify", screen.getStringExtra("notify_uri"));
		assertEquals("Bob", screen.getStringExtra("app_user_name"));
		assertEquals("7", screen.getStringExtra("app_user_id"));
		assertEquals("info", screen.getStringExtra("app_ext_1"));
		// error_code 0 shows the pay_success toast and sends one onPlatformPayEnd.
		assertEquals(app.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("CCEventHandler::onPlatformPayEnd"), methods(sent()));

		Django.PayQihuPlatform(6, "q1", "Gold", "g1", "http://example.com/notify", "info", "Bob", 7);
		// Each payment gets a new app_order_id, so two identical calls must differ.
		assertNotEquals(screen.getStringExtra("app_order_id"), sdkScreen(1025).getStringExtra("app_order_id"));
		// The default answer carries error_code -1, which must map to pay_cancel.
		assertEquals("with no answer set the pay ends unpaid",
				app.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("CCEventHandler::onPlatformPayEnd"), methods(sent()));

		// Each row holds an error_code, the toast it must show, and whether onSDKTokenOverdue must
		// come before onPlatformPayEnd; both 4009911 and 4010201 count as an overdue token.
		Object[][] cases = {
				{1, R.string.pay_fail, false}, {-2, R.string.pay_busy, false},
				{4009911, R.string.token_overdue, true}, {4010201, R.string.token_overdue, true}};
		for (Object[] c : cases) {
			Matrix.setResult("{\"error_code\":" + c[0] + "}");
			Django.PayQihuPlatform(6, "q1", "Gold", "g1", "http://example.com/notify", "info", "Bob", 7);
			assertEquals(app.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
			List<String> expected = (Boolean) c[2]
					? List.of("CCEventHandler::onSDKTokenOverdue", "CCEventHandler::onPlatformPayEnd")
					: List.of("CCEventHandler::onPlatformPayEnd");
			assertEquals(expected, methods(sent()));
		}

		// An empty answer must send nothing to the game.
		Matrix.setResult("");
		Django.PayQihuPlatform(6, "q1", "Gold", "g1", "http://example.com/notify", "info", "Bob", 7);
		assertTrue(sent().isEmpty());
	}

	@Test
	public void quit() throws Exception {
		// which 0 must send nothing, so the game keeps running.
		Matrix.setResult("{\"which\":0}");
		Django.QuitQihuPlatform();
		sdkScreen(2050);
		assertTrue(sent().isEmpty());

		// Switching account, or no choice at all, quits the game.
		for (String answer : new String[] {"{\"which\":1}", null}) {
			// null leaves the default closed answer, which has no which field.
			if (answer != null) {
				Matrix.setResult(answer);
			}
			Django.QuitQihuPlatform();
			assertEquals(List.of("CCEventHandler::onQuitGame"), methods(sent()));
		}
	}

	@Test
	public void antiAddiction() throws Exception {
		// The status is read from content.ret[0] and sent unchanged as type, here 2.
		Matrix.setResult("{\"error_code\":0,\"content\":{\"ret\":[{\"status\":2}]}}");
		Django.QueryAddictionType("T", "q1");
		Intent screen = sdkScreen(2052);
		assertEquals("T", screen.getStringExtra("access_token"));
		assertEquals("q1", screen.getStringExtra("qihoo_user_id"));
		List<JSONObject> sent = sent();
		assertEquals(1, sent.size());
		assertEquals("CCEventHandler::onGetAddictionType", sent.get(0).getString("method"));
		assertEquals(2, sent.get(0).getInt("type"));

		// A nonzero error_code sends nothing, even though a status is present.
		Matrix.setResult("{\"error_code\":1,\"content\":{\"ret\":[{\"status\":2}]}}");
		Django.QueryAddictionType("T", "q1");
		assertTrue(sent().isEmpty());
	}

	@Test
	public void realNameRegister() {
		Django.ShowRealNameRegister("q1");
		assertEquals("q1", sdkScreen(260).getStringExtra("qihoo_user_id"));
		// The end of the screen must be logged under the Login360 tag.
		assertTrue(ShadowLog.getLogsForTag("Login360").get(0).msg.contains("RealNameRegister show end"));
	}

	/** The SDK screen that Django opened last, after checking which function it asks for. */
	private Intent sdkScreen(int functionCode) {
		// getNextStartedActivity takes the next intent off the queue; the null check after it
		// means exactly one activity was started since the queue was last drained.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		// The default of 0 makes a missing function_code fail the check.
		assertEquals(functionCode, intent.getIntExtra("function_code", 0));
		assertNull(shadowOf(app).getNextStartedActivity());
		return intent;
	}

	/** The messages sent to the game since the last call. */
	private static List<JSONObject> sent() throws Exception {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SoomlaNDKGlue")) {
			// Each log line under this tag is one message's JSON.
			messages.add(new JSONObject(item.msg));
		}
		// Clearing the log is what makes the next call see only newer messages.
		ShadowLog.clear();
		return messages;
	}

	private static List<String> methods(List<JSONObject> messages) throws Exception {
		List<String> methods = new ArrayList<String>();
		for (JSONObject message : messages) {
			// Each message's method names the CCEventHandler callback it is meant for.
			methods.add(message.getString("method"));
		}
		return methods;
	}
}
