/*
 * Runs one timed word game: the board reports each traced word, which is checked against the
 * board's word set, scored, listed in columns and fed to the streak and bonus trackers. An inner
 * countdown keeps the time left, so pauses and time bonuses resume from the right point, and a
 * looping tick sound plays in the last ten seconds. A bonus is granted when the current word
 * streak reaches a multiple of five, and an invalid word resets the bonus manager. The game ends
 * once, on timeout or when every word is found, then opens the game-over screen.
 */
package com.garvitia.makewords;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvitia.makewords.bonus.Bonus;
import com.garvitia.makewords.bonus.BonusManager;
import com.garvitia.makewords.layout.Board;
import com.garvitia.makewords.layout.PointsBar;
import com.garvitia.makewords.layout.TimerBar;
import com.garvitia.makewords.logging.Logger;
import com.garvitia.makewords.stats.GameStats;
import com.garvitia.makewords.stats.Medals;
import com.garvitia.makewords.stats.StatTracker;
import com.garvitia.makewords.stats.StoredStats;
import com.garvitia.makewords.util.Animations;
import com.garvitia.makewords.util.BackgroundHelper;
import com.garvitia.makewords.util.BoardUtil;
import com.garvitia.makewords.util.SoundManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class GameFragment extends Fragment {
	/**
	 * A bonus is granted whenever the current word streak is a multiple of this, e.g. at 5 and 10.
	 */
	private static final int BONUS_RUN = 5;
	/**
	 * Found words are dealt into this many columns, chosen by the count of words found so far.
	 */
	private static final int FOUND_WORD_COLS = 4;
	private static final boolean QUICK_GAME_MODE = false;
	private static final long QUICK_GAME_LENGTH = 15000;
	private static final long STANDARD_GAME_LENGTH = 150000;
	/**
	 * With QUICK_GAME_MODE false this is 150000 ms, two and a half minutes; it seeds GameTimer's
	 * time left.
	 */
	private static final long GAME_LENGTH = QUICK_GAME_MODE ? QUICK_GAME_LENGTH : STANDARD_GAME_LENGTH;
	/** Delay for multi-award bonuses */
	private static final int MULTI_REWARD_DELAY_MS = 450;

	private BoardInfo mBoardInfo;
	private BonusManager mBonusManager;
	private StatTracker mStatTracker;
	private Logger mLogger;
	private SoundManager mSoundManager;

	/**
	 * Stream id of the looping tick-tock sound, or -1 when it is not playing; onTick and endGame
	 * test and reset it.
	 */
	private int mTickTockStreamId = -1;

	// Views;
    private TextView mWordCountView;
	private TimerBar mTimerBar;
	private PointsBar mPointsBar;
	private ViewGroup mFoundWordsContainer;
	private ScrollView mFoundWordsScroller;
    private TextView mScoreText;
	private TextView mCurrentWordText;
	private BackgroundHelper mBackgroundHelper;

	// Game State
	private GameTimer mGameTimer;
	private int mPoints;
	/**
	 * Lowercase words found so far; a LinkedHashSet keeps the order they were found, which the
	 * rebuild in onCreateView and the array built by GameOverActivity follow.
	 */
	private Set<String> mFoundWords;
	/**
	 * Set by endGame so it runs only once; onPause also reads it.
	 */
	private boolean mGameOver;

	/**
	 * CountDownTimer cannot be paused, so this keeps the time left and builds a fresh timer from
	 * it on every start.
	 */
	private class GameTimer {
		private long timeLeft = GAME_LENGTH;
		private CountDownTimer currentTimer = null;

		public void start() {
			// A null timer means stopped; start does nothing while one is running, so onResume can
			// call it at any time.
			if(currentTimer == null) {
				currentTimer = getTimer();
				currentTimer.start();
			}
		}
		/**
		 * Cancels and drops the running timer; timeLeft keeps the value from the last tick, so the
		 * next start resumes from there.
		 */
		public void pause() {
			currentTimer.cancel();
			currentTimer = null;
		}
		/**
		 * Restarts the countdown from the larger value: with 8000 ms left, add(5000) starts a new
		 * 13000 ms timer. The added time is also counted in the stats.
		 */
		public void add(int ms) {
			pause();
			timeLeft += ms;
			start();
			mStatTracker.addTime(ms);
		}

		private CountDownTimer getTimer() {
			// Ticks once a second, counting down from timeLeft.
			return new CountDownTimer(timeLeft, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Kept so a pause or bonus resumes from here.
					timeLeft = millisUntilFinished;
					mTimerBar.setTimer(millisUntilFinished);

					// Integer division makes this true below 11000 ms; the stream-id check starts
					// the loop only once, and the branch below stops it if a time bonus lifts the
					// time above ten seconds.
					if(millisUntilFinished / 1000 <= 10 && mTickTockStreamId == -1) {
						mTickTockStreamId = mSoundManager.loop(SoundManager.Effect.TICK_TOCK);
					} else if (millisUntilFinished / 1000 > 10 && mTickTockStreamId > -1) {
						mSoundManager.stop(mTickTockStreamId);
						mTickTockStreamId = -1;
					}
				}

				@Override
				public void onFinish() {
					// The last tick can come before zero, so the time and the bar are set to zero
					// explicitly before the game ends.
					timeLeft = 0;
					mTimerBar.setTimer(0);
					endGame();
				}
			};
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Keeps this fragment, with its timer, score and trackers, across activity recreation;
		// onCreateView checks mGameTimer to tell a new game from a retained one.
		setRetainInstance(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// mGameTimer stays null until startGame creates it.
		if (mGameTimer != null) {
			mGameTimer.pause();
		}
		// Sound is paused only while a game is in progress.
		if (!mGameOver) {
			mSoundManager.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mGameTimer != null) {
			mGameTimer.start();
		}
		mSoundManager.resume();
	}

	@Override
	public void onStop() {
		mBackgroundHelper.unload();
		super.onStop();
	}

	@Override
	public void onStart() {
		// The background image is loaded only while the fragment is started and is released in
		// onStop.
		mBackgroundHelper.load();
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_game, container, false);

		// Get game parameters from the intent.
		mBoardInfo = (BoardInfo) getActivity().getIntent().getSerializableExtra(GameActivity.EXTRA_BOARD_INFO);
		mBackgroundHelper = new BackgroundHelper((ImageView) v.findViewById(R.id.background), getResources());

		// Setup trackers, unless this retained fragment already holds a game and only its view is
		// recreated.
		if (mGameTimer == null) {
			mBonusManager = new BonusManager();
			mStatTracker = new StatTracker(mBoardInfo.allWords.size());
		}
		// The logger is created on every call, for a new or a retained game alike.
		mLogger = new Logger(getContext());

		// Setup views.
		mScoreText = (TextView) v.findViewById(R.id.score);
		mTimerBar = (TimerBar) v.findViewById(R.id.timer_bar);
		mCurrentWordText = (TextView) v.findViewById(R.id.current_word);
		mCurrentWordText.setAllCaps(true);
		mPointsBar = (PointsBar) v.findViewById(R.id.pointsBar);
		mPointsBar.setVisibility(View.GONE);
		// The previous set (null on a new game) is held aside and replaced by an empty one, so the
		// replay below passes updateFoundWordList's duplicate check and rebuilds each word's view
		// in the same column as before.
		Set<String> foundWords = mFoundWords;
		mFoundWords = new LinkedHashSet<>();
		mFoundWordsScroller = (ScrollView) v.findViewById(R.id.scrollView);
		mFoundWordsContainer = (ViewGroup) v.findViewById(R.id.word_grid);
		// Builds equal-weight vertical columns; updateFoundWordList picks among them by child
		// index.
		for (int i = 0; i < FOUND_WORD_COLS; i++) {
			LinearLayout col = new LinearLayout(getActivity());
			col.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params =
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							1.0f
					);

			col.setLayoutParams(params);
			mFoundWordsContainer.addView(col);
		}

		mWordCountView = (TextView) v.findViewById(R.id.word_count);
		updateWordCount();
		// A retained game lists its found words again, in the order they were found.
		if (foundWords != null) {
			for (String word : foundWords) {
				updateFoundWordList(word);
			}
		}

		// Inflate board.
		Board board = (Board) v.findViewById(R.id.board);
		board.setBoardInfo(mBoardInfo);
		// Receives the word the player traces on the board.
		board.setOnWordChangedListener(new Board.OnWordChangedListener() {
			@Override
			public void onBeginWord() {

			}

			@Override
			public void onUpdateWord(String word) {
				// Shows the partial word while tracing and plays a press sound on each update.
				mCurrentWordText.setText(word);
				mSoundManager.play(SoundManager.Effect.PRESS);
			}

			@Override
			public void onEndWord(String word, int points, float x, float y) {
				mCurrentWordText.setText("");
				// Words are compared in lowercase against both allWords and mFoundWords.
				String wordLowerCase = word.toLowerCase();
				if(word.length() < 3) {
					// Do nothing. We don't count word chains for small words.
				} else if (hasFoundWord(wordLowerCase)) {
					// Do nothing. They already got it.
				} else if (!mBoardInfo.allWords.contains(wordLowerCase)) {
					// Word does not exist on the board.
					mSoundManager.play(SoundManager.Effect.BAD_WORD);
					// A wrong word is counted in the stats and resets the bonus manager, and the
					// bonus display is then refreshed.
					mStatTracker.didNotFindWord();
					mBonusManager.reset();
					updateBonusInfo();
				} else {
					// Got it! Update all the things.
					updateFoundWordList(wordLowerCase);
					// Orange badge for normal points, blue when a multiplier bonus applies; a
					// multiplier value of 2 turns 4 points into 8.
					int pointBadgeColor = R.color.orange700;
					if(mBonusManager.hasActiveBonus() && mBonusManager.getActiveBonus().bonusType == Bonus.MULTIPLIER_BONUS) {
						points *= mBonusManager.getActiveBonus().value;
						pointBadgeColor = R.color.blue600;
					}
					// The multiplied points are added to the score and recorded in the stats.
					mPoints += points;
					updateScore();

					mStatTracker.foundWord(wordLowerCase, points);
					mSoundManager.play(SoundManager.Effect.GOOD_WORD);
					Animations.animatePoints((ViewGroup) getView(), points, (int) x, (int) y, pointBadgeColor);

					// Checked after foundWord updates the streak; a streak of 5 or 10 gives a
					// bonus, 6 does not.
					if(mStatTracker.getCurrentWordStreak() % BONUS_RUN == 0) {
						handleNewBonus((int) x, (int) y);
					}

					// Refreshed after any bonus is handed out, so the timer bar shows the next
					// target.
					updateBonusInfo();
					checkForPerfectGame();
				}
			}

			// Takes the pending bonus, then advances the manager to the one after it.
			private void handleNewBonus(final int x, final int y) {
				mStatTracker.gotBonus();
				// Get the new bonus, hold onto a reference and shift our next reference.
				final Bonus bonus = mBonusManager.getNextBonus();
				mBonusManager.next();

				// Time bonus values are seconds; the time is added at once and only the animation
				// and sound wait MULTI_REWARD_DELAY_MS.
				if(bonus.bonusType == Bonus.TIME_BONUS) {
					// Just award it immediately.
					mLogger.logTimeBonus(bonus.value);
					mGameTimer.add(bonus.value * 1000); // Convert to ms
					getView().getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Animations.animateTimeBonus((ViewGroup) getView(), x, y);
							mSoundManager.play(SoundManager.Effect.TIME_BONUS);
						}
					}, MULTI_REWARD_DELAY_MS);
				} else {
					// Other bonuses are only logged, animated and sounded here after the delay;
					// onEndWord applies a multiplier read from getActiveBonus to later words.
					getView().getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mLogger.logPointsBonus(bonus.value);
							Animations.animateMultiplierBonus((ViewGroup) getView(), x, y);
							mSoundManager.play(SoundManager.Effect.TIME_BONUS);
						}
					}, MULTI_REWARD_DELAY_MS);
				}
			}
		});

		// Needed before startGame, whose timer ticks play and stop sounds through it.
		mSoundManager = SoundManager.get(getContext());
		if (mGameTimer == null) {
			startGame();
		} else {
			// The retained game goes on in the new view; onResume restarts its countdown.
			updateScore();
			mTimerBar.setTimer(STANDARD_GAME_LENGTH);
			updateBonusInfo();
		}

		return v;
	}

	/**
	 * Once every word on the board is found, plays the perfect-game animation after 450 ms and
	 * ends the game after 1800 ms; endGame's guard stops a timer finish in between from ending it
	 * twice.
	 */
	private void checkForPerfectGame() {
		if (mFoundWords.size() == mBoardInfo.allWords.size()) {
			mLogger.logPerfectGame();
			getView().getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animations.animatePerfectGame((ViewGroup) getView(), R.color.blue600);
					mSoundManager.play(SoundManager.Effect.PERFECT_GAME);
				}
			}, MULTI_REWARD_DELAY_MS);
			getView().getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					endGame();
				}
			}, MULTI_REWARD_DELAY_MS * 4);
		}
	}

	private boolean hasFoundWord(String word) {
		return mFoundWords.contains(word);
	}

	/**
	 * Updates the found word list.
	 * @param word Not-null word.
	 * @return true if the word was added.
	 * False if they already found it.
	 */
	private boolean updateFoundWordList(String word) {
		// Returns false without touching the views for a word already listed.
		if(hasFoundWord(word)) {
			return false;
		}

		// The column is size % FOUND_WORD_COLS taken before the word is added, so words fill
		// columns left to right: with five found, the sixth lands at index 1.
		TextView t = new TextView(getActivity());
		t.setText(word);
		t.setAllCaps(true);
		t.setTextColor(getResources().getColor(android.R.color.black));
		t.setTextSize(16);
		((ViewGroup)mFoundWordsContainer.getChildAt(mFoundWords.size() % FOUND_WORD_COLS)).addView(t);

		// Scroll to the bottom on the next cycle, after the new word has been added.
		mFoundWordsScroller.post(new Runnable() {
			@Override
			public void run() {
				mFoundWordsScroller.fullScroll(View.FOCUS_DOWN);
			}
		});
		// Added only after the column choice, which depends on the count before this word.
		mFoundWords.add(word);
		updateWordCount();
		return true;
	}

	private void printDebug() {
		// Shows the sum from BoardUtil.sumFrequencies in a short toast.
		double sum = BoardUtil.sumFrequencies();
		Toast.makeText(getActivity(), "sum: " + sum, Toast.LENGTH_SHORT).show();
	}

	private void updateScore() {
		mScoreText.setText(getString(R.string.score, mPoints));
	}

	/**
	 * Ends the game.
	 */
	private void endGame() {
		// Both the timer expiring and a perfect game can trigger endGame, so only run it once.
		if(!mGameOver) {
			mGameOver = true;
			// Stops the tick-tock loop, which may still be running when the game ends on time.
			mSoundManager.stop(mTickTockStreamId);
			mTickTockStreamId = -1;
			mSoundManager.play(SoundManager.Effect.GAME_OVER);
			mLogger.logGameFinished();

			// Stats are taken once; StoredStats.updateStats returns the Medals that are logged and
			// passed on with the score, found words and board.
			GameStats stats = mStatTracker.getGameStats();

			// Handle medal stats too.
			StoredStats storedStats = new StoredStats(getContext());
			Medals medals = storedStats.updateStats(stats);
			mLogger.logMedals(medals);

			startActivity(
					GameOverActivity.newIntent(getActivity(), mPoints, mFoundWords, mBoardInfo, stats, medals)
			);
		}
	}

	/**
	 * Resets the score and starts the game timer.
	 */
	private void startGame() {
		// Setup.
		mPoints = 0;
		updateScore();
		mCurrentWordText.setText("");
		mTimerBar.setTimer(STANDARD_GAME_LENGTH);
		// The starting length is counted as time in the stats, as GameTimer.add does for bonus
		// time.
		mStatTracker.addTime(STANDARD_GAME_LENGTH);
		updateBonusInfo();
		mLogger.logGameStarted();

		// Setup timer
		mGameTimer = new GameTimer();
		// The countdown starts here; onPause and onResume pause and restart it afterward.
		mGameTimer.start();
	}

	private void updateBonusInfo() {
		// The target is the next multiple of BONUS_RUN above the streak: a streak of 7 gives 10, 5
		// gives 10, and 0 gives 5.
		int currentWordStreak = mStatTracker.getCurrentWordStreak();
		int modStreak = currentWordStreak % BONUS_RUN;
		int targetStreak = mStatTracker.getCurrentWordStreak() + BONUS_RUN - modStreak;
		// The timer bar shows the upcoming bonus with the streak's progress toward the target.
		mTimerBar.setBonus(mBonusManager.getNextBonus(), mStatTracker.getCurrentWordStreak(), targetStreak);
		Bonus bonus = mBonusManager.getActiveBonus();
		// Any bonus type other than time is shown on the points bar.
		if(bonus != null && bonus.bonusType != Bonus.TIME_BONUS) {
			mPointsBar.setVisibility(View.VISIBLE);
			mPointsBar.setMultiplier(bonus.value);
		} else {
			mPointsBar.setVisibility(View.GONE);
		}
	}

	private void updateWordCount() {
		// Shows the number of found words against the board's total.
		mWordCountView.setText(getString(R.string.word_count, mFoundWords.size(), mBoardInfo.allWords.size()));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed with no action.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
