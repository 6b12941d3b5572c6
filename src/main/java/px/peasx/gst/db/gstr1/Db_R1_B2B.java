/*
 * Declares a class whose only member is an empty no-argument constructor.
 */
package px.peasx.gst.db.gstr1;

public class Db_R1_B2B {

    public Db_R1_B2B() {
    }

}
