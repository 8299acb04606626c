/*
 * Builds the settings list: one tappable text row per menu entry, with at most one OptionView
 * expanded directly below its row. Taps, back presses and the ACTION_SHOW_MENU broadcast all go
 * through show, which toggles: choosing the open row collapses it, and choosing another row moves
 * the options under that row. The receiver is registered in the constructor, so destroy must be
 * called to unregister it.
 */
package kpop.exo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kpop.exo.R;

public class MainViewGroup extends LinearLayout implements View.OnClickListener {

	private OptionView option;

	/**
	 * Index of the expanded row, or -1 when none is open.
	 */
	private int shown = -1;

	public MainViewGroup(Context context, boolean open) {
		super(context);
		setOrientation(VERTICAL);
		String[] menu = getResources().getStringArray(R.array.menu);
		for (int i = 0; i < menu.length; i++) {
			TextView row = new TextView(context);
			row.setText(menu[i]);
			row.setTextSize(28);
			// The tag carries the row index that onClick reads back.
			row.setTag(i);
			row.setOnClickListener(this);
			addView(row);
		}
		context.registerReceiver(menuReceiver, new IntentFilter("ACTION_SHOW_MENU"));
		if (open) {
			show(0);
		}
	}

	@Override
	public void onClick(View v) {
		show((Integer) v.getTag());
	}

	private void show(int index) {
		removeView(option);
		// E.g. with row 1 open, show(1) gives -1 and show(3) gives 3; a broadcast without an index
		// passes -1 and so always collapses.
		shown = index == shown ? -1 : index;
		if (shown != -1) {
			option = new OptionView(getContext(), shown);
			// Rows occupy children 0..n-1 once the old options are removed, so shown + 1 is just
			// below the row; row 3 gives child 4.
			addView(option, shown + 1);
		}
	}

	public boolean backPressed() {
		if (shown == -1) {
			return false;
		}
		// Showing the open index collapses it, and returning true tells the caller the back press
		// was used.
		show(shown);
		return true;
	}

	public void destroy() {
		getContext().unregisterReceiver(menuReceiver);
	}

	private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			show(intent.getIntExtra("index", -1));
		}
	};
}
