/*
 * Runs in the background and, while started, launches LockScreen each time the screen turns off.
 * The receiver is registered in onCreate and unregistered in onDestroy, so locking only happens
 * between starting and stopping the service, which OptionView does. Binding is not supported.
 */
package kpop.exo.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import kpop.exo.LockScreen;

public class ScreenService extends Service {

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A Service context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
			// start an activity from it.
			startActivity(new Intent(context, LockScreen.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// ACTION_SCREEN_OFF reaches only receivers registered at runtime, which is why it is
		// registered here and not in the manifest.
		registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}
}
