package px.peasx.gst.gen2.gstr1;

import java.util.ArrayList;

public interface R1_Section {
	/** section id / csv file base name */
	String id();

	/** csv file name, defaults to id() + ".csv" */
	default String csvFileName() {
		return id() + ".csv";
	}

	String[] csvHeader();

	ArrayList<String[]> csvRows();

	Object json();
}
