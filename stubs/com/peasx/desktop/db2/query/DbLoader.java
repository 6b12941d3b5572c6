/* Stand-in for the maker's library com.peasx.desktop: runs a query for one figure. */
package com.peasx.desktop.db2.query;

public class DbLoader extends DbQuery {

    /** The first column of the first row, as int (0 when there is no row). */
    public int getCount() {
        return run(rs -> rs.next() ? rs.getInt(1) : 0);
    }
}
