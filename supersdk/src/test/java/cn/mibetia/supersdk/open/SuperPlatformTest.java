/*
 * Runs the public SDK entry points end to end against a local stub server and a stubbed UC channel
 * SDK. Every listener pushes its result codes, and any login object, onto one queue, and next()
 * pumps the main looper until something arrives, so tests read results in delivery order. Most
 * flows need a successful init first, and the stub server is stopped mid-test to drive the failure
 * codes.
 */
package cn.mibetia.supersdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SuperSdkServer;

@RunWith(RobolectricTestRunner.class)
public class SuperPlatformTest {
	private final SuperPlatform sdk = SuperPlatform.getInstance();
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
	private final SuperLoginListener loginListener = new SuperLoginListener() {
		@Override
		public void callback(int code, SuperLogin login) {
			results.add(code);
			// A failed login delivers no object, so only its code is queued.
			if (login != null) {
				results.add(login);
			}
		}
	};
	private SuperSdkServer server;
	private Activity activity;

	@Before
	public void setUp() throws IOException {
		// Port 0 leaves the choice of a free port to the system; getPort reads it back for the
		// meta-data below.
		server = new SuperSdkServer(0, "KEY");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle meta = new Bundle();
		meta.putString("supersdk.server", "http://127.0.0.1:" + server.getPort());
		// The test writes the stub server's address into the application meta-data on the package
		// info Robolectric serves, under the supersdk.server key.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
		// Each test starts with the channel stub reporting an unpaid purchase.
		UCGameSDK.defaultSDK().setPaid(false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The next listener result, while the main looper runs what the SDK posts to it. */
	private Object next() throws InterruptedException {
		// Up to 1000 rounds of 5 ms, about five seconds, before failing; idling each round runs
		// callbacks the SDK posted to the main thread.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Object result = results.poll(5, TimeUnit.MILLISECONDS);
			if (result != null) {
				return result;
			}
		}
		throw new AssertionError("no result");
	}

	private Object init(String signKey) throws InterruptedException {
		InitInfo info = new InitInfo();
		info.setAppId("A");
		info.setPacketid("P");
		info.setSignKey(signKey);
		sdk.init(activity, info, new SuperInitListener() {
			@Override
			public void callback(int code, String msg) {
				results.add(code);
			}
		});
		return next();
	}

	private SuperLogin login() throws InterruptedException {
		// Login needs a successful init; the listener then queues 116 followed by the login
		// object.
		assertEquals(100, init("KEY"));
		sdk.login(activity, loginListener);
		assertEquals(116, next());
		return (SuperLogin) next();
	}

	private Object pay() throws InterruptedException {
		sdk.pay(activity, true, new PayInfo(6, "S1", "coin", "gems", 60f, "cp-1"), new SuperPayListener() {
			@Override
			public void callback(int code, String msg) {
				results.add(code);
			}
		});
		return next();
	}

	@Test
	public void initAsksServerThenChannel() throws InterruptedException {
		// A sign key that does not match the server's gives 102; once the server is stopped, init
		// gives 101.
		assertEquals(102, init("WRONG"));
		assertEquals(100, init("KEY"));
		assertTrue(sdk.isInitSuc());
		server.stop();
		assertEquals(101, init("KEY"));
	}

	@Test
	public void loginTurnsSessionIntoOpenid() throws InterruptedException {
		SuperLogin login = login();
		assertTrue(login.getOpenid().startsWith("uc_"));
		assertFalse(login.getToken().isEmpty());
		server.stop();
		sdk.login(activity, loginListener);
		assertEquals(115, next());
	}

	@Test
	public void payOrdersThenChannelPays() throws InterruptedException {
		login();
		// With the channel stub unpaid the flow ends in 118, and in 108 once it reports paid;
		// after onDestroy clears init, pay gives 109, and with the server also down, 113.
		assertEquals(118, pay());
		UCGameSDK.defaultSDK().setPaid(true);
		assertEquals(108, pay());
		sdk.onDestroy(activity);
		assertFalse(sdk.isInitSuc());
		assertEquals(109, pay());
		server.stop();
		assertEquals(113, pay());
	}

	@Test
	public void collectDataReachesServer() throws InterruptedException {
		assertEquals(100, init("KEY"));
		sdk.collectData(activity, new CollectInfo(1, "100", "north", "R9", "hero", "12", "ok"));
		// collectData takes no listener, so the test polls the stub server's recorded roles for up
		// to about five seconds.
		for (int i = 0; i < 1000 && server.roles.isEmpty(); i++) {
			Thread.sleep(5);
		}
		assertEquals("R9", server.roles.get(0).get("roleid"));
		assertEquals("hero", server.roles.get(0).get("rolename"));
	}

	@Test
	public void platformSwitchLogsInAgain() throws InterruptedException {
		String openid = login().getOpenid();
		sdk.enterPlatform(activity, new SuperPlatformListener() {
			@Override
			public void onSuccess(SuperLogin login) {
				results.add(login);
			}

			@Override
			public void callback(int code, String msg) {
				results.add(code);
			}
		});
		assertEquals(116, next());
		assertNotEquals(openid, ((SuperLogin) next()).getOpenid());
		// With a null listener the outcome still reaches the queue through a listener registered
		// earlier: 117, then a fresh 116 and login.
		sdk.enterPlatform(activity, null);
		assertEquals(117, next());
		assertEquals(116, next());
		assertTrue(next() instanceof SuperLogin);
	}

	@Test
	public void logoutLeaves() throws InterruptedException {
		assertEquals(100, init("KEY"));
		sdk.logout(activity, new SuperLogoutListener() {
			@Override
			public void callback(int code, String msg) {
				results.add(code);
			}
		});
		assertEquals(107, next());
		assertTrue(sdk.isHasThirdExitPopupDialog());
	}
}
