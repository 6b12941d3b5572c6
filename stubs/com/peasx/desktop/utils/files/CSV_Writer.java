/*
 * Stand-in for the maker's library com.peasx.desktop: writes rows as a CSV file;
 * a field holding a comma, a quote or a line break is quoted.
 */
package com.peasx.desktop.utils.files;

import java.io.File;
import java.util.ArrayList;

public class CSV_Writer {

    private final String path;

    public CSV_Writer(String path) {
        this.path = path;
    }

    public void write(ArrayList<String[]> rows) {
        StringBuilder csv = new StringBuilder();
        for (String[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                csv.append(i == 0 ? "" : ",").append(field(row[i]));
            }
            csv.append("\r\n");
        }
        new FileRW(path).write(csv.toString());
    }

    private static String field(String value) {
        if (value == null) {
            return "";
        }
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    public void delFileIfExists() {
        new File(path).delete();
    }
}
