/*
 * Supplies an activity whose content view records haptic requests, plus a reflective reader for
 * the vibration steps that ShadowVibrator keeps in a private static field. Tests read the public
 * haptic field after a no-argument shake and call segments() after a shake that carries a
 * strength.
 */
package com.telvirix.junze;

import android.app.Activity;
import android.os.Bundle;
import android.os.vibrator.StepSegment;
import android.view.View;

import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The activity that Unity makes current, as the example and the tests build it. Its content view
 * records the two-argument haptic feedback, which Robolectric's view shadow does not.
 */
public class HostActivity extends Activity {

	/** The feedback constant and flags last asked of the content view, or null. */
	public int[] haptic;

	/**
	 * Created in onCreate, so it is null until the activity has been set up; setContentView is
	 * never called with it.
	 */
	private View content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		content = new View(this) {
			@Override
			public boolean performHapticFeedback(int feedbackConstant, int flags) {
				haptic = new int[] {feedbackConstant, flags};
				return true;
			}
		};
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		// Any lookup of android.R.id.content gets the recording view even though it is not in the
		// layout; other ids go to the normal lookup.
		return id == android.R.id.content ? (T) content : super.findViewById(id);
	}

	/** The steps of the last effect the vibrator played, where Robolectric keeps their amplitudes. */
	@SuppressWarnings("unchecked")
	public static List<StepSegment> segments() throws ReflectiveOperationException {
		// The field is static, hence get(null); getDeclaredField throws NoSuchFieldException if
		// ShadowVibrator has no field of this name.
		Field field = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
		field.setAccessible(true);
		return (List<StepSegment>) field.get(null);
	}
}
