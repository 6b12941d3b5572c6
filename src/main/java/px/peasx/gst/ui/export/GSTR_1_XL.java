/*
 * Exports the GSTR-1 sections as separate CSV files whose paths all start with one prefix. write
 * first loads the B2B, B2CS, B2CL and CDNR rows for the period into fields. It then runs one
 * writer method per section, which reads its field, and finally writes the two HSN files. Each
 * section method deletes any earlier file before writing, so a section with no rows leaves no file
 * behind. Any failure is rethrown unchecked.
 */
package px.peasx.gst.ui.export;

import com.peasx.desktop.utils.files.CSV_Writer;

import java.util.ArrayList;

import px.peasx.gst.gen.gstr1.R1_B2B;
import px.peasx.gst.gen.gstr1.R1_B2CL;
import px.peasx.gst.gen.gstr1.R1_B2CS;
import px.peasx.gst.gen.gstr1.R1_CDNR;
import px.peasx.gst.gen2.gstr1.R1_HSN;

public class GSTR_1_XL {

    public GSTR_1_XL(String fileName) {
        this.fileName = fileName;
    }

    
    public void write(long f, long t) {
        try {
            // The lists go into fields before any section runs because each section method reads
            // its list from these fields, not from a parameter.
            b2bList = new R1_B2B(f,t).getList();
            b2cs = new R1_B2CS(f,t).getList();
            b2cl = new R1_B2CL(f, t).getList();
            cdnr = new R1_CDNR(f,t).getList();
            
            B2B();
            B2CL();
            B2CS();
            CDNR();
            HSN(f,t);
        } catch (Exception ex) {
            throw new IllegalStateException("Error: "+ ex.toString(), ex);
        }
    }

    private void B2B() {
        
        // fileName is joined to the section name with no separator, so it acts as a prefix; a
        // prefix of out/ gives out/b2b,sez,de.csv.
        CSV_Writer writer = new CSV_Writer(fileName + "b2b,sez,de.csv");
        // The old file is removed before the empty check, so an early return still clears output
        // from an earlier run.
        writer.delFileIfExists();
        
        ArrayList<String[]> dataList = new ArrayList<>();
        
        if(b2bList.isEmpty()) return;

        String[] header = new String[]{
            "GSTIN/UIN of Recipient", "Receiver Name",
            "Invoice Number", "Invoice date",
            "Invoice Value", "Place Of Supply",
            "Reverse Charge", "Applicable % of Tax Rate",
            "Invoice Type", "E-Commerce GSTIN",
            "Rate", "Taxable Value",
            "Cess Amount"
        };

        dataList.add(header);

        for (Object[] item : b2bList) {
            
            // Index 0 of each row is skipped, and indices 1 to 13 map in order onto the thirteen
            // headers, so the generator's row layout must keep this order.
            String[] arr = new String[]{
                String.valueOf(item[1]),String.valueOf(item[2]),String.valueOf(item[3]),
                String.valueOf(item[4]),String.valueOf(item[5]),String.valueOf(item[6]),
                String.valueOf(item[7]),String.valueOf(item[8]),String.valueOf(item[9]),
                String.valueOf(item[10]),String.valueOf(item[11]),String.valueOf(item[12]),
                String.valueOf(item[13])
            };
            
           dataList.add(arr);
        }
        
        writer.write(dataList);
        if (dataList.size() < 2) writer.delFileIfExists();
    }

    private void B2CL() {
        CSV_Writer writer = new CSV_Writer(fileName + "b2cl.csv");
        writer.delFileIfExists();

        ArrayList<String[]> dataList = new ArrayList<>();
        
        String[] header = new String[]{
            "Invoice Number", "Invoice date", "Invoice Value", "Place Of Supply",
            "Applicable % of Tax Rate", "Rate", "Taxable Value", "Cess Amount",
            "E-Commerce GSTIN"
        };
        dataList.add(header);
 
        
        for(Object[] item : b2cl) {
            
            // Nine columns, indices 1 to 9, in the same order as the header.
            String[] arr = new String[] {
                String.valueOf(item[1]), String.valueOf(item[2]),
                String.valueOf(item[3]), String.valueOf(item[4]),
                String.valueOf(item[5]), String.valueOf(item[6]),
                String.valueOf(item[7]), String.valueOf(item[8]),
                String.valueOf(item[9])
            };
             
            dataList.add(arr);
        }
      
        writer.write(dataList);
        // B2CL has no early return, so an empty list writes a header-only file, which is then
        // deleted here because the list size is 1.
        if(dataList.size() < 2 ) writer.delFileIfExists();
    }

