package px.peasx.gst.gen.gstr1;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.db.GSTR1_Loader;
import px.peasx.gst.model.GSTPos;

public class R1_B2CL {

    ArrayList<Object[]> list = new ArrayList<>();
    ArrayList<GSTPos> posList = new ArrayList<>();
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
        loadData();
        setList();

        JSONArray arr = new JSONArray();

        for (Object[] obj : list) {
            
            JSONObject pos = new JSONObject();
            pos.put("pos", list);
            
            arr.put(pos);
        }

        return arr;
    }
}
