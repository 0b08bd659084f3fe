/*
 * Robolectric tests of the com.md.net layer inside the app. They check that FishApplication
 * registers Setting as the parser and starts ControlService, and that DemonService restarts
 * ControlService only when the activity manager does not list it. They also check how Setting and
 * Utils parse JSON and keep values in shared preferences. The last test uses a raw ServerSocket as
 * the server, so it can see Utils.PostUrl return an empty string and close the connection after a
 * 404.
 */
package com.md.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.md.fishone.FishApplication;
import com.md.mine.Setting;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {

	/**
	 * Robolectric builds this from the manifest, so it is the FishApplication, whose start has
	 * already run.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void newProcess() {
		FishApplication.sta_ctx = null; // as in a new process, the next test's app sets it again
	}

	/**
	 * Each call consumes one recorded start; it gives the started class name, or null when none is
	 * left.
	 */
	private String nextStartedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void appStartRegistersSettingAndStartsControlService() {
		assertTrue(app instanceof FishApplication);
		assertTrue(NetControl.getParseAble() instanceof Setting);
		// The first recorded start is ControlService, from app start.
		assertEquals(ControlService.class.getName(), nextStartedService());
	}

	@Test
	public void demonServiceRestartsControlServiceOnlyWhenItIsDown() {
		// Drops the launch-time start, so only DemonService's start is seen.
		shadowOf(app).clearStartedServices();
		Robolectric.buildService(DemonService.class).create().startCommand(0, 1);
		assertEquals(ControlService.class.getName(), nextStartedService());

		// Listing ControlService as running in the shadow ActivityManager makes the alive check
		// pass, so the second start command starts nothing.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, ControlService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
		Robolectric.buildService(DemonService.class).create().startCommand(0, 2);
		assertNull(nextStartedService());
	}

	@Test
	public void settingParsesNamedFlagsAndKeepsThemWhenTheAppEnds() {
		Setting setting = Setting.getSetting();
		assertSame(NetControl.getParseAble(), setting);
		// The first answer sets upGiftOpen and handShow and skips the unknown name; the truncated
		// JSON and the empty string must neither throw nor clear them.
		setting.parse("{\"data\":[{\"PackageName\":\"upGiftOpen\",\"Status\":true},"
				+ "{\"PackageName\":\"unknown\",\"Status\":true},{\"PackageName\":\"handShow\",\"Status\":true}]}");
		setting.parse("{\"data\":[{\"PackageName\":\"vipOpen\"");
		setting.parse("");
		assertTrue(setting.isUpGiftOpen() && setting.isHandShow());
		assertFalse(setting.isVipOpen() || setting.isYuzhenOpen() || setting.isSuperGiftOpen() || setting.isGameBilling());

		// onTerminate reaches Setting.exit through NetControl; a new Setting must still see the
		// flags set earlier.
		app.onTerminate();
		Setting again = new Setting();
		assertTrue(again.isUpGiftOpen() && again.isHandShow());
		assertFalse(again.isVipOpen() || again.isGameBilling());
	}

	/**
	 * Parse target with a String, a boxed Integer and a primitive boolean field; parse and exit
	 * are empty because only parseJson fills it.
	 */
	static class Gift implements ParseAble {
		@Parse("name") String name;
		@Parse("count") Integer count;
		@Parse("open") boolean open;

		public void parse(String str) {}

		public void exit() {}
	}

	@Test
	public void utilsParseJsonAndSharePreference() {
		Gift gift = (Gift) Utils.parseJson("{\"name\":\"pearl\",\"count\":3,\"open\":true}", new Gift());
		assertEquals("pearl", gift.name);
		assertEquals(Integer.valueOf(3), gift.count);
		assertFalse(gift.open); // matched on boxed types only
		// Malformed JSON leaves the fields at their defaults instead of throwing.
		assertNull(((Gift) Utils.parseJson("{", new Gift())).name);

		// An unset key gives the default 7; after 42 is saved under the same key and type, 42 is
		// read back.
		assertEquals(Long.valueOf(7), Utils.getSharePreference(app, "coin", Long.class, 7L));
		Utils.saveSharePreference(app, "coin", Long.class, 42L);
		Utils.saveSharePreference(app, "open", Boolean.class, true);
		assertEquals(Long.valueOf(42), Utils.getSharePreference(app, "coin", Long.class, 7L));
		assertTrue(Utils.getSharePreference(app, "open", Boolean.class, false));
	}

	@Test
	public void postUrlLetsTheConnectionGoWhenTheAnswerIsNotOk() throws Exception {
		// Port 0 on loopback with a backlog of 1 gives a free port for this single connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// PostUrl blocks until it gets an answer, so it runs on another thread while this one
			// answers by hand.
			FutureTask<String> post = new FutureTask<>(() -> Utils.PostUrl(Collections.singletonMap("GameID", "1"),
					"http://127.0.0.1:" + server.getLocalPort() + "/service/GetGamePackageStatus"));
			new Thread(post).start();
			try (Socket socket = server.accept()) {
				socket.setSoTimeout(3000);
				InputStream in = socket.getInputStream();
				StringBuilder request = new StringBuilder();
				// Reads one byte at a time until the form body GameID=1 ends the request; the 3 s
				// socket timeout makes read throw instead of hanging if the body never comes.
				while (!request.toString().endsWith("GameID=1")) {
					request.append((char) in.read());
				}
				// A 404 with a two-byte body.
				socket.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 2\r\n\r\nno".getBytes(StandardCharsets.UTF_8));
				assertEquals("", post.get());
				assertEquals(-1, in.read()); // the client closed the socket, not left it open
			}
		}
	}
}
