/*
 * Holds one board tile's text, point value and multiplier, and is Serializable.
 */
package com.garvitia.makewords;

import java.io.Serializable;

public class TileInfo implements Serializable{
    private final String mValue;
    private final int mPoints;
    private final int mMultiplier;

    public TileInfo(String value) {
        mValue = value;
        // Multi-letter tiles score their length, except "Qu", which scores 1 like a single letter:
        // "Th" gives 2, "Qu" gives 1 and "A" gives 1.
        mPoints = (value.length() > 1 && !"Qu".equals(value)) ? value.length() : 1;
        mMultiplier = 1;
    }

    public TileInfo(String value, int points, int multiplier) {
        mValue = value;
        mPoints = points;
        mMultiplier = multiplier;
    }

    public String getValue() {
        return mValue;
    }

    public String getValueLowerCase () {
        return mValue.toLowerCase();
    }

    public String getValueUpperCase () {
        return mValue.toUpperCase();
    }

    public int getPoints() {
        return mPoints;
    }

    public int getMultiplier() {
        return mMultiplier;
    }
}
