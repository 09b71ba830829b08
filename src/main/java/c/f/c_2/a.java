package c.f.c_2;

import kotlin.random.Random;

/** Random booleans. */
public final class a {

    public static boolean a() {
        return Random.Default.nextBoolean();
    }
}
