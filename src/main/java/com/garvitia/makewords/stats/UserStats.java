/*
 * Immutable, serializable snapshot of lifetime totals and all-time bests, built by
 * StoredStats.loadUserStats through the package-private constructor.
 */
package com.garvitia.makewords.stats;

import java.io.Serializable;

/*
 * User statistics. Stores totals and bests over all games.
 */
public class UserStats implements Serializable {

    /**
     * longestGame is the top GAME_TIME slot, the largest total game time in milliseconds ranked so
     * far. bestGameWordCount is the top WORDS_FOUND slot.
     */
    public final int gamesPlayed, wordsFound, bestGameWordCount, perfectGames, longestGame, bestWordStreak;
    public final String longestWord;

    UserStats(int gamesPlayed,
                     int wordsFound, int bestGameWordCount,
                     int perfectGames,
                     int longestGame, int bestWordStreak, String longestWord) {
        this.gamesPlayed = gamesPlayed;
        this.wordsFound = wordsFound;
        this.bestGameWordCount = bestGameWordCount;
        this.perfectGames = perfectGames;
        this.longestGame = longestGame;
        this.bestWordStreak = bestWordStreak;
        this.longestWord = longestWord;
    }
}
