/*
 * Parses a dash-separated millisecond pattern on the calling thread, then plays it once on the
 * Unity activity's UI thread. Because parsing happens before posting, a bad number throws to the
 * caller. The values alternate wait and vibrate durations.
 */
package com.telvirix.junze.nativebridge;

import android.app.Service;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

public class CommonToolsBridge {

	public void deviceShake(String patterns) {
		if(patterns == null || patterns.trim().isEmpty()) {
			return;
		}
		String[] timeArr = patterns.split("-");
		if(timeArr == null || timeArr.length <= 0) {
			return;
		}
		final long[] pattern = new long[timeArr.length];
		for (int i = 0; i < timeArr.length; i++) {
			pattern[i] = Long.parseLong(timeArr[i]);
		}
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				Vibrator vib = 
						(Vibrator) UnityPlayer.currentActivity.getSystemService(Service.VIBRATOR_SERVICE);//震动
				// Repeat index -1 plays the pattern once.
				vib.vibrate(pattern,-1);//执行震动，不重复
			}
		});		
	}
}
