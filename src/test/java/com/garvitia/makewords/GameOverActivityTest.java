/*
 * Opens the game-over screen for a prepared game and checks its header, its Stats and Words tabs,
 * the read-only board, recreation and the back button. endGame stores an earlier 50-point game,
 * then passes the current game's stats through the same StoredStats, so the medals handed to the
 * activity rank against that game. The board comes from GameActivityTest.testBoard, with 20
 * possible words, of which "cats" and "star" were found.
 */
package com.garvitia.makewords;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitia.makewords.layout.Board;
import com.garvitia.makewords.stats.GameStats;
import com.garvitia.makewords.stats.Medals;
import com.garvitia.makewords.stats.StatTracker;
import com.garvitia.makewords.stats.StoredStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {
	private ActivityController<GameOverActivity> mController;
	private GameOverActivity mActivity;

	/** A game that found "cats" and "star" for 10 points, after an earlier one of 50 points. */
	@Before
	public void endGame() {
		// The earlier game is stored first: its 50 points beat this game's 10, which gives silver.
		// Its three-letter "ten" loses to "cats", which gives gold.
		StoredStats storedStats = new StoredStats(RuntimeEnvironment.getApplication());
		StatTracker earlier = new StatTracker(20);
		earlier.foundWord("ten", 50);
		earlier.addTime(150000);
		storedStats.updateStats(earlier.getGameStats());

		StatTracker tracker = new StatTracker(20);
		tracker.addTime(150000);
		tracker.foundWord("cats", 5);
		tracker.foundWord("star", 5);
		GameStats stats = tracker.getGameStats();
		Medals medals = storedStats.updateStats(stats);

		Intent intent = GameOverActivity.newIntent(RuntimeEnvironment.getApplication(), 10,
				new HashSet<>(Arrays.asList("cats", "star")), GameActivityTest.testBoard(), stats, medals);
		mController = Robolectric.buildActivity(GameOverActivity.class, intent).setup();
		mActivity = mController.get();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Looks up within one row, because each stat row reuses the same statName, statValue and
	 * maxName ids.
	 */
	private String text(ViewGroup parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void showsScoreCountTabsAndABoardThatTakesNoTouches() {
		ViewGroup root = mActivity.findViewById(R.id.fragment_container);
		assertEquals("Score: 10", text(root, R.id.final_score));
		assertEquals("Words: 2/20", text(root, R.id.final_count));
		TabLayout tabs = mActivity.findViewById(R.id.tab_layout);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Stats", tabs.getTabAt(0).getText().toString());
		assertEquals("Words", tabs.getTabAt(1).getText().toString());

		Board board = mActivity.findViewById(R.id.board);
		assertEquals(16, board.getChildCount());
		// A touch-down on the board returns false, so the board ignores input on this screen.
		assertFalse(board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	@Test
	public void statsTabShowsEachStatAgainstTheBestAndItsMedal() {
		ViewGroup points = mActivity.findViewById(R.id.pointsRow);
		assertEquals("Points", text(points, R.id.statName));
		assertEquals("10", text(points, R.id.statValue));
		assertEquals("50", text(points, R.id.maxName));
		ViewGroup longest = mActivity.findViewById(R.id.longestWordRow);
		assertEquals("CATS", text(longest, R.id.statValue));
		assertEquals("CATS", text(longest, R.id.maxName));
		ViewGroup time = mActivity.findViewById(R.id.timeRow);
		assertEquals("2:30", text(time, R.id.statValue));

		ImageView medal = points.findViewById(R.id.medalView);
		ImageView longestMedal = longest.findViewById(R.id.medalView);
		// Idles 3 s so the medal images have been set and have faded fully in before they are
		// checked.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(R.drawable.silver_medal_sm, shadowOf(medal.getDrawable()).getCreatedFromResId());
		assertEquals(1f, medal.getAlpha(), 0);
		assertEquals(R.drawable.gold_medal_sm, shadowOf(longestMedal.getDrawable()).getCreatedFromResId());
	}

	/**
	 * The 20 words are sorted and filled six per column, giving 6, 6, 6 and 2. Found words are
	 * black at full alpha; missed words use another colour at 0.8 alpha, as with CATS and CAT
	 * here.
	 */
	@Test
	public void wordsTabListsEveryWordSortedInFourColumns() {
		((ViewPager) mActivity.findViewById(R.id.view_pager)).setCurrentItem(1);
		shadowOf(getMainLooper()).idle();

		ViewGroup columns = mActivity.findViewById(R.id.words_container);
		assertEquals(4, columns.getChildCount());
		ViewGroup first = (ViewGroup) columns.getChildAt(0);
		assertEquals(6, first.getChildCount());
		assertEquals(2, ((ViewGroup) columns.getChildAt(3)).getChildCount());
		String[] expected = {"ART", "CAR", "CART", "CAT", "CATS", "NET"};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((TextView) first.getChildAt(i)).getText().toString());
		}

		int black = mActivity.getResources().getColor(android.R.color.black);
		TextView found = (TextView) first.getChildAt(4);
		TextView missed = (TextView) first.getChildAt(3);
		assertEquals(black, found.getCurrentTextColor());
		assertEquals(1f, found.getAlpha(), 0);
		assertTrue(missed.getCurrentTextColor() != black);
		assertEquals(0.8f, missed.getAlpha(), 0);
	}

	/**
	 * After recreation, both tabs and the Stats page's values are still present.
	 */
	@Test
	public void recreatingKeepsTheTabsAndTheirPages() {
		mActivity = mController.recreate().get();
		shadowOf(getMainLooper()).idle();
		assertEquals(2, ((TabLayout) mActivity.findViewById(R.id.tab_layout)).getTabCount());
		assertEquals("10", text((ViewGroup) mActivity.findViewById(R.id.pointsRow), R.id.statValue));
	}

	/**
	 * Back starts the main menu with CLEAR_TOP and finishes this screen.
	 */
	@Test
	public void backOpensTheMainMenuClearingTheGame() {
		mActivity.onBackPressed();

		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(mActivity.isFinishing());
	}
}
