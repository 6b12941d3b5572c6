/*
 * Assembles a GSTR-1 return for the period from `from` to `to`, either as one JSON document or as
 * a folder of CSV files. Both paths walk the same ordered list of section objects built by
 * sections(). Each section loads and shapes its own rows, while this class adds the header fields,
 * leaves out empty sections and writes the files. HSN summaries go to CSV only, as two extra files
 * split by scope.
 */
package px.peasx.gst.gen2.gstr1;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.files.CSV_Writer;
import com.peasx.desktop.utils.files.FileRW;
import com.peasx.desktop.utils.xtra.DateTimes;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GSTR1_Export {

    public static final String VERSION = "GST3.0.3";

    private final long from;
    private final long to;

    public GSTR1_Export(long from, long to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Each call builds new section objects, so buildJson and exportCsv each query the data again;
     * the list order is the order in which CSV files are written.
     */
    public ArrayList<R1_Section> sections() {
        ArrayList<R1_Section> list = new ArrayList<>();
        list.add(new R1_B2B(from, to));
        list.add(new R1_B2CL(from, to));
        list.add(new R1_B2CS(from, to));
        list.add(new R1_CDNR(from, to));
        list.add(new R1_CDNUR(from, to));
        list.add(new R1_EXEMP(from, to));
        return list;
    }

    public String period() {
        // Only the start of the range is used, so a range that crosses months is named after its
        // first month: a start in March gives "03" followed by the four-digit year.
        return new DateTimes().getStrDate(from, "MMyyyy");
    }

    public JSONObject buildJson() {
        JSONObject json = new JSONObject();
        json.put("gstin", Application.getCompany().getGstn());
        json.put("fp", period());
        json.put("version", VERSION);
        json.put("hash", "hash");
        // sections without any data are left out of the return
        for (R1_Section s : sections()) {
            Object j = s.json();
            if (j instanceof JSONObject) {
                JSONObject o = (JSONObject) j;
                // An object-form section is tested on its "data" array when that key exists, else
                // on "inv"; if the chosen key holds no array, optJSONArray yields null and the
                // section is dropped. A result of any other type is dropped as well.
                JSONArray rows = o.optJSONArray(o.has("data") ? "data" : "inv");
                if (rows != null && rows.length() > 0) {
                    json.put(s.id(), o);
                }
            } else if (j instanceof JSONArray) {
                JSONArray a = (JSONArray) j;
                if (a.length() > 0) {
                    json.put(s.id(), a);
                }
            }
        }
        return json;
    }

    public String exportJson(String folder) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Any earlier export for the same period is removed before writing; toString(2) indents
        // the JSON by two spaces per level.
        File file = new File(dir, "EReturn_" + period() + ".json");
        if (file.exists()) {
            file.delete();
        }
        new FileRW(file.getAbsolutePath()).write(buildJson().toString(2));
        return file.getAbsolutePath();
    }

    public void exportCsv(String folder) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        for (R1_Section s : sections()) {
            writeCsv(new File(dir, s.csvFileName()), s.csvHeader(), s.csvRows());
        }
        exportHsnCsv(dir);
    }

    private void exportHsnCsv(File dir) {
        R1_HSN hsn = new R1_HSN(from, to);
        writeCsv(new File(dir, "hsn(b2b).csv"), hsn.csvHeader(), hsn.csvRows(R1_HSN.SCOPE_B2B));
        writeCsv(new File(dir, "hsn(b2c).csv"), hsn.csvHeader(), hsn.csvRows(R1_HSN.SCOPE_B2C));
    }

    private void writeCsv(File file, String[] header, ArrayList<String[]> rows) {
        // An empty section produces no file, not even a header line; the return comes before the
        // delete, so a file of that name from an earlier run stays in place.
        if (rows.isEmpty()) {
            return;
        }
        ArrayList<String[]> all = new ArrayList<>();
        all.add(header);
        all.addAll(rows);
        if (file.exists()) {
            file.delete();
        }
        new CSV_Writer(file.getAbsolutePath()).write(all);
    }

}