    private void B2CS() {
        
        CSV_Writer writer = new CSV_Writer(fileName + "b2cs.csv");
        writer.delFileIfExists();

        ArrayList<String[]> dataList = new ArrayList<>();
        
        if(b2cs.isEmpty()) return;
        
        String[] header = new String[]{
            "Type", "Place Of Supply", "Rate",
            "Applicable % of Tax Rate", "Taxable Value", "Cess Amount",
            "E-Commerce GSTIN"
        };
        dataList.add(header);
        
        for (Object[] item : b2cs) {
            
            // Seven columns, indices 1 to 7, matching the header order.
            String[] arr = new String[] {
                String.valueOf(item[1]), String.valueOf(item[2]),
                    String.valueOf(item[3]), String.valueOf(item[4]),
                    String.valueOf(item[5]), String.valueOf(item[6]),
                    String.valueOf(item[7])
            };
            dataList.add(arr);
        }
        
        writer.write(dataList);
        if(dataList.size()<2) writer.delFileIfExists();
    }

    private void CDNR() {
        CSV_Writer writer = new CSV_Writer(fileName + "cdnr.csv");
        writer.delFileIfExists();
        
        ArrayList<String[]> dataList = new ArrayList<>();
        if(cdnr.isEmpty()) return;
        
        String[] header = new String[] {
            "GSTIN/UIN of Recipient","Receiver Name","Note Number","Note Date",
            "Note Type","Place Of Supply","Reverse Charge","Note Supply Type","Note Value",
            "Applicable % of Tax Rate","Rate","Taxable Value","Cess Amount"
        };
        
        dataList.add(header);
        for(Object[] item : cdnr) {
            
            // Indices 1 to 13 fill the thirteen note columns in header order.
            String[] arr = new String[]{
                String.valueOf(item[1]), String.valueOf(item[2]),
                String.valueOf(item[3]), String.valueOf(item[4]),
                String.valueOf(item[5]), String.valueOf(item[6]),
                String.valueOf(item[7]), String.valueOf(item[8]),
                String.valueOf(item[9]), String.valueOf(item[10]),
                String.valueOf(item[11]), String.valueOf(item[12]),
                String.valueOf(item[13])
            };
            dataList.add(arr);
        }
        writer.write(dataList);
        if(dataList.size()<2) writer.delFileIfExists();

    }

    /**
     * Builds the HSN summary once and writes two files, one per scope, that share the same header.
     */
    private void HSN(long f, long t) {
        R1_HSN hsn = new R1_HSN(f,t);
        
        //b2b 
        HSN(fileName + "hsn(b2b).csv", hsn.csvHeader(), hsn.csvRows(R1_HSN.SCOPE_B2B));
        HSN(fileName + "hsn(b2c).csv", hsn.csvHeader(), hsn.csvRows(R1_HSN.SCOPE_B2C));
    }

    /**
     * The parameter shadows the field, so here fileName is the full path already prefixed by the
     * caller. Rows arrive already as strings, and the empty check comes before write, so a
     * header-only file is never created.
     */
    private void HSN(String fileName, String[] header, ArrayList<String[]> rows) {
        CSV_Writer writer = new CSV_Writer(fileName);
        writer.delFileIfExists();
        if(rows.isEmpty()) return;
        
        ArrayList<String[]> dataList = new ArrayList<>();
        
        dataList.add(header);
        dataList.addAll(rows);
        writer.write(dataList);
    }
   
    /**
     * Rows from the latest write call. Each load replaces these lists rather than adding to them.
     */
    ArrayList<Object[]> b2bList = new ArrayList<>();
    ArrayList<Object[]> b2cs = new ArrayList<>();
    ArrayList<Object[]> b2cl = new ArrayList<>();
    ArrayList<Object[]> cdnr = new ArrayList<>();
    
    /**
     * Prefix for every output path, set once in the constructor.
     */
    String fileName;
}
