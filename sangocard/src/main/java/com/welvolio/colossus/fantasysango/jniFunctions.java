/*
 * Bridge of static helpers that the native game side calls for device, network, notification,
 * memory and file queries, plus the first-launch extraction and intro-video flow. unZipExtra
 * clears unZipFinish and starts MyRunnable on a new thread through the instance that
 * sangocard.onCreate stores in jniFinstance, and the game polls checkZipExtraCom until the
 * extraction thread sets the flag back. playCG clears videoFinish and asks sangocard to show the
 * video, and sangocard.onVideoFinish restores it through videoFinishCom, which checkVideoIsFinish
 * reports. addNotify saves the notification JSON and starts NotifyService only when no instance of
 * it is already running.
 */
package com.welvolio.colossus.fantasysango;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.PayPlugin.GooglePlayIABPlugin;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jniFunctions extends Activity{
    
    /**
     * Starts true so that checkZipExtraCom reports done when no extraction has been requested;
     * unZipExtra sets it false and the extraction thread sets it true again.
     */
    public static boolean unZipFinish = true;
    
    /**
     * Set true by unZipExtra and false by sangocard.onVideoFinish; while true, sangocard refuses
     * to skip the video on touch.
     */
    public static boolean appFirstLaunch = false;

    /**
     * Same polling pattern as unZipFinish, but for the intro video: cleared by playCG and set
     * again by videoFinishCom.
     */
    public static boolean videoFinish = true;
    
    /**
     * Inner, non-static class, so it needs an enclosing jniFunctions instance; that is why
     * extraction goes through sangocard.jniFinstance instead of a static call.
     */
    public class MyRunnable implements Runnable{
        
            @Override
            public void run() { 
            try {
                unZip("extra.zip", Cocos2dxHelper.getCocos2dxWritablePath() + File.separator
                        + Cocos2dxHelper.getCocos2dxPackageName());
                // Reached only when unZip returns normally; on an IOException the flag stays false
                // and checkZipExtraCom keeps returning false.
                unZipFinish = true;
                
            } catch (IOException e) {
                e.printStackTrace();
            }
            }
            
    }
    
    public void unZipExtraSelf(){
            new Thread(new MyRunnable()).start();
    }
    
    /**
     * Expects a JSON object with a "products" array, for example {"products":["id1","id2"]}, and
     * passes that array to the billing plugin; null input or malformed JSON sends nothing.
     */
    public static void requestProductData(String products) {
        if (null != products) {
            try {
                JSONObject data = new JSONObject(products);
                GooglePlayIABPlugin.ReqItemInfo(data.getJSONArray("products"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public static boolean checkSoundEffect()
    {
        // Returns false for any device whose model string contains "GT-I9", and true for all other
        // devices.
        if (Build.MODEL.contains("GT-I9")) {
            return false;
        }
        return true;
    }
    
    public static boolean isSDKHasPlatform()
    {
        return true;
    }
    
    public static boolean isSDKHasSwicthAccount()
    {
        return false;
    }
         
   
    
    public static boolean isWifiConnected()
    {
        boolean bret = true;
        Log.i("isWifiConnected", "isWifiConnected");
        ConnectivityManager connectivityManager = (ConnectivityManager) Cocos2dxActivity.getContext()
                  .getSystemService(Context.CONNECTIVITY_SERVICE);
          NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
          // True only when an active network exists and its type is Wi-Fi; having no active
          // network also gives false.
          if (activeNetworkInfo != null) {
              //返回false。ConnectivityManager.TYPE_MOBILE 是相对于移动网络的。  
              if (ConnectivityManager.TYPE_WIFI != activeNetworkInfo.getType())
            bret = false;
          }  else {
              bret = false;
          }          
        return bret;
    }
    
    public static boolean isMobileConnected()
    {
        boolean bret = true;
        Log.i("isMobileConnected", "isMobileConnected");
        ConnectivityManager connectivityManager = (ConnectivityManager) Cocos2dxActivity.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when the active network is of the mobile type, so Wi-Fi or no connection both
        // give false.
        if (activeNetworkInfo != null) {
            if (ConnectivityManager.TYPE_MOBILE == activeNetworkInfo.getType()) {
                bret = true;
            }  else {
                bret = false;
            }
        } else {
            bret = false;
        }  
        
       return bret;
    }
    
    public static String getMyUUID()
    {
        return UUID.randomUUID().toString();
    }
    
    
    public static String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = sangocard.instance.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(sangocard.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
    
    public static String getApplicationPackage() {
        return sangocard.instance.getPackageName();
    }
 
    
    public static void addNotify(String json) {
        Log.i("json", json);
        // The JSON is stored under the "Notify" key before anything else, so it is saved even when
        // the service is already running and is not restarted.
        Cocos2dxHelper.setStringForKey("Notify",json);
        boolean isrunning = isServiceRunning();
        try {
            if (!isrunning && json != null) {
                Intent intent = new Intent(Cocos2dxActivity.getContext(), NotifyService.class);
                Bundle mBundle = new Bundle();

                ArrayList<String> message_list = new ArrayList<String>();
                ArrayList<String> time_list = new ArrayList<String>();
                ArrayList<String> loop_list = new ArrayList<String>();

                JSONObject dataJson = new JSONObject(json);
                // Each of the three arrays must be present; a missing key throws JSONException
                // before startService, so no service starts.
                JSONArray pushdeadtime = dataJson.getJSONArray("pushdeadtime");
                for (int i = 0; i < pushdeadtime.length(); i++) {
                    time_list.add(pushdeadtime.getString(i));
                }
                JSONArray pushdeadcontent = dataJson.getJSONArray("pushdeadcontent");
                for (int i = 0; i < pushdeadcontent.length(); i++) {
                    message_list.add(pushdeadcontent.getString(i));
                }
                // Read from the JSON key "loop" but handed to the service as "pushdeadloop". For
                // example, {"pushdeadtime":["60"],"pushdeadcontent":["hi"],"loop":["0"]} gives
                // three one-element lists.
                JSONArray pushdeadloop = dataJson.getJSONArray("loop");
                for (int i = 0; i < pushdeadloop.length(); i++) {
                    loop_list.add(pushdeadloop.getString(i));
                }

                mBundle.putStringArrayList("pushdeadcontent", message_list);
                mBundle.putStringArrayList("pushdeadtime", time_list);
                mBundle.putStringArrayList("pushdeadloop", loop_list);

                intent.putExtras(mBundle);
                Cocos2dxActivity.getContext().startService(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    
    public static void removeNotify() {   
        ActivityManager myManager=(ActivityManager)Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);   
        List<ActivityManager.RunningServiceInfo> runningService=myManager.getRunningServices(Integer.MAX_VALUE);   
        // Checks the whole list of running services and calls stopService each time an entry
        // matches NotifyService's class name.
        for(int i = 0 ; i<runningService.size();i++)   
        {   
            if(runningService.get(i).service.getClassName().equals(NotifyService.class.getName()))   
            {   
                Cocos2dxActivity.getContext().stopService(new Intent(Cocos2dxActivity.getContext(), NotifyService.class));   
            }   
        }   
          
    }
    
    
       /**
        * Uses the same class-name match as removeNotify; addNotify uses it to avoid starting
        * NotifyService twice.
        */
       private static boolean isServiceRunning() {   
        ActivityManager myManager=(ActivityManager)Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);   
        List<ActivityManager.RunningServiceInfo> runningService=myManager.getRunningServices(Integer.MAX_VALUE);   
        for(int i = 0 ; i<runningService.size();i++)   
        {   
            if(runningService.get(i).service.getClassName().equals(NotifyService.class.getName()))   
            {   
                return true;   
            }   
        }    
        return false;   
    }   
    
    public static void exitToast()
    {
       ((Cocos2dxActivity) Cocos2dxActivity.getContext()).showToast("Toast","再按一次退出游戏");
    }
    
    
    public static String getSDCardPath()
    {
        // createPath uses mkdir, so the writable-path parent must already exist for the
        // package-named subfolder to be created.
        createPath(Cocos2dxHelper.getCocos2dxWritablePath()+ File.separator + Cocos2dxHelper.getCocos2dxPackageName());
        return Cocos2dxHelper.getCocos2dxWritablePath()+ File.separator + Cocos2dxHelper.getCocos2dxPackageName();
    }
    
    public static void unZipExtra()
    {
        // Both flags are set before the thread starts, so a poll made right after this call
        // already sees the extraction as unfinished.
        unZipFinish = false;
        appFirstLaunch = true;
        sangocard.jniFinstance.unZipExtraSelf();
    }

    public static void playCG()
    {
        videoFinish = false;
        sangocard.playVideo("mov.mp4");
    }
    
    public static void unZipExtraCom()
    {
        unZipFinish = true;   
    }
    
    public static boolean checkZipExtraCom()
    {
        return unZipFinish;
    }
    
    public static void videoFinishCom()
    {
        videoFinish = true;
    }
    
    public static boolean checkVideoIsFinish()
    {
        return videoFinish;
    }


    public static boolean checkMemoryWarning()
    {
        ActivityManager am = (ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
         am.getMemoryInfo(memoryInfo);
         //单位均为k(1024)
         Log.i("memory", "系统剩余内存:" + (memoryInfo.availMem >> 10) + "k");
         Log.i("memory", "系统是否处于低内存运行："+ memoryInfo.lowMemory);
         Log.i("memory", "当系统剩余内存低于" + ((memoryInfo.threshold) >> 10) + "k时就看成低内存运行");
         // Warns while free memory is below twice the system low-memory threshold. For example,
         // with a threshold of 64 MB, 100 MB free gives true and 200 MB gives false. The shifts by
         // 10 in the log lines convert bytes to KB.
         return memoryInfo.availMem < (memoryInfo.threshold * 2);
    }
    
    public static void createPath(String path) {
        File destDir = new File(path);
        if (!destDir.exists()) {
            // Creates only the last path component, so a missing parent directory leaves the path
            // uncreated.
            destDir.mkdir();
            Log.i("createPath:",path);
        }
    }
    
    public static void unZip(String zipfile, String directory) throws IOException {
        File destDir = new File(directory);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // Reads the archive from the APK assets, not from the file system.
        InputStream assets = Cocos2dxHelper.getAssetManager().open(zipfile);
        ZipInputStream zipInputStream = new ZipInputStream(assets);
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // A single 1 MB buffer is reused for every entry; read returns -1 at the end of each
        // entry, which ends the inner loop.
        byte[] buffer = new byte[1024*1024];
        int count = 0;
            String strPath;
            File extraPath;
            while (zipEntry != null) {
                // for each entry to be extracted
                if (!zipEntry.isDirectory()) {
                    // entry is file
                    strPath = zipEntry.getName();
                    // Removes every occurrence of separator+"extra" from the entry path, so
                    // "res/extra/a.png" becomes "res/a.png". Directory entries below keep their
                    // unstripped names.
                    strPath = strPath.replace(File.separator + "extra", "");
                    extraPath = new File(directory + File.separator + strPath);
                    Log.i("解压", directory + File.separator + strPath);
                    // The parent directory must already exist here; otherwise createNewFile
                    // throws, and the IOException propagates to MyRunnable.
                    extraPath.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(extraPath);
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.close();
                } else {
                    // entry is directory
                    File folder = new File(directory + File.separator + zipEntry.getName());
                    folder.mkdir();
                    Log.i("mkdir", directory + File.separator + zipEntry.getName());
                }
                zipEntry = zipInputStream.getNextEntry();
                try {
                    // Pauses the extraction thread for 1 ms after each entry.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
            zipInputStream.close();
    }

    
    public static boolean isNetworkAvailable(Context context) { 
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo ni = cm.getActiveNetworkInfo();  
        if (ni != null) { 
        // Unlike isWifiConnected, any network type counts here; only the CONNECTED state matters.
        return ni.getState() == NetworkInfo.State.CONNECTED; 
        } 
        return false; 
        }

}
