/*
 * Reads GST report rows for a date range through queries inherited from Q_GST, mapping each result
 * row to GSTPos. Every method builds a fresh DbList, sets one query, binds the from and to bounds
 * in that order and returns the fetched list, so no state is kept between calls.
 */
package px.peasx.gst.db;

import com.peasx.desktop.db2.query.DbList;

import java.util.ArrayList;

import px.peasx.gst.model.GSTPos;

public class GSTR1_Loader implements Q_GST {

    public GSTR1_Loader() {

    }

    public ArrayList<GSTPos> getSale(long f, long t) {
        final DbList<GSTPos> posList = new DbList<>(GSTPos.class);
        posList.setQuery(LOAD_SALE);
        posList.bindParam(f);
        posList.bindParam(t);
        return posList.getAll();
    }

    public ArrayList<GSTPos> getPurchase(long f, long t) {

        final DbList<GSTPos> posList = new DbList<>(GSTPos.class);
        posList.setQuery(LOAD_PURCHASE);
        posList.bindParam(f);
        posList.bindParam(t);
        return posList.getAll();

    }

    public ArrayList<GSTPos> getSalesR(long f, long t) {
        final DbList<GSTPos> srList = new DbList<>(GSTPos.class);
        srList.setQuery(LOAD_SALE_R);
        srList.bindParam(f);
        srList.bindParam(t);
        return srList.getAll();
    }

    public ArrayList<GSTPos> getPurchaseR(long f, long t) {
        final DbList<GSTPos> prList = new DbList<>(GSTPos.class);
        prList.setQuery(LOAD_PURCHASE_R);
        prList.bindParam(f);
        prList.bindParam(t);
        return prList.getAll();
    }

    /**
     * Runs the same two queries as getSalesR and getPurchaseR, then appends the purchase-return
     * rows after the sale-return rows in the list that the first query returned.
     */
    public ArrayList<GSTPos> getCrDrNote(long f, long t) {

        final DbList<GSTPos> srList = new DbList<>(GSTPos.class);
        srList.setQuery(LOAD_SALE_R);
        srList.bindParam(f);
        srList.bindParam(t);
        ArrayList<GSTPos> crdrList = srList.getAll();

        final DbList<GSTPos> prList = new DbList<>(GSTPos.class);
        prList.setQuery(LOAD_PURCHASE_R);
        prList.bindParam(f);
        prList.bindParam(t);

        crdrList.addAll(prList.getAll());

        return crdrList;
    }

}
