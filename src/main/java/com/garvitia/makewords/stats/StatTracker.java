/*
 * Accumulates one game's counters during play and turns them into a GameStats snapshot through
 * getGameStats. foundWord extends the current streak and didNotFindWord resets it, while the best
 * streak never decreases. The found-word percentage and perfect-game status are derived against
 * the total word count fixed at construction.
 */
package com.garvitia.makewords.stats;

/*
 * Tracks stats for current game.
 */
public class StatTracker {

    private String mLongestWord = "";
    private int mBestWordStreak, mWordCount, mPoints, mTimeMs, mWordStreak, mBonusCount;
    private final int mTotalWords;

    public StatTracker(int totalWords) {
        mTotalWords = totalWords;
    }

    public void foundWord(String word, int points) {
        mWordStreak++;
        if (mWordStreak > mBestWordStreak) {
            mBestWordStreak = mWordStreak;
        }

        // Only a strictly longer word replaces the current one, so after "cat" then "dog" the
        // longest stays "cat".
        if (mLongestWord.length() < word.length()) {
            mLongestWord = word;
        }

        mWordCount++;
        mPoints += points;
    }

    public void didNotFindWord() {
        mWordStreak = 0;
    }

    public void addTime(long ms) {
        mTimeMs += ms;
    }

    public void gotBonus() {
        mBonusCount++;
    }

    public GameStats getGameStats() {
        return new GameStats(isPerfectGame(),
                getFoundWordPercentage(), getBestWordStreak(), getBonusCount(),
                getWordCount(), getPoints(), getTotalTime(), getLongestWord());
    }

    public int getCurrentWordStreak() {
        return mWordStreak;
    }

    public int getBestWordStreak() {
        return mBestWordStreak;
    }

    public String getLongestWord() {
        return mLongestWord;
    }

    public int getWordCount() {
        return mWordCount;
    }

    public int getPoints() {
        return mPoints;
    }

    /**
     * The cast makes this float division, so 12 of 48 words gives 0.25; a total of zero yields NaN
     * or infinity.
     */
    public float getFoundWordPercentage() {
        return (float) mWordCount / mTotalWords;
    }

    /**
     * A total of zero makes every game perfect, since any count is at least zero.
     */
    public boolean isPerfectGame() {
        return mWordCount >= mTotalWords;
    }

    public int getBonusCount() {
        return mBonusCount;
    }

    public int getTotalTime() {
        return mTimeMs;
    }
}
