/*
 * Declares static entry points that are implemented in native code; any call throws
 * UnsatisfiedLinkError if the library that FishActivity loads in its static block is not loaded
 * yet.
 */
package com.md.fishone;

public class JniMethod {
	public static native String nativeGetString(int command);
	public static native void nativeAddCoin(int coin);
	public static native void nativeAddGift(int coin, int Ack, int command);
	public static native String nativeMatchData();
	public static native void nativeSebdMsgToC(int command,int param);
	public static native void nativeSetPayConfig(int paysub);
	public static native void nativeSetConfig();
	public static native void nativeGetScore();
	public static native void nativeEnterGame();
	public static native void nativeExit();
	public static native void nativeAddCoinForNum(int coin);
	public static native void nativeBackPay(int paysub);
	
}
