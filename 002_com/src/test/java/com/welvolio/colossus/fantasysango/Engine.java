package com.welvolio.colossus.fantasysango;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLog;

import stubs.SuperSdkServer;

/**
 * Plays the engine's part in tests: reads the notifications libgame logs, waits while the main
 * looper runs, and keeps System.exit from ending the test JVM.
 */
public class Engine {
	/** The SuperSDK server stand-in at the manifest's address, with the sign key the tests use. */
	public static SuperSdkServer server() throws IOException {
		return new SuperSdkServer(8090, "YOUR_SIGN_KEY");
	}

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
		return posted().get(count - 1);
	}

	/** Runs code that ends in System.exit, which then throws SecurityException instead. */
	public static void withoutExit(Callable<?> code) throws Exception {
		SecurityManager previous = System.getSecurityManager();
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
			throw new AssertionError("no exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(previous);
		}
	}
}
