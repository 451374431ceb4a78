/*
 * Exercises both vibration bridges and every DeviceHelper query once against a simulated phone,
 * printing each call next to its result instead of asserting. Order matters: the telephony shadow
 * and Android ID are filled in, then the activity is made current, and only then is DeviceHelper
 * constructed, the same order DeviceHelperTest uses. One ShadowVibrator serves all the shake
 * calls, so each print reads what the latest call left there.
 */
package com.telvirix.junze;

import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telvirix.junze.nativebridge.DeviceHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

/**
 * Does Unity's part and no more: makes an activity current, creates DeviceHelper, then makes the
 * calls that Unity's scripts make from C#, printing what each returned and what the vibrator played.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPluginExample {

	@Test
	public void run() throws Exception {
		// HostActivity is needed so that the no-argument shake has a content view that records
		// haptic feedback.
		HostActivity activity = Robolectric.setupActivity(HostActivity.class);
		// The simulated phone: a carrier (it is off Wi-Fi) and its identifiers.
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setNetworkOperatorName("Example Mobile");
		shadowOf(telephony).setNetworkOperator("310260");
		shadowOf(telephony).setDeviceId("356938035643809");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

		UnityPlayer.currentActivity = activity;
		new DeviceHelper();
		ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));

		// "0-200-100" becomes the pattern {0, 200, 100}, and a repeat of -1 means it plays once,
		// as VibrationBridgeTest asserts.
		new com.telvirix.junze.nativebridge.CommonToolsBridge().deviceShake("0-200-100");
		show("nativebridge deviceShake(\"0-200-100\")", "pattern " + Arrays.toString(vibrator.getPattern()) + " repeat " + vibrator.getRepeat());
		new com.telvirix.junze.nativebridge.CommonToolsBridge().deviceShake("400");
		show("nativebridge deviceShake(\"400\")", "pattern " + Arrays.toString(vibrator.getPattern()) + " repeat " + vibrator.getRepeat());
		com.telvirix.junze.androidcommomutil.CommonToolsBridge bridge = new com.telvirix.junze.androidcommomutil.CommonToolsBridge();
		// This bridge cancels whatever is playing before it starts, so isCancelled is printed
		// alongside the new pattern.
		bridge.deviceShake("0-300-150-300", "200");
		show("androidcommomutil deviceShake(\"0-300-150-300\", \"200\")", "cancelled first " + vibrator.isCancelled()
				+ ", pattern " + Arrays.toString(vibrator.getPattern()) + " repeat " + vibrator.getRepeat());
		// A single duration with a strength plays one step, which Robolectric keeps only in its
		// private segment list, hence HostActivity.segments().
		bridge.deviceShake("400", "128");
		show("androidcommomutil deviceShake(\"400\", \"128\")", HostActivity.segments());
		// An unparsable strength falls back to the default amplitude and is logged under the
		// CommonToolsBridge tag.
		bridge.deviceShake("400", "loud");
		show("androidcommomutil deviceShake(\"400\", \"loud\")", HostActivity.segments());
		// With no arguments, the bridge asks the content view for haptic feedback instead of using
		// the vibrator.
		bridge.deviceShake();
		show("androidcommomutil deviceShake()", "haptic feedback and flags " + Arrays.toString(activity.haptic));

		show("currentIntTimeZone()", DeviceHelper.currentIntTimeZone());
		show("currentTimeZone()", DeviceHelper.currentTimeZone());
		show("currentCountry()", DeviceHelper.currentCountry());
		show("currentDeviceModel()", DeviceHelper.currentDeviceModel());
		show("systemType()", DeviceHelper.systemType());
		show("systemVersion()", DeviceHelper.systemVersion());
		show("currentProduct()", DeviceHelper.currentProduct());
		show("currentCpuInfo()", DeviceHelper.currentCpuInfo());
		show("currentSerialNumber()", DeviceHelper.currentSerialNumber());
		// Off Wi-Fi, these echo the operator name and code set above; on Wi-Fi both are empty, as
		// DeviceHelperTest checks.
		show("currentCarrierName()", DeviceHelper.currentCarrierName());
		show("currentNetworkMCCInfo()", DeviceHelper.currentNetworkMCCInfo());
		show("checkForVPNConnectivity()", DeviceHelper.checkForVPNConnectivity());
		show("currentNetworkConfig()", DeviceHelper.currentNetworkConfig());
		show("isNetworkConnected(activity)", DeviceHelper.isNetworkConnected(activity));
		show("isRooted()", DeviceHelper.isRooted());
		show("currentAndroidID()", DeviceHelper.currentAndroidID());
		show("currentMacAddr()", DeviceHelper.currentMacAddr());
		show("currentIMEI()", DeviceHelper.currentIMEI());
		// Only exact, case-sensitive category names count, so Non-organic gives true and Organic
		// gives false.
		show("isMoneyUser(\"Non-organic\")", DeviceHelper.isMoneyUser("Non-organic"));
		show("isMoneyUser(\"Organic\")", DeviceHelper.isMoneyUser("Organic"));
		show("currentTelephonyDeviceId()", DeviceHelper.currentTelephonyDeviceId());
		show("currentVenderId()", DeviceHelper.currentVenderId());
		show("isEmulator()", DeviceHelper.isEmulator());
	}

	private static void show(String call, Object result) {
		// Strings are quoted so that an empty result prints as a visible pair of quotes rather
		// than as nothing.
		System.out.println(call + " -> " + (result instanceof String ? "\"" + result + "\"" : result));
	}
}
