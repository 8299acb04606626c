/*
 * Runs Robolectric tests of MainActivity's settings rows, first-run dialog and back handling, and
 * of ScreenService's screen-off launch. open sets descriptionComplete and WaLockOn to the same
 * value: true means a returning user with the lock on, and false a first run with it off. rows is
 * the first child of the content view. click presses a button of the latest dialog and drains the
 * looper, so broadcasts from its listener are delivered.
 */
package kpop.exo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import kpop.exo.service.ScreenService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("WALockKSG", 0);
	MainActivity activity;
	ViewGroup rows;

	void open(boolean described) {
		pref.edit().putBoolean("descriptionComplete", described).putBoolean("WaLockOn", described).commit();
		activity = Robolectric.setupActivity(MainActivity.class);
		rows = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	String component(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void opensWithARowPerSetting() {
		open(true);
		// Four rows and no dialog are expected, and because the lock is on, ScreenService is
		// started.
		assertEquals(4, rows.getChildCount());
		assertEquals("Clock position", ((TextView) rows.getChildAt(2)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(ScreenService.class.getName(), component(shadowOf(activity).getNextStartedService()));
	}

	@Test
	public void firstRunConfirmStartsServiceAndCancelCloses() {
		open(false);
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
		click(AlertDialog.BUTTON_POSITIVE);
		// Confirming turns on both the lock and messages and marks the description as done.
		assertTrue(pref.getBoolean("descriptionComplete", false) && pref.getBoolean("WaLockOn", false)
				&& pref.getBoolean("messageOn", false));
		assertEquals(ScreenService.class.getName(), component(shadowOf(activity).getNextStartedService()));
		open(false);
		click(AlertDialog.BUTTON_NEGATIVE);
		// Cancelling the first-run dialog finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowsShowChoicesThatAreSavedAtOnce() {
		open(true);
		rows.getChildAt(0).performClick();
		RadioGroup lock = (RadioGroup) rows.getChildAt(1);
		// Row 0's options appear as child 1; WaLockOn true checks id 1.
		assertEquals(1, lock.getCheckedRadioButtonId());
		// The second button means off: it saves false and stops the service.
		lock.getChildAt(1).performClick();
		assertFalse(pref.getBoolean("WaLockOn", true));
		assertEquals(ScreenService.class.getName(), component(shadowOf(activity).getNextStoppedService()));

		activity.sendBroadcast(new Intent("ACTION_SHOW_MENU").putExtra("index", 3));
		idle();
		// Row 0's options close when row 3 opens, so the icons sit at child 3 + 1 = 4 with five
		// children in all.
		RadioGroup icons = (RadioGroup) rows.getChildAt(4);
		assertEquals(5, rows.getChildCount());
		// The default iconPath "0" checks id 1.
		assertEquals(1, icons.getCheckedRadioButtonId());
		icons.getChildAt(2).performClick();
		assertEquals("2", pref.getString("iconPath", "0"));
	}

	@Test
	public void backClosesShownRowThenAsksToClose() {
		open(true);
		rows.getChildAt(1).performClick();
		// The first back press only collapses the open row; the second asks to close, and
		// confirming finishes the activity.
		activity.onBackPressed();
		assertEquals(4, rows.getChildCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.onBackPressed();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenOffOpensLockScreen() {
		// Creating the service registers its screen-off receiver.
		Robolectric.setupService(ScreenService.class);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LockScreen.class.getName(), component(started));
		// FLAG_ACTIVITY_NEW_TASK must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
	}
}
