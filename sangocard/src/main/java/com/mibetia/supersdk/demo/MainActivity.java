/*
 * Runs a demo of the SDK singleton: onCreate binds the views, routes every button to onClick and
 * starts SDK initialization, and an init callback code of 100 shows the login button. A login code
 * of 116 hides that button and shows the logout, pay and collect buttons and the amount field,
 * plus the account button if the SDK reports a platform. Each SDK callback that touches views
 * posts its work through runOnUiThread. The progressDialog field is shared by the login and
 * account-switch flows, so whichever callback comes next dismisses it and sets it to null. A
 * logout code of 107 finishes the activity and ends the process.
 */
package com.mibetia.supersdk.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;
import cn.mibetia.supersdk.open.SuperPlatformListener;

import com.mibetia.supersdk.demo.uc.R;

public class MainActivity extends Activity implements View.OnClickListener {
	
	private static final String TAG = MainActivity.class.getSimpleName();

	EditText editText;
	TextView tipTv;
	Button logoutBtn, payBtn, platformBtn, collectBtn, loginBtn;
	SuperPlatform superSdk = null;
	ProgressBar bar = null;
	/**
	 * Shared by the login and cutoverAccount callbacks. It is null when no dialog is showing, and
	 * the null checks before each dismiss rely on that.
	 */
	private ProgressDialog progressDialog = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Every SDK call goes through this one instance. The login button appears only after init
		// reports 100, so login, pay and collect are reached only after initSdk.
		superSdk = SuperPlatform.getInstance();
		
		editText = (EditText) findViewById(R.id.edit_view);
		tipTv = (TextView) findViewById(R.id.text_pay_note);


