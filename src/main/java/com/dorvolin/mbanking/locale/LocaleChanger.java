package com.dorvolin.mbanking.locale;

import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * Gives one translator per Properties instance and turns keys into display text, falling back to
 * the caller's default whenever a key is missing.
 */
public class LocaleChanger {

    /**
     * Map to avoid memory leaks
     */
    private static final Map<Properties, WeakReference<LocaleChanger>> MAP = new WeakHashMap<Properties, WeakReference<LocaleChanger>>();

    /**
     * The properties detailing the locale
     */
    private Properties mProperties;

    /**
     * The constructor
     * @param properties The properties detailing the locale
     */
    private LocaleChanger(Properties properties) {
        mProperties = properties;
    }

    /**
     * The singleton for the properties
     * @param properties The properties detailing the locale
     * @return Returns the cached LocaleChanger for these properties, creating it if needed
     */
    public static LocaleChanger getInstance(Properties properties) {
        // Rejected up front because a null key in the map would otherwise tie a translator to no
        // properties.
        if (properties == null) {
            throw new IllegalArgumentException("Properties argument cannot be null");
        }
        WeakReference<LocaleChanger> reference = MAP.get(properties);
        LocaleChanger localeChanger = reference != null ? reference.get() : null;

        // The map holds its keys weakly, so an entry can disappear once the Properties is no
        // longer referenced elsewhere; in that case a fresh instance is created and stored.
        if (localeChanger == null) {
            localeChanger = new LocaleChanger(properties);
            MAP.put(properties, new WeakReference<LocaleChanger>(localeChanger));
        }
        return localeChanger;
    }

    /**
     * Translate this TextView as a simple locale id
     * @param textView   The TextView which defines where the translated label ought to be displayed
     * @param actionName The action name used to key into the properties
     */
    public void translate(TextView textView, String actionName) {
        // The cast picks the varargs overload with a null array, so no MessageFormat substitution
        // takes place.
        this.translate(textView, actionName, (String[]) null);
    }

    /**
     * Translate this TextView as a simple or complex locale id
     * @param textView   The TextView which defines where the translated label ought to be displayed
     * @param actionName The action name used to key into the properties
     * @param locale     The replaceable keys to be substituted into the action name
     */
    public void translate(TextView textView, String actionName, String... locale) {
        // A null view is ignored; otherwise the view's current text serves as the default, so a
        // missing key leaves the label unchanged.
        if (textView != null) {
            String value = this.translate(textView.getText().toString(), actionName, locale);
            textView.setText(value);
        }
    }

    /**
     * Translate this string as a simple locale id
     * @param defaultValue The default value should no relevant key be found for this action name
     * @param actionName   The action name used to key into the properties
     * @return Returns the translated string, or the default value
     */
    public String translate(String defaultValue, String actionName) {
        return this.translate(defaultValue, actionName, (String[]) null);
    }

    /**
     * Translate this string as a simple or complex locale id
     * @param defaultValue The default value should no relevant key be found for this action name
     * @param actionName   The action name used to key into the properties
     * @param locale       The replaceable keys to be substituted into the action name
     * @return Returns the translated string, or the default value
     */
    @SuppressWarnings("WeakerAccess")
    public String translate(String defaultValue, String actionName, String... locale) {
        String result;
        // Both checks are needed: containsKey alone would allow a null value, and a missing key
        // must fall back to the default.
        if (actionName != null && mProperties.containsKey(actionName) && mProperties.get(actionName) != null) {
            result = new String(mProperties.get(actionName).toString());
            // The value goes through MessageFormat only when arguments are present, so raw values
            // containing quotes or braces are never reparsed. For example, "Hi {0}" with ["Bo"]
            // gives "Hi Bo".
            if (locale != null && locale.length != 0) {
                result = translateComplex(result, locale);
            }
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Handles the translation of any complex field by way of replacing {0} and {1} occurrences within the actionName
     * @param actionName The actionName string containing the replaceable keys
     * @param locale     An array of the actual values which replace the keys
     * @return Returns the translated string
     */
    private static String translateComplex(String actionName, String[] locale) {
        // MessageFormat treats single quotes as escapes, so a value that contains one needs it
        // doubled ('') to print a literal quote. A malformed pattern throws
        // IllegalArgumentException.
        MessageFormat form = new MessageFormat(actionName);
        return form.format(locale);
    }

    /**
     * Clean up the singletons
     */
    @SuppressWarnings("unused")
    public static void cleanCache() {
        // After clearing, getInstance builds new instances, and callers still holding old ones
        // keep working with them.
        MAP.clear();
    }
}
