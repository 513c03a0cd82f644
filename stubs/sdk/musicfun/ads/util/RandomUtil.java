// Stand-in for the ad SDK's random helper.
package musicfun.ads.util;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /** A random int in [min, max). */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }
}
