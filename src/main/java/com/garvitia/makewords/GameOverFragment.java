/*
 * Shows the result of a finished game from the extras GameOverActivity put on its intent: a
 * read-only copy of the board, the final score, the found-to-total word count, and a two-tab pager
 * with stats and word-list pages. The background is loaded between onStart and onStop;
 * mBackgroundHelper is created in onCreateView, which runs before onStart.
 */
package com.garvitia.makewords;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitia.makewords.layout.Board;
import com.garvitia.makewords.stats.GameStats;
import com.garvitia.makewords.stats.Medals;
import com.garvitia.makewords.util.BackgroundHelper;
import com.garvitia.makewords.util.SoundManager;

public class GameOverFragment extends Fragment {
	/**
	 * Page positions used by the adapter for both content and titles; stats is the first tab.
	 */
	private static final int PAGER_STATS_TAB = 0;
	private static final int PAGER_WORDS_TAB = 1;

	private ViewPager mPager;
	private TabLayout mTabLayout;
	private SoundManager mSoundManager;
	private BackgroundHelper mBackgroundHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across activity recreation; the view, pager and background helper are rebuilt
		// in each onCreateView.
		setRetainInstance(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		mBackgroundHelper.load();
	}

	@Override
	public void onStop() {
		mBackgroundHelper.unload();
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_game_over, container, false);
		mSoundManager = SoundManager.get(getContext());
		Intent intent = getActivity().getIntent();

		// Get all the inputs.
		final int score = intent.getIntExtra(GameOverActivity.PARAM_SCORE, 0);
		final String[] foundWords = intent.getStringArrayExtra(GameOverActivity.PARAM_FOUND_WORDS);
		final BoardInfo boardInfo = (BoardInfo) intent.getSerializableExtra(GameOverActivity.PARAM_BOARD_INFO);
		final GameStats gameStats = (GameStats) intent.getSerializableExtra(GameOverActivity.PARAM_STATS);
		final Medals medals = (Medals) intent.getSerializableExtra(GameOverActivity.PARAM_MEDALS);

		// Inflate the board.
		Board board = (Board) v.findViewById(R.id.board);
		// Disables tracing, so the board only displays the tiles.
		board.setInteractive(false);
		board.setBoardInfo(boardInfo);

		// Score display
		TextView finalScore = (TextView) v.findViewById(R.id.final_score);
		finalScore.setText(getString(R.string.score, score));

		// Word %
		TextView finalCount = (TextView) v.findViewById(R.id.final_count);
		finalCount.setText(getString(R.string.word_count_with_label, foundWords.length, boardInfo.allWords.size()));

		// Pager setup
		mPager = (ViewPager) v.findViewById(R.id.view_pager);
		mTabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
		// Uses this fragment's child fragment manager, so the pages are restored with this
		// fragment's view, which holds the pager.
		mPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				// Only positions 0 and 1 are requested, so the two switches below cover every
				// position.
				return 2;
			}

			@Override
			public Fragment getItem(int position) {
				// The pager calls getItem when it needs a page it does not hold, and the captured
				// finals give each new page the same arguments.
				Fragment fragment = null;
				switch(position) {
					case PAGER_WORDS_TAB:
						WordsFragment wordsFragment = new WordsFragment();
						wordsFragment.setArguments(boardInfo, foundWords);
						fragment = wordsFragment;
						break;
					case PAGER_STATS_TAB:
						StatsFragment statsFragment = new StatsFragment();
						statsFragment.setArguments(gameStats, medals);
						fragment = statsFragment;
				}
				return fragment;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// Titles come from string resources; setupWithViewPager below uses them as tab
				// labels.
				String title = "";
				switch(position) {
					case PAGER_WORDS_TAB:
						title = getString(R.string.words_tab_name);
						break;
					case PAGER_STATS_TAB:
						title = getString(R.string.stats_tab_name);
				}
				return title;
			}
		});

		mTabLayout.setupWithViewPager(mPager);
		// Also moves the tab indicator as the pages are swiped.
		mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

		mBackgroundHelper = new BackgroundHelper((ImageView) v.findViewById(R.id.background), getResources());

		return v;
	}
}
