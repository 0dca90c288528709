/*
 * Tests the main game activity and the Java entry points the native engine calls: the UC flow in
 * AnySDKHelper, the device queries, notifications, asset unzipping and the opening video in
 * jniFunctions. Each test launches the activity, makes the static calls the engine would make, and
 * idles the main looper so posted work runs. Results are read back from Engine's libgame log,
 * toasts, alarms and shadows. awaitPosted indexes count every libgame line within one test.
 * UCGameSDK is a process-wide singleton, so any stub setting a test changes must be reset before
 * the test ends.
 */
package com.welvolio.colossus.fantasysango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import cn.uc.gamesdk.UCGameSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SangocardTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup runs create, start and resume, so the statics and window flags that onCreate sets are
	 * in place when this returns.
	 */
	private sangocard launch() {
		return Robolectric.buildActivity(sangocard.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchKeepsScreenOnAndAsksForNetwork() throws Exception {
		sangocard game = launch();
		assertSame(game, sangocard.instance);
		assertNotNull(sangocard.getHandler());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A null active network makes the next launch show the no-network dialog; the first launch
		// above showed none.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		game = launch();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button opens system settings for a result. The negative button ends in
		// System.exit, so it runs inside withoutExit.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(game).getNextStartedActivityForResult().intent.getAction());
		Engine.withoutExit(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				idle();
				return null;
			}
		});
	}

	@Test
	public void engineDrivesUcSdk() throws Exception {
		launch();
		AnySDKHelper.initSDKData("{}");
		assertEquals(AnySDKHelper.SC_SDK_INIT_SUCCESS, Engine.awaitPosted(1));
		AnySDKHelper.Login();
		String posted = Engine.awaitPosted(2);
		// The login line ends with the session id the stub created, read back from the same
		// singleton.
		assertEquals(AnySDKHelper.SC_SDK_LOGIN_SUCCESS + " " + UCGameSDK.defaultSDK().getSid(), posted);
		AnySDKHelper.CwCollectGameData("{\"strRoleUid\":\"R1\",\"strRoleName\":\"hero\",\"strLevel\":\"3\","
				+ "\"strServerID\":\"1\",\"strServerName\":\"north\"}");
		idle();
		assertEquals("R1", AnySDKHandler.RoleId);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The paid recharge's result is read from stdout. setPaid is reset in finally because the
		// singleton outlives this test.
		System.setOut(new PrintStream(printed, true));
		UCGameSDK.defaultSDK().setPaid(true);
		try {
			AnySDKHelper.recharge("{\"customInfo\":\"c1\",\"productName\":\"gem\",\"serverId\":\"1\",\"rechargeMoney\":\"60\"}");
			idle();
		} finally {
			System.setOut(out);
			UCGameSDK.defaultSDK().setPaid(false);
		}
		assertEquals("c1,60.0,0,stand-in", printed.toString());
		AnySDKHelper.recharge("{\"customInfo\":\"c1\"}");
		assertEquals(AnySDKHelper.SC_CANCEL_PAY, Engine.awaitPosted(3));
	}

	@Test
	public void platformLogoutAndNoticesLogInAgain() throws Exception {
		launch();
		AnySDKHelper.initSDKData("{}");
		assertEquals(AnySDKHelper.SC_SDK_INIT_SUCCESS, Engine.awaitPosted(1));
		// The stub's user centre answers -11, which is followed by a new login line.
		AnySDKHelper.showPlatform();
		assertTrue(Engine.awaitPosted(2).startsWith(AnySDKHelper.SC_SDK_LOGIN_SUCCESS));
		AnySDKHelper.Logout();
		assertTrue(Engine.awaitPosted(3).startsWith(AnySDKHelper.SC_SDK_LOGIN_SUCCESS));
		// These three notices take the count from three lines to six, and the last one is a login.
		// Sending -10 after that gives a new init line as the seventh.
		for (int code : new int[] { -11, 0, -2 }) {
			UCGameSDK.defaultSDK().getLogoutNotifyListener().callback(code, "");
		}
		idle();
		assertEquals(6, Engine.posted().size());
		assertTrue(Engine.posted().get(5).startsWith(AnySDKHelper.SC_SDK_LOGIN_SUCCESS));
		UCGameSDK.defaultSDK().getLogoutNotifyListener().callback(-10, "");
		assertEquals(AnySDKHelper.SC_SDK_INIT_SUCCESS, Engine.awaitPosted(7));
		// The stub answers exit with -702, and the flow ends in System.exit.
		Engine.withoutExit(new Callable<Void>() {
			@Override
			public Void call() {
				AnySDKHelper.exit();
				idle();
				return null;
			}
		});
	}

	@Test
	public void engineQueries() throws Exception {
		sangocard game = launch();
		// In this test the product request shows up only as a GooglePlayIABPlugin log line.
		jniFunctions.requestProductData("{\"products\":[\"gem\"]}");
		assertEquals("ReqItemInfo [\"gem\"]", ShadowLog.getLogsForTag("GooglePlayIABPlugin").get(0).msg);
		assertTrue(jniFunctions.isNetworkAvailable(game));
		assertNotEquals(jniFunctions.isWifiConnected(), jniFunctions.isMobileConnected());
		// Two calls give different values, so each call makes a new id instead of returning a
		// stored one.
		assertNotEquals(jniFunctions.getMyUUID(), jniFunctions.getMyUUID());
		assertEquals("幻想三国", jniFunctions.getApplicationName());
		assertEquals(game.getPackageName(), jniFunctions.getApplicationPackage());
		assertTrue(new File(jniFunctions.getSDCardPath()).isDirectory());
		jniFunctions.exitToast();
		idle();
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// The threshold is 100 MiB and 150 MiB is available: the warning fires even though
		// available memory is still above the threshold.
		memory.threshold = 100 << 20;
		memory.availMem = 150 << 20;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertTrue(jniFunctions.checkMemoryWarning());
	}

	@Test
	public void addNotifySchedulesAlarmsThatOpenTheGame() throws Exception {
		launch();
		jniFunctions.addNotify(Engine.NOTIFY);
		// addNotify keeps the raw JSON under Notify, the same key that the boot test seeds.
		assertEquals(Engine.NOTIFY, app.getSharedPreferences("Cocos2dxPrefsFile", 0).getString("Notify", null));
		List<ScheduledAlarm> alarms = Engine.runNotifyService(NotifyService.class);
		assertEquals(2, alarms.size());
		// The loop entry repeats daily. The once entry fires at its full date, which is parsed
		// here in the JVM's default time zone.
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2099-01-01 10:00:00").getTime(), alarms.get(1).triggerAtTime);
		// The second entry's notification is shown under id 2.
		assertEquals(sangocard.class.getName(), Engine.fireAndOpen(alarms.get(1), 2));
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, NotifyService.class);
		// A running entry is listed so that removeNotify finds NotifyService to stop; the list is
		// emptied again before the next addNotify.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
		jniFunctions.removeNotify();
		assertEquals(running.service, shadowOf(app).getNextStoppedService().getComponent());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
		// Only the first "once"], matches, the one in the contents array, so the contents become
		// daily and later while the loop array keeps its once. Seeing "later" proves the shown
		// text comes from the contents.
		jniFunctions.addNotify(Engine.NOTIFY.replace("\"once\"],", "\"later\"],"));
		assertEquals("later", Engine.fireAndShow(Engine.runNotifyService(NotifyService.class).get(1), 2));
	}

	@Test
	public void bootSchedulesSavedNotificationsAgain() throws Exception {
		// Saved notifications are seeded without any launch, and the boot broadcast alone must
		// start NotifyService with both entries.
		app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("Notify", Engine.NOTIFY).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(2, Engine.runNotifyService(NotifyService.class).size());
	}

	@Test
	public void unZipExtraExtractsAsset() throws Exception {
		sangocard game = launch();
		jniFunctions.unZipExtra();
		Engine.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Extraction finishes later, so the test polls checkZipExtraCom.
				return jniFunctions.checkZipExtraCom();
			}
		});
		assertTrue(new File(game.getFilesDir(), game.getPackageName() + "/extra/readme.txt").isFile());
	}

	@Test
	public void playCGEndsInCGEndAndTouchSkipsAfterFirstLaunch() throws Exception {
		// Every data source reports a length of 1000 ms and no preparation delay, so idling two
		// seconds after the surface exists lets playback complete.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		sangocard game = launch();
		jniFunctions.unZipExtra();
		jniFunctions.playCG();
		idle();
		assertFalse(jniFunctions.checkVideoIsFinish());
		VideoView video = game.videoView;
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		// On the first play the touch does not end the video; it shows the wait toast instead.
		video.dispatchTouchEvent(touch);
		idle();
		assertEquals("资源准备中……请稍候", ShadowToast.getTextOfLatestToast());
		// The shadow's holder never creates a surface by itself, so the test calls each callback
		// directly; this is what starts the player.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("CGEND", Engine.awaitPosted(1));
		assertTrue(jniFunctions.checkVideoIsFinish());
		jniFunctions.playCG();
		idle();
		// On the second play a touch ends the video at once: it posts a second CGEND and clears
		// videoView.
		game.videoView.dispatchTouchEvent(touch);
		assertEquals("CGEND", Engine.awaitPosted(2));
		assertNull(game.videoView);
	}
}
