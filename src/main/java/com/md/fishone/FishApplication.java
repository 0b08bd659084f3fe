/*
 * Saves the application as a static context, then passes a new Setting to init; the order matters
 * because the Setting constructor reads sta_ctx.
 */
package com.md.fishone;

import android.content.Context;

import com.md.mine.Setting;
import com.md.net.ControlApplication;

public class FishApplication extends ControlApplication{

	public static Context sta_ctx;

	@Override
	public void onCreate() {
		super.onCreate();
		if(sta_ctx==null){
			sta_ctx = this;
		}
		init(new Setting());
	}
}
