/*
 * Immutable, serializable snapshot of one game's results, built by StatTracker.getGameStats at the
 * end of play and by StoredStats.loadGameStats from saved slots. foundWordPercentage is a
 * fraction, so half the words gives 0.5. totalTimeMs sums the milliseconds passed to
 * StatTracker.addTime.
 */
package com.garvitia.makewords.stats;

import java.io.Serializable;

/*
 * Game statistics.
 */
public class GameStats implements Serializable {

    public final boolean perfectGame;
    public final float foundWordPercentage;
    public final int bestWordStreak, bonusCount, foundWordCount, points;
    public final String longestWord;
    public final int totalTimeMs;

    GameStats(boolean perfectGame,
              float foundWordPercentage, int bestWordStreak,
              int bonusCount, int foundWordCount, int points,
              int totalTimeMs, String longestWord) {
        this.perfectGame = perfectGame;
        this.totalTimeMs = totalTimeMs;
        this.foundWordPercentage = foundWordPercentage;
        this.bestWordStreak = bestWordStreak;
        this.bonusCount = bonusCount;
        this.foundWordCount = foundWordCount;
        this.points = points;
        this.longestWord = longestWord;
    }
}
