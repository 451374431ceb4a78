/*
 * Vibrates the device for Unity callers, always on the current activity's UI thread. One overload
 * plays a dash-separated millisecond pattern or a single timed pulse. The other plays a
 * keyboard-tap haptic on the root content view.
 */
package com.telvirix.junze.androidcommomutil;

import android.app.Service;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.HapticFeedbackConstants;

import com.unity3d.player.UnityPlayer;

public class CommonToolsBridge {

	public void deviceShake(final String times, final String strength) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(times == null || times.trim().isEmpty()) {
					return;
				}
				// Input "0-100-50-200" becomes [0,100,50,200]. A non-numeric segment makes
				// parseLong throw NumberFormatException inside this runnable, which this method
				// does not catch.
				String[] timeArr = times.split("-");
				// A string made only of dashes, such as "--", splits to an empty array because
				// trailing empty strings are dropped.
				if (timeArr.length <= 0) {
					return;
				}
				long[] timeArray = new long[timeArr.length];
				for (int i = 0; i < timeArr.length; i++) {
					timeArray[i] = Long.parseLong(timeArr[i]);
				}
				Vibrator vib =
					(Vibrator) UnityPlayer.currentActivity.getSystemService(Service.VIBRATOR_SERVICE);
				if(vib == null) {
					return;
				}
				// Stops any vibration still running so the new one does not overlap it.
				vib.cancel();
				// With two or more values the array alternates wait and vibrate durations,
				// starting with a wait. Repeat index -1 plays it once.
				if(timeArray.length > 1) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 从 API 26 (Build.VERSION_CODES.O) 开始使用 vibrate(VibrationEffect) 代替 vibrate(long)
						vib.vibrate(VibrationEffect.createWaveform(timeArray, -1));
					} else {
						vib.vibrate(timeArray, -1);
					}
				} else {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 从 API 26 (Build.VERSION_CODES.O) 开始使用 vibrate(VibrationEffect) 代替 vibrate(long)
						int amplitude = VibrationEffect.DEFAULT_AMPLITUDE;
						try {
							if(strength != null) {
								// Amplitude must be 1 to 255 or DEFAULT_AMPLITUDE, or
								// createOneShot throws IllegalArgumentException. A non-numeric
								// strength is logged and the default is kept.
								amplitude = Integer.parseInt(strength);
							}
						} catch (Exception e) {
							Log.e("CommonToolsBridge", e.toString());
						}
						vib.vibrate(VibrationEffect.createOneShot(timeArray[0], amplitude));// 持续时间 毫秒
					} else {
						// Below API 26 the strength argument has no effect.
						vib.vibrate(timeArray[0]);
					}
				}
			}
		});
	}

	public void deviceShake() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// FLAG_IGNORE_GLOBAL_SETTING (忽略全局的触感反馈设置) makes the feedback play even when the
				// user has turned haptics off.
				UnityPlayer.currentActivity.findViewById(android.R.id.content).performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);//震动反馈
				//视图的 performHapticFeedback （int feedbackConstant，int flags）方法可以让这个View有一些震动的效果，用于提醒用户。
			}
		});
	}
}
