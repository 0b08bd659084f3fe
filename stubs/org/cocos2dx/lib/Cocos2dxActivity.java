/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not rebuilt here:
 * a plain Activity with nothing of the engine's GL view; the game itself is the native library.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty in this stub, unlike cocos2d-x, whose Cocos2dxActivity sets up its GL surface view and
 * renderer when it is created.
 */
public class Cocos2dxActivity extends Activity {
}
