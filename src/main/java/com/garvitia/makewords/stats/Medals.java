/*
 * Immutable, serializable set of one medal per ranked game stat. StoredStats.updateStats builds it
 * after ranking the finished game against the stored top three, and Logger.logMedals reads it.
 */
package com.garvitia.makewords.stats;

import java.io.Serializable;

public class Medals implements Serializable {

    public final Medal foundWordPercentage;
    public final Medal bestWordStreak;
    public final Medal bonusCount;
    public final Medal foundWordCount;
    public final Medal points;
    public final Medal longestWord;
    public final Medal totalTimeMs;

    /**
     * NONE in a field means that stat did not reach the top three.
     */
    public Medals(Medal foundWordPercentage, Medal bestWordStreak, Medal bonusCount, Medal foundWordCount, Medal points, Medal longestWord,Medal totalTimeMs) {
        this.foundWordPercentage = foundWordPercentage;
        this.bestWordStreak = bestWordStreak;
        this.bonusCount = bonusCount;
        this.foundWordCount = foundWordCount;
        this.points = points;
        this.longestWord = longestWord;
        this.totalTimeMs = totalTimeMs;
    }
}
