/*
 * Static helpers that report device, locale, network and environment facts to Unity callers as
 * strings or booleans. Most of them read system services through sAppContext. That field is taken
 * from UnityPlayer.currentActivity at class load and refreshed by each constructor call, so those
 * helpers need that activity to be set. Service lookups mostly swallow exceptions and return an
 * empty string. The network label combines an interface-name VPN check with a JVM proxy-property
 * check.
 */
package com.telvirix.junze.nativebridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

public class DeviceHelper {

	/**
	 * If currentActivity is null when the class loads, the helpers that use this field return
	 * empty or throw until a constructor call runs with an activity present.
	 */
	private static Context sAppContext = UnityPlayer.currentActivity;

	private static boolean sEmulatorChecked = false;
	private static boolean sIsEmulator = false;

	/**
	 * Fixed category names that isMoneyUser compares against exactly and case-sensitively.
	 */
	private static Set<String> categorySet = new HashSet<String>();
	static {
		categorySet.add("Facebook Ads");
		categorySet.add("social_share");
		categorySet.add("SocialShare");
		categorySet.add("Non-organic");
		categorySet.add("SelfTraffic");
	}

	public DeviceHelper() {
		sAppContext = UnityPlayer.currentActivity;
	}

	/**
	 * The raw offset ignores daylight saving, and integer division truncates toward zero. So +5:30
	 * (19800000 ms) gives 5, and -3:30 gives -3.
	 */
	public static int currentIntTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		int mils = tz.getRawOffset();
		return mils / 3600000;
	}

	//ISO 3166-1
	public static String currentCountry() {
		String strCountry = Locale.getDefault().getCountry();
		if (strCountry == null) {
			strCountry = "US";
		}
		return strCountry;
	}

	public static String currentDeviceModel() {
		String deviceVendor = android.os.Build.MANUFACTURER;//设备制造厂商
		String deviceModel = android.os.Build.MODEL;//设备型号
		if (deviceVendor == null) {
			deviceVendor = "";
		}
		if (deviceModel == null) {
			deviceModel = "";
		}
		// The check is case-sensitive. Vendor "Acme" with model "X1" gives "Acme X1", while model
		// "Acme X1" stays unchanged. An empty vendor always matches, so the model is returned
		// alone.
		if (!deviceModel.startsWith(deviceVendor)) {
			deviceModel = deviceVendor + " " + deviceModel;
		}
		return deviceModel;
	}

	public static String currentCarrierName() {
		try {
			
			ConnectivityManager connManager = 
					(ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);//获得网络系统服务
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//当前网络wifi连接信息
			boolean isWifi = mWifi.isConnected();//当前连接wifi状态
			// The carrier name is reported only when Wi-Fi is not connected. On Wi-Fi, or if a
			// lookup throws (for example on a null NetworkInfo), the result is "".
			if (!isWifi) {//如果连接的不是wifi 
				//获取运营商
				TelephonyManager telManager = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);//获取电信提供的系统服务
				String carrier = telManager.getNetworkOperatorName();//获取 移动网络操作 名字
				if (carrier == null) {
					carrier = "";
				}
				return carrier;
			}
		} catch (Exception e) {}
		return "";
	}
	
	public static boolean checkForVPNConnectivity() {
		boolean ret = false;
		HashMap m_VPNInfo = new HashMap();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();//返回网络接口
			//这里假设只存在一个VPN接口
			while (interfaces.hasMoreElements()) {
				NetworkInterface current = interfaces.nextElement();
				String interfaceName = current.getName();
				if (interfaceName == null) {
					interfaceName = "";
				}
				// Stops at the first interface whose name contains "ppp" or "tap", or is exactly
				// "tun0". So "tun1" is not counted.
				if (interfaceName.contains("ppp") || interfaceName.equals("tun0") || interfaceName.contains("tap")) {
					// VPN 常用的接口名
					ret = true;
					m_VPNInfo.put( "isVPN", "YES");
					break;
				}
			}
		} catch(SocketException e) {
			Log.e( "checkForVPNConnectivity", "getNetworkInterfaces failed.");
			m_VPNInfo.put( "isVPN", "ERROR");
			return ret;
		}
		if (!ret) {
			m_VPNInfo.put( "isVPN", "NO");
		}
		return ret;
	}

	/**
	 * 检查是否经过代理服务器
	 */
	private static boolean checkOverProxyServer() {
		boolean ret = false;
		{
			Map<String, String> m_inetProxy = new HashMap<String, String>();

			// 向HashMap中添加信息
			String verifyHTTP = null;
			Properties props = System.getProperties();// 获得系统属性集
			verifyHTTP = props.getProperty("http.proxyHost");// 代理服务器
			String verifyHTTPS = props.getProperty("https.proxyHost");
			String verifyFTP = props.getProperty("ftp.proxyHost");
			String verifySOCKS = props.getProperty("socksProxyHost");

			// True when any of the four proxy-host system properties is set at all, even to an
			// empty string.
			if (verifyHTTP == null && verifyHTTPS == null && verifyFTP == null && verifySOCKS == null ){
				m_inetProxy.put( "isProxy", "NO");
			}
			else {
				m_inetProxy.put( "isProxy", "YES");
				ret = true;
			}
		}
		return ret;
	}

	public static String currentNetworkConfig() {
		boolean bVPN = checkForVPNConnectivity();
		boolean bProxy = checkOverProxyServer();
		String strResult = "Without_NetHelper";
		// VPN and proxy flags map to one of four labels. When neither is set the label is
		// "Without_NetHelper".
		if (bVPN && bProxy) {
			strResult = "VPN&Proxy";
		}
		else {
			if (bVPN) {
				strResult = "VPN";
			}
			else if (bProxy) {
				strResult = "Proxy";
			}
		}
		return strResult;
	}

	public static String systemType() {
		String version = System.getProperty("os.version");
		if (version == null) {
			version = "";
		}
		return version;
	}

	public static String systemVersion() {
		String version = android.os.Build.VERSION.RELEASE;
		if (version == null) {
			version = "";
		}
		return version;
	}

	/**
	 * Three checks run in order, and the first hit returns true: "test-keys" in the build tags,
	 * then a known su file path, then asking which for su.
	 */
	public static boolean isRooted() {
		String tag = Build.TAGS;
		if (tag != null && tag.contains("test-keys")) {
			return true;
		}

		String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
				"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}

		Process process = null;
		try {
			// Any exec or read failure yields false. The finally block destroys the process on
			// every path once it has started.
			process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Only the first output line is read. which prints a path when su is found and nothing
			// otherwise.
			if (in.readLine() != null) {
				return true;
			}
			return false;
		} catch (Throwable t) {
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	public static String currentTelephonyDeviceId() {
		return "";
	}

	@SuppressLint("NewApi")
	public static String currentSerialNumber() {
		try {
			String serial = android.os.Build.SERIAL;//获取设备序列号
			return serial;
		} catch (Exception e) {

		}
		return "";
	}

	public static String currentAndroidID() {
		// Uses sAppContext with no catch, so a null context throws here instead of returning "".
		String androidId = Settings.Secure.getString(sAppContext.getContentResolver(), 
				Settings.Secure.ANDROID_ID);
		return androidId;
	}

	public static String currentProduct() {
		try {
			String product = android.os.Build.PRODUCT;//整个产品的名称
			if (product == null) {
				product = "";
			}
			return product;
		} catch (Exception e) {

		}
		return "";
	}

	public static String isEmulator() {
        return "unkown";
	}

	public static boolean isNetworkConnected(Context context) {  
		if (context != null) {
			// 获取手机所有连接管理对象(包括对wi-fi,net等连接的管理)
			ConnectivityManager mConnectivityManager = 
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			//获取NetworkInfo对象
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			//判断NetworkInfo对象是否为空
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			} 
			return false;
		}
		return false;
	}
	/**
	 * Exact, case-sensitive membership test: null or "facebook ads" returns false.
	 */
	public static boolean isMoneyUser(String value){
		Iterator<String> iterator = categorySet.iterator() ;
		while (iterator.hasNext()) {
			String category = iterator.next();
			if (category.equals(value)) {
				return true ;
			}
		}
		return false ;
	}
	
	public static String currentTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		String timeZone = tz.getID();
		if (timeZone == null) {
			timeZone = "America/Los_Angeles";
		}
		return timeZone;
	}

	public static String currentNetworkMCCInfo() {
		try {
			ConnectivityManager connManager = 
					(ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);//获得网络连接管理
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//获取 当前网络为wifi的连接信息
			boolean isWifi = mWifi.isConnected();//wifi网络是否连接
			if (!isWifi) {
				//获取运营商
				TelephonyManager telManager = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
				// Returns MCC+MNC digits, with the first three being the country code. As with the
				// carrier name, it is empty while Wi-Fi is connected.
				String netOperator = telManager.getNetworkOperator();//移动网络运营商代码 (MCC+MNC)
				if (netOperator == null) {
					netOperator = "";
				}
				return netOperator;
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static String currentVenderId() {
		return "";
	}

	public static String currentCpuInfo() {
		try {
			String cpuAbi = Build.CPU_ABI;
			if (cpuAbi == null) {
				cpuAbi = "";
			}
			return cpuAbi;
		} catch (Exception e) {

		}
		return "";
	}

	public static String currentMacAddr() {
		String macAddress = "";
		try {
			WifiManager wifiManager = 
					(WifiManager) sAppContext.getSystemService(Context.WIFI_SERVICE);//获取wifi 的系统级联通信网络服务
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();//获取已连接的Wi-Fi网络的信息
			// The value is returned as received, including null. Any exception leaves the initial
			// "".
			macAddress = wifiInfo.getMacAddress();//返回当前连接网络设置的媒介接入控制(MAC)
		} catch (Exception e) {
		}
		return macAddress;
	}

	public static String currentIMEI() {
		String imei = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) sAppContext.getSystemService(Context.TELEPHONY_SERVICE);//获取电信提供的系统服务
			// Without phone-state permission, getDeviceId throws SecurityException, which is
			// swallowed here, leaving "".
			imei = telephonyManager.getDeviceId();//根据网络类型 返回 唯一的当前设备 ID (例如：对于 GSM 电话来说是 IMEI 而对于 CDMA电话来说是 MEID)
		} catch (Exception e) {
		}
		return imei;
	}
}
