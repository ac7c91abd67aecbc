/*
 * Hosts the game-over screen; newIntent packs the score, found words, board, stats and medals as
 * extras under the PARAM_ keys that GameOverFragment reads back, and the back button returns to
 * the main menu instead of the game.
 */
package com.garvitia.makewords;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.garvitia.makewords.stats.GameStats;
import com.garvitia.makewords.stats.Medals;

import java.util.Set;

public class GameOverActivity extends SingleFragmentActivity {
	public static final String PARAM_SCORE = "GameOverActivity.SCORE";
	public static final String PARAM_FOUND_WORDS = "GameOverActivity.FOUND_WORDS";
	public static final String PARAM_BOARD_INFO = "GameOverActivity.BOARD_INFO";
	public static final String PARAM_STATS = "GameOverActivity.STATS";
	public static final String PARAM_MEDALS = "GameOverActivity.MEDALS";

	public static Intent newIntent(Context context, int score, Set<String> foundWords, BoardInfo boardInfo, GameStats gameStats,
								   Medals medals) {
		Intent intent = new Intent(context, GameOverActivity.class);
		intent.putExtra(PARAM_SCORE, score);

		// Convert "Set" to an array so it can be serialized.
		String[] arrWords = new String[foundWords.size()];
		int i = 0;
		// Copies in the set's iteration order, so an ordered set keeps its order in the array.
		for(String s : foundWords) {
			arrWords[i++] = s;
		}
		intent.putExtra(PARAM_FOUND_WORDS, arrWords);

		intent.putExtra(PARAM_BOARD_INFO, boardInfo);
		intent.putExtra(PARAM_STATS, gameStats);
		intent.putExtra(PARAM_MEDALS, medals);
		return intent;
	}

	@Override
	Fragment getFragment() {
		return new GameOverFragment();
	}

	@Override
	public void onBackPressed() {
		// Go back to the main page. Don't give the option of ever coming back here.
		Intent intent = new Intent(this, MainMenuActivity.class);
		// CLEAR_TOP removes the activities above an existing main menu in the task, and finish
		// closes this screen too.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
