/*
 * Gathers device, app and network attributes for statistics reports and keeps most of them in
 * static fields shared by the whole process, so the system is queried again only while no value
 * has been found. getUUID hashes the Android ID, the telephony device ID and a serial read from
 * /proc/cpuinfo into one UUID string. getIMEI walks a fallback chain from device ID to subscriber
 * ID to Android ID. getUnet turns the active connection into a one-character code through the
 * private type checks at the end.
 */
package xmt.baofeng.com.common.statistic;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

import xmt.baofeng.com.common.utils.LogHelper;

public class StatisticUtils {

	/**
	 * Each getter below fills its field lazily and repeats the lookup on every call while the
	 * field is still null or empty, so a failed first attempt is not remembered.
	 */
	private static String uuid;
	private static String imei;
	private static String androidid;
	private static String ver;
	private static String gid;
	private static String mac;
	private static String userid;
    private static final String TAG = "StatisticUtils";

    public static String getUserId() {
        if (userid != null && !"".equals(userid))
            return userid;
        else
            return "-";
    }

    public static void setUserId(String userid) {
        StatisticUtils.userid = userid;
    }

    @SuppressLint("HardwareIds")
	public static String getUUID(Context context) {
        if (TextUtils.isEmpty(uuid)) {
            if (context != null) {
                TelephonyManager telephonyManger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = null;
                if (telephonyManger != null) {
                    try {
                        deviceId = telephonyManger.getDeviceId();
                    }catch (Exception e){
                        LogHelper.d(TAG,"没有权限获取getDeviceId");
                    }
                }

                String androidId = getAndroidId(context);
                // getCPUSerial never returns null and falls back to sixteen zeros, so this is
                // empty only when the Serial line has nothing after its colon.
                String cpuSerial = "" + getCPUSerial();

                // Every part must be non-empty; otherwise "" is returned without touching the
                // cache, so the next call repeats all three lookups.
                if(TextUtils.isEmpty(androidId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(cpuSerial)){
                    return "";
                }
                // The high 64 bits are the Android ID hash sign-extended to a long; the low 64
                // bits hold the device ID hash in the upper half and the CPU serial hash in the
                // lower half. Masking with 0xffffffffL keeps a negative hash from filling the
                // upper half with ones: a hash of -1 becomes 0x00000000ffffffff, not
                // 0xffffffffffffffff. Equal inputs always give the same UUID string.
                UUID uuid = new UUID(androidId.hashCode(), ((long) deviceId.hashCode() << 32) | (cpuSerial.hashCode() & 0xffffffffL));
                StatisticUtils.uuid = uuid.toString();
            }
        }

        return uuid;
    }

    public static String getIMEI(Context context){

        if(TextUtils.isEmpty(imei)){
            if(context != null){
                // getImei returns null only when there is no telephony service, which leaves the
                // cache empty for a retry; an unexpected exception returns the text "null", which
                // is cached like any other value.
                imei = getImei(context);
            }
        }
        return imei;
    }

    @SuppressLint("HardwareIds")
	public static String getAndroidId(Context context){
        if(TextUtils.isEmpty(androidid)){
            if(context != null){
                androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return androidid;
    }

    public static String getMtype() {
        return Build.MODEL;
    }

    public static String getMOS() {
        return Build.VERSION.RELEASE;
    }
     
     public static String getVersion(Context context){
    	 if(TextUtils.isEmpty(ver)){
    		 if(context != null){
    			 // On failure the stack trace is printed and ver keeps its old value, so callers
    			 // may get null.
    			 try {
    				PackageManager pm=context.getPackageManager();
    				PackageInfo info=pm.getPackageInfo(context.getPackageName(),0);
    				ver = info.versionName;
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		
    		 }
    	 }
    	 
    	 return ver;
     }

     public static String getGid(Context context){
    	 if(TextUtils.isEmpty(gid)){
    		 if(context != null){
    			 gid = getChannel(context);
    		 }
    	 }
    	 
    	 return gid;
     }

	/**
	 * Codes: 0 no available network, 1 Wi-Fi, 3 Ethernet, 2 mobile, 9 any other type. The
	 * availability test runs first and is the only one that checks for a null context, so a null
	 * context yields "0" before any type check calls getSystemService.
	 */
	public static String getUnet(Context context) {
		if (!isNetworkAvailable(context)){
			return "0";
		}
		if (isWifi(context)) {
			return "1";
		}else if(isEnthernet(context)){
			return "3";
		}else if (isMobile(context)) {
			return "2";
		}
		return "9";
	}
     
     /**
      * Falls back from device ID to subscriber ID (prefixed "imsi") to Android ID (prefixed
      * "androidId") and finally to fifteen zeros, so the prefix shows the source. A value counts
      * as missing when it is empty or only zeros, so an all-zero device ID also moves on.
      */
     @SuppressLint("HardwareIds")
	private static String getImei(Context context) {
 		ContentResolver resolver;
 		TelephonyManager tm;
 		String imei = null;
 		String androidId;
 		try {
 			resolver = context.getContentResolver();
 			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
 			if (tm == null) {
 				return null;
 			}
 			// The inner catch turns a permission failure into null so the chain continues instead
 			// of ending in the outer catch.
 			try{
 			imei = tm.getDeviceId();
 			}catch (Exception e){
 				LogHelper.w(TAG,"没有权限获取getDeviceId");
 				imei = null;
 			}

 			if (needGetAnotherDevId(imei)) {
                try{
                    imei = tm.getSubscriberId();  // 如果Imei值为空则使用Imsi
                }catch (Exception e){
                    LogHelper.w(TAG,"没有权限获取getSubscriberId");
                    imei = null;
                }

 				if (needGetAnotherDevId(imei)) {
 					androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);   // 当imei值为空时，使用androidId
 					if (needGetAnotherDevId(androidId)) {
 						imei = "000000000000000";
 					} else {
 						imei = "androidId" + androidId;
 					}
 				} else {
 					imei = "imsi" + imei;
 				}

 			}
 		} catch (Exception e) {
 			e.printStackTrace();
 			imei = "null";
 		}
         return imei;
 	}

    /**
     * Reads the integer meta-data entry UMENG_CHANNEL of the application as text; a missing key
     * reads as 0 through Bundle.getInt, giving "0", and an unknown package gives "".
     */
    private static String getChannel(Context context){
        String channel = "";
        try{
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return channel;
    }

 	private static boolean needGetAnotherDevId(String s) {
		// True for null, empty or all-zero text: "000" becomes "" after removing zeros and returns
		// true, while "1020" becomes "12" and returns false.
		return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.replaceAll("0", ""));
	} 
     
     /**
      * Takes the first line of cat /proc/cpuinfo that contains "Serial" and keeps the trimmed text
      * after its first colon, so "Serial : 1234" gives "1234". With no colon, indexOf gives -1 and
      * the whole line is kept. With no match within 99 lines, or on an IOException, the
      * sixteen-zero default is returned.
      */
     private static String getCPUSerial() {
         String str = "", strCPU = "", cpuAddress = "0000000000000000";
         try {
             // 读取CPU信息
             Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
             InputStreamReader ir = new InputStreamReader(pp.getInputStream());
             LineNumberReader input = new LineNumberReader(ir);
             // 查找CPU序列号
             for (int i = 1; i < 100; i++) {
                 str = input.readLine();
                 if (str != null) {
                     // 查找到序列号所在行
                     if (str.contains("Serial")) {
                         // 提取序列号
                         strCPU = str.substring(str.indexOf(":") + 1, str.length());
                         // 去空格
                         cpuAddress = strCPU.trim();
                         break;
                     }
                 } else {
                     // 文件结尾
                     break;
                 }
             }
             input.close();
             pp.destroy();
         } catch (IOException ex) {
             // 赋予默认值
             ex.printStackTrace();
         }
         return cpuAddress;
     }
	
	/**
	 * 根据网络标志判空网络连接
	 * 
	 * @return true:网络畅通，false:网络断开
	 */
	private static boolean isNetworkAvailable(Context context) {
		// A network counts as available when an active network exists and reports isAvailable; a
		// null context, a missing service or a thrown exception all give false.
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo net;
		try {
			net = cm.getActiveNetworkInfo(); 
			if (net != null && net.isAvailable()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 判断当前网络是否是Wifi网络
	 */
	private static boolean isWifi(Context context) {
		// Each type check fetches the active network again rather than sharing one lookup, and it
		// has no null-context check of its own.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo net;
		try {
			net = cm.getActiveNetworkInfo();
			if (net != null
					&& net.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 判断当前网络是否是以太网
	 */
	private static boolean isEnthernet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo net;
		try {
			net = cm.getActiveNetworkInfo();
			if (net != null
					&& net.getType() == ConnectivityManager.TYPE_ETHERNET) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 判断当前网络是否是移动网络
	 */
	private static boolean isMobile(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo net;
		try {
			net = cm.getActiveNetworkInfo();
			if (net != null
					&& net.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
