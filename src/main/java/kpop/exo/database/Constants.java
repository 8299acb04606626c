/*
 * Resource id tables that are read by index: the icon choices behind the icon setting, and the
 * wallpapers shown as lock-screen pages.
 */
package kpop.exo.database;

import kpop.exo.R;

public class Constants {

	public static class BasicIcon {
		public static final int[] RESOURCE = {R.drawable.icon0, R.drawable.icon1, R.drawable.icon2};
	}

	public static class Wallpaper {
		public static final int[] RESOURCE = {R.drawable.page0, R.drawable.page1, R.drawable.page2};
	}
}
