/*
 * Drives a game activity under Robolectric on a fixed 4x4 board and checks scoring, the in-a-row
 * bonus chain, the countdown and its sounds, the hand-off to the game-over screen, and how the
 * game holds up across pause and recreation. startGame clears the SoundManager singleton, saves
 * RandomUtil's shared Random, starts the activity on testBoard and pauses the Choreographer;
 * restoreRandom puts that Random back after each test. Tests play through touch, drag and play,
 * which turn tile indexes into pixel centres and then advance the main looper. They read results
 * through view ids, the shows tree search and the logged analytics events.
 */
package com.garvitia.makewords;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.garvitia.makewords.layout.Board;
import com.garvitia.makewords.stats.GameStats;
import com.garvitia.makewords.stats.Medal;
import com.garvitia.makewords.stats.Medals;
import com.garvitia.makewords.util.RandomUtil;
import com.garvitia.makewords.util.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * The Robolectric runner supplies real Android views and a main looper that runs posted work only
 * when a test idles it, which is how each test moves the game clock forward.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/** The board, row by row:  C A T S / O R E D / P I N G / L U M B. */
	static final String LETTERS = "CATSOREDPINGLUMB";
	/** Each of the board's 20 words with the tiles that spell it. */
	static final Object[][] WORDS = {
			{"cat", new int[] {0, 1, 2}}, {"cats", new int[] {0, 1, 2, 3}},
			{"car", new int[] {0, 1, 5}}, {"cart", new int[] {0, 1, 5, 2}},
			{"art", new int[] {1, 5, 2}}, {"rat", new int[] {5, 1, 2}},
			{"rats", new int[] {5, 1, 2, 3}}, {"star", new int[] {3, 2, 1, 5}},
			{"tear", new int[] {2, 6, 1, 5}}, {"ten", new int[] {2, 6, 10}},
			{"net", new int[] {10, 6, 2}}, {"tend", new int[] {2, 6, 10, 7}},
			{"ore", new int[] {4, 5, 6}}, {"red", new int[] {5, 6, 7}},
			{"rend", new int[] {5, 6, 10, 7}}, {"rein", new int[] {5, 6, 9, 10}},
			{"pin", new int[] {8, 9, 10}}, {"ping", new int[] {8, 9, 10, 11}},
			{"numb", new int[] {10, 13, 14, 15}}, {"plum", new int[] {8, 12, 13, 14}},
	};
	/**
	 * Tiles 2, 6 and 1 are adjacent in turn and spell T-E-A, which is not in WORDS. That makes it
	 * a legal drag that is not a word, used to break a streak.
	 */
	private static final int[] TEA = {2, 6, 1};

	/**
	 * Kept so tests can pause, resume or recreate the activity; after a recreate, mActivity has to
	 * be refreshed from it.
	 */
	private ActivityController<GameActivity> mController;
	private GameActivity mActivity;
	/**
	 * The static Random field in RandomUtil and the object it held when the test began, which
	 * restoreRandom puts back.
	 */
	private Field mRandomField;
	private Object mRandom;

	/**
	 * Builds a board whose allWords is exactly the 20 words in WORDS, so the count reads x/20, and
	 * whose tile i holds one letter of LETTERS. It is static so GameOverActivityTest can reuse it.
	 */
	static BoardInfo testBoard() {
		BoardInfo boardInfo = new BoardInfo();
		boardInfo.rowSize = 4;
		boardInfo.tiles = new TileInfo[LETTERS.length()];
		for (int i = 0; i < LETTERS.length(); i++) {
			boardInfo.tiles[i] = new TileInfo(LETTERS.substring(i, i + 1));
		}
		boardInfo.allWords = new HashSet<>();
		for (Object[] word : WORDS) {
			boardInfo.allWords.add((String) word[0]);
		}
		return boardInfo;
	}

	@Before
	public void startGame() throws Exception {
		// Each test gets a sound manager of its own, with nothing loaded yet.
		Field instance = SoundManager.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, null);
		// The original Random is saved before any test can replace it with a fixed one.
		mRandomField = RandomUtil.class.getDeclaredField("sRandom");
		mRandomField.setAccessible(true);
		mRandom = mRandomField.get(null);

		Intent intent = GameActivity.newIntent(RuntimeEnvironment.getApplication(), testBoard());
		mController = Robolectric.buildActivity(GameActivity.class, intent).setup();
		mActivity = mController.get();
		// Runs the work the activity posted during start-up, so the first assertions see a settled
		// screen.
		shadowOf(getMainLooper()).idle();
		// Animations advance only with the test's clock, not on every idle.
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * sRandom is static, so without this reset a test's fixed Random would stay in place for the
	 * tests that run after it.
	 */
	@After
	public void restoreRandom() throws Exception {
		mRandomField.set(null, mRandom);
	}

	private String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	/** Touches the board at the centre of a tile. */
	private void touch(int action, int tile) {
		Board board = mActivity.findViewById(R.id.board);
		// The board is taken to be four equal cells wide and equally tall per row: tile 6 is
		// column 2, row 1, so it is touched at (2.5 cell, 1.5 cell) in board coordinates.
		float cell = board.getWidth() / 4f;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				(tile % 4 + 0.5f) * cell, (tile / 4 + 0.5f) * cell, 0));
	}

	/**
	 * The first tile goes down, the rest move, and the finger lifts on the last: drag(0, 1, 2)
	 * sends DOWN 0, MOVE 1, MOVE 2, UP 2. It needs at least one tile, or the last index is out of
	 * range.
	 */
	private void drag(int... tiles) {
		for (int i = 0; i < tiles.length; i++) {
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, tiles[i]);
		}
		touch(MotionEvent.ACTION_UP, tiles[tiles.length - 1]);
		// One frame: the layout pass that the new texts ask for, then the messages behind it.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * Plays WORDS[from] up to but not including WORDS[to], so play(0, 4) drags the first four
	 * words.
	 */
	private void play(int from, int to) {
		for (int i = from; i < to; i++) {
			drag((int[]) WORDS[i][1]);
		}
	}

	/**
	 * Called again after a destroy to reach the pool of the manager that SoundManager.get hands
	 * out then.
	 */
	private ShadowSoundPool soundPool() throws Exception {
		Field field = SoundManager.class.getDeclaredField("mSoundPool");
		field.setAccessible(true);
		return shadowOf((SoundPool) field.get(SoundManager.get(mActivity)));
	}

	/**
	 * Depth-first search that stops at the first TextView, Buttons included, whose text equals the
	 * given string exactly; views that are neither text nor groups count as no match.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Collects, in logged order, each message the app-events logger wrote under its tag, so
	 * events.get(0) is the first event of the game.
	 */
	private List<String> analytics() {
		List<String> events = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
			events.add(item.msg);
		}
		return events;
	}

	@Test
	public void startShowsBoardScoreCountTimerAndNextBonus() {
		Board board = mActivity.findViewById(R.id.board);
		assertEquals(16, board.getChildCount());
		assertEquals("Score: 0", text(R.id.score));
		assertEquals("0/20", text(R.id.word_count));
		// The countdown starts at 2:30; its first tick comes a few milliseconds in.
		assertEquals(150000f, ((RoundCornerProgressBar) mActivity.findViewById(R.id.progress_bar)).getMax(), 0);
		assertEquals("2:29", text(R.id.timer));
		assertEquals("Bonus: +10 s", text(R.id.bonus_text));
		assertEquals("0/5 in a row", text(R.id.next_bonus_text));
		assertEquals(View.GONE, mActivity.findViewById(R.id.pointsBar).getVisibility());
	}

	/**
	 * The finished word scores 5, is listed in the word grid and starts the streak. The "+5" popup
	 * is searched from the root view, so it is found wherever it is attached.
	 */
	@Test
	public void draggingABoardWordScoresItAndListsIt() {
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 1);
		touch(MotionEvent.ACTION_MOVE, 12); // not beside the last tile: skipped
		touch(MotionEvent.ACTION_MOVE, 2);
		touch(MotionEvent.ACTION_MOVE, 3);
		assertEquals("CATS", text(R.id.current_word));

		touch(MotionEvent.ACTION_UP, 3);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		assertEquals("", text(R.id.current_word));
		assertEquals("Score: 5", text(R.id.score));
		assertEquals("1/20", text(R.id.word_count));
		assertTrue(shows(mActivity.findViewById(R.id.word_grid), "cats"));
		assertTrue(shows(mActivity.findViewById(R.id.word_grid).getRootView(), "+5"));
		assertEquals("1/5 in a row", text(R.id.next_bonus_text));
	}

	/**
	 * A repeated word and a two-letter drag add no points and no count. They also leave the streak
	 * at 1 rather than resetting it, unlike TEA in the multiplier test.
	 */
	@Test
	public void shortWordsAndRepeatsChangeNothing() {
		drag(0, 1, 2);
		drag(0, 1, 2);
		drag(1, 2);
		assertEquals("Score: 3", text(R.id.score));
		assertEquals("1/20", text(R.id.word_count));
		assertEquals("1/5 in a row", text(R.id.next_bonus_text));
	}

	@Test
	public void fiveWordsInARowGrantTheTimeBonus() {
		play(0, 4);
		// Four words take only 80 ms of looper time, so the clock still reads 2:29. The fifth word
		// completes five in a row, adding 10 s and moving the next target to 10.
		assertEquals("2:29", text(R.id.timer));
		play(4, 5);
		assertEquals("2:39", text(R.id.timer));
		assertEquals("5/10 in a row", text(R.id.next_bonus_text));
	}

	@Test
	public void multiplierBonusMultipliesLaterWordsUntilAWrongWord() throws Exception {
		// Every draw is under the multiplier odds: the bonus after the first one is a multiplier.
		mRandomField.set(null, new Random() {
			@Override
			public double nextDouble() {
				return 0;
			}
		});
		play(0, 5);
		assertEquals("Bonus: x2", text(R.id.bonus_text));
		play(5, 10);
		TextView pointsBar = mActivity.findViewById(R.id.pointsBar).findViewById(R.id.pointsText);
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.pointsBar).getVisibility());
		assertEquals("X2 POINTS", pointsBar.getText().toString());

		// Reads the score reached after ten words, so the check on "net" depends only on the
		// doubling and not on what the earlier words scored.
		int score = Integer.parseInt(text(R.id.score).substring("Score: ".length()));
		drag((int[]) WORDS[10][1]); // "net": 3 points, doubled
		assertEquals("Score: " + (score + 6), text(R.id.score));

		// TEA adds no points, hides the multiplier bar and resets both the bonus and the streak.
		drag(TEA);
		assertEquals("Score: " + (score + 6), text(R.id.score));
		assertEquals(View.GONE, mActivity.findViewById(R.id.pointsBar).getVisibility());
		assertEquals("Bonus: +10 s", text(R.id.bonus_text));
		assertEquals("0/5 in a row", text(R.id.next_bonus_text));
	}

	@Test
	public void timerCountsDownColoursTheBarAndLoopsTheTickTock() throws Exception {
		ShadowSoundPool soundPool = soundPool();
		// Marks the loop sound as loaded; the sound test shows that a sound is not played until
		// this happens.
		soundPool.notifyResourceLoaded(R.raw.tick_tock, true);
		RoundCornerProgressBar bar = mActivity.findViewById(R.id.progress_bar);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("1:59", text(R.id.timer));
		assertEquals(mActivity.getResources().getColor(R.color.green600), bar.getProgressColor());

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(108));
		// At 0:11 nothing has played. One second later the clock reads 0:10, the bar turns from
		// green to red, and the tick-tock starts once with loop -1, SoundPool's value for
		// repeating until stopped.
		assertEquals("0:11", text(R.id.timer));
		assertTrue(soundPool.getResourcePlaybacks(R.raw.tick_tock).isEmpty());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("0:10", text(R.id.timer));
		assertEquals(mActivity.getResources().getColor(R.color.red600), bar.getProgressColor());
		List<ShadowSoundPool.Playback> ticks = soundPool.getResourcePlaybacks(R.raw.tick_tock);
		assertEquals(1, ticks.size());
		assertEquals(-1, ticks.get(0).loop);
	}

	@Test
	public void timeUpOpensGameOverWithStatsMedalsAndAnalytics() {
		drag(0, 1, 2);
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		// 151 s passes the 150 s countdown, so the time-up hand-off has run by now. With only
		// "cat" found for 3 points, this first game still takes the gold points medal.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(151));

		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(GameOverActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra(GameOverActivity.PARAM_SCORE, 0));
		assertArrayEquals(new String[] {"cat"}, intent.getStringArrayExtra(GameOverActivity.PARAM_FOUND_WORDS));
		BoardInfo boardInfo = (BoardInfo) intent.getSerializableExtra(GameOverActivity.PARAM_BOARD_INFO);
		assertEquals(20, boardInfo.allWords.size());
		GameStats stats = (GameStats) intent.getSerializableExtra(GameOverActivity.PARAM_STATS);
		assertEquals(3, stats.points);
		assertEquals("cat", stats.longestWord);
		assertEquals(150000, stats.totalTimeMs);
		Medals medals = (Medals) intent.getSerializableExtra(GameOverActivity.PARAM_MEDALS);
		assertEquals(Medal.GOLD, medals.points);

		List<String> events = analytics();
		assertEquals("game_started", events.get(0));
		assertTrue(events.contains("game_finished"));
		assertTrue(events.contains("gold_medal"));
	}

	@Test
	public void findingEveryWordCelebratesAndEndsTheGameEarly() {
		play(0, WORDS.length);
		assertEquals("20/20", text(R.id.word_count));
		// For the first 500 ms the "Perfect Game!" text shows and nothing opens. By 1.9 s after
		// the last word, the game-over screen has started, long before the countdown ends.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(shows(mActivity.findViewById(R.id.word_grid).getRootView(), "Perfect Game!"));
		assertNull(shadowOf(mActivity).getNextStartedActivity());

		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(GameOverActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(((GameStats) intent.getSerializableExtra(GameOverActivity.PARAM_STATS)).perfectGame);
		assertTrue(analytics().contains("perfect_game"));
	}

	@Test
	public void pauseStopsTheCountdownAndResumeGoesOn() {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("2:24", text(R.id.timer));
		// While paused, 20 s of looper time leaves the clock at 2:24; one second after resuming,
		// it reads 2:23.
		mController.pause();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("2:24", text(R.id.timer));

		mController.resume();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2:23", text(R.id.timer));
	}

	@Test
	public void rotatingKeepsTheGameItsWordsAndItsTime() {
		// The new window is only attached on a frame, which a paused Choreographer holds back.
		ShadowChoreographer.setPaused(false);
		drag(0, 1, 2);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		String time = text(R.id.timer);
		// recreate returns a new activity, so mActivity must be reassigned or later lookups would
		// hit the old activity's views.
		mActivity = mController.recreate().get();
		shadowOf(getMainLooper()).idle();
		assertEquals("Score: 3", text(R.id.score));
		assertEquals("1/20", text(R.id.word_count));
		assertTrue(shows(mActivity.findViewById(R.id.word_grid), "cat"));
		// The looper is not advanced between reading the time and recreating, so an equal text
		// means the countdown carried over.
		assertEquals(time, text(R.id.timer));
		assertEquals("1/5 in a row", text(R.id.next_bonus_text));

		// "cats" adds 5 to the 3 carried over, proving the score and the found words survived and
		// were not rebuilt from zero.
		drag(0, 1, 2, 3);
		assertEquals("Score: 8", text(R.id.score));
	}

	@Test
	public void soundsWaitUntilLoadedThenPlay() throws Exception {
		ShadowSoundPool soundPool = soundPool();
		drag(0, 1, 2);
		// The coin sound is not loaded yet, so scoring "cat" plays nothing.
		assertTrue(soundPool.getResourcePlaybacks(R.raw.bradwesson__collectcoin).isEmpty());

		soundPool.notifyResourceLoaded(R.raw.bradwesson__collectcoin, true);
		// Loading the sound plays the request made before it loaded, exactly once.
		assertEquals(1, soundPool.getResourcePlaybacks(R.raw.bradwesson__collectcoin).size());
		drag(0, 1, 2, 3);
		assertEquals(2, soundPool.getResourcePlaybacks(R.raw.bradwesson__collectcoin).size());
		// Scoring words never plays the press sound.
		assertTrue(soundPool.getResourcePlaybacks(R.raw.press).isEmpty());

		// A destroyed manager loads its sounds again on the next get, and pauses and plays.
		SoundManager.get(mActivity).destroy();
		// Fetches the pool of the manager created after the destroy, so counts start again from
		// zero.
		soundPool = soundPool();
		mController.pause().resume();
		soundPool.notifyResourceLoaded(R.raw.bradwesson__collectcoin, true);
		drag(0, 1, 5);
		// The fresh pool plays the coin for "car" once, so the recreated manager works after a
		// pause and resume.
		assertEquals(1, soundPool.getResourcePlaybacks(R.raw.bradwesson__collectcoin).size());
	}
}
