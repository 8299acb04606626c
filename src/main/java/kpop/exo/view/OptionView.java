package kpop.exo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import kpop.exo.R;
import kpop.exo.database.Constants;
import kpop.exo.service.ScreenService;

public class OptionView extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

	private int index;

	public OptionView(Context context, int index) {
		super(context);
		this.index = index;
		SharedPreferences pref = context.getSharedPreferences("WALockKSG", Context.MODE_PRIVATE);
		String[] choices = getResources().getStringArray(index == 2 ? R.array.clock : R.array.onoff);
		int count = index == 3 ? Constants.BasicIcon.RESOURCE.length : choices.length;
		int checked;
		switch (index) {
		case 0:
			checked = pref.getBoolean("WaLockOn", false) ? 0 : 1;
			break;
		case 1:
			checked = pref.getBoolean("messageOn", true) ? 0 : 1;
			break;
		case 2:
			checked = pref.getInt("clockPosition", 0);
			break;
		default:
			checked = -1;
		}
		for (int i = 0; i < count; i++) {
			RadioButton button = new RadioButton(context);
			button.setId(i + 1);
			if (index == 3) {
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, Constants.BasicIcon.RESOURCE[i], 0);
				if (String.valueOf(i).equals(pref.getString("iconPath", "0"))) {
					checked = i;
				}
			} else {
				button.setText(choices[i]);
			}
			addView(button);
		}
		check(checked + 1);
		setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int choice = checkedId - 1;
		Context context = getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences("WALockKSG", Context.MODE_PRIVATE).edit();
		switch (index) {
		case 0:
			editor.putBoolean("WaLockOn", choice == 0);
			Intent service = new Intent(context.getApplicationContext(), ScreenService.class);
			if (choice == 0) {
				context.startService(service);
			} else {
				context.stopService(service);
			}
			break;
		case 1:
			editor.putBoolean("messageOn", choice == 0);
			break;
		case 2:
			editor.putInt("clockPosition", choice);
			break;
		case 3:
			editor.putString("iconPath", String.valueOf(choice));
			break;
		}
		editor.apply();
	}

	public static void showDialog(final Activity activity, boolean first) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
		.setCancelable(!first)
		.setTitle(activity.getResources().getString(R.string.app_name))
		.setMessage(activity.getResources().getString(R.string.description));
		if (first) {
			builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.sendBroadcast(new Intent("kpop.exo.ConfigActivity.CLEAR_CONFIG"));
				}
			})
			.setPositiveButton(activity.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.sendBroadcast(new Intent("kpop.exo.ConfigActivity.START_CONFIG"));
				}
			});
		} else {
			builder.setPositiveButton(activity.getResources().getString(R.string.confirm), null);
		}
		builder.show();
	}
}
