/*
 * Builds the B2B table rows for GSTR-1: sales for the date range are loaded through GSTR1_Loader,
 * and only records whose GSTIN matches GSTPos.GSTN_REGEX become rows. getList reloads and rebuilds
 * on every call. getPosList returns the full unfiltered list from the last getList call, or an
 * empty list before any call.
 */
package px.peasx.gst.gen.gstr1;

import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import px.peasx.gst.db.GSTR1_Loader;
import px.peasx.gst.model.GSTPos;

public class R1_B2B {

    ArrayList<Object[]> list = new ArrayList<>();
    ArrayList<GSTPos> posList = new ArrayList<>();

    long dateFrom;
    long dateTo;

    public R1_B2B(long dateFrom, long dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    private void loadData() {
        posList = new GSTR1_Loader().getSale(dateFrom, dateTo);
        System.out.println("LIST SIZE: : " + posList.size() + " from: " + dateFrom + " to " + dateTo);

    }

    private void setList() {
        list = new ArrayList<>();

        for (GSTPos item : posList) {
            if (item.getGstin().matches(GSTPos.GSTN_REGEX)) {
                // Column order is fixed: master id, GSTIN, ledger, voucher number, formatted date,
                // invoice value, then the two-digit state code joined to the state name (code 7
                // gives 07-...), then constant flags, tax rate, item total and cess.
                list.add(new Object[]{
                    item.getMasterId(),
                    item.getGstin(),
                    item.getLedgerName(),
                    item.getVchNo(),
                    new DateTimes().getStrDate(item.getLongDate(), "dd-MMM-yyyy"),
                    Decimals.get2(item.getInvoiceValue()),
                    String.format("%02d", item.getStateCode()) + "-" + item.getState(),
                    "N",
                    "",
                    "Regular B2B",
                    "",
                    Decimals.get2(item.getItaxRate()),
                    Decimals.get2(item.getItemTotal()),
                    Decimals.get2(item.getCessAmount())
                });
            }
        }
    }

    public ArrayList<Object[]> getList() {
        loadData();
        setList();
        return list;
    }

    public ArrayList<GSTPos> getPosList() {
        return this.posList;
    }
}
