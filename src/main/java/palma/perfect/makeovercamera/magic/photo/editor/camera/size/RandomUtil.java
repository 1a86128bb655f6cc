/*
 * Picks random ints from 1 up to range-1, with a bounded number of retries and fixed fallbacks.
 */
package palma.perfect.makeovercamera.magic.photo.editor.camera.size;

import java.util.Random;

public class RandomUtil {
    /**
     * Draws from nextInt(range) up to 11 times and returns the first non-zero value; if every draw
     * is 0 it returns 1, so range 1 always gives 1 and a range of 0 or less throws.
     */
    public static int randomNonZero(int range) {
        Random rnd = new Random();
        int value = 0;
        int tryCount = 0;
        while (value == 0) {
            if (tryCount > 10) {
                return 1;
            }
            value = rnd.nextInt(range);
            tryCount++;
        }
        return value;
    }

    /**
     * Redraws while the value equals excluding; after 11 redraws it falls back to excluding+1, or
     * to 1 when excluding is range-1; for example, range 3 with excluding 2 gives 1.
     */
    public static int randomExcluding(int range, int excluding) {
        int value = randomNonZero(range);
        int tryCount = 0;
        while (value == excluding) {
            if (tryCount > 10) {
                return excluding != range - 1 ? excluding + 1 : 1;
            }
            value = randomNonZero(range);
            tryCount++;
        }
        return value;
    }
}
