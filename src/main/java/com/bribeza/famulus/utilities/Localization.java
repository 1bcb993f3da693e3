/*
 * Chooses the app language from the device's default locale, saves the chosen code under
 * "app_lang" and applies it to the resource configuration; getLocale later rebuilds a Locale from
 * that saved code. Both methods call Storage.init before touching storage. When a supported code
 * matches, the configuration keeps the device locale itself; only the fallback builds a new
 * Locale.
 */
package com.bribeza.famulus.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bribeza.famulus.database.Storage;

import java.util.Locale;

public class Localization {

    public static void changeLanguage(Context context)
    {
        Storage.init(context);

        Resources res = context.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        boolean isLocaleAvailble = false;
        Locale locale = Locale.getDefault();

        for(String code : Shared.Locales) {

            // Prefix match on the language only, so a device language "en" matches a code like
            // "en-US"; the first matching entry wins.
            if(code.startsWith(locale.getLanguage())){
                isLocaleAvailble = true;
                Storage.save("app_lang", code);
                break;
            }
        }

        if(!isLocaleAvailble) {
            // No match: use the third entry, split on '-' into language and optional country.
            String[] fallbackData = Shared.Locales[2].split("-");
            locale = new Locale(fallbackData[0], fallbackData.length > 1 ? fallbackData[1] : "");
            Storage.save("app_lang", Shared.Locales[2]);
        }

        conf.setLocale(locale);

        res.updateConfiguration(conf, dm);
    }

    public static Locale getLocale(Context context)
    {
        Storage.init(context);
        String key = Storage.get("app_lang", "");
        String[] localeData = key.split("-");
        // An empty saved value splits to a single empty string, giving a Locale with empty
        // language and country.
        return new Locale(localeData[0].toLowerCase(), localeData.length > 1 ? localeData[1].toLowerCase() : "");
    }

}
