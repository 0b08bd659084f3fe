/*
 * Robolectric tests of FishActivity as started from the package's launcher intent: its static
 * handle to the running activity, the static callbacks for the game, the about dialog, and
 * ControlService polling a local admin server reached through the JVM's HTTP proxy settings. Each
 * test gets a fresh activity from launch, and destroy tears it down and clears
 * FishApplication.sta_ctx, so the next test starts the way a new process would.
 */
package com.md.fishone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import admin.AdminServer;
import com.dorretro.fishone.R;
import com.md.mine.Setting;
import com.md.net.ControlService;
import com.md.net.DemonService;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FishActivityTest {

	private ActivityController<FishActivity> controller;
	private FishActivity activity;

	@Before
	public void launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checks that the manifest's launcher activity is FishActivity before building the
		// activity with that same intent.
		assertEquals(FishActivity.class.getName(), launcher.getComponent().getClassName());
		controller = Robolectric.buildActivity(FishActivity.class, launcher).setup();
		activity = controller.get();
	}

	@After
	public void destroy() {
		// One test destroys the activity itself, so the lifecycle calls are skipped when it is
		// already destroyed.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		FishApplication.sta_ctx = null; // as in a new process, the next test's app sets it again
	}

	@Test
	public void gameScreenIsTheJavaActivityUntilDestroyed() {
		assertSame(activity, FishActivity.getJavaActivity());
		controller.pause().stop().destroy();
		assertNull(FishActivity.getJavaActivity());
	}

	@Test
	public void adminPollKeepsDemonRunningAndSettingFollowsTheAnswer() throws Exception {
		// Port 0 lets the system pick a free port; the server answers only the app's serviceCode
		// as the GameID, with vipOpen and gameBilling true.
		HttpServer admin = AdminServer.start(0, activity.getString(R.string.serviceCode), "vipOpen=true", "gameBilling=true");
		// Pointing the http proxy at the local server sends the service's plain HTTP requests
		// there, whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(admin.getAddress().getPort()));
		try {
			// This is the ControlService start from app launch; its intent is reused to build the
			// service.
			Intent control = shadowOf(activity.getApplication()).getNextStartedService();
			ControlService.setRun(true); // the app that ended the test before stopped it
			Robolectric.buildService(ControlService.class, control).create().startCommand(0, 1);
			Setting setting = Setting.getSetting();
			// The service polls on its own thread, so this waits up to 100 × 100 ms = 10 s for
			// gameBilling to turn true.
			for (int i = 0; i < 100 && !setting.isGameBilling(); i++) {
				Thread.sleep(100);
			}
			assertTrue(setting.isVipOpen() && setting.isGameBilling());
			// upGiftOpen is not in the server's answer, so it must stay false.
			assertFalse(setting.isUpGiftOpen());
			Intent demon = shadowOf(activity.getApplication()).getNextStartedService();
			assertEquals(DemonService.class.getName(), demon.getComponent().getClassName());

			// Clearing the flag ends the loop only at its next check, so the poll thread is found
			// by a ControlService.run frame in its stack, then interrupted and joined.
			ControlService.setRun(false);
			Thread poll = null;
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				if (Arrays.toString(e.getValue()).contains(ControlService.class.getName() + ".run")) {
					poll = e.getKey();
				}
			}
			poll.interrupt(); // cuts the poll's sleep short
			// Waits at most 5 s; the thread must be gone after that.
			poll.join(5000);
			assertFalse(poll.isAlive());
		} finally {
			// Without a host, the port property has no effect, so clearing the host alone turns
			// the proxy off.
			System.clearProperty("http.proxyHost");
			admin.stop(0);
		}
	}

	@Test
	public void nativeGameCallbacks() {
		assertEquals("Fishing", FishActivity.getGameName());
		assertEquals(activity.getString(R.string.description), FishActivity.getDescription());
		assertEquals("1.0", FishActivity.getVersion());
		assertTrue(activity.getIsNetworking());
		// Robolectric starts with an active network; removing it must make getIsNetworking false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(activity.getIsNetworking());

		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Shaking off must not vibrate; on, it vibrates for 200 ms.
		FishActivity.isOpenShake(false);
		assertFalse(shadowOf(vibrator).isVibrating());
		FishActivity.isOpenShake(true);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());

		// Event 0 is only checked to run without throwing.
		FishActivity.sendEventMsg(0);
	}

	@Test
	public void aboutShowsTheVersion() {
		FishActivity.showAbout();
		assertAboutShown();
		// Resetting drops the first dialog, so the next check sees the one that event 1 opens.
		ShadowDialog.reset();
		FishActivity.sendEventMsg(1);
		assertAboutShown();
	}

	private void assertAboutShown() {
		// Runs what the main looper has queued, so a dialog shown by a posted task is open before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("1.0", ((TextView) dialog.findViewById(R.id.version)).getText().toString());
	}
}
