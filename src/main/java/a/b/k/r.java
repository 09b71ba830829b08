package a.b.k;

import java.util.Locale;

/** Small helpers for log tags and the locale's measuring system. */
public final class r {

    /** The log tag of an object: its class's simple name. */
    public static String b(Object obj) {
        return obj.getClass().getSimpleName();
    }

    /** Whether the locale measures distance in metres; the United States, Liberia and Myanmar use feet. */
    public static boolean a(Locale locale) {
        String country = locale.getCountry();
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }
}
