/*
 * Shows a lock screen over the keyguard with a clock, a circular icon, a swipeable pager and an
 * optional message, all laid out from the "WALockKSG" preferences. Dragging from the icon drives
 * the unlock circle. Each touch point goes to circle.setXY, and the index it returns picks the
 * highlight during a move and the action on release. The clock is set once on resume and then
 * updated by a time-tick receiver that is registered only between onResume and onPause. Each
 * creation also starts a background check against a remote config that can later raise a store
 * prompt that cannot be dismissed.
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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

import kpop.exo.adapter.ScreenPagerAdapter;
import kpop.exo.database.Constants;
import kpop.exo.database.MessageSelector;
import kpop.exo.util.BitmapManager;
import kpop.exo.util.DataManager;
import kpop.exo.util.DateData;
import kpop.exo.util.DisplayManager;
import kpop.exo.util.RecycleUtils;
import kpop.exo.util.dpToPixel;
import kpop.exo.view.ScreenPagerView;
import kpop.exo.view.UnlockCircleView;

import org.json.JSONObject;

public class LockScreen extends Activity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Opened in a browser when a drag is released on index 2 of the unlock circle.
	 */
	private static final String BOARD_URL = "http://m.fanboard.example/bbs/board.php?bo_table=EXO";

	private TextView message;
	private ImageView icon;

	private UnlockCircleView circle;

	private ImageView community;
	private ImageView unlock;

	private ScreenPagerView screenPager;
	private ScreenPagerAdapter horizontalAdapter;

	private TimeReceiver timeReceiver = null;

	/**
	 * Index returned by the previous ACTION_MOVE. It starts at -1, so the first move event always
	 * applies the animation for its index.
	 */
	private int circleIndex = -1;

	/**
	 * Page last selected in the pager; passed to recycleHalf when leaving for settings.
	 */
	private int pagerPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lockscreen);
		// These flags let the activity appear above the system keyguard and dismiss it when
		// possible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		message = (TextView) findViewById(R.id.message);
		icon = (ImageView) findViewById(R.id.icon);
		icon.setOnTouchListener(this);

		circle = (UnlockCircleView) findViewById(R.id.circle);
		community = (ImageView) findViewById(R.id.community);
		unlock = (ImageView) findViewById(R.id.unlock);

		SharedPreferences pref = getSharedPreferences("WALockKSG", Context.MODE_PRIVATE);

		screenPager = (ScreenPagerView) findViewById(R.id.pager);
		// The stored effect uses the same 0 to 11 numbering that onOptionsItemSelected saves, with
		// 0 as the default.
		screenPager.setTransitionEffect(pref.getInt("pageEffect", 0));
		screenPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				pagerPosition = position;
			}

		});
		horizontalAdapter = new ScreenPagerAdapter(getApplicationContext(), screenPager);
		screenPager.setAdapter(horizontalAdapter);

		TextView time = (TextView) findViewById(R.id.time);
		TextView date = (TextView) findViewById(R.id.date);
		try {
			// With clockPosition 0 both views are centred, 1 or 2 pins them left or right with a
			// 20dp margin, and 3 moves them into the unlock circle. Other values leave the layout
			// untouched. Any exception here hides the clock instead of failing the whole screen.
			switch (pref.getInt("clockPosition", 0)) {
			case 0:
				((RelativeLayout.LayoutParams)time.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
				((RelativeLayout.LayoutParams)date.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			case 1:
				((RelativeLayout.LayoutParams)time.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				((RelativeLayout.LayoutParams)time.getLayoutParams()).leftMargin = dpToPixel.dpToPx(getResources(), 20);
				((RelativeLayout.LayoutParams)date.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				((RelativeLayout.LayoutParams)date.getLayoutParams()).leftMargin = dpToPixel.dpToPx(getResources(), 20);
				break;
			case 2:
				((RelativeLayout.LayoutParams)time.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				((RelativeLayout.LayoutParams)time.getLayoutParams()).rightMargin = dpToPixel.dpToPx(getResources(), 20);
				((RelativeLayout.LayoutParams)date.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				((RelativeLayout.LayoutParams)date.getLayoutParams()).rightMargin = dpToPixel.dpToPx(getResources(), 20);
				break;
			case 3:
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.folderLayout);
				layout.removeView(time);
				layout.removeView(date);
				circle.addView(time);
				circle.addView(date);
				break;
			}
			time.requestLayout();
			date.requestLayout();
		} catch (Exception e) {
			time.setVisibility(View.GONE);
			date.setVisibility(View.GONE);
		}

		// iconPath holds either a file path or a built-in icon index written as a string, and
		// defaults to "0".
		String path = pref.getString("iconPath", "0");
		// The value is first decoded as a file. If that step throws, it is parsed as an index into
		// Constants.BasicIcon.RESOURCE. If that also fails, for example on a non-numeric path or
		// an index out of range, built-in icon 0 is used. Built-in icons are resized to a third of
		// the display width before being cropped to a circle.
		try {
			icon.setImageBitmap(BitmapManager.getCircleBitmap(getApplicationContext(),
					BitmapFactory.decodeFile(path)));
		} catch (Exception e) {
			try {
				icon.setImageBitmap(BitmapManager.getCircleBitmap(getApplicationContext(),
						BitmapManager.resizeBitmap(getApplicationContext(),
								DisplayManager.getDisplayWidth(getApplicationContext()) / 3,
								Constants.BasicIcon.RESOURCE[Integer.parseInt(path)])));
			} catch (Exception e1) {
				icon.setImageBitmap(BitmapManager.getCircleBitmap(getApplicationContext(),
						BitmapManager.resizeBitmap(getApplicationContext(),
								DisplayManager.getDisplayWidth(getApplicationContext()) / 3,
								Constants.BasicIcon.RESOURCE[0])));
			}
		}

		// Even with messageOn, the message appears on only about half of launches. Otherwise its
		// height is forced to 0, and the touch handler reads that as "no message to fade".
		if (pref.getBoolean("messageOn", true) 
				&& new Random().nextInt(2) == 0) {
			message.setText(MessageSelector.get(getApplicationContext()));
			message.setOnClickListener(this);
		} else {
			message.getLayoutParams().height = 0;
			message.requestLayout();
		}
		// The version check runs on every creation and reports back on the UI thread through
		// onPostExecute.
		new NewVersionCheckTask().execute();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			circle.setXY(event.getX(), event.getY());
			circle.setVisibility(View.VISIBLE);
			// A height of 0 means the message was hidden at creation or dismissed by a tap, so
			// there is nothing to fade.
			if (message.getHeight() != 0) {
				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
				alpha.setDuration(200);
				alpha.setFillAfter(true);
				message.startAnimation(alpha);
			}
			break;
		case MotionEvent.ACTION_UP :
			// Releasing on 1 finishes the activity, which unlocks. Releasing on 2 opens the board.
			// Any other index only hides the circle and brings the message back.
			switch (circle.setXY(event.getX(), event.getY())) {
			case 1:
				finish();
				break;
			case 2:
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BOARD_URL));
				startActivity(intent);
				break;
			}
			circle.setVisibility(View.GONE);
			if (message.getHeight() != 0) {
				AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
				alpha.setDuration(200);
				alpha.setFillAfter(true);
				message.startAnimation(alpha);
			}
			break;
		case MotionEvent.ACTION_MOVE :
			int index = circle.setXY(event.getX(), event.getY());
			// Animations restart only when the finger crosses to a different index, so repeated
			// move events over one target do not retrigger the overshoot. Index 0 clears both
			// scales, while 1 or 2 enlarges that icon to 1.5x and fillAfter keeps it enlarged.
			if (index != circleIndex) {
				switch (index) {
				case 0:
					community.clearAnimation();

					unlock.clearAnimation();
					break;

				case 1:
					ScaleAnimation scale = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scale.setDuration(100);
					scale.setFillAfter(true);
					scale.setInterpolator(new OvershootInterpolator());
					unlock.startAnimation(scale);
					break;

				case 2:
					ScaleAnimation scale2 = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scale2.setDuration(100);
					scale2.setFillAfter(true);
					scale2.setInterpolator(new OvershootInterpolator());
					community.startAnimation(scale2);
					break;
				}
			}
			circleIndex = index;
			break;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		// A tap on the message shrinks it toward its bottom centre, fades it, and drops it 60dp
		// over 500ms. At the end its height is set to 0, so the space collapses and later touches
		// skip the fade.
		switch (v.getId()) {
		case R.id.message :
			AnimationSet set = new AnimationSet(true);
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
			TranslateAnimation trans = new TranslateAnimation(0, 0, 0, dpToPixel.dpToPx(getResources(), 60));
			set.addAnimation(alpha);
			set.addAnimation(scale);
			set.addAnimation(trans);
			set.setDuration(500);
			set.setFillAfter(true);
			set.setInterpolator(new DecelerateInterpolator());
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					message.getLayoutParams().height = 0;
					message.requestLayout();
				}
			});
			message.startAnimation(set);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		timeSet();
		// One receiver instance is reused across resumes. timeSet runs first because ticks arrive
		// only at minute boundaries, and the clock would otherwise be stale for up to a minute.
		if (timeReceiver == null) {
			timeReceiver = new TimeReceiver();
		}
		registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public void onPause() {
		super.onPause();
		if (timeReceiver != null) {
			unregisterReceiver(timeReceiver);
		}
	}

	/**
	 * The empty body swallows the back key, so this screen cannot be left that way.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Builds "weekday, day month" from string arrays. now.week indexes R.array.week directly, but
	 * now.month is 1-based, so month 3 reads element 2.
	 */
	private void timeSet() {
		DateData.DateTime now = DateData.getNow();

		TextView time = (TextView) findViewById(R.id.time);
		time.setText(now.time);
		String date = getResources().getStringArray(R.array.week)[now.week];
		date += ", " + now.day;
		date += " " + getResources().getStringArray(R.array.month)[now.month-1];

		((TextView) findViewById(R.id.date)).setText(date);
	}
	public class TimeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				timeSet();
			}
		}

	}

	@Override
	public void onDestroy() {
		// The whole view tree goes to RecycleUtils and the adapter is destroyed before the
		// activity is torn down.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		if (horizontalAdapter != null) {
			horizontalAdapter.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each effect item applies its index at once and stores it as pageEffect, so the next
		// onCreate restores it. A value of -1 marks items that are not effects, so nothing is
		// saved for them.
		int effect = -1;
		switch (item.getItemId()) {
		case R.id.standard:
			screenPager.setTransitionEffect(0);
			effect = 0;
			break;
		case R.id.tablet:
			screenPager.setTransitionEffect(1);
			effect = 1;
			break;
		case R.id.cubein:
			screenPager.setTransitionEffect(2);
			effect = 2;
			break;
		case R.id.cubeout:
			screenPager.setTransitionEffect(3);
			effect = 3;
			break;
		case R.id.flipvertical:
			screenPager.setTransitionEffect(4);
			effect = 4;
			break;
		case R.id.fliphorizontal:
			screenPager.setTransitionEffect(5);
			effect = 5;
			break;
		case R.id.stack:
			screenPager.setTransitionEffect(6);
			effect = 6;
			break;
		case R.id.zoomin:
			screenPager.setTransitionEffect(7);
			effect = 7;
			break;
		case R.id.zoomout:
			screenPager.setTransitionEffect(8);
			effect = 8;
			break;
		case R.id.rotateup:
			screenPager.setTransitionEffect(9);
			effect = 9;
			break;
		case R.id.rotatedown:
			screenPager.setTransitionEffect(10);
			effect = 10;
			break;
		case R.id.accordion:
			screenPager.setTransitionEffect(11);
			effect = 11;
			break;
		case R.id.action_settings:
			// Settings reopens the app's launch activity with CLEAR_TOP and SINGLE_TOP, so an
			// existing instance is brought forward. The adapter is then asked to recycleHalf
			// around the current page.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			if (horizontalAdapter != null) {
				horizontalAdapter.recycleHalf(pagerPosition);
			}
			break;
		}

		if (effect != -1) {
			SharedPreferences pref = getSharedPreferences("WALockKSG", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("pageEffect", effect);
			editor.apply();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Yields true only when the update prompt is due; every other path yields false.
	 */
	private class NewVersionCheckTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				SharedPreferences pref = getSharedPreferences("WALockKSG", Context.MODE_PRIVATE);
				// Once expired, the update prompt becomes due at a random moment within a day
				if (pref.getBoolean("app_expired2", false)) {
					// Once the flag is set, there is no network call. The prompt is due once the
					// stored moment has passed, and a missing value of 0 makes it due at once.
					return pref.getLong("dueMills", 0) < System.currentTimeMillis() ? true : false;
				}
				// app_expire_date and the value from DateData.GETyyyyMMdd(0) are both parsed as
				// yyyyMMdd integers. Plain numeric comparison of such integers follows calendar
				// order.
				JSONObject jObject = new JSONObject(DataManager.getData("http://m.fanboard.example/api/app/getAppConfig.php"));
				int dueDate = Integer.parseInt(jObject.getString("app_expire_date"));
				int today = Integer.parseInt(DateData.GETyyyyMMdd(0));
				if (today > dueDate) {
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("app_expired2", true);
					Calendar cal = Calendar.getInstance();
					// The due moment is a random number of seconds, 0 to 86399, from now. This run
					// still returns false, so the prompt can only appear on a later creation.
					cal.add(Calendar.SECOND, new Random().nextInt(60*60*24));
					long dueMills = cal.getTimeInMillis();
					editor.putLong("dueMills", dueMills);
					editor.apply();
				}
			} catch (Exception e) {
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean due) {
			// The dialog cannot be cancelled. Confirm closes the lock screen and opens the store
			// page.
			if (due) {
				new AlertDialog.Builder(LockScreen.this)
				.setCancelable(false)
				.setTitle(getResources().getString(R.string.app_name))
				.setMessage(getResources().getString(R.string.new_version))
				.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("market://details?id=com.example.fanapp"));
						startActivity(intent);
					}
				})
				.show();
			}
		}

	}
}
