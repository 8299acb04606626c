/*
 * Converts dp to pixels by display density, rounded; e.g. 80 dp at density 2.0 gives 160 px.
 */
package kpop.exo.util;

import android.content.res.Resources;

public class dpToPixel {

	public static int dpToPx(Resources res, int dp) {
		return Math.round(dp * res.getDisplayMetrics().density);
	}
}
