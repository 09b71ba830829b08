package c.f.c_2;

import kotlin.random.Random;

/** Random whole numbers. */
public final class b {

    /** A random whole number from min to max, both included. */
    public static int a(int min, int max) {
        return Random.Default.nextInt(min, max + 1);
    }
}
