/*
 * Stand-in for the maker's library com.peasx.desktop (not published): the program's settings.
 * Reads gst.properties from the classpath; a -Dkey=value system property overrides each key.
 */
package com.peasx.desktop.conf;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class Application {

    public static String DATE_FORMAT = "dd-MM-yyyy";

    private static final Properties SETTINGS = new Properties();

    static {
        try (InputStream in = Application.class.getResourceAsStream("/gst.properties")) {
            if (in != null) {
                SETTINGS.load(in);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public static String setting(String key) {
        return System.getProperty(key, SETTINGS.getProperty(key, ""));
    }

    public static Company getCompany() {
        return new Company();
    }

    public static class Company {

        public String getName() {
            return setting("company.name");
        }

        public String getState() {
            return setting("company.state");
        }

        public String getGstn() {
            return setting("company.gstin");
        }
    }
}
