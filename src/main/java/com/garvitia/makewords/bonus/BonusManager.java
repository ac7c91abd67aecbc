package com.garvitia.makewords.bonus;

import com.garvitia.makewords.util.RandomUtil;

/**
 * Manages the progression of power-up bonuses and corresponding score multiplier.
 */
public class BonusManager
{
    private static final int TIME_BONUS_UNIT = 10;

    private static final double MULTIPLIER_BONUS_ODDS = 0.2;
    private static final int MULTIPLIER_BONUS_UNIT = 1;

    private int mBonusType;
    private int mTimeBonus;
    private int mMultiplierBonus;

    private Bonus mNextBonus;
    private Bonus mActiveBonus;

    /**
     * Creates a new BonusManager, already reset
     */
    public BonusManager()
    {
        reset();
    }

    /**
     * Resets the bonus manager.
     *
     * @return the manager, for chaining.
     */
    public BonusManager reset()
    {
        // After a reset, a time bonus of 10 is queued as next and no bonus is active.
        mBonusType = Bonus.TIME_BONUS;
        mTimeBonus = TIME_BONUS_UNIT;
        mMultiplierBonus = MULTIPLIER_BONUS_UNIT;

        mNextBonus = getBonus();
        mActiveBonus = null;

        return this;
    }

    /**
     * Shifts to the next bonus.
     *
     * @return the manager, for chaining.
     */
    public BonusManager next()
    {
        // The precomputed next bonus becomes active before a new one is drawn, so the previewed
        // bonus is exactly the one that activates.
        mActiveBonus = mNextBonus;

        // Calculate the next bonus type and value
        if (RandomUtil.nextDouble() <= MULTIPLIER_BONUS_ODDS) {
            mBonusType = Bonus.MULTIPLIER_BONUS;
            mMultiplierBonus++;
        } else {
            mBonusType = Bonus.TIME_BONUS;
            mTimeBonus += TIME_BONUS_UNIT;
        }

        // Precompute the new next shift status.
        mNextBonus = getBonus();

        return this;
    }

    private Bonus getBonus()
    {
        return new Bonus(mBonusType,
                         (mBonusType == Bonus.TIME_BONUS) ? mTimeBonus : mMultiplierBonus
        );
    }

    public Bonus getNextBonus()
    {
        return mNextBonus;
    }

    public Bonus getActiveBonus()
    {
        return mActiveBonus;
    }

    public boolean hasActiveBonus()
    {
        return (mActiveBonus != null);
    }
}
