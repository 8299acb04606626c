/*
 * Entry activity that hosts MainViewGroup and chooses the first-run option dialog or the lock
 * service from saved flags. It also listens for two configuration broadcasts: START_CONFIG turns
 * on the description, lock and message flags in "WALockKSG" and starts ScreenService, while
 * CLEAR_CONFIG closes the activity. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package kpop.exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import kpop.exo.service.ScreenService;
import kpop.exo.view.MainViewGroup;
import kpop.exo.view.OptionView;

import uym.zvpae.cktd.a;
import uym.zvpae.cktd.yhz;

import wbw.sgyx.brrgm.jmyg;

public class MainActivity extends Activity {

	private MainViewGroup viewGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a.i(this);
		yhz.mw();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		viewGroup = new MainViewGroup(this, false);
		setContentView(viewGroup);

		IntentFilter filter = new IntentFilter("kpop.exo.ConfigActivity.CLEAR_CONFIG");
		filter.addAction("kpop.exo.ConfigActivity.START_CONFIG");
		registerReceiver(clearReceiver, filter);

		SharedPreferences pref = getSharedPreferences("WALockKSG", Context.MODE_PRIVATE);
		// Until descriptionComplete is true, the menu broadcast with index -1 and the option
		// dialog appear on every launch. After that, the service starts only when WaLockOn is set.
		if (!pref.getBoolean("descriptionComplete", false)) {
			sendBroadcast(new Intent("ACTION_SHOW_MENU")
							.putExtra("index", -1));
			OptionView.showDialog(this, true);
		} else if (pref.getBoolean("WaLockOn", false)) {
			startService(new Intent(getApplicationContext(), ScreenService.class));
		}
		jmyg.init(this);
	}

	@Override
	protected void onDestroy() {
		// The unregister must come before clearing the field, because it needs the same receiver
		// instance.
		unregisterReceiver(clearReceiver);
		clearReceiver = null;
		if (viewGroup != null) {
			viewGroup.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * As a field initializer, this receiver exists before onCreate registers it.
	 */
	private BroadcastReceiver clearReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("kpop.exo.ConfigActivity.CLEAR_CONFIG")) {
				finish();
			} else if (intent.getAction().equals("kpop.exo.ConfigActivity.START_CONFIG")) {
				SharedPreferences pref = getSharedPreferences("WALockKSG", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("descriptionComplete", true);
				editor.putBoolean("WaLockOn", true);
				editor.putBoolean("messageOn", true);
				editor.apply();
				startService(new Intent(getApplicationContext(), ScreenService.class));
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Back is offered to viewGroup.backPressed first. The exit confirmation appears only when
		// that call returns false, and with no viewGroup back does nothing.
		if (viewGroup != null && !viewGroup.backPressed()) {
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.app_name))
			.setMessage(getResources().getString(R.string.dialog_message))
			.setNegativeButton(getResources().getString(R.string.cancel), null)
			.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.show();
		}
	}

}
