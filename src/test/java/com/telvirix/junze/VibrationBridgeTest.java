/*
 * Checks the two CommonToolsBridge classes against Robolectric's vibrator shadow. The nativebridge
 * one takes only a dash-separated duration string. The androidcommomutil one also takes a strength
 * and has a no-argument haptic form. @Before makes a fresh HostActivity current and takes its
 * vibrator shadow, so each test sees only its own calls.
 */
package com.telvirix.junze;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;

import com.telvirix.junze.androidcommomutil.CommonToolsBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VibrationBridgeTest {

	private HostActivity activity;
	private ShadowVibrator vibrator;
	private final com.telvirix.junze.nativebridge.CommonToolsBridge nativeBridge = new com.telvirix.junze.nativebridge.CommonToolsBridge();
	private final CommonToolsBridge bridge = new CommonToolsBridge();

	@Before
	public void makeActivityCurrent() {
		activity = Robolectric.setupActivity(HostActivity.class);
		UnityPlayer.currentActivity = activity;
		vibrator = shadowOf(activity.getSystemService(Vibrator.class));
	}

	@Test
	public void nativeBridgePlaysPatternOnceAndTakesSingleDuration() {
		nativeBridge.deviceShake("0-200-100");
		assertArrayEquals(new long[] {0, 200, 100}, vibrator.getPattern());
		assertEquals(-1, vibrator.getRepeat());
		nativeBridge.deviceShake("400");
		assertArrayEquals(new long[] {400}, vibrator.getPattern());
	}

	@Test
	public void nativeBridgeRejectsEmptyOrBadPatternOnCallerThreadWithoutPosting() throws Exception {
		final List<Throwable> thrown = new ArrayList<Throwable>();
		// From a thread other than the main one, anything posted to the main looper stays pending,
		// so an idle looper afterwards shows that the bridge posted nothing.
		Thread caller = new Thread(new Runnable() {
			public void run() {
				nativeBridge.deviceShake(null);
				nativeBridge.deviceShake(" ");
				try {
					// Only this call may throw: had null or the blank string thrown, the thread
					// would have ended before this point and thrown would be empty.
					nativeBridge.deviceShake("0-x");
				} catch (NumberFormatException e) {
					thrown.add(e);
				}
			}
		});
		caller.start();
		caller.join();
		assertEquals(1, thrown.size());
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void bridgeCancelsThenPlaysWaveformOnceAndIgnoresBlankTimes() {
		// A blank duration string must leave the vibrator untouched, not even cancelled.
		bridge.deviceShake(" ", "90");
		assertFalse(vibrator.isCancelled());
		bridge.deviceShake("0-200-100", "90");
		assertTrue(vibrator.isCancelled());
		assertArrayEquals(new long[] {0, 200, 100}, vibrator.getPattern());
		assertEquals(-1, vibrator.getRepeat());
	}

	@Test
	public void bridgePlaysOnePulseAtGivenStrengthOrDefaultWhenUnparsable() throws Exception {
		bridge.deviceShake("300", "77");
		StepSegment pulse = HostActivity.segments().get(0);
		assertEquals(300, pulse.getDuration());
		// The step keeps amplitude as a fraction of 255, so strength 77 reads back as 77/255,
		// about 0.302.
		assertEquals(77 / 255f, pulse.getAmplitude(), 1e-6);

		// An unparsable strength must still play, at DEFAULT_AMPLITUDE, and must leave at least
		// one log entry under the CommonToolsBridge tag.
		bridge.deviceShake("300", "loud");
		assertEquals(VibrationEffect.DEFAULT_AMPLITUDE, HostActivity.segments().get(0).getAmplitude(), 0);
		assertFalse(ShadowLog.getLogsForTag("CommonToolsBridge").isEmpty());
	}

	@Test
	public void bridgeAsksContentViewForHapticFeedback() {
		bridge.deviceShake();
		// The recording view must have received feedback constant 3 with flags 2.
		assertArrayEquals(new int[] {3, 2}, activity.haptic);
	}
}
