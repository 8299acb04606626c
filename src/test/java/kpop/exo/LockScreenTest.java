/*
 * Runs Robolectric tests of LockScreen through its views, menu and the shared WALockKSG
 * preferences. The helpers launch the activity, read an ImageView's bitmap, and drain the main
 * looper so posted work and broadcasts run. They also dispatch touches at x = 100 + offset, y =
 * 100, so drag distances are measured from the down point.
 */
package kpop.exo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import kpop.exo.view.ScreenPagerView;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	/**
	 * This is the preference file the app reads, so writes before launch() set the state the
	 * activity starts with.
	 */
	SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("WALockKSG", 0);

	LockScreen launch() {
		return Robolectric.setupActivity(LockScreen.class);
	}

	Bitmap bitmap(View image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(View icon, int action, float x) {
		// The arguments are downTime, eventTime, action, x, y and metaState.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100 + x, 100, 0));
	}

	@Test
	public void showsClockInCircleRoundIconAndPictures() {
		// Clock position 3 is expected to put the clock inside the circle, and messages off should
		// give the message view height 0.
		pref.edit().putInt("clockPosition", 3).putBoolean("messageOn", false).commit();
		LockScreen a = launch();
		TextView time = a.findViewById(R.id.time), date = a.findViewById(R.id.date);
		// Clearing the text proves that the TIME_TICK handler rewrote it.
		time.setText("");
		a.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle();
		// Expects hours:minutes, then a space and "weekday, day month".
		assertEquals(String.format("%tR %<tA, %<te %<tB", Calendar.getInstance()), time.getText() + " " + date.getText());
		assertSame(a.findViewById(R.id.circle), time.getParent());
		Bitmap icon = bitmap(a.findViewById(R.id.icon));
		// The round icon is expected to be a third of the screen width high.
		assertEquals(a.getResources().getDisplayMetrics().widthPixels / 3, icon.getHeight());
		// The corner must be transparent and an inner point opaque, as the circle crop produces.
		assertTrue(icon.getPixel(0, 0) == 0 && icon.getPixel(53, 53) != 0);
		assertEquals(0, ((View) a.findViewById(R.id.message)).getLayoutParams().height);
		// Starting at page 0, ViewPager builds only the current and next pages.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.pager)).getChildCount());
	}

	@Test
	public void dragRightUnlocksAndLeftOpensBoard() {
		LockScreen a = launch();
		View icon = a.findViewById(R.id.icon), circle = a.findViewById(R.id.circle), unlock = a.findViewById(R.id.unlock);
		touch(icon, MotionEvent.ACTION_DOWN, 0);
		assertEquals(View.VISIBLE, circle.getVisibility());
		// 70 px stays inside the 80 dp ring, so nothing animates; 90 px crosses it and starts the
		// unlock animation.
		touch(icon, MotionEvent.ACTION_MOVE, 70);
		assertNull(unlock.getAnimation());
		touch(icon, MotionEvent.ACTION_MOVE, 90);
		assertNotNull(unlock.getAnimation());
		// Releasing 90 px to the left opens the board link instead of unlocking.
		touch(icon, MotionEvent.ACTION_UP, -90);
		assertEquals("m.fanboard.example", shadowOf(a).getNextStartedActivity().getData().getHost());
		a.onBackPressed();
		assertFalse(a.isFinishing());
		touch(icon, MotionEvent.ACTION_DOWN, 0);
		// Releasing 90 px to the right unlocks, which finishes the activity.
		touch(icon, MotionEvent.ACTION_UP, 90);
		assertTrue(a.isFinishing());
	}

	@Test
	public void tappedMessageAnimatesAwayAndCollapses() {
		TextView message;
		// Relaunches until the message view has a nonzero height, because the test needs a visible
		// message.
		do {
			message = launch().findViewById(R.id.message);
		} while (message.getLayoutParams().height == 0);
		message.performClick();
		// Advances one second so the animation and the collapse both complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, message.getLayoutParams().height);
	}

	@Test
	public void menuEffectTransformsTurningPagesAndIsSaved() {
		LockScreen a = launch();
		ScreenPagerView pager = a.findViewById(R.id.pager);
		View left = pager.getChildAt(0), right = pager.getChildAt(1);
		float w = pager.getWidth();
		pager.beginFakeDrag();
		// Drags a quarter width left, so page 0 sits at offset 0.25; fakeDragBy(0) then reapplies
		// the transform after each effect change.
		pager.fakeDragBy(-w / 4);
		shadowOf(a).clickMenuItem(R.id.cubein);
		pager.fakeDragBy(0);
		assertArrayEquals(new float[] {w, 22.5f, 0, -67.5f},
				new float[] {left.getPivotX(), left.getRotationY(), right.getPivotX(), right.getRotationY()}, .01f);
		shadowOf(a).clickMenuItem(R.id.flipvertical);
		pager.fakeDragBy(0);
		assertArrayEquals(new float[] {-45, 135, View.VISIBLE, View.INVISIBLE},
				new float[] {left.getRotationX(), right.getRotationX(), left.getVisibility(), right.getVisibility()}, .01f);
		assertEquals(4, pref.getInt("pageEffect", 0));
	}

	@Test
	public void settingsOpensMainScreenAndFreesFarPages() {
		LockScreen a = launch();
		ScreenPagerView pager = a.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		Bitmap far = bitmap(pager.getChildAt(2));
		// Page 2 is now two pages from 0, so settings must release its bitmap and keep page 0's
		// bitmap.
		pager.setCurrentItem(0);
		shadowOf(a).clickMenuItem(R.id.action_settings);
		assertTrue(far.isRecycled());
		assertFalse(bitmap(pager.getChildAt(0)).isRecycled());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dueExpiryBlocksWithNewVersionDialog() {
		// AsyncTasks run inline, so the expiry check finishes during launch.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The due time is 1 ms in the past, so the app counts as expired.
		pref.edit().putBoolean("app_expired2", true).putLong("dueMills", System.currentTimeMillis() - 1).commit();
		LockScreen a = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(a.isFinishing());
		// The positive button must finish the activity and open a market: URI.
		assertEquals("market", shadowOf(a).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void leavingReleasesViewsAndBitmaps() {
		ActivityController<LockScreen> controller = Robolectric.buildActivity(LockScreen.class).setup();
		ViewGroup folder = controller.get().findViewById(R.id.folderLayout);
		ImageView page = (ImageView) ((ViewGroup) folder.findViewById(R.id.pager)).getChildAt(0);
		Bitmap bitmap = bitmap(page);
		// After destroy, the expected state matches ScreenPagerAdapter.destroy and
		// RecycleUtils.recursiveRecycle: the bitmap is recycled, the drawable is cleared and the
		// folder is emptied.
		controller.pause().stop().destroy();
		assertTrue(bitmap.isRecycled());
		assertNull(page.getDrawable());
		assertEquals(0, folder.getChildCount());
	}
}
