/*
 * Main Cocos2d-x activity: it loads the native "game" library when the class loads, and onCreate
 * publishes itself and a jniFunctions object in static fields for the bridge code. onCreate also
 * keeps the window's decor view so that showVideo can overlay a VideoView on it, creates the
 * AnySDKHandler and warns when no network is connected. The intro video runs from
 * jniFunctions.playCG through playVideo, which hops to the UI thread, and onVideoFinish removes
 * the view, resets the first-launch and video flags and posts "CGEND" to the game. Activity
 * results go to the billing plugin first.
 */
package com.welvolio.colossus.fantasysango;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

import org.PayPlugin.GooglePlayIABPlugin;
import org.cocos2dx.lib.Cocos2dxActivity;

public class sangocard extends Cocos2dxActivity implements VideoView.OnFinishListener {
    public GooglePlayIABPlugin mGooglePlayIABPlugin = null;
    public static AnySDKHandler mHandler;
    /**
     * Set in onCreate; static callers such as playVideo and jniFunctions.getApplicationName depend
     * on it.
     */
    public static sangocard instance;
    /**
     * The instance through which jniFunctions.unZipExtra starts the inner MyRunnable class.
     */
    public static jniFunctions jniFinstance;
    static
    {
        System.loadLibrary("game");
    }
    private boolean isAppForeground = true;
    
    /**
     * True only if a running process has this app's package name and foreground importance; a null
     * process list gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = getApplicationContext().getPackageName();
         
            List<ActivityManager.RunningAppProcessInfo>  appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                    return false;
            }   
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                    }
            }
            return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Created with new, not started as an activity; it serves only as an enclosing instance
        // for MyRunnable.
        jniFinstance = new jniFunctions();
        // Stored before any video can play, because showVideo and onVideoFinish add and remove the
        // video view on this group.
        group = (ViewGroup) getWindow().getDecorView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler = new AnySDKHandler(sangocard.this);

        checkNetwork();
    }
    
    public void checkNetwork() { 
        //如果WIFI和GPRS 都连不通，则表明没有网络；
        if (!jniFunctions.isNetworkAvailable(this)) { 
            AlertDialog.Builder ab = new AlertDialog.Builder(this); 
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() { 
                    
                 @Override 
                    public void onClick(DialogInterface dialog, int which) { 
                  Intent intent = new Intent(Settings.ACTION_SETTINGS); 
                       // Request code 0; the result comes back through onActivityResult, where the
                       // billing plugin gets it first.
                       startActivityForResult(intent, 0); 
                    } 
                }); 
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() { 
  
                   @Override 
                   public void onClick(DialogInterface dialog, int which) { 
                       // Ends the whole process immediately, not just this activity.
                       System.exit(0); 
                   } 
                }); 
            ab.show(); 
        } 
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.i("SuperSDK", "onStart");
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.i("SuperSDK", "onRestart");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.i("SuperSDK", "onResume");
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i("SuperSDK", "onPause");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Cleared only when the process is no longer in the foreground.
        if (!isAppOnForeground()) {
            isAppForeground = false;
        }
        Log.i("SuperSDK", "onStop");
    }

    @Override
    protected void onDestroy()
    {
        if (mGooglePlayIABPlugin != null) {
            mGooglePlayIABPlugin.onDestroy();
        }
        super.onDestroy();
        Log.i("SuperSDK", "onDestroy");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("SuperSDK", "onActivityResult");

        if (mGooglePlayIABPlugin != null) {
            // The plugin gets first claim on every result; super runs only when there is no plugin
            // or the plugin declines the result.
            if (mGooglePlayIABPlugin.handleActivityResult(requestCode, resultCode, data)) {
                Log.d("GooglePlayIABPlugin", "onActivityResult handled by GooglePlayIABPlugin ("
                        + requestCode + "," + resultCode + "," + data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }
     
    public static AnySDKHandler getHandler() {
        return mHandler;
    }
    
    
    ViewGroup group;
    VideoView videoView;
    private void showVideo(String name) {
        
        Log.i("","name="+name);
        videoView = new VideoView(this);
        videoView.setOnFinishListener(this);
        
        try {
            // If the asset cannot be opened, the error is printed and the view is still added
            // without a video.
            AssetFileDescriptor afd = getAssets().openFd(name);
            videoView.setVideo(afd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        group.addView(videoView);
        videoView.setZOrderMediaOverlay(true);
    }
    
    public static void playVideo(final String name) {
        if (instance != null) {
            // View changes must happen on the UI thread, but native callers arrive on other
            // threads; if onCreate has not run yet, the call does nothing.
            instance.runOnUiThread(new Runnable() {
                public void run() {
                    instance.showVideo(name);
                }
            });
        }
    }

    @Override
    public void onVideoFinish() {
        group.removeView(videoView);
        videoView = null;
        // Clearing appFirstLaunch here means later videos can be skipped by touch.
        jniFunctions.appFirstLaunch = false;
        jniFunctions.videoFinishCom();
        // Posts "CGEND" to the game after videoFinish is already true, so a poll of
        // checkVideoIsFinish agrees with the notification.
        SangocardJniHelper.postNotificationOnly("CGEND");
    }

    @Override
    public Boolean videoCanFinishByTouch() {
        // While first-launch extraction is pending, a touch shows a please-wait toast and returns
        // false so the video keeps playing.
        if (jniFunctions.appFirstLaunch == true) {
            ((Cocos2dxActivity) Cocos2dxActivity.getContext()).showToast("Toast", "资源准备中……请稍候");
        }
        return !jniFunctions.appFirstLaunch;
    }

 
}
