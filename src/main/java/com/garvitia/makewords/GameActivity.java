/*
 * Hosts GameFragment for a game on the given board; newIntent puts the Serializable BoardInfo
 * under EXTRA_BOARD_INFO, where GameFragment reads it back.
 */
package com.garvitia.makewords;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class GameActivity extends SingleFragmentActivity {
	static String EXTRA_BOARD_INFO = "extra_board_info";

	public static Intent newIntent(Context context, BoardInfo boardInfo) {
		Intent intent = new Intent(context, GameActivity.class);
		intent.putExtra(EXTRA_BOARD_INFO, boardInfo);
		return intent;
	}

	@Override
	Fragment getFragment() {
		return new GameFragment();
	}
}
