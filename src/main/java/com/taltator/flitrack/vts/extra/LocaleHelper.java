/*
 * Switches both the JVM default locale and the context's resource configuration to one language
 * code.
 */
package com.taltator.flitrack.vts.extra;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
    /** Makes the language the default locale and that of the context's resources. */
    public void setLocale(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Updates the resources in place, so strings loaded afterwards use the new language, while
        // text already shown keeps the old one.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
