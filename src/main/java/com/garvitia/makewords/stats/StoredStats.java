/*
 * Persists stats in the app's private SharedPreferences, under keys built from a Type name and a
 * slot number. Running totals live in slot 1, while ranked stats keep a descending top three in
 * slots 1 to 3. updateStats bumps the totals first, then ranks each field of the finished game
 * against its stored top three, shifts lower entries down and returns the resulting medals.
 * loadGameStats and loadUserStats only read, and each takes slot 1 of every key it needs.
 */
package com.garvitia.makewords.stats;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Saves and loads stats.
 */
public class StoredStats {

    // Types of data saved.
    public enum Type {
        POINTS,
        WORDS_FOUND,
        BOARD_SOLVED,
        LONGEST_WORD,
        BEST_STREAK,
        BONUS_COUNT,
        GAME_TIME,
        TOTAL_GAMES_PLAYED,
        TOTAL_WORDS_FOUND,
        PERFECT_GAMES;

        String getKey() {
            return getKey(1);
        }

        /**
         * A key is the lower-cased constant name, a slash and the slot, so POINTS at place 2 gives
         * "points/2".
         */
        String getKey(int place) {
            return name().toLowerCase() + "/" + place;
        }
    }

    /**
     * Defaults are returned for keys never written, so a fresh install ranks each stat against
     * zeros and zero-length words.
     */
    private static final int INT_DEFAULT = 0;
    private static final String STRING_DEFAULT = "";
    private static final float FLOAT_DEFAULT = 0f;

    private final SharedPreferences mPreferences;

    public StoredStats(Context context) {
        mPreferences = context.getSharedPreferences("com.garvitia.makewords", Context.MODE_PRIVATE);
    }

    /*
     * Loads game stats from previous game.
     */
    public GameStats loadGameStats() {
        // Slot 1 holds the highest value ever ranked, which is not necessarily the latest game's.
        // perfectGame is always false here because no per-game flag is read.
        return new GameStats(false, loadFloatStat(Type.BOARD_SOLVED, FLOAT_DEFAULT, 1),
                loadIntStat(Type.BEST_STREAK, INT_DEFAULT, 1),
                loadIntStat(Type.BONUS_COUNT, INT_DEFAULT, 1),
                loadIntStat(Type.WORDS_FOUND, INT_DEFAULT, 1),
                loadIntStat(Type.POINTS, INT_DEFAULT, 1),
                loadIntStat(Type.GAME_TIME, INT_DEFAULT, 1),
                loadStringStat(Type.LONGEST_WORD, STRING_DEFAULT, 1));
    }

    /*
     * Loads user stats (totals and best of all games).
     */
    public UserStats loadUserStats() {
        // GAME_TIME slot 1 becomes longestGame and WORDS_FOUND slot 1 becomes bestGameWordCount;
        // the TOTAL_ and PERFECT_GAMES keys are running counters.
        return new UserStats(loadIntStat(Type.TOTAL_GAMES_PLAYED, INT_DEFAULT, 1),
                loadIntStat(Type.TOTAL_WORDS_FOUND, INT_DEFAULT, 1),
                loadIntStat(Type.WORDS_FOUND, INT_DEFAULT, 1),
                loadIntStat(Type.PERFECT_GAMES, INT_DEFAULT, 1),
                loadIntStat(Type.GAME_TIME, INT_DEFAULT, 1),
                loadIntStat(Type.BEST_STREAK, INT_DEFAULT, 1),
                loadStringStat(Type.LONGEST_WORD, STRING_DEFAULT, 1));
    }

    /*
     * Updates stats, returning a medal for each stat that placed in the top three.
     */
    public Medals updateStats(GameStats gameStats) {
        int count;

        count = loadIntStat(Type.TOTAL_GAMES_PLAYED, INT_DEFAULT, 1);
        writeStat(Type.TOTAL_GAMES_PLAYED, count + 1);
        count = loadIntStat(Type.TOTAL_WORDS_FOUND, INT_DEFAULT, 1);
        writeStat(Type.TOTAL_WORDS_FOUND, count +
                gameStats.foundWordCount);
        if (gameStats.perfectGame) {
            count = loadIntStat(Type.PERFECT_GAMES, INT_DEFAULT, 1);
            writeStat(Type.PERFECT_GAMES, count + 1);
        }

        // Each stat is ranked separately, and every writeMedalStat call reads and rewrites only
        // that Type's slots.
        return new Medals(writeMedalStat(Type.BOARD_SOLVED, gameStats.foundWordPercentage),
                writeMedalStat(Type.BEST_STREAK, gameStats.bestWordStreak),
                writeMedalStat(Type.BONUS_COUNT, gameStats.bonusCount),
                writeMedalStat(Type.WORDS_FOUND, gameStats.foundWordCount),
                writeMedalStat(Type.POINTS, gameStats.points),
                writeMedalStat(Type.LONGEST_WORD, gameStats.longestWord),
                writeMedalStat(Type.GAME_TIME, gameStats.totalTimeMs));
    }

