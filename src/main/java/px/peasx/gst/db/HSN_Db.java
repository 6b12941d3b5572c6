/*
 * Loads GSTHsn rows for a range from the OUTWARD_HSN query in Q_HSN, binding the from bound first
 * and then the to bound.
 */
package px.peasx.gst.db;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.peasx.gst.model.GSTHsn;

public class HSN_Db implements Q_HSN {

    public HSN_Db() {

    }

    public ArrayList<GSTHsn> getSale(long f, long t) {
        final DbList<GSTHsn> hsnList = new DbList<>(GSTHsn.class);
        hsnList.setQuery(OUTWARD_HSN);
        hsnList.bindParam(f);
        hsnList.bindParam(t);
        return hsnList.getAll();
    }

}
