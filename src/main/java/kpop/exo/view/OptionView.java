/*
 * Builds the radio choices for one settings row: 0 turns the lock on or off, 1 turns messages on
 * or off, 2 sets the clock position, and 3 picks the icon. The constructor gives the buttons ids
 * 1..n and checks the one matching the value stored in the WALockKSG preferences. The listener is
 * attached only afterwards, so the initial check is neither saved nor starts the service. Each
 * later change is saved at once with apply, and for row 0 ScreenService is started or stopped to
 * match. showDialog is separate: it shows the description dialog, which broadcasts a start or
 * clear config action.
 */
package kpop.exo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;

import kpop.exo.R;
import kpop.exo.database.Constants;
import kpop.exo.service.ScreenService;

public class OptionView extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

	private int index;

	public OptionView(Context context, int index) {
		super(context);
		this.index = index;
		// Only row 2 uses the clock labels; rows 0 and 1 use the on/off labels, and row 3 ignores
		// the labels and counts the icons instead.
		String[] choices = getResources().getStringArray(index == 2 ? R.array.clock : R.array.onoff);
		for (int i = 0; i < (index == 3 ? Constants.BasicIcon.RESOURCE.length : choices.length); i++) {
			RadioButton button = new RadioButton(context);
			// Ids are the choice index plus 1, so a stored value v is checked as id v + 1 and
			// saved back as checkedId - 1.
			button.setId(i + 1);
			if (index == 3) {
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, Constants.BasicIcon.RESOURCE[i], 0);
			} else {
				button.setText(choices[i]);
			}
			addView(button);
		}
		SharedPreferences pref = context.getSharedPreferences("WALockKSG", Context.MODE_PRIVATE);
		// For the on/off rows the first button means on, e.g. WaLockOn false checks id 2; lock
		// defaults to off and messages to on. An iconPath other than "0" to "2" gives indexOf -1
		// and id 0, which matches no button.
		check(1 + (index == 0 ? (pref.getBoolean("WaLockOn", false) ? 0 : 1)
				: index == 1 ? (pref.getBoolean("messageOn", true) ? 0 : 1)
				: index == 2 ? pref.getInt("clockPosition", 0)
				: Arrays.asList("0", "1", "2").indexOf(pref.getString("iconPath", "0"))));
		setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Context context = getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences("WALockKSG", Context.MODE_PRIVATE).edit();
		if (index == 0) {
			// Id 1 is the on choice, both here and for messages.
			editor.putBoolean("WaLockOn", checkedId == 1);
			Intent service = new Intent(context.getApplicationContext(), ScreenService.class);
			if (checkedId == 1) {
				context.startService(service);
			} else {
				context.stopService(service);
			}
		} else if (index == 1) {
			editor.putBoolean("messageOn", checkedId == 1);
		} else if (index == 2) {
			editor.putInt("clockPosition", checkedId - 1);
		} else {
			// Stored as text so that it matches the "0".."2" lookup in the constructor.
			editor.putString("iconPath", String.valueOf(checkedId - 1));
		}
		editor.apply();
	}

	/**
	 * On the first run the dialog cannot be cancelled, and both buttons broadcast: the positive
	 * button sends START_CONFIG and the negative one CLEAR_CONFIG. Otherwise the dialog is
	 * cancellable, and its positive button only dismisses it.
	 */
	public static void showDialog(final Activity activity, boolean first) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.sendBroadcast(new Intent(which == DialogInterface.BUTTON_POSITIVE
						? "kpop.exo.ConfigActivity.START_CONFIG" : "kpop.exo.ConfigActivity.CLEAR_CONFIG"));
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
		.setCancelable(!first)
		.setTitle(R.string.app_name)
		.setMessage(R.string.description)
		.setPositiveButton(R.string.confirm, first ? listener : null);
		if (first) {
			builder.setNegativeButton(R.string.cancel, listener);
		}
		builder.show();
	}
}
