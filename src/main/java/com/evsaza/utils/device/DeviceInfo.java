/*
 * Reads screen size, builds device identifiers from telephony and settings values, and tells
 * whether this app is in the foreground, all through Android system services. Every method is
 * static, needs only a Context and keeps no state.
 */
package com.evsaza.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.util.UUID;

/**
 * 获取设备、屏幕等属性
 */

public class DeviceInfo
{
    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context)
    {
        return ( (WindowManager)context.getSystemService(Context.WINDOW_SERVICE) )
                .getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context)
    {
        return ( (WindowManager)context.getSystemService(Context.WINDOW_SERVICE) )
                .getDefaultDisplay().getHeight();
    }

    @Deprecated
    public static String getDeviceUuidWithSim(Context context)
    {
        /**
         * 获取设备的唯一标识
         */
        final TelephonyManager tm = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenation turns a null ID into the text "null" rather than failing at hashCode
        // below.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The settings ID hash forms the high 64 bits; the device ID hash shifted up 32 bits and
        // ORed with the SIM serial hash forms the low 64, so equal inputs give the same UUID
        // string.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ( (long)tmDevice.hashCode() << 32 ) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    public static String getDeviceUuid(Context context)
    {
        /**
         * 获取设备的唯一标识
         */
        final TelephonyManager tm = (TelephonyManager)context
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, androidId;
        tmDevice = "" + tm.getDeviceId();

        androidId = "" + Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Each int hash is widened to a long; this form leaves out the SIM serial, so a SIM change
        // does not alter it.
        UUID deviceUuid = new UUID(androidId.hashCode(), tmDevice.hashCode());
        return deviceUuid.toString();
    }

    /*判断当前应用程序处于前台还是后台*/
    public static boolean isAppInBackground(final Context context)
    {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	  // From API 21 (above KITKAT_WATCH) running processes are scanned for a foreground one
    	  // listing this package; older releases compare the package of the top activity in the
    	  // most recent task.
    	  if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
    		  for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {  
    	            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
    	                for (String d : process.pkgList) { 
    	                	if(d.equals(context.getPackageName())){
    	                		return false;
    	                	}  
    	                }  
    	            }  
    	        }  
      }else{
    	  if(am.getRunningTasks(1).get(0).topActivity.getPackageName().equals(context.getPackageName())){
    		  return false;
    	  }
      }  
      return true;
    } 
}
