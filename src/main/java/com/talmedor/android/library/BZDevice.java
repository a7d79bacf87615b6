/*
 * Static, stateless helpers for device and app facts: the current time and date text, a per-device
 * identifier, the device name, language and OS version, the app's version name and code, and
 * dp-to-pixel conversion. The methods that take a Context read system services, settings or the
 * package manager through it.
 */
package com.talmedor.android.library;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class BZDevice {
	
	public static enum DpiType {
		X, Y
	}
	
	public static long getCurrentTimeStamp() {
		return new Date().getTime();
	}
	
	public static String getCurrentTimeStringWithFormat(String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date());
	}
	
	public static Date convertDateStringToDate(String dateString, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		// Stays null when parsing fails, so callers check for null instead of catching an
		// exception.
		Date date = null;
		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	public static String getDeviceId(Context context) {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		final String tmDevice, tmSerial, androidId;
		// Prefixing with "" turns a null id into the text "null", so the hashCode calls below
		// never throw.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(context.getContentResolver(),
		                      Settings.Secure.ANDROID_ID);
		
		// The sign-extended ANDROID_ID hash supplies the high 64 bits. In the low 64 bits, the
		// device id hash sits in the upper half and the SIM serial hash sits below it, masked to
		// unsigned so sign extension cannot overwrite that upper half.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		return deviceUuid.toString();
		
	}
	
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
	
	public static String getDeviceLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	public static String getOSVersionString() {
		return "Android " + android.os.Build.VERSION.RELEASE;
	}
	
	public static String getAppVersionString(Context context, String format) {
		PackageInfo pinfo;
		String versionString = "";
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionString = pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The format "v%s" with version name "1.2" gives "v1.2"; a null or empty format returns
		// the bare name.
		if (format != null && format.length() != 0) {
			versionString = String.format(format, versionString);
		}
		
		return versionString;
	}
	
	public static int getAppVersionCode(Context context) {
		int versionCode = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	// Convert Dp to pixel
	public static float convertDpToPx(Context context, int dp, DpiType type){
	   float dpi = 0.0f;
	   switch (type) {
	   case X:
		   dpi = context.getResources().getDisplayMetrics().xdpi;
		   break;
	   case Y:
		   dpi = context.getResources().getDisplayMetrics().ydpi;
		   break;
	   default:
		  break; 
	   }
	   // 10 dp with an xdpi of 320 gives 10 * (320 / 160) = 20 px, where 160 is DENSITY_DEFAULT.
	   float px = dp * (dpi / DisplayMetrics.DENSITY_DEFAULT);
	   return px;
	}
	
	
}
