/*
 * Produces the HSN summary of GSTR-1 for registered and unregistered buyers. loadData reads HSN
 * sale lines through HSN_Db and splits them by whether a GSTIN is present. getList then folds
 * lines with the same HSN code and tax percentage into one Object[] row, and getJSON turns those
 * rows into numbered JSON entries under a data key. Every public method calls loadData again, so
 * each call queries afresh and the two outputs are built independently.
 */
package px.peasx.gst.gen.gstr1;

import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.db.HSN_Db;
import px.peasx.gst.model.GSTHsn;

public class R1_HSN {

    /**
     * These are the column positions within each summary row; getList writes by them and getJSON
     * reads by them, so both depend on this layout. Column 0 holds the record's interstate flag.
     */
    private static final int IDX_NUM = 0;
    private static final int IDX_HSN = 1;
    private static final int IDX_DESCR = 2;
    private static final int IDX_UQC = 3;
    private static final int IDX_QNTY = 4;
    private static final int IDX_VAL = 5;
    private static final int IDX_TXVAL = 6;
    private static final int IDX_IGST = 7;
    private static final int IDX_SGST = 8;
    private static final int IDX_CGST = 9;
    private static final int IDX_CESS = 10;
    private static final int IDX_TAXP = 11;

    DateTimes dTime = new DateTimes();
    ArrayList<Object[]> hsnListB2B = new ArrayList<>();
    ArrayList<Object[]> hsnListB2C = new ArrayList<>();
    ArrayList<GSTHsn> saleList = new ArrayList<>();

    ArrayList<GSTHsn> listb2b = new ArrayList<>();
    ArrayList<GSTHsn> listb2c = new ArrayList<>();

    long dateFrom;
    long dateTo;

