/*
 * Keeps a two-value period and, on loadData, replaces the GSTPos list with whatever
 * GSTR1_Loader.getSale returns for those two values.
 */
package px.peasx.gst.db.gstr1;

import java.util.ArrayList;

import px.peasx.gst.db.GSTR1_Loader;
import px.peasx.gst.model.GSTPos;

public class Db_GenerateGstr1 {

    public Db_GenerateGstr1(long[] period) {
        this.period = period;
    }

    public void loadData() {
        list = new GSTR1_Loader().getSale(period[0], period[1]);
    }

    ArrayList<GSTPos> list = new ArrayList<>();
    /**
     * The constructor replaces this array, and loadData fails if the caller's array has fewer than
     * two values.
     */
    long period[] = new long[]{0, 0};

}
