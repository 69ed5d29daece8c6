package util;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** True with the given probability (0 never, 1 always). */
    public static boolean hitChance(float probability) {
        // nextFloat lies in [0, 1), so 0 never hits and 1 or more always hits.
        return RANDOM.nextFloat() < probability;
    }
}
