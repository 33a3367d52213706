import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Integer maths: random numbers, distances, and trigonometry in degrees with values scaled by 1024. */
public final class MathUtil {
    public static Random rng = new Random();
    private static int[] sines;

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    public static int random(int bound) {
        // A bound of zero or less gives 0 instead of the exception nextInt would throw.
        return bound <= 0 ? 0 : rng.nextInt(bound);
    }

    /** A number from low to high, both included. */
    public static int randomRange(int low, int high) {
        // High must not be below low. For example, (3, 5) gives 3, 4 or 5.
        return low + rng.nextInt(high - low + 1);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        // Longs keep the squares of large differences from overflowing an int.
        long dx = x2 - x1, dy = y2 - y1;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /** The angle in degrees, 0 to 359. */
    public static int angleIndex(int angle) {
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }

    public static int sin(int degrees) {
        if (sines == null) {
            sines = new int[360];
            for (int i = 0; i < 360; i++) {
                // Built once, on first use. For example, sin(90) is 1024 and sin(270) is -1024.
                sines[i] = (int) (Math.sin(Math.toRadians(i)) * 1024);
            }
        }
        return sines[angleIndex(degrees)];
    }

    public static int cos(int degrees) {
        // angleIndex wraps the shifted angle, so cos(300) reads sin(30).
        return sin(degrees + 90);
    }

    /** The angle, in degrees, of the direction (x, y): cos(angle) goes with x and sin(angle) with y. */
    public static int atan2(int x, int y) {
        int best = 0;
        // Tries all 360 degrees and keeps the first largest dot product. (0, 5) gives 90, and (0,
        // 0) gives 0.
        long bestDot = Long.MIN_VALUE;
        for (int a = 0; a < 360; a++) {
            long dot = (long) x * cos(a) + (long) y * sin(a);
            if (dot > bestDot) {
                bestDot = dot;
                best = a;
            }
        }
        return best;
    }

    /** Image data as it comes in a message: PNG bytes. */
    public static Image decodeImage(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }

    public static Image cropImage(int x, int y, int width, int height, Image source) {
        return Image.createImage(source, x, y, width, height, Sprite.TRANS_NONE);
    }
}
