/*
 * Hosts the Cocos2d-x game and offers static methods that report app info, route events and reach
 * Android services through one shared activity reference. That reference is set on the first
 * onResume and cleared in onDestroy, so methods that read it need a live, resumed activity.
 * Requests for the about box become message 101 on a static Handler, which opens AboutDialog.
 */
package com.md.fishone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.md.net.Utils;
import com.dorretro.fishone.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FishActivity extends Cocos2dxActivity{
	
	private static FishActivity sta_context;
	
	/**
	 * Created when the class is initialised, so it uses the Looper of the thread that first
	 * initialises this class; message 101 is the only one it handles.
	 */
	private static Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 101){
				AboutDialog.showDialog(sta_context);
			}
		}
	};
	 
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	public static void addCoinMsg(int lCoin) {	}
	
	/**
	 * Id 0 calls into native code to exit and id 1 queues the about dialog through the handler;
	 * any other id is ignored.
	 */
	public static void sendEventMsg(int iEventId) {
		switch (iEventId) {
		case 0:
			JniMethod.nativeExit();
			break;
		case 1:
			mhandler.sendEmptyMessage(101);
			break;
		}
	}

	public static String getProvidersID() {
		return "";
	}

	public static String getConfigParams() {
		return "";
	}
	
	public static String getBaseParams() {
		return "";
	}
	
	public static void modeMsg(int i, String sName, int nCount, double dPrice) {
		sta_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resumed instance is kept, and a later instance replaces it only after
		// onDestroy has set the field back to null.
		if(sta_context == null){
			sta_context = this;
		}
	}
	
	@Override
	protected void onDestroy() {
		sta_context = null;
		super.onDestroy();
	}

	public static String getOnlineConfig(String sKey) {
		return "";
	}
	
	public static void sendNetMsg(int Command, String pSend, int msgid) {}

	public static int isAct(int lFlag) {return 1;}
	
	/**
	 * Keeps only the low 32 bits of the millisecond clock, so the value wraps and can be negative.
	 */
	public static int getSysTime() {return (int) System.currentTimeMillis();}

	public static int isMusicEnabled() {return 1;}

	public static String getGameName() {
		return sta_context.getResources().getString(R.string.app_name);
	}
	
	public static String getVersion() {
		String vname = "V1.0";
		// If the package lookup throws NameNotFoundException, the fallback "V1.0" is returned.
		try {
			PackageManager pm = sta_context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(sta_context.getPackageName(), 0);
			vname = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return vname;
	}

	public static String getDescription() {
		return sta_context.getResources().getString(R.string.description);
	}

	public static int getAndroidThreadId() {
		return (int) Thread.currentThread().getId();
	}

	public static int getNetTime() {
		return 198556;
	}

	public static void showAbout() {
		mhandler.sendEmptyMessage(101);
	}

	public static void isOpenShake(boolean isOpen) {
		if(isOpen){
			Vibrator mVibrator = (Vibrator) sta_context.getSystemService(Context.VIBRATOR_SERVICE);
			mVibrator.vibrate(200);
		}
	}

	public static FishActivity getJavaActivity() {
		return sta_context;
	}

	public boolean getIsNetworking() {
		return Utils.isNetAvalible(sta_context);
	}
	
	static{
		// Loads the native game library when this class is first initialised; the JniMethod
		// natives, including nativeExit, need it to resolve.
		System.loadLibrary("game");
	}
}
