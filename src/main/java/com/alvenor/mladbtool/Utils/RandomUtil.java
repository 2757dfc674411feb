/*
 * For example, min 1 and max 6 gives 1 + nextInt(6), so any value from 1 to 6.
 */
package com.alvenor.mladbtool.Utils;

import java.util.Random;

public class RandomUtil {
    /** Both ends included. */
    public static int getRandomNum(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }
}
