package kpop.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import kpop.exo.service.ScreenService;
import kpop.exo.view.OptionView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("WALockKSG", Context.MODE_PRIVATE);
	}

	private MainActivity open(boolean described) {
		pref().edit().putBoolean("descriptionComplete", described).putBoolean("WaLockOn", described).commit();
		return Robolectric.setupActivity(MainActivity.class);
	}

	private ViewGroup rows(MainActivity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithARowPerSetting() {
		ViewGroup rows = rows(open(true));
		assertEquals(4, rows.getChildCount());
		assertEquals("Lock screen", ((TextView) rows.getChildAt(0)).getText().toString());
		assertEquals("Icon", ((TextView) rows.getChildAt(3)).getText().toString());
	}

	@Test
	public void firstRunConfirmSavesSettingsAndStartsService() {
		MainActivity activity = open(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(pref().getBoolean("descriptionComplete", false));
		assertTrue(pref().getBoolean("WaLockOn", false));
		assertTrue(pref().getBoolean("messageOn", false));
		assertEquals(ScreenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void firstRunCancelClosesTheApp() {
		MainActivity activity = open(false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertFalse(pref().getBoolean("descriptionComplete", false));
	}

	@Test
	public void laterOpenWithLockOnStartsService() {
		MainActivity activity = open(true);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(ScreenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void rowsShowChoicesThatAreSavedAtOnce() {
		MainActivity activity = open(true);
		shadowOf(activity).getNextStartedService();
		ViewGroup rows = rows(activity);
		rows.getChildAt(0).performClick();
		RadioGroup lock = (RadioGroup) rows.getChildAt(1);
		assertEquals(1, lock.getCheckedRadioButtonId());
		lock.getChildAt(1).performClick();
		assertFalse(pref().getBoolean("WaLockOn", true));
		assertEquals(ScreenService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		lock.getChildAt(0).performClick();
		assertEquals(ScreenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		activity.sendBroadcast(new Intent("ACTION_SHOW_MENU").putExtra("index", 2));
		idle();
		assertEquals(5, rows.getChildCount());
		RadioGroup clock = (RadioGroup) rows.getChildAt(3);
		assertEquals(4, clock.getChildCount());
		clock.getChildAt(3).performClick();
		assertEquals(3, pref().getInt("clockPosition", 0));

		rows.getChildAt(4).performClick();
		OptionView icons = (OptionView) rows.getChildAt(4);
		assertEquals(1, icons.getCheckedRadioButtonId());
		icons.getChildAt(2).performClick();
		assertEquals("2", pref().getString("iconPath", "0"));
		rows.getChildAt(3).performClick();
		assertEquals(4, rows.getChildCount());
	}

	@Test
	public void backClosesShownRowThenAsksToClose() {
		MainActivity activity = open(true);
		ViewGroup rows = rows(activity);
		rows.getChildAt(1).performClick();
		activity.onBackPressed();
		assertEquals(4, rows.getChildCount());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void screenOffOpensLockScreen() {
		Robolectric.setupService(ScreenService.class);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LockScreen.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
