/*
 * Immutable pair of a bonus kind, TIME_BONUS or MULTIPLIER_BONUS, and its amount, built within
 * this package.
 */
package com.garvitia.makewords.bonus;

public class Bonus
{
    public static final int TIME_BONUS = 0;
    public static final int MULTIPLIER_BONUS = 1;

    public final int bonusType;
    public final int value;

    Bonus(int bonusType, int value)
    {
        this.bonusType = bonusType;
        this.value = value;
    }
}
