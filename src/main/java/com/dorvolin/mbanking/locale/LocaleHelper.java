package com.dorvolin.mbanking.locale;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Properties;

/**
 * Class LocaleHelper
 */
@SuppressWarnings("WeakerAccess")
public class LocaleHelper {

    /**
     * The name of the properties file on the filesystem
     */
    private static final String PROPERTIES_FILE_NAME = "properties";

    /**
     * Private constructor for utility class
     */
    private LocaleHelper() {
    }

    /**
     * Save out the properties list into a file on the filesystem
     * @param context    The applications context
     * @param properties The properties to be stored on this device
     * @param flagAppend A flag directing us to append or not to the end of the file or rewrite fresh
     * @return Return true if the save operation succeeded
     */
    public static boolean saveProperties(Context context, List<String> properties, boolean flagAppend) {
        // Reads and writes share one file in app-private storage, so a save is visible to the next
        // getProperties call.
        File out = getPropertiesFile(context);
        boolean result = false;

        try {
            int BUFFER_SIZE = 8192;
            // With flagAppend false the file is truncated first; UTF-8 is used on both sides so
            // non-ASCII text survives a round trip.
            BufferedWriter fileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(out, flagAppend), "UTF-8"), BUFFER_SIZE);
            for (String property : properties) {
                // Lines without "=" are skipped so that each written line is a key=value pair.
                if (isValidProperty(property)) {
                    fileWriter.append(property).append("\n");
                }
            }
            fileWriter.flush();
            fileWriter.close();
            // Set only after close succeeds; any IOException leaves the result false, and the
            // writer is then not closed.
            result = true;
        } catch (IOException e) {
        }

        return result;
    }

    /**
     * Delegate finding and then returning the properties object
     * @param context The applications context
     * @return The properties object corresponding to the end-users choice of language
     */
    public static Properties getProperties(Context context) {
        // An empty Properties is returned when the file is missing or unreadable, so every lookup
        // falls back to its default text.
        Properties properties = new Properties();
        File file = getPropertiesFile(context);

        InputStreamReader inStream = null;
        try {
            inStream = new InputStreamReader(new FileInputStream(file), "UTF-8");
            // On an IOException partway through loading, the entries read so far are kept.
            properties.load(inStream);
        } catch (FileNotFoundException e) {
            // Nothing to do here as this is expected behaviour on first use
            Log.i(LocaleHelper.class.toString(), "The properties file has not been created yet :)");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return properties;
    }

    /**
     * Reset the language for end-user
     * @param context The applications context
     * @return Returns true if the properties file was deleted
     */
    public static boolean deleteProperties(Context context) {
        File file = getPropertiesFile(context);

        // Returns false when no file exists; later loads then return empty properties.
        return file.delete();
    }

    /**
     * Checks that the property is a key=value line
     * @param property The property String
     * @return Returns true if all is good
     */
    private static boolean isValidProperty(String property) {
        // Only the presence of "=" is checked, so "=x" or "k=" pass this test.
        return property != null && property.indexOf("=") != -1;
    }

    /**
     * Determine where the locale configuration file is with respect to this end-user
     * @param context The applications context
     * @return Return a File object
     */
    private static File getPropertiesFile(Context context) {
        File dir = context.getFilesDir();
        return new File(dir, PROPERTIES_FILE_NAME);
    }

}
