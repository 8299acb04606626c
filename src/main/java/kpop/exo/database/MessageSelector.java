/*
 * Returns one entry of the messages string array, each equally likely; an empty array makes
 * nextInt(0) throw IllegalArgumentException.
 */
package kpop.exo.database;

import android.content.Context;

import java.util.Random;

import kpop.exo.R;

public class MessageSelector {

	public static String get(Context context) {
		String[] messages = context.getResources().getStringArray(R.array.messages);
		return messages[new Random().nextInt(messages.length)];
	}
}
