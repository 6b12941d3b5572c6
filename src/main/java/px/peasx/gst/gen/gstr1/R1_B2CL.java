/*
 * Selects B2C large invoices for GSTR-1 and renders them both as table rows and as nested JSON.
 * After sales are loaded for the range, setList keeps those with an empty GSTIN, an invoice value
 * above 250000 and a state different from the company's. Each kept record goes into posFiltered
 * and also becomes an Object[] row. getJSON rebuilds that row list and reads it back by column
 * index, so the row layout and the COL_ constants must change together.
 */
package px.peasx.gst.gen.gstr1;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.db.GSTR1_Loader;
import px.peasx.gst.model.GSTPos;

public class R1_B2CL {

    ArrayList<Object[]> list = new ArrayList<>();
    ArrayList<GSTPos> posList = new ArrayList<>();
    /**
     * Holds only the records that passed the B2CL filter in the last setList run; getPosList
     * returns this list.
     */
    ArrayList<GSTPos> posFiltered = new ArrayList<>();

    DateTimes dTime = new DateTimes();

    long dateFrom;
    long dateTo;

    public R1_B2CL(long dateFrom, long dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    private void loadData() {
        posList = new GSTR1_Loader().getSale(dateFrom, dateTo);
    }

    private void setList() {
        posFiltered = new ArrayList<>();
        list = new ArrayList<>();

        if (posList.isEmpty()) {
            return;
        }

        for (GSTPos item : posList) {
            // State names are compared case-insensitively against the company's state, so
            // differences in letter case alone do not make a sale inter-state.
            boolean sameState
                    = item.getState().toLowerCase().equals(
                            Application.getCompany().getState().toLowerCase());

            if (
                    item.getGstin().isEmpty() 
                    && item.getInvoiceValue() > 250000 
                    && !sameState) {
                posFiltered.add(item);

                list.add(new Object[]{
                    item.getMasterId(),
                    item.getVchNo(),
                    dTime.getStrDate(item.getLongDate()),
                    Decimals.get2(item.getInvoiceValue()),
                    "",
                    item.getStateCode() + "-" + item.getState().toUpperCase(),
                    Decimals.get2(item.getItaxRate()),
                    Decimals.get2(item.getItemTotal()),
                    Decimals.get2(item.getCessAmount()),
                    ""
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
        return this.posFiltered;
    }

    public JSONArray getJSON() {
        // These are indexes into the rows built by setList; columns 0, 4 and 9 are not read here.
        final int COL_INVNO = 1;
        final int COL_DATE = 2;
        final int COL_VALUE = 3;
        final int COL_POS = 5;
        final int COL_TAX_RATE = 6;
        final int COL_TAXABLE = 7;
        final int COL_CESS = 8;

        loadData();
        setList();

        JSONArray arr = new JSONArray();

        for (Object[] obj : list) {
            BigDecimal taxRate = new BigDecimal(obj[COL_TAX_RATE].toString());
            BigDecimal taxable = new BigDecimal(obj[COL_TAXABLE].toString());

            JSONObject det = new JSONObject();
            det.put("rt", taxRate.doubleValue());
            det.put("txval", taxable);
            // IGST is the taxable value times the rate divided by 100, rounded half-even to two
            // places; for example, 1000.00 at rate 18 gives 180.00.
            det.put("iamt", taxable.multiply(taxRate).divide(new BigDecimal("100"), 2, RoundingMode.HALF_EVEN));
            det.put("csamt", new BigDecimal(obj[COL_CESS].toString()));

            JSONObject inv = new JSONObject();
            inv.put("inum", obj[COL_INVNO]);
            inv.put("idt", obj[COL_DATE]);
            inv.put("val", new BigDecimal(obj[COL_VALUE].toString()));
            inv.put("itms", new JSONArray().put(new JSONObject().put("num", 1).put("itm_det", det)));
            
            JSONObject pos = new JSONObject();
            // The place of supply is the number before the first hyphen of the state column,
            // padded to two digits here because setList writes the state code unpadded.
            pos.put("pos", String.format("%02d", Integer.parseInt(obj[COL_POS].toString().split("-")[0])));
            // Each invoice gets its own pos entry holding a one-element inv array; entries that
            // share a state are not merged.
            pos.put("inv", new JSONArray().put(inv));
            
            arr.put(pos);
        }

        return arr;
    }
}
