// Stand-in for the maker's utility library: app language and locale.
package com.makeup.library.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.meitu.library.application.BaseApplication;

import java.util.Locale;

public class LanguageUtil {

    public enum AirBrushLanguage {
        ENGLISH(1, new Locale("en")), PT(2, new Locale("pt")), ES(3, new Locale("es")), RU(4, new Locale("ru")),
        ZH_HANS(5, Locale.SIMPLIFIED_CHINESE), DE(6, new Locale("de")),
        ZH(7, Locale.CHINESE), JA(8, Locale.JAPANESE), KO(9, Locale.KOREAN);

        private final int index;
        private final Locale locale;

        AirBrushLanguage(int index, Locale locale) {
            this.index = index;
            this.locale = locale;
        }

        public int languageIndex() {
            return index;
        }

        public Locale getLocale() {
            return locale;
        }

        static AirBrushLanguage of(Locale l) {
            switch (l.getLanguage()) {
                case "pt": return PT;
                case "es": return ES;
                case "ru": return RU;
                case "de": return DE;
                case "ja": return JA;
                case "ko": return KO;
                case "zh": return "CN".equals(l.getCountry()) ? ZH_HANS : ZH;
                default: return ENGLISH;
            }
        }
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static AirBrushLanguage getLanguage() {
        return AirBrushLanguage.of(getLocale());
    }

    public static AirBrushLanguage getLanguage(Context context) {
        // The index the app stores through PreferenceHelper.setLanguageIndex wins over the configuration.
        int chosen = context.getSharedPreferences("makeup_preferences", Context.MODE_PRIVATE).getInt("language_index", 0);
        for (AirBrushLanguage language : AirBrushLanguage.values()) {
            if (language.index == chosen) {
                return language;
            }
        }
        return AirBrushLanguage.of(getAppLanguageLocale(context));
    }

    public static AirBrushLanguage getAppLanguage(Context context) {
        return getLanguage(context);
    }

    public static Locale getAppLanguageLocale(Context context) {
        Configuration c = context.getResources().getConfiguration();
        return c.getLocales().isEmpty() ? getLocale() : c.getLocales().get(0);
    }

    public static String getLanguageCode() {
        return getLocale().getLanguage();
    }

    public static String getLanguageCode(Context context) {
        return getAppLanguageLocale(context).getLanguage();
    }

    public static String getLanguageName(Context context) {
        Locale l = getAppLanguageLocale(context);
        return l.getDisplayName(l);
    }

    public static boolean isRestrictedRegion() {
        return "CN".equals(getLocale().getCountry());
    }

    public static void applyLanguage() {
        updateLanguage(BaseApplication.a(), false);
    }

    public static void updateLanguage(Context context, boolean recreate) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        Configuration c = new Configuration(res.getConfiguration());
        c.setLocale(getLanguage(context).getLocale());
        res.updateConfiguration(c, res.getDisplayMetrics());
        if (recreate && context instanceof android.app.Activity) {
            ((android.app.Activity) context).recreate();
        }
    }
}
