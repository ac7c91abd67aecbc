package com.garvitia.makewords.util;

import java.util.Random;

/**
 * Random numbers for board letters and bonuses, all drawn from one shared Random.
 */
public class RandomUtil {
    private static Random sRandom = new Random();

    public static double nextDouble() {
        return sRandom.nextDouble();
    }

    public static float nextFloat() {
        return sRandom.nextFloat();
    }

    public static int nextInt(int bound) {
        return sRandom.nextInt(bound);
    }
}
