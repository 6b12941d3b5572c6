/*
 * Turns free-form unit names into GST unit quantity codes and their descriptions. name() trims,
 * uppercases and cuts the text at its first dash; code() then tries the alias table UNITS, then
 * accepts any name that is already a key of CODES, and otherwise falls back to OTH. description()
 * and text() both build on code(). Both tables are filled once in the static block and wrapped
 * read-only, keeping insertion order.
 */
package px.peasx.gst.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GstUQC {

    /**
     * Also a key of CODES, so description never returns null: code yields OTH, a CODES key, or a
     * UNITS value, and every UNITS value is a CODES key.
     */
    public static final String OTHER = "OTH";

    public static final Map<String, String> CODES;
    public static final Map<String, String> UNITS;

    private GstUQC() {
    }

    public static String code(String unit) {
        String unitName = name(unit);
        // Null or blank input gives OTH.
        if (unitName.isEmpty()) {
            return OTHER;
        }
        // Aliases are tried first, so "ltrs" maps to LTR and "pkts" to PAC; "CMS" has no alias but
        // passes as a CODES key, while "KG", found in neither table, becomes OTH.
        String mapped = UNITS.get(unitName);
        if (mapped != null) {
            return mapped;
        }
        return CODES.containsKey(unitName) ? unitName : OTHER;
    }

    public static String description(String unit) {
        return CODES.get(code(unit));
    }

    public static String text(String unit) {
        // Gives the code-dash-description form, e.g. "tabs" yields "TBS-TABLETS"; passing that
        // text back in gives the same result because name() drops everything from the dash.
        return code(unit) + "-" + description(unit);
    }

    private static String name(String unit) {
        if (unit == null) {
            return "";
        }
        String value = unit.trim().toUpperCase();
        int dash = value.indexOf('-');
        // Only a dash after the first character cuts the text: "NOS-NUMBERS" becomes "NOS", while
        // "-KGS" stays whole and ends up as OTH.
        if (dash > 0) {
            value = value.substring(0, dash).trim();
        }
        return value;
    }

    static {
        Map<String, String> codes = new LinkedHashMap<>();
        codes.put("BAG", "BAGS");
        codes.put("BAL", "BALE");
        codes.put("BDL", "BUNDLES");
        codes.put("BKL", "BUCKLES");
        codes.put("BOU", "BILLION OF UNITS");
        codes.put("BOX", "BOX");
        codes.put("BTL", "BOTTLES");
        codes.put("BUN", "BUNCHES");
        codes.put("CAN", "CANS");
        codes.put("CBM", "CUBIC METERS");
        codes.put("CCM", "CUBIC CENTIMETERS");
        codes.put("CMS", "CENTIMETERS");
        codes.put("CTN", "CARTONS");
        codes.put("DOZ", "DOZENS");
        codes.put("DRM", "DRUMS");
        codes.put("GGK", "GREAT GROSS");
        codes.put("GMS", "GRAMMES");
        codes.put("GRS", "GROSS");
        codes.put("GYD", "GROSS YARDS");
        codes.put("KGS", "KILOGRAMS");
        codes.put("KLR", "KILOLITRE");
        codes.put("KME", "KILOMETRE");
        codes.put("LTR", "LITRES");
        codes.put("MLT", "MILLILITRE");
        codes.put("MTR", "METERS");
        codes.put("MTS", "METRIC TON");
        codes.put("NOS", "NUMBERS");
        codes.put("OTH", "OTHERS");
        codes.put("PAC", "PACKS");
        codes.put("PCS", "PIECES");
        codes.put("PRS", "PAIRS");
        codes.put("QTL", "QUINTAL");
        codes.put("ROL", "ROLLS");
        codes.put("SET", "SETS");
        codes.put("SQF", "SQUARE FEET");
        codes.put("SQM", "SQUARE METERS");
        codes.put("SQY", "SQUARE YARDS");
        codes.put("TBS", "TABLETS");
        codes.put("TGM", "TEN GROSS");
        codes.put("THD", "THOUSANDS");
        codes.put("TON", "TONNES");
        codes.put("TUB", "TUBES");
        codes.put("UGS", "US GALLONS");
        codes.put("UNT", "UNITS");
        codes.put("YDS", "YARDS");
        CODES = Collections.unmodifiableMap(codes);

        // Maps unit aliases to codes; identity entries such as KGS to KGS keep real codes, and
        // several units with no GST code, such as HOUR and CASE, map to OTH.
        Map<String, String> units = new LinkedHashMap<>();
        units.put("BAG", "BAG");
        units.put("BAL", "BAL");
        units.put("BAUL", "OTH");
        units.put("BDL", "BDL");
        units.put("BKL", "BKL");
        units.put("BOU", "BOU");
        units.put("BOX", "BOX");
        units.put("BTL", "BTL");
        units.put("BUN", "BUN");
        units.put("CAN", "CAN");
        units.put("CASE", "OTH");
        units.put("CBM", "CBM");
        units.put("CCM", "CCM");
        units.put("CTN", "CTN");
        units.put("CUPS", "OTH");
        units.put("DAYS", "OTH");
        units.put("DOZ", "DOZ");
        units.put("DRM", "DRM");
        units.put("GGR", "GGK");
        units.put("GLAS", "OTH");
        units.put("GMS", "GMS");
        units.put("GRS", "GRS");
        units.put("GYD", "GYD");
        units.put("HOUR", "OTH");
        units.put("JARS", "OTH");
        units.put("KGS", "KGS");
        units.put("KLR", "KLR");
        units.put("KME", "KME");
        units.put("LTRS", "LTR");
        units.put("MLT", "MLT");
        units.put("MNTH", "OTH");
        units.put("MTR", "MTR");
        units.put("NOS", "NOS");
        units.put("OTH", "OTH");
        units.put("PAC", "PAC");
        units.put("PCS", "PCS");
        units.put("PEGS", "OTH");
        units.put("PKTS", "PAC");
        units.put("PLTS", "OTH");
        units.put("PORS", "OTH");
        units.put("PRS", "PRS");
        units.put("QTL", "QTL");
        units.put("ROL", "ROL");
        units.put("SET", "SET");
        units.put("SQF", "SQF");
        units.put("SQM", "SQM");
        units.put("SQY", "SQY");
        units.put("STRP", "OTH");
        units.put("TABS", "TBS");
        units.put("TBS", "TBS");
        units.put("TGM", "TGM");
        units.put("THD", "THD");
        units.put("TON", "TON");
        units.put("TUB", "TUB");
        units.put("UGS", "UGS");
        units.put("UNT", "UNT");
        units.put("WEEK", "OTH");
        UNITS = Collections.unmodifiableMap(units);
    }

}
