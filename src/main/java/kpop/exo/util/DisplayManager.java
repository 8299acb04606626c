/*
 * Display width in pixels, which ScreenPagerAdapter uses as the width of every wallpaper.
 */
package kpop.exo.util;

import android.content.Context;

public class DisplayManager {

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
