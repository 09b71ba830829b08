package app.game;

import java.util.Locale;

/** The locale's measuring system. */
public final class LocaleUnits {

    /** Whether the locale measures distance in metres; the United States, Liberia and Myanmar use feet. */
    public static boolean isMetric(Locale locale) {
        String country = locale.getCountry();
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }
}
