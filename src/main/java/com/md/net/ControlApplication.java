/*
 * Keeps the application as a static Context; init hands the parser to NetControl before starting
 * ControlService, and termination clears the service's run flag and calls the parser's exit.
 */
package com.md.net;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public class ControlApplication extends Application {

	public static Context staCtx;

	@Override
	public void onCreate() {
		super.onCreate();
		staCtx = this;
	}

	public void init(ParseAble parseAble) {
		NetControl.init(parseAble);
		startService(new Intent(this, ControlService.class));
	}

	@Override
	public void onTerminate() {
		ControlService.setRun(false);
		NetControl.getParseAble().exit();
		super.onTerminate();
	}
}
