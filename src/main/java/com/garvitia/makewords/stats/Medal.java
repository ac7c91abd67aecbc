/*
 * Medal tiers for a stat's rank, each holding the drawable resource id shown for that tier.
 */
package com.garvitia.makewords.stats;

import com.garvitia.makewords.R;

public enum Medal {
    NONE(R.drawable.empty_medal_sm),
    GOLD(R.drawable.gold_medal_sm),
    SILVER(R.drawable.silver_medal_sm),
    BRONZE(R.drawable.bronze_medal_sm);

    public final int imageResId;

    Medal(int imageResId) {
        this.imageResId = imageResId;
    }
}
