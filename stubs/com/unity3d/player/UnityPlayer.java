// Stand-in for Unity's player class, not Unity itself: it holds only what the plug-ins read.
// On a device Unity sets currentActivity to its own activity; here the caller sets it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

	public static Activity currentActivity;
}