		logoutBtn = (Button) this.findViewById(R.id.logout_btn);
		payBtn = (Button) this.findViewById(R.id.pay_btn);
		platformBtn = (Button) this.findViewById(R.id.platform_btn);
		collectBtn = (Button) this.findViewById(R.id.collect_btn);
		loginBtn = (Button) this.findViewById(R.id.button_login);
		bar=(ProgressBar) findViewById(R.id.progressBar1);
		
		
		logoutBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		platformBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		
		// Init is started last, so bar and loginBtn are already bound before the init callback can
		// touch them.
		initSdk();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	private void initSdk(){
		//初始化信息
		InitInfo info = new InitInfo();
		info.setAppId("YOUR_APP_ID");
		info.setSignKey("YOUR_SIGN_KEY");
		info.setPacketid("YOUR_PACKET_ID");
		info.setDebugMode(1);
		
		superSdk.init(this, info, new SuperInitListener() {

			@Override
			public void callback(final int code,final String msg) {
					// The callback is not assumed to run on the main thread, so the toast and the
					// view changes are posted to it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "code="+code+"\nmsg="+msg, Toast.LENGTH_LONG).show();
							// The progress bar is hidden on every init outcome, not only on code
							// 100.
							bar.setVisibility(View.GONE);
							//初始化成功后显示登录按钮
							if (100 == code) {
								loginBtn.setVisibility(View.VISIBLE);
							}
						}
					});
			}
		});
		
	}

	
	private void login() {
		Toast.makeText(this, "正在登录，请稍候...", Toast.LENGTH_LONG).show();
		superSdk.login(this,new SuperLoginListener() {
			@Override
			public void callback(final int code, SuperLogin lLogin) {
				Log.i("test", "callback code ="+code);
				// Only codes 116 and 115 are handled here; any other code is only logged and
				// leaves the UI unchanged.
				if (code == 116) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "登陆成功", Toast.LENGTH_LONG).show();
							bar.setVisibility(View.GONE);
							// Dismisses a dialog left from an earlier attempt and sets the field
							// to null, so a later null check skips it.
							if (progressDialog != null&&progressDialog.isShowing()) {
								progressDialog.dismiss();
								progressDialog=null;
							}
							loginBtn.setVisibility(View.GONE);							
							logoutBtn.setVisibility(View.VISIBLE);							
							payBtn.setVisibility(View.VISIBLE);
							// The account button is shown only when the SDK reports a platform;
							// otherwise cutoverAccount cannot be reached from the UI.
							if(superSdk.isHasPlatform()){
								platformBtn.setVisibility(View.VISIBLE);
							}
							collectBtn.setVisibility(View.VISIBLE);
							editText.setVisibility(View.VISIBLE);
							tipTv.setVisibility(View.VISIBLE);

						}
					});
				} else if (code == 115) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (code == 116) {
								progressDialog = new ProgressDialog(MainActivity.this);
								progressDialog.setMessage("加载中..");
								progressDialog.setIndeterminate(false);
								progressDialog.setCancelable(false);
								progressDialog.show();
							} else {
								if (progressDialog != null) {
									progressDialog.dismiss();
									progressDialog=null;
								}
								Toast.makeText(MainActivity.this, "登陆失败", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}
		});
	}
	private void pay() {
		int charge = 0;
		try {
			// Parsing fails on empty or non-numeric text and on values past int range, for example
			// "abc" or "3000000000". Each of these shows a toast and returns before any SDK call.
			charge = Integer.parseInt(editText.getText().toString());
		} catch (NumberFormatException x) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, "获取支付金额失败，请输入正确的支付金额！", Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		// Amounts that parse but are not positive, for example "0" or "-5", are rejected here.
		if (!checkCharge(charge)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MainActivity.this, "支付金额有误，请重新输入支付金额！", Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		
		// Only the amount comes from the user; the other order fields are fixed values.
		PayInfo payInfo = new PayInfo(charge,"11","蓝宝石","22",1.00f,"20130412191122-001-001");
		superSdk.pay(MainActivity.this,true,payInfo, new SuperPayListener() {
			@Override
			public void callback(final int code, final String msg) {
				// Only code 108 is logged as a success, but the toast below shows the code and
				// message for every outcome.
				if (code == 108) {
					Log.i(TAG, "支付成功------------------------------");					
				} else {
					Log.i(TAG, "支付失败------------------------------");
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, "Code="+code+"\nMsg="+msg, Toast.LENGTH_LONG).show();
					}
				});			
			}
		});
	}
	/**
	 * Returns true only for strictly positive amounts, so 0 returns false.
	 */
	private boolean checkCharge(int charge) {
		if (charge > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Delegates to onBackPressedCancel, so the logout button and that method share one SDK logout
	 * flow.
	 */
	public void logout() {
		onBackPressedCancel();
	}

    public void onBackPressedCancel() {
        Log.i(TAG, "DEMO退出方法 ---------------------------------");
		superSdk.logout(this,new SuperLogoutListener() {
			@Override
			public void callback(int code, String msg) {
                Log.i(TAG, "DEMO退出回调方法 ---------------------------------");
				//退出成功，销毁activity
				if (code == 107) {
					// finish alone would leave the process alive, so killProcess and System.exit
					// follow it. Any other code leaves the activity open.
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
		});
    }

	private void exit() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			System.exit(0);
		} else {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		}
	}
	
	public void cutoverAccount() {
		// The listener reports in two ways: onSuccess with the new login, and callback with a
		// code.
		superSdk.enterPlatform(this, new SuperPlatformListener() {
			@Override
			public void onSuccess(SuperLogin unionlogin) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, "切换帐号成功", Toast.LENGTH_LONG).show();
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog=null;
						}
					}
				});
			}
			@Override
			public void callback(final int code,final String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Code 116 opens a dialog that cannot be cancelled and that onSuccess
						// later dismisses; any other code clears the dialog and reports a failure.
						if (code==116) {
							progressDialog = new ProgressDialog(MainActivity.this);
							progressDialog.setMessage("数据加载中...");
							progressDialog.setIndeterminate(false);
							progressDialog.setCancelable(false);
							progressDialog.show();
						} else {
							if (progressDialog != null) {
								progressDialog.dismiss();
							    progressDialog=null;
							}
							Toast.makeText(MainActivity.this, "切换帐号失败！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}
	private void collect(){
		//lInfo 上传第一种类型数据
		CollectInfo lInfo = new CollectInfo(1,"100","木兰香","123456","王啪啪","119","ok");
		superSdk.collectData(MainActivity.this, lInfo);
		//cInfo 上传第二种类型数据
		CollectInfo cInfo = new CollectInfo(2,"100","木兰香","123456","王啪啪","119","ok");
		superSdk.collectData(MainActivity.this, cInfo);
	}


	@Override
	public void onClick(View v) {
		// Dispatches on the view id; ids with no case fall to default and do nothing.
		switch (v.getId()) {
		case R.id.button_login:
			login();
			break;
		case R.id.logout_btn:
			logout();
			break;
		case R.id.pay_btn:
			pay();
			break;
		case R.id.platform_btn:
			cutoverAccount();
			break;
		case R.id.collect_btn:
			collect();
			break;
		default:
			break;
		}
		
	}
}
