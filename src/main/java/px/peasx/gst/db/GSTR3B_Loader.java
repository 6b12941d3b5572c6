/*
 * Fetches GSTPos rows for a from–to range using Q_GST queries. Each call creates its own DbList
 * and binds both bounds, the start first.
 */
package px.peasx.gst.db;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.peasx.gst.model.GSTPos;

public class GSTR3B_Loader implements Q_GST {

    public GSTR3B_Loader() {

    }


    public ArrayList<GSTPos> getPurchase(long f, long t) {

        final DbList<GSTPos> posList = new DbList<>(GSTPos.class);
        posList.setQuery(LOAD_PURCHASE);
        posList.bindParam(f);
        posList.bindParam(t);
        return posList.getAll();

    }

    /**
     * Uses Q_SELECT_SALE_BY_POS, not the LOAD_SALE query that GSTR1_Loader runs.
     */
    public ArrayList<GSTPos> get3B_3_2(long f, long t){
        final DbList<GSTPos> posList = new DbList<>(GSTPos.class);
        posList.setQuery(Q_SELECT_SALE_BY_POS);
        posList.bindParam(f);
        posList.bindParam(t);
        return posList.getAll();
    }


}