    private void writeStat(Type type, int value) {
        mPreferences.edit().putInt(type.getKey(), value).apply();
    }

    private void writeStat(Type type, String value) {
        mPreferences.edit().putString(type.getKey(), value).apply();
    }

    private void writeStat(Type type, float value) {
        mPreferences.edit().putFloat(type.getKey(), value).apply();
    }

    /**
     * Maps a zero-based rank to a medal; any place from 3 up gets NONE.
     */
    private Medal getMedal(int place) {
        Medal medal;
        switch (place) {
            case 0: medal = Medal.GOLD; break;
            case 1: medal = Medal.SILVER; break;
            case 2: medal = Medal.BRONZE; break;
            default: medal = Medal.NONE;
        }
        return medal;
    }

    private Medal writeMedalStat(Type type, int value) {
        // All three slots are read before any write, so the shift below copies the old values even
        // after slot place + 1 is overwritten.
        int[] values = loadIntStat(type);

        // Find place of value
        int place = 0;
        // The strict comparison puts a new value below equal entries. With stored [10, 7, 3], 8
        // stops at place 1 (SILVER), 7 stops at place 2 (BRONZE), and 2 runs to place 3 and gets
        // NONE.
        for (; place < values.length; place++) {
            if (value > values[place]) {
                break;
            }
        }

        // Save new value
        mPreferences.edit().putInt(type.getKey(place + 1), value).apply();

        // Shift other values
        for (int i = place + 1; i < 3; ++i) {
            // Moves entries down one slot from the insertion point. For 8 into [10, 7, 3] this
            // writes slot 3 = 7, giving [10, 8, 7], and the old third value drops out.
            mPreferences.edit().putInt(type.getKey(i + 1), values[i - 1]).apply();
        }

        // At place 3 the value went to slot 4, which the three-slot loads never read, and no shift
        // ran.
        return getMedal(place);
    }

    /**
     * Ranks the same way as the int version but by word length, so among equal-length words the
     * one stored earlier keeps the higher slot.
     */
    private Medal writeMedalStat(Type type, String value) {
        String[] values = loadStringStat(type);

        // Find place of value
        int place = 0;
        for (; place < values.length; place++) {
            if (value.length() > values[place].length()) {
                break;
            }
        }

        // Save new value
        mPreferences.edit().putString(type.getKey(place + 1), value).apply();

        // Shift other values
        for (int i = place + 1; i < 3; ++i) {
            mPreferences.edit().putString(type.getKey(i + 1), values[i - 1]).apply();
        }

        return getMedal(place);
    }

    /**
     * Ranks fractions such as the found-word percentage, with the same slot and shift rules as the
     * int version.
     */
    private Medal writeMedalStat(Type type, float value) {
        float[] values = loadFloatStat(type);

        // Find place of value
        int place = 0;
        for (; place < values.length; place++) {
            if (value > values[place]) {
                break;
            }
        }

        // Save new value
        mPreferences.edit().putFloat(type.getKey(place + 1), value).apply();

        // Shift other values
        for (int i = place + 1; i < 3; ++i) {
            mPreferences.edit().putFloat(type.getKey(i + 1), values[i - 1]).apply();
        }

        return getMedal(place);
    }

    /**
     * Returns slots 1 to 3 in order, so index i holds the key for slot i + 1.
     */
    private int[] loadIntStat(Type type) {
        return new int[] {
                loadIntStat(type, INT_DEFAULT, 1),
                loadIntStat(type, INT_DEFAULT, 2),
                loadIntStat(type, INT_DEFAULT, 3),
        };
    }

    private String[] loadStringStat(Type type) {
        return new String[] {
                loadStringStat(type, STRING_DEFAULT, 1),
                loadStringStat(type, STRING_DEFAULT, 2),
                loadStringStat(type, STRING_DEFAULT, 3),
        };
    }

    private float[] loadFloatStat(Type type) {
        return new float[] {
                loadFloatStat(type, FLOAT_DEFAULT, 1),
                loadFloatStat(type, FLOAT_DEFAULT,2),
                loadFloatStat(type, FLOAT_DEFAULT, 3),
        };
    }

    private int loadIntStat(Type type, int defalt, int place) {
        return mPreferences.getInt(type.getKey(place), defalt);
    }

    private String loadStringStat(Type type, String defalt, int place) {
        return mPreferences.getString(type.getKey(place), defalt);
    }

    private float loadFloatStat(Type type, float defalt, int place) {
        return mPreferences.getFloat(type.getKey(place), defalt);
    }


}
