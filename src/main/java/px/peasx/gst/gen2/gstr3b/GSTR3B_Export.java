/*
 * Assembles the GSTR-3B return for one period from three section objects. buildJson writes the
 * header fields, then adds each section's JSON under its key only when it is non-empty, then
 * appends a fixed zero interest and late-fee block. exportJson and exportCsv each create the
 * folder if needed and replace existing files. sections() builds new section objects on every
 * call, so JSON and CSV export each compute their data independently.
 */
package px.peasx.gst.gen2.gstr3b;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.files.CSV_Writer;
import com.peasx.desktop.utils.files.FileRW;
import com.peasx.desktop.utils.xtra.DateTimes;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GSTR-3B export entry point. Collects the R3_Section implementations for the
 * period, merges their JSON and writes the JSON/CSV files.
 */
public class GSTR3B_Export {

	public static final String VERSION = "GST3.0.3";

	private final long from, to;

	public GSTR3B_Export(long from, long to) {
		this.from = from;
		this.to = to;
	}

	/** The section strategies that participate in the return. */
	public ArrayList<R3_Section> sections() {
		ArrayList<R3_Section> list = new ArrayList<>();
		list.add(new R3_OutAndIn(from, to));
		list.add(new R3_3_2(from, to));
		list.add(new R3_ITC(from, to));
		return list;
	}

	/** Return period as MMyyyy. */
	public String period() {
		return new DateTimes().getStrDate(from, "MMyyyy");
	}

	public JSONObject buildJson() {
		JSONObject json = new JSONObject();
		json.put("gstin", Application.getCompany().getGstn());
		json.put("ret_period", period());
		json.put("version", VERSION);
		json.put("hash", "hash");
		for (R3_Section s : sections()) {
			Object j = s.json();
			// A result that is neither a JSONObject nor a JSONArray, including null, is dropped.
			if (j instanceof JSONObject) {
				JSONObject o = (JSONObject) j;
				// An empty section adds no key, so its key is absent rather than empty.
				if (o.length() > 0)
					json.put(s.jsonKey(), o);
			} else if (j instanceof JSONArray) {
				JSONArray a = (JSONArray) j;
				if (a.length() > 0)
					json.put(s.jsonKey(), a);
			}
		}
		// intr_ltfee is emitted with all amounts zeroed
		JSONObject intrLtfee = new JSONObject();
		JSONObject intrDetails = new JSONObject();
		intrDetails.put("iamt", 0);
		intrDetails.put("camt", 0);
		intrDetails.put("samt", 0);
		intrDetails.put("csamt", 0);
		JSONObject ltfeeDetails = new JSONObject();
		ltfeeDetails.put("camt", 0);
		ltfeeDetails.put("samt", 0);
		intrLtfee.put("intr_details", intrDetails);
		intrLtfee.put("ltfee_details", ltfeeDetails);
		// This is put after the section loop, so it replaces any value a section wrote under the
		// same key.
		json.put("intr_ltfee", intrLtfee);
		return json;
	}

	/** Writes GSTR3B_<period>.json into the folder, returns the full path. */
	public String exportJson(String folder) {
		File dir = new File(folder);
		if (!dir.exists())
			dir.mkdirs();
		// The name holds the two-digit month and four-digit year of the start of the period.
		File file = new File(dir, "GSTR3B_" + period() + ".json");
		// Any earlier file for the same period is deleted before writing.
		if (file.exists())
			file.delete();
		new FileRW(file.getAbsolutePath()).write(buildJson().toString(2));
		return file.getAbsolutePath();
	}

	/** Writes one CSV per section into the folder. */
	public void exportCsv(String folder) {
		File dir = new File(folder);
		if (!dir.exists())
			dir.mkdirs();
		for (R3_Section s : sections()) {
			writeCsv(new File(dir, s.csvFileName()), s.csvHeader(), s.csvRows());
		}
	}

	/**
	 * A section with no rows writes nothing, and any older CSV with that name is left as it was,
	 * because the method returns before the delete.
	 */
	private void writeCsv(File file, String[] header, ArrayList<String[]> rows) {
		if (rows.isEmpty())
			return;
		ArrayList<String[]> all = new ArrayList<>();
		all.add(header);
		all.addAll(rows);
		if (file.exists())
			file.delete();
		new CSV_Writer(file.getAbsolutePath()).write(all);
	}
}
