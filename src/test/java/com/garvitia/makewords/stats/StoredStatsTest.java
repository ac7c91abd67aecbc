/*
 * Feeds games into StoredStats and checks the medals updateStats returns and the records it keeps.
 * Each stat ranks against the stored top three. A first game or a new best is gold, then silver,
 * then bronze, otherwise none, and a tie ranks below the stored value it equals. Best values and
 * lifetime totals come back through loadGameStats and loadUserStats.
 */
package com.garvitia.makewords.stats;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoredStatsTest {
    private StoredStats mStoredStats;

    @Before
    public void openStore() {
        mStoredStats = new StoredStats(RuntimeEnvironment.getApplication());
    }

    /**
     * Uses the longest word's length as the game's word count and fixes the streak at 3, so
     * "planets" stands for a 7-word game.
     */
    private static GameStats game(int points, float found, String longestWord, boolean perfect) {
        return new GameStats(perfect, found, 3, 1, longestWord.length(), points, 150000, longestWord);
    }

    @Test
    public void ranksAgainstTheTopThree() {
        assertEquals(Medal.GOLD, mStoredStats.updateStats(game(10, 0.2f, "cat", false)).points);
        assertEquals(Medal.GOLD, mStoredStats.updateStats(game(30, 0.1f, "cats", false)).points);
        // Stored 30, 10: a tie ranks below the stored value.
        Medals medals = mStoredStats.updateStats(game(30, 0.2f, "dogs", false));
        assertEquals(Medal.SILVER, medals.points);
        assertEquals(Medal.SILVER, medals.foundWordPercentage);
        assertEquals(Medal.SILVER, medals.longestWord);
        // Stored 30, 30, 10.
        medals = mStoredStats.updateStats(game(20, 0.3f, "planets", false));
        assertEquals(Medal.BRONZE, medals.points);
        assertEquals(Medal.GOLD, medals.foundWordPercentage);
        assertEquals(Medal.GOLD, medals.longestWord);
        // Stored 30, 30, 20: below the top three.
        assertEquals(Medal.NONE, mStoredStats.updateStats(game(15, 0f, "a", false)).points);
        assertEquals(Medal.GOLD, mStoredStats.updateStats(game(40, 0f, "a", false)).points);

        GameStats best = mStoredStats.loadGameStats();
        assertEquals(40, best.points);
        // The best found percentage stays 0.3 even though later games scored more points.
        assertEquals(0.3f, best.foundWordPercentage, 0);
        assertEquals("planets", best.longestWord);
    }

    @Test
    public void addsUpLifetimeTotals() {
        mStoredStats.updateStats(game(10, 1f, "cats", true));
        mStoredStats.updateStats(game(20, 0.5f, "planets", false));
        mStoredStats.updateStats(game(5, 1f, "cat", true));

        UserStats user = mStoredStats.loadUserStats();
        assertEquals(3, user.gamesPlayed);
        // Totals add up each game's word count (4 + 7 + 3), while bestGameWordCount keeps only the
        // largest of them, 7.
        assertEquals(4 + 7 + 3, user.wordsFound);
        assertEquals(7, user.bestGameWordCount);
        assertEquals(2, user.perfectGames);
        assertEquals(150000, user.longestGame);
        assertEquals(3, user.bestWordStreak);
        assertEquals("planets", user.longestWord);
    }
}
