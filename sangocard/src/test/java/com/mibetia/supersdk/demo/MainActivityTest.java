/*
 * Tests the SuperSDK demo activity against a local SuperSdkServer that is started for each test
 * and stopped after it. start builds the activity and waits until its progress bar is gone. login
 * then clicks the login button and waits for the success toast. Each test drives one button from
 * that signed-in state and checks toasts, view visibility and what the server recorded.
 */
package com.mibetia.supersdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import com.mibetia.supersdk.demo.uc.R;
import com.welvolio.colossus.fantasysango.Engine;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import stubs.SuperSdkServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private SuperSdkServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws IOException {
		// Each test gets a new server, so roles recorded in one test do not carry into the next;
		// tearDown stops it so the next server can take the same port.
		server = Engine.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void awaitToast(final String text) throws Exception {
		Engine.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Engine.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The bar is hidden once init answers, whether init passed or failed, so this wait
				// also returns when init fails.
				return activity.bar.getVisibility() == View.GONE;
			}
		});
	}

	private void login() throws Exception {
		start();
		activity.loginBtn.performClick();
		awaitToast("登陆成功");
	}

	@Test
	public void startShowsLoginAfterInit() throws Exception {
		start();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("code=100"));
		assertEquals(View.VISIBLE, activity.loginBtn.getVisibility());
		assertEquals(View.GONE, activity.payBtn.getVisibility());
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(R.id.action_settings, menu.getItem(0).getItemId());
		// With the server stopped, a second start shows that a failed init gives a code=101 toast
		// and keeps the login button hidden.
		server.stop();
		start();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("code=101"));
		assertEquals(View.GONE, activity.loginBtn.getVisibility());
	}

	@Test
	public void loginShowsLoggedInViews() throws Exception {
		login();
		assertEquals(View.GONE, activity.loginBtn.getVisibility());
		for (View view : new View[] { activity.logoutBtn, activity.payBtn, activity.platformBtn, activity.collectBtn,
				activity.editText, activity.tipTv }) {
			assertEquals(View.VISIBLE, view.getVisibility());
		}
	}

	@Test
	public void payTakesAmountFromEditBox() throws Exception {
		login();
		// An empty box and zero each give their own error toast. Only 6 gets an answer from the
		// payment path, a toast that starts with Code=118.
		activity.editText.setText("");
		activity.payBtn.performClick();
		awaitToast("获取支付金额失败，请输入正确的支付金额！");
		activity.editText.setText("0");
		activity.payBtn.performClick();
		awaitToast("支付金额有误，请重新输入支付金额！");
		activity.editText.setText("6");
		activity.payBtn.performClick();
		Engine.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast().startsWith("Code=118");
			}
		});
	}

	@Test
	public void platformSwitchesAccount() throws Exception {
		login();
		activity.platformBtn.performClick();
		awaitToast("切换帐号成功");
	}

	@Test
	public void collectSendsTwoRoleReports() throws Exception {
		login();
		activity.collectBtn.performClick();
		Engine.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// One click sends two reports. The test waits on the server's list because they
				// arrive asynchronously.
				return server.roles.size() == 2;
			}
		});
		assertEquals("王啪啪", server.roles.get(0).get("rolename"));
	}

	@Test
	public void logoutClosesApp() throws Exception {
		login();
		// The logout click ends in System.exit, so it runs inside withoutExit; after that the
		// activity must be finishing.
		Engine.withoutExit(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.logoutBtn.performClick();
			}
		});
		assertTrue(activity.isFinishing());
	}
}
