/*
 * A started service that starts ControlService only when Utils does not find it alive, and returns
 * a null binder to anything that binds.
 */
package com.md.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DemonService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(!Utils.isServiceAlive(this, ControlService.class)){
			startService(new Intent(this, ControlService.class));
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
