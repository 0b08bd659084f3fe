/*
 * Holds six feature flags, loads them from the private setting preferences on construction and
 * writes them back in exit. parse reads a JSON reply and, using reflection over the declared
 * fields, sets each flag whose Parse value equals an entry's PackageName to that entry's Status.
 * getSetting returns the ParseAble registered with NetControl and registers a new Setting first if
 * none is set.
 */
package com.md.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.md.fishone.FishApplication;
import com.md.net.NetControl;
import com.md.net.Parse;
import com.md.net.ParseAble;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class Setting implements ParseAble {
	private static final String PREFERENCE_NAME = "setting";
	private static final String GAME_BILLING = "gameBilling", GAME_VIP ="vipOpen",HAND_SHOW = "handShow";
	private static final String UPGIFT_OPEN = "upGiftOpen", YUZHEN_OPEN = "yuzhenOpen", SUPERGIFT_OPEN = "superGiftOpen";
	
	@Parse(value="handShow")
	private volatile static boolean handShow = false;
	@Parse(value="upGiftOpen")
	private volatile boolean  upGiftOpen=false;
	@Parse(value="yuzhenOpen")
	private volatile boolean  yuzhenOpen=false;
	@Parse(value="superGiftOpen")
	private volatile boolean  superGiftOpen=false;
	@Parse(value="gameBilling")
	private volatile boolean  gameBilling = false;
	@Parse(value="vipOpen")
	private volatile boolean  vipOpen = false;
	
	private SharedPreferences preferences ;
	
	/**
	 * FishApplication.sta_ctx must already be set, or this line throws a NullPointerException.
	 */
	public Setting() {
		preferences = FishApplication.sta_ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		upGiftOpen = preferences.getBoolean(UPGIFT_OPEN, false);
		yuzhenOpen = preferences.getBoolean(YUZHEN_OPEN, false);
		superGiftOpen = preferences.getBoolean(SUPERGIFT_OPEN, false);
		gameBilling = preferences.getBoolean(GAME_BILLING, false);
		vipOpen = preferences.getBoolean(GAME_VIP, false);
		handShow = preferences.getBoolean(HAND_SHOW, false);
	}
	
	public static Setting getSetting(){
		if(NetControl.getParseAble() == null){
			NetControl.init(new Setting());
		}
		// The cast throws ClassCastException if a different ParseAble type is registered.
		return (Setting)NetControl.getParseAble();
	}
	
	public boolean isGameBilling() {
		return gameBilling;
	}

	public void setGameBilling(boolean gameBilling) {
		this.gameBilling = gameBilling;
	}

	public boolean isUpGiftOpen() {
		return upGiftOpen;
	}

	public void setUpGiftOpen(boolean upGiftOpen) {
		this.upGiftOpen = upGiftOpen;
	}

	public boolean isYuzhenOpen() {
		return yuzhenOpen;
	}

	public void setYuzhenOpen(boolean yuzhenOpen) {
		this.yuzhenOpen = yuzhenOpen;
	}

	public boolean isSuperGiftOpen() {
		return superGiftOpen;
	}

	public void setSuperGiftOpen(boolean superGiftOpen) {
		this.superGiftOpen = superGiftOpen;
	}

	public boolean isVipOpen() {
		return vipOpen;
	}

	public void setVipOpen(boolean vipOpen) {
		this.vipOpen = vipOpen;
	}
	
	public boolean isHandShow() {
		return handShow;
	}

	public void setHandShow(boolean handShow) {
		Setting.handShow = handShow;
	}

	@Override
	public void exit() {
		// commit writes all six keys synchronously and blocks until they are stored.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(UPGIFT_OPEN, upGiftOpen);
		editor.putBoolean(YUZHEN_OPEN, yuzhenOpen);
		editor.putBoolean(SUPERGIFT_OPEN, superGiftOpen);
		editor.putBoolean(GAME_BILLING, gameBilling);
		editor.putBoolean(GAME_VIP, vipOpen);
		editor.putBoolean(HAND_SHOW, handShow);
		editor.commit();
	}

	@Override
	public void parse(String str) {
		Log.e(getClass().getCanonicalName(), str);
		try {
			JSONArray datas = new JSONObject(str).getJSONArray("data");
			if(datas!=null){
				// isNull is true past the end of the array, so the loop stops at the end or at the
				// first null element.
				for (int i = 0; !datas.isNull(i); i++) {
					JSONObject obj = datas.getJSONObject(i);
					// A missing PackageName or Status throws, and the catch then skips the
					// remaining entries while earlier ones stay applied; for example, an
					// upGiftOpen/true entry followed by one without Status sets upGiftOpen and
					// ignores the rest.
					String giftName = obj.getString("PackageName");
					boolean status = obj.getBoolean("Status");
					Class c = getClass();
					Field[] fields = c.getDeclaredFields();
					for (Field field : fields) {
						Parse p = field.getAnnotation(Parse.class);
						if(p!=null){
							String name = p.value();
							// Matching is case-sensitive and the first matching field wins, and an
							// unknown PackageName changes nothing; for the static handShow the
							// target object is ignored.
							if(name.equals(giftName)){
								field.setAccessible(true);
								field.set(this, status);
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
