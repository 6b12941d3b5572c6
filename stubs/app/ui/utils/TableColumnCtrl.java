/*
 * Stand-in for the maker's library app.ui: one table column's title, visibility and widths,
 * plus the one place where a table's shown/hidden choice is stored (user preferences).
 */
package app.ui.utils;

import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class TableColumnCtrl {

    private final int id;
    private final String title;
    private boolean shown;
    private final boolean locked;
    private final int width, min, max;

    public TableColumnCtrl(int id, String title, String shown, boolean locked, int width, int min, int max) {
        this.id = id;
        this.title = title;
        this.shown = "Y".equals(shown);
        this.locked = locked;
        this.width = width;
        this.min = min;
        this.max = max;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getWidth() {
        return width;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    /* Applies the choice saved under name (e.g. "N,Y,Y") to cols; a missing or outdated choice is ignored. */
    public static void load(String name, List<TableColumnCtrl> cols) {
        String saved = store().get(name, null);
        if (saved == null) {
            return;
        }
        String[] flags = saved.split(",");
        if (flags.length != cols.size()) {
            return;
        }
        for (int i = 0; i < flags.length; i++) {
            if (!cols.get(i).isLocked()) {
                cols.get(i).setShown("Y".equals(flags[i]));
            }
        }
    }

    public static void save(String name, List<TableColumnCtrl> cols) {
        StringBuilder flags = new StringBuilder();
        for (TableColumnCtrl col : cols) {
            flags.append(flags.length() == 0 ? "" : ",").append(col.isShown() ? "Y" : "N");
        }
        Preferences store = store();
        store.put(name, flags.toString());
        try {
            store.flush();
        } catch (BackingStoreException ex) {
            throw new IllegalStateException("Column choice for " + name + " not saved", ex);
        }
    }

    private static Preferences store() {
        return Preferences.userRoot().node("peasx/columns");
    }
}
