// Stand-in for an outside SDK that the main screen starts and that can't be had here; it does nothing.
package uym.zvpae.cktd;

public class yhz {

	public static void mw() {
	}
}
