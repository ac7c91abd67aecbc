/*
 * Sends gameplay analytics through the Facebook AppEventsLogger created in the constructor from
 * the given Context. Plain events go through the private logEvent helper with no parameters. The
 * two bonus methods attach their int amount in a Bundle under the "value" key. logMedals expands a
 * Medals result into one event per stat that earned gold, silver or bronze, so a single call logs
 * between zero and seven events.
 */
package com.garvitia.makewords.logging;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.garvitia.makewords.stats.Medal;
import com.garvitia.makewords.stats.Medals;

public class Logger {

    /**
     * Every public method ends up calling this one logger instance.
     */
    private AppEventsLogger mLogger;

    public Logger(Context context) {
        mLogger = AppEventsLogger.newLogger(context);
    }

    private static final String EVENT_NAME_GAME_STARTED = "game_started";
    private static final String EVENT_NAME_GAME_FINISHED = "game_finished";
    private static final String EVENT_NAME_TIME_BONUS = "time_bonus";
    private static final String EVENT_NAME_POINTS_BONUS = "points_bonus";
    private static final String EVENT_NAME_PERFECT_GAME = "perfect_game";
    private static final String EVENT_NAME_GOLD_MEDAL = "gold_medal";
    private static final String EVENT_NAME_SILVER_MEDAL = "silver_medal";
    private static final String EVENT_NAME_BRONZE_MEDAL = "bronze_medal";

    /**
     * Both bonus events share this parameter key, so only the event name tells a time amount from
     * a points amount.
     */
    private static final String PARAM_BONUS_VALUE = "value";

    public void logGameStarted() {
        logEvent(EVENT_NAME_GAME_STARTED);
    }

    public void logGameFinished() {
        logEvent(EVENT_NAME_GAME_FINISHED);
    }

    public void logTimeBonus(int timeValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_BONUS_VALUE, timeValue);
        mLogger.logEvent(EVENT_NAME_TIME_BONUS, bundle);
    }

    public void logPointsBonus(int pointsValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_BONUS_VALUE, pointsValue);
        mLogger.logEvent(EVENT_NAME_POINTS_BONUS, bundle);
    }

    public void logPerfectGame() {
        logEvent(EVENT_NAME_PERFECT_GAME);
    }

    public void logMedals(Medals medals) {
        logMedal(medals.longestWord);
        logMedal(medals.foundWordPercentage);
        logMedal(medals.foundWordCount);
        logMedal(medals.points);
        logMedal(medals.bestWordStreak);
        logMedal(medals.bonusCount);
        logMedal(medals.totalTimeMs);
    }

    /**
     * NONE has no case and logs nothing; each of the other three values maps to its own event
     * name.
     */
    private void logMedal(Medal medal) {
        switch (medal) {
            case GOLD:
                logEvent(EVENT_NAME_GOLD_MEDAL);
                break;
            case SILVER:
                logEvent(EVENT_NAME_SILVER_MEDAL);
                break;
            case BRONZE:
                logEvent(EVENT_NAME_BRONZE_MEDAL);
                break;
        }
    }

    private void logEvent(String eventName) {
        mLogger.logEvent(eventName);
    }
}