    public R1_HSN(long dateFrom, long dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    private void loadData() {
        saleList = new HSN_Db().getSale(dateFrom, dateTo);

        listb2b = new ArrayList<>();
        listb2c = new ArrayList<>();

        for (GSTHsn gst : saleList) {
            // A null or whitespace-only GSTIN sends the line to the B2C list; any other value
            // counts as B2B.
            if (gst.getGstin() != null && !gst.getGstin().trim().isEmpty()) {

                listb2b.add(gst);
            } else {
                listb2c.add(gst);
            }
        }
    }

    private ArrayList<Object[]> getList(ArrayList<GSTHsn> list) {
        ArrayList<Object[]> hsnList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {

            int index = -1;
            GSTHsn item = list.get(i);
            for (int j = 0; j < hsnList.size(); j++) {
                // A match needs both the same HSN code and the same tax percentage; the stored
                // percentage is the formatted string parsed back to a double before comparing.
                // There is no break, so the last matching row wins, but merging keeps at most one
                // row per key anyway.
                if (hsnList.get(j)[IDX_HSN].equals(item.getHsnCode())
                        && Double.parseDouble(String.valueOf(hsnList.get(j)[IDX_TAXP])) == item.getTaxP()) {
                    index = j;
                }
            }

            if (index == -1) {
                // Value is the sum of taxable, IGST, CGST, SGST and cess, so taxable 100 with IGST
                // 18 gives 118.00. Quantity starts as a string and becomes a Double after the
                // first merge, which is why reads go through String.valueOf.
                Object[] hsnObject = {
                    item.getIsInterState(),
                    item.getHsnCode(),
                    item.getHsnDescr(),
                    item.getUnit(),
                    String.valueOf(item.getQnty()),
                    Decimals.get2(item.getTaxable() + item.getIgstTotal() + item.getCgstTotal()
                            + item.getSgstTotal() + item.getCessTotal()),
                    Decimals.get2(item.getTaxable()),
                    Decimals.get2(item.getIgstTotal()),
                    Decimals.get2(item.getSgstTotal()),
                    Decimals.get2(item.getCgstTotal()),
                    Decimals.get2(item.getCessTotal()),
                    Decimals.get2(item.getTaxP()),};

                hsnList.add(hsnObject);
            } else {
                Object fItem[] = hsnList.get(index);
                // Each running total is parsed from the row's current value, the new line's amount
                // is added, and the result is stored back formatted. Tax percentage, description
                // and unit keep the first line's values.
                double qnty = Double.parseDouble(String.valueOf(fItem[IDX_QNTY])) + item.getQnty();
                double val = Double.parseDouble(String.valueOf(fItem[IDX_VAL])) + item.getTaxable()
                        + item.getIgstTotal() + item.getCgstTotal() + item.getSgstTotal() + item.getCessTotal();
                double taxable = Double.parseDouble(String.valueOf(fItem[IDX_TXVAL])) + item.getTaxable();
                double iTotal = Double.parseDouble(String.valueOf(fItem[IDX_IGST])) + item.getIgstTotal();
                double cTotal = Double.parseDouble(String.valueOf(fItem[IDX_CGST])) + item.getCgstTotal();
                double sTotal = Double.parseDouble(String.valueOf(fItem[IDX_SGST])) + item.getSgstTotal();
                double cessTotal = Double.parseDouble(String.valueOf(fItem[IDX_CESS])) + item.getCessTotal();

                // Quantity is stored as a raw double, unlike the formatted money columns.
                hsnList.get(index)[IDX_QNTY] = qnty;
                hsnList.get(index)[IDX_VAL] = Decimals.get2(val);
                hsnList.get(index)[IDX_TXVAL] = Decimals.get2(taxable);
                hsnList.get(index)[IDX_IGST] = Decimals.get2(iTotal);
                hsnList.get(index)[IDX_CGST] = Decimals.get2(cTotal);
                hsnList.get(index)[IDX_SGST] = Decimals.get2(sTotal);
                hsnList.get(index)[IDX_CESS] = Decimals.get2(cessTotal);
            }
        }

        return hsnList;
    }

    public ArrayList<Object[]> getListB2B() {
        loadData();
        return getList(listb2b);
    }

    public ArrayList<Object[]> getListB2C() {
        loadData();
        return getList(listb2c);
    }

    public JSONObject getJSONB2B() {
        loadData();
        ArrayList<Object[]> hsns = getList(listb2b);
        return getJSON(hsns);
    }

    public JSONObject getJSONB2C() {
        loadData();
        ArrayList<Object[]> hsns = getList(listb2c);
        return getJSON(hsns);
    }

    private JSONObject getJSON(ArrayList<Object[]> hsns) {
        // Entries are numbered from 1 in row order.
        int num = 1;

        JSONArray arr = new JSONArray();
        for (Object obj[] : hsns) {
            JSONObject json = new JSONObject();
            json.put("num", num);
            json.put("hsn_sc", obj[IDX_HSN]);
            json.put("desc", obj[IDX_DESCR]);
            json.put("uqc", obj[IDX_UQC]);
            // An empty cell becomes 0.00; any other cell is parsed, so each numeric cell must hold
            // a parseable number string.
            json.put("qty", obj[IDX_QNTY].toString().isEmpty()
                    ? 0.00
                    : Double.parseDouble(obj[IDX_QNTY].toString()));
            json.put("val", obj[IDX_VAL].toString().isEmpty()
                    ? 0.00
                    : Double.parseDouble(obj[IDX_VAL].toString()));
            json.put("txval", obj[IDX_TXVAL].toString().isEmpty()
                    ? 0.00
                    : Double.parseDouble(obj[IDX_TXVAL].toString()));
            json.put("iamt", obj[IDX_IGST].toString().isEmpty()
                    ? 0.00
                    : Double.parseDouble(obj[IDX_IGST].toString()));
            json.put("samt", obj[IDX_SGST].toString().isEmpty()
                    ? 0.00
                    : Double.parseDouble(obj[IDX_SGST].toString()));
            json.put("camt", obj[IDX_CGST].toString().isEmpty()
                    ? 0.00
                    : Double.parseDouble(obj[IDX_CGST].toString()));
            json.put("csamt", obj[IDX_CESS].toString().isEmpty()
                    ? 0.00
                    : Double.parseDouble(obj[IDX_CESS].toString()));

            num++;
            arr.put(json);
        }

        // Rows are wrapped under a single data key; with no rows, the result is an object holding
        // an empty array.
        JSONObject data = new JSONObject();
        data.put("data", arr);

        return data;
    }
}
