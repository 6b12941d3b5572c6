/*
 * Contract for one return section, whose JSON key and CSV file name default to values derived from
 * id().
 */
package px.peasx.gst.gen2.gstr3b;

import java.util.ArrayList;

public interface R3_Section {
    String id();

    default String jsonKey() {
        return id();
    }

    default String csvFileName() {
        return id() + ".csv";
    }

    String[] csvHeader();

    ArrayList<String[]> csvRows();

    Object json();
}
