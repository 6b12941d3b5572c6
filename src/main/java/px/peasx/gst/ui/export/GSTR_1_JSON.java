/*
 * Builds the GSTR-1 return for the period as one JSON object and saves it to a file. write sets
 * the target path, then fills the shared json field in order: header keys, then the b2cl and b2cs
 * arrays from the row generators for the same from and to.
 */
package px.peasx.gst.ui.export;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.files.FileRW;
import com.peasx.desktop.utils.xtra.DateTimes;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.gst.gen.gstr1.R1_B2CL;
import px.peasx.gst.gen.gstr1.R1_B2CS;
import px.peasx.gst.gen2.gstr1.GSTR1_Export;

/**
 * Writes the GSTR-1 return as a JSON file
 */
public class GSTR_1_JSON {

    String fileLocation;
    String fileName;
    long from;
    long to;

    public GSTR_1_JSON(long f, long t) {
        from = f;
        to = t;
    }

    private void initJSON() {
        json = new JSONObject();
        json.put("gstin", Application.getCompany().getGstn());
        // The filing period takes the month and year of from only, so a range covering two months
        // is filed under the first.
        json.put("fp", new DateTimes().getStrDate(from, "MMyyyy"));
        json.put("version", GSTR1_Export.VERSION);
        json.put("hash", "hash");
    }

    private void r1B2CL() {
        JSONArray arr = new R1_B2CL(from, to).getJSON();
        json.put("b2cl", arr);
    }

    private void r1B2CS() {
        JSONArray arr = new R1_B2CS(from, to).getJson();
        json.put("b2cs", arr);
    }

    private void r1HSN() {

    }

    public void write(String fileLocation) {
        try {
            this.fileLocation = fileLocation;
            // Uses the same MMyyyy pattern as fp, so the file name and the fp key always agree.
            fileName = new DateTimes().getStrDate(from, "MMyyyy");
            String absoluteFile = fileLocation + File.separator + "EReturn_" + fileName + ".json";
            
            // initJSON replaces json with a new object, so a repeated write starts from an empty
            // return.
            initJSON();
            r1B2CL();
            r1B2CS();
            r1HSN();
            System.out.println(json);
            
            new FileRW(absoluteFile).write(json.toString());
        } catch (Exception ex) {
            // Any failure while building or saving is rethrown unchecked, with the original as its
            // cause.
            throw new IllegalStateException("Error: " + ex.toString(), ex);
        }
    }

    
    JSONObject json = new JSONObject();
    
}
