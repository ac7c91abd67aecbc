/*
 * Shows a game-over table comparing the finished game's stats with the stored best stats, one
 * StatRow per stat. setArguments packs the game's GameStats and Medals into the fragment
 * arguments. onCreateView reads them back, loads the best stats from StoredStats, and fills each
 * row with text and a number for both games plus that stat's medal. It then staggers the rows'
 * animations through the shared delay counter.
 */
package com.garvitia.makewords;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvitia.makewords.layout.StatRow;
import com.garvitia.makewords.stats.GameStats;
import com.garvitia.makewords.stats.Medals;
import com.garvitia.makewords.stats.StoredStats;
import com.garvitia.makewords.util.TimeFormatter;

import java.text.NumberFormat;

public class StatsFragment extends Fragment {
    /**
     * Formats foundWordPercentage in the default locale's percent style, which multiplies by 100,
     * so 0.25 shows as 25%.
     */
    private static final NumberFormat PERCENT_FORMATTER = NumberFormat.getPercentInstance();
    private static final String PARAM_STATS = "StatsFragment.STATS";
    private static final String PARAM_MEDALS = "StatsFragment.MEDALS";

    private static final long ANIMATION_DELAY = 300;

    private long mAnimationDelay;

    /**
     * Must be called before the view is created, since onCreateView casts both entries back
     * without null checks.
     */
    public void setArguments(GameStats stats, Medals medals) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_STATS, stats);
        bundle.putSerializable(PARAM_MEDALS, medals);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_game_over_stats, container, false);

        final TimeFormatter timeFormatter = new TimeFormatter(getContext());
        final GameStats gameStats = (GameStats) getArguments().getSerializable(PARAM_STATS);
        final Medals medals = (Medals) getArguments().getSerializable(PARAM_MEDALS);
        // Best values come from storage, not from the arguments.
        final GameStats bestStats = new StoredStats(getContext()).loadGameStats();

        final StatRow pointsRow = (StatRow) v.findViewById(R.id.pointsRow);
        // Each setValue takes this game's shown text and number, the best game's pair, then the
        // stat's medal.
        pointsRow.setValue(Integer.toString(gameStats.points),
            gameStats.points,
            Integer.toString(bestStats.points),
            bestStats.points,
            medals.points);

        final StatRow wordsRow = (StatRow) v.findViewById(R.id.wordsRow);
        wordsRow.setValue(Integer.toString(gameStats.foundWordCount),
            gameStats.foundWordCount,
            Integer.toString(bestStats.foundWordCount),
            bestStats.foundWordCount,
            medals.foundWordCount);

        final StatRow solvedRow = (StatRow) v.findViewById(R.id.boardSolvedRow);
        solvedRow.setValue(PERCENT_FORMATTER.format(gameStats.foundWordPercentage),
            gameStats.foundWordPercentage,
            PERCENT_FORMATTER.format(bestStats.foundWordPercentage),
            bestStats.foundWordPercentage,
            medals.foundWordPercentage);

        final StatRow longestWordRow = (StatRow) v.findViewById(R.id.longestWordRow);
        // The shown text is the word itself but the numbers passed are lengths, e.g. 5 for a
        // five-letter word.
        longestWordRow.setValue(gameStats.longestWord.toUpperCase(),
            gameStats.longestWord.length(),
            bestStats.longestWord.toUpperCase(),
            bestStats.longestWord.length(),
            medals.longestWord);

        final StatRow streakRow = (StatRow) v.findViewById(R.id.streakRow);
        streakRow.setValue(Integer.toString(gameStats.bestWordStreak),
            gameStats.bestWordStreak,
            Integer.toString(bestStats.bestWordStreak),
            bestStats.bestWordStreak,
            medals.bestWordStreak);

        final StatRow bonusRow = (StatRow) v.findViewById(R.id.bonusRow);
        bonusRow.setValue(Integer.toString(gameStats.bonusCount),
            gameStats.bonusCount,
            Integer.toString(bestStats.bonusCount),
            bestStats.bonusCount,
            medals.bonusCount);

        final StatRow timeRow = (StatRow) v.findViewById(R.id.timeRow);
        timeRow.setValue(timeFormatter.format(gameStats.totalTimeMs),
            gameStats.totalTimeMs,
            timeFormatter.format(bestStats.totalTimeMs),
            bestStats.totalTimeMs,
            medals.totalTimeMs);

        // Reset so a recreated view starts its stagger from zero instead of continuing from the
        // previous build.
        mAnimationDelay = 0;
        // Deferred through the view's message queue, so the animations start after onCreateView
        // has returned the view.
        v.post(new Runnable() {
            @Override
            public void run() {
                // Rows animate top to bottom with delays of 300, 600 and so on, up to 2100 for the
                // seventh row.
                pointsRow.animate(getNextAnimationDelay());
                wordsRow.animate(getNextAnimationDelay());
                solvedRow.animate(getNextAnimationDelay());
                longestWordRow.animate(getNextAnimationDelay());
                streakRow.animate(getNextAnimationDelay());
                bonusRow.animate(getNextAnimationDelay());
                timeRow.animate(getNextAnimationDelay());
            }
        });

        return v;
    }

    /**
     * Adds before returning, so the first call yields 300 rather than zero.
     */
    private long getNextAnimationDelay() {
        mAnimationDelay += ANIMATION_DELAY;
        return mAnimationDelay;
    }
}
