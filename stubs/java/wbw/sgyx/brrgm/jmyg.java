// Stand-in for an outside SDK that the main screen starts; not to be had here, it does nothing.
package wbw.sgyx.brrgm;

import android.app.Activity;

public class jmyg {

	public static void init(Activity activity) {
	}
}
