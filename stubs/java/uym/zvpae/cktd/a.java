// Stand-in for an outside SDK that the main screen starts; not to be had here, it does nothing.
package uym.zvpae.cktd;

import android.content.Context;

public class a {

	public static void i(Context context) {
	}
}
