/*
 * Runs a polling loop on a new thread for each start command. Every round it starts DemonService
 * if that service is not running. When a network is available, it also posts the GameID resource
 * to the package status endpoint and passes the reply to the ParseAble registered with NetControl.
 * The shared running flag ends every loop once it is set to false.
 */
package com.md.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorretro.fishone.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ControlService extends Service implements Runnable{

	static final String baseUrl = "http://admin.example/";
	private static volatile boolean running = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(this).start();
		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public void run() {
		Random random =new Random();
		
		while(running){
			if(!Utils.isServiceAlive(ControlApplication.staCtx, DemonService.class)){
				ControlApplication.staCtx.startService(new Intent(ControlApplication.staCtx,DemonService.class));
			}
			
			// Picks a random pause of 10000 to 14999 ms; an exception thrown before Thread.sleep
			// skips the pause, so the next round starts at once.
			int sleepTime = random.nextInt(5000/*ms*/)+1000*10/*10s*/;
			try {
				if(Utils.isNetAvalible(this)){
					StringBuilder sb = new StringBuilder(baseUrl);
					sb.append("service/GetGamePackageStatus");
					
					Map<String, String> data = new HashMap<String, String>();
					data.put("GameID", getResources().getString(R.string.serviceCode));
					
					String str = Utils.PostUrl(data, sb.toString());
					ParseAble p = NetControl.getParseAble();
					p.parse(str);
				}
				
				Thread.sleep(sleepTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setRun(boolean isRun){
		ControlService.running=isRun;
	}
	
}
