/*
 * Launches the main menu and checks that Quick Play opens a game on a solved 4x4 board, whether or
 * not the board preload has run. The first test runs the service intent the menu starts at launch.
 * It checks every word of the board handed over against the Dictionary, and that the service holds
 * a different board afterwards. The second test clears the service's static dictionary before
 * launch, and the click must still yield a board with at least 20 words.
 */
package com.garvitia.makewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.garvitia.makewords.dict.Dictionary;
import com.garvitia.makewords.services.BoardGeneratorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	@Test
	public void launchShowsMenuAndQuickPlayTakesThePreloadedBoardOnce() {
		MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);

		View quickPlay = activity.findViewById(R.id.quick_play);
		assertEquals(View.VISIBLE, quickPlay.getVisibility());
		assertNotNull(((ImageView) activity.findViewById(R.id.background)).getDrawable());

		Intent preload = shadowOf(activity).getNextStartedService();
		assertEquals(BoardGeneratorService.class.getName(), preload.getComponent().getClassName());
		// handleIntent runs the service's work on the test thread, so the board is ready before
		// the click.
		Robolectric.buildIntentService(BoardGeneratorService.class, preload).create().handleIntent();

		quickPlay.performClick();
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		BoardInfo board = (BoardInfo) game.getSerializableExtra(GameActivity.EXTRA_BOARD_INFO);
		assertEquals(4, board.rowSize);
		assertEquals(16, board.tiles.length);
		assertTrue(board.allWords.size() >= 20);
		Dictionary dictionary = new Dictionary(activity);
		for (String word : board.allWords) {
			assertTrue(word, dictionary.isWord(word));
		}
		// Once handed to a game, the same board object is not what the service returns next.
		assertNotSame(board, BoardGeneratorService.getBoard(4));
	}

	@Test
	public void quickPlayBeforeThePreloadRunsStillGetsASolvedBoard() throws Exception {
		Field dictionary = BoardGeneratorService.class.getDeclaredField("sDictionary");
		dictionary.setAccessible(true);
		dictionary.set(null, null);
		MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);

		activity.findViewById(R.id.quick_play).performClick();
		Intent game = shadowOf(activity).getNextStartedActivity();
		BoardInfo board = (BoardInfo) game.getSerializableExtra(GameActivity.EXTRA_BOARD_INFO);
		assertTrue(board.allWords.size() >= 20);
	}
}
