package com.unity3d.player;

import android.app.Activity;

/** Stands in for Unity's player activity: Unity is an engine and is not rebuilt here. */
public class UnityPlayerActivity extends Activity {
}
