/*
 * Builds the B2C small section of GSTR-1 as consolidated rows per state code and tax rate, in
 * table form and as JSON. filterList keeps unregistered sales that are either within the company's
 * state or, when inter-state, valued at no more than 250000. This is the complement of the B2CL
 * selection. Matching records are folded into b2csFinal and rendered as Object[] rows, which
 * getJson parses back by column index. Both public builders reload from the database first.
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

public class R1_B2CS {

    ArrayList<Object[]> list = new ArrayList<>();
    ArrayList<GSTPos> saleList = new ArrayList<>();
    /**
     * Holds the consolidated records, one per state code and tax rate pair. getPosList returns
     * this list, and every filterList call resets it.
     */
    ArrayList<GSTPos> b2csFinal = new ArrayList<>();

    DateTimes dTime = new DateTimes();

    long dateFrom;
    long dateTo;

    public R1_B2CS(long dateFrom, long dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    private void loadData() {
        long start = System.currentTimeMillis();
        System.out.println("Loading Sale Data... ");
        saleList = new GSTR1_Loader().getSale(dateFrom, dateTo);
        long end = System.currentTimeMillis();
        System.out.println("List loaded. Size: " + saleList.size() + " Time taken: " + (end - start));
    }

    private void filterList() {
        ArrayList<GSTPos> unRegOnly = new ArrayList<>();
        ArrayList<GSTPos> b2csMaster = new ArrayList<>();

        b2csFinal = new ArrayList<>();
        list = new ArrayList<>();

        //unregistered (no GSTIN) sales only
        for (GSTPos pos : saleList) {
            if (pos.getGstin().isEmpty()) {
                unRegOnly.add(pos);
            }
        }

        for (GSTPos item : unRegOnly) {
            boolean sameState
                    = item.getState().toLowerCase().equals(
                            Application.getCompany().getState().toLowerCase());

            if (sameState) {
                b2csMaster.add(item);
                continue;
            }

            // Inter-state sales above 250000 are dropped here; R1_B2CL selects exactly those.
            if (item.getInvoiceValue() <= 250000) {
                b2csMaster.add(item);
            }

        }

        // A linear search looks for an existing entry with the same state code and tax rate, and
        // the first record seen for a key becomes the accumulator. For example, records of 100.10
        // and 200.20 at state 27, rate 18 leave the first record with an item total of 300.30.
        for (int i = 0; i < b2csMaster.size(); i++) {
            int updateIndex = -1;

            GSTPos item = b2csMaster.get(i);

            for (int j = 0; j < b2csFinal.size(); j++) {
                GSTPos fItem = b2csFinal.get(j);
                if (item.getStateCode() == fItem.getStateCode()
                        && item.getItaxRate() == fItem.getItaxRate()) {
                    updateIndex = j;
                    break;
                }
            }

            if (updateIndex == -1) {
                b2csFinal.add(item);
            } else {
                // fItem is the same object held in saleList, so its totals change in place, while
                // invoice value and the other fields keep the first record's values. The sums are
                // built as BigDecimal from the doubles and then converted back.
                GSTPos fItem = b2csFinal.get(updateIndex);

                BigDecimal itemTotal
                        = new BigDecimal(fItem.getItemTotal())
                                .add(new BigDecimal(item.getItemTotal()));

                BigDecimal cessAmount
                        = new BigDecimal(fItem.getCessAmount())
                                .add(new BigDecimal(item.getCessAmount()));

                fItem.setItemTotal(itemTotal.doubleValue());
                fItem.setCessAmount(cessAmount.doubleValue());

                b2csFinal.set(updateIndex, fItem);
            }

        }

        for (GSTPos item : b2csFinal) {
            list.add(new Object[]{
                "",
                "OE",
                String.format("%02d", item.getStateCode()) + "-" + item.getState().toUpperCase(),
                Decimals.get2(item.getItaxRate()),
                "",
                Decimals.get2(item.getItemTotal()),
                Decimals.get2(item.getCessAmount()),
                ""
            });
        }

    }

    public ArrayList<Object[]> getList() {
        loadData();
        filterList();
        return list;
    }

    public ArrayList<GSTPos> getPosList() {
        return this.b2csFinal;
    }

    public JSONArray getJson() {
        final int COL_POS = 2;
        final int COL_TAX_RATE = 3;
        final int COL_TAXABLE = 5;
        final int COL_CESS = 6;

        loadData();
        filterList();

        JSONArray arr = new JSONArray();

        for (Object[] obj : list) {
            // pos[0] is the two-digit state code and pos[1] is the upper-cased state name, both
            // taken from the row built in filterList.
            String pos[] = obj[COL_POS].toString().split("-");

            boolean sameState
                    = pos[1].toLowerCase().equals(
                            Application.getCompany().getState().toLowerCase());
            String isInter = sameState ? "INTRA" : "INTER";
            BigDecimal PERCENT = new BigDecimal("0.01");
            BigDecimal taxRate = new BigDecimal(obj[COL_TAX_RATE].toString());
            System.out.println("Tax rate: gstr1 b2cs: " + taxRate);

            BigDecimal taxable = new BigDecimal(obj[COL_TAXABLE].toString());

            // The rate is scaled by 0.01. For example, taxable 1000.00 at rate 18 gives tax 0.18,
            // an unrounded igst of 180, and a cgst of 90.00 rounded half-even. That same cgst
            // figure fills both camt and samt for in-state rows.
            BigDecimal tax = taxRate.multiply(PERCENT);
            BigDecimal igst = taxable.multiply(tax);
            BigDecimal cgst
                    = taxable
                            .multiply(tax)
                            .divide(new BigDecimal("2"), 2, RoundingMode.HALF_EVEN);

            JSONObject j = new JSONObject();
            j.put("sply_ty", isInter);
            j.put("rt", taxRate.doubleValue());
            j.put("typ", "OE");
            j.put("pos", pos[0]);
            j.put("txval", taxable);

            if (sameState) {
                j.put("camt", cgst);
                j.put("samt", cgst);
            } else {
                j.put("iamt", igst);
            }

            // Cess is written as the row's Object value as it stands, not converted to BigDecimal
            // like txval.
            j.put("csamt", obj[COL_CESS]);

            arr.put(j);

        }

        return arr;
    }
}
