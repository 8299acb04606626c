// Stand-in for an outside SDK that the main screen starts; not to be had here, it does nothing.
package uym.zvpae.cktd;

public class yhz {

	public static void mw() {
	}
}
