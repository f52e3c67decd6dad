/*
 * Persists a language code and builds a context whose configuration uses it, for activities to
 * wrap in attachBaseContext.
 */
package mh.matka.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the app language. The choice is kept in the "settings" preferences under "language",
 * the key that BaseActivity and MainActivity read back in attachBaseContext.
 */
object LocaleHelper {

    private const val PREFS_NAME = "settings"
    private const val KEY_LANGUAGE = "language"

    /**
     * Saves [language] (a code such as "en" or "hi") and returns a context whose resources use
     * that locale. Activities pass the returned context to super.attachBaseContext.
     */
    @JvmStatic
    fun setLocale(context: Context, language: String): Context {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_LANGUAGE, language).apply()

        val locale = Locale(language)
        // This also changes the JVM-wide default locale, which affects formatting outside the
        // returned context.
        Locale.setDefault(locale)

        // A copy is edited, so the incoming context's configuration stays as it was; layout
        // direction follows the locale for right-to-left languages.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        return context.createConfigurationContext(config)
    }
}
