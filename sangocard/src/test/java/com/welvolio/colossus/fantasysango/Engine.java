/*
 * The helpers are static and keep no state of their own. They read Robolectric's shadows, so logs,
 * toasts, alarms and started services build up across calls within one test. await is the base: it
 * idles the main looper and polls a condition, and awaitPosted uses it to count libgame log lines.
 * The notification helpers are used in order: runNotifyService finds and runs the service, its
 * alarms go to fireAndShow, and fireAndOpen also taps the notification.
 */
package com.welvolio.colossus.fantasysango;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import stubs.SuperSdkServer;

/**
 * Plays the engine's part in tests: reads the notifications libgame logs, waits while the main
 * looper runs, keeps System.exit from ending the test JVM, and plays Android's part in the
 * notifications.
 */
public class Engine {
	/** addNotify's JSON: a daily entry and a one-shot entry. */
	public static final String NOTIFY = "{\"pushdeadtime\":[\"08:30:00\",\"2099-01-01 10:00:00\"],"
			+ "\"pushdeadcontent\":[\"daily\",\"once\"],\"loop\":[\"loop\",\"once\"]}";

	/** The SuperSDK server stand-in at the manifest's address, with the sign key the tests use. */
	public static SuperSdkServer server() throws IOException {
		return new SuperSdkServer(8090, "YOUR_SIGN_KEY");
	}

	/**
	 * Polls up to 1000 times with a 5 ms sleep between tries, so a condition gets about five
	 * seconds of sleep plus idle time. Each round first runs pending main-looper work, so
	 * callbacks posted to the main thread are seen. A timeout throws AssertionError instead of
	 * returning.
	 */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(5);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Reads the whole libgame log on every call, so the list holds every line logged so far in the
	 * test.
	 */
	public static List<String> posted() {
		List<String> posted = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("libgame")) {
			posted.add(item.msg);
		}
		return posted;
	}

	/** Waits for the engine's count-th notification and returns it. */
	public static String awaitPosted(final int count) throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return posted().size() >= count;
			}
		});
		// count starts at 1: awaitPosted(1) gives the first line, and the count-th line is
		// returned even if later lines have arrived.
		return posted().get(count - 1);
	}

	/** Runs code that ends in System.exit, which then throws SecurityException instead. */
	public static void withoutExit(Callable<?> code) throws Exception {
		SecurityManager previous = System.getSecurityManager();
		// checkPermission is emptied so that only exit is refused; every other check passes,
		// including the setSecurityManager call in finally that restores the previous manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			code.call();
			// Getting here means the code returned without exiting, which fails the test.
			// AssertionError is an Error, so the catch below does not swallow it.
			throw new AssertionError("no exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(previous);
		}
	}

	/** Runs the given NotifyService for the intent that started it; returns the alarms it set. */
	public static List<ScheduledAlarm> runNotifyService(Class<? extends Service> service) {
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		// Skips intents that started other services until it finds the named one. If that service
		// was never started, the queue runs out and the null intent throws NullPointerException.
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(service.getName()));
		// startCommand passes no flags and start id 1. The returned list holds every alarm
		// scheduled in the app, not only the ones from this service.
		Robolectric.buildService(service, started).create().startCommand(0, 1);
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Fires the alarm; returns the message of the notification it showed. */
	public static String fireAndShow(ScheduledAlarm alarm, int id) throws Exception {
		// id is the notification id to read back. Idling after send lets whatever the alarm
		// targets run before the notification is looked up.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		return notification(id).tickerText.toString();
	}

	/** Fires the alarm, then taps the notification it showed; returns the activity that opened. */
	public static String fireAndOpen(ScheduledAlarm alarm, int id) throws Exception {
		fireAndShow(alarm, id);
		// Sends the notification's content intent as a tap would, then reads the next activity
		// started in the app.
		notification(id).contentIntent.send();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private static Notification notification(int id) {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}
}
