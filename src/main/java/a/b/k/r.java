package a.b.k;

import java.util.Locale;

/** The locale's measuring system. */
public final class r {

    /** Whether the locale measures distance in metres; the United States, Liberia and Myanmar use feet. */
    public static boolean a(Locale locale) {
        String country = locale.getCountry();
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }
}
