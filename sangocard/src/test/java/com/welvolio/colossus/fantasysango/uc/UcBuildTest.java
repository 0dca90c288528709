/*
 * Tests the uc build's SuperSDK path with a new local SuperSdkServer for each test. setUp launches
 * the activity and then calls superSdk.onDestroy, so every test begins with the shared
 * SuperPlatform singleton uninitialised. The tests call ChangWanSDKHelper as the engine would and
 * check the order of the lines posted back, the roles the server saw, the notifications
 * rescheduled at boot and the WeChat entry activity.
 */
package com.welvolio.colossus.fantasysango.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvolio.colossus.fantasysango.Engine;
import com.welvolio.colossus.fantasysango.uc.wxapi.WXEntryActivity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import stubs.SuperSdkServer;

@RunWith(RobolectricTestRunner.class)
public class UcBuildTest {
	/**
	 * The signKey here matches the key in Engine.server. Replacing it with a wrong one gives init
	 * failure code 102.
	 */
	private static final String CONFIG = "{\"appID\":\"A\",\"signKey\":\"YOUR_SIGN_KEY\",\"packetID\":\"P\",\"APPKey\":\"K\",\"debugMode\":1}";
	private static final String PAY = "{\"customInfo\":\"c1\",\"productName\":\"gem\",\"serverId\":\"1\",\"rechargeMoney\":6}";
	private SuperSdkServer server;
	private sangocard game;

	@Before
	public void setUp() throws IOException {
		server = Engine.server();
		game = Robolectric.buildActivity(sangocard.class).setup().get();
		sangocard.superSdk.onDestroy(game);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * posted is the index init's line must have, and login follows at the next one. The login line
	 * is matched by pattern because its ids differ from run to run.
	 */
	private void initAndLogin(int posted) throws Exception {
		ChangWanSDKHelper.initSDKData(CONFIG);
		assertEquals(ChangWanSDKHelper.SC_SDK_INIT_SUCCESS, Engine.awaitPosted(posted));
		ChangWanSDKHelper.Login();
		assertTrue(Engine.awaitPosted(posted + 1).matches(ChangWanSDKHelper.SC_SDK_LOGIN_SUCCESS + " uc_\\w+\\|[-\\w]+"));
	}

	@Test
	public void initLoginAndRecharge() throws Exception {
		ChangWanSDKHelper.Login();
		assertEquals("SDK还没初始化.", ShadowToast.getTextOfLatestToast());
		ChangWanSDKHelper.initSDKData(CONFIG.replace("YOUR_SIGN_KEY", "WRONG"));
		assertEquals(ChangWanSDKHelper.SC_SDK_INIT_FAILED + " 102", Engine.awaitPosted(1));
		ChangWanSDKHelper.recharge(PAY);
		assertEquals(ChangWanSDKHelper.SC_SDK_GET_ORDER_FAILED, Engine.awaitPosted(2));
		initAndLogin(3);
		ChangWanSDKHelper.recharge(PAY);
		assertEquals(ChangWanSDKHelper.SC_CANCEL_PAY, Engine.awaitPosted(5));
	}

	@Test
	public void collectPlatformSwitchAndExit() throws Exception {
		initAndLogin(1);
		ChangWanSDKHelper.CwCollectGameData("{\"iDataType\":1,\"strServerID\":\"1\",\"strServerName\":\"north\","
				+ "\"strRoleUid\":\"R1\",\"strRoleName\":\"hero\",\"strLevel\":\"3\"}");
		Engine.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.roles.size() == 1;
			}
		});
		// Reports are stored under the server's field names, so strRoleUid is read back as roleid.
		assertEquals("R1", server.roles.get(0).get("roleid"));
		// The platform call and the switch call each post a switching line and then a new login.
		ChangWanSDKHelper.showPlatform();
		assertEquals(ChangWanSDKHelper.SC_SWITCHING_ACCOUNT, Engine.awaitPosted(3));
		assertTrue(Engine.awaitPosted(4).startsWith(ChangWanSDKHelper.SC_SDK_LOGIN_SUCCESS));
		ChangWanSDKHelper.switchAcccount();
		assertEquals(ChangWanSDKHelper.SC_SWITCHING_ACCOUNT, Engine.awaitPosted(5));
		assertTrue(Engine.awaitPosted(6).startsWith(ChangWanSDKHelper.SC_SDK_LOGIN_SUCCESS));
		ChangWanSDKHelper.exit();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sangocard.superSdk.isInitSuc());
	}

	@Test
	public void bootNotificationsOpenThisBuild() throws Exception {
		game.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("Notify", Engine.NOTIFY).commit();
		game.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		List<ScheduledAlarm> alarms = Engine.runNotifyService(NotifyService.class);
		assertEquals(2, alarms.size());
		assertEquals(sangocard.class.getName(), Engine.fireAndOpen(alarms.get(1), 2));
		// The saved contents array changes to daily and later, and a second boot reschedules the
		// notifications; the shown text "later" proves the text is read from the saved contents.
		game.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("Notify", Engine.NOTIFY.replace("\"once\"],", "\"later\"],")).commit();
		game.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("later", Engine.fireAndShow(Engine.runNotifyService(NotifyService.class).get(1), 2));
	}

	@Test
	public void wxEntryOpensAndHandsOn() {
		// The activity finishes within setup.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
