/*
 * Holds an inventory item's ID and HSN code, each setter marked with the database column it takes
 * its value from.
 */
package px.peasx.db.models.inv;

import com.peasx.desktop.db2.schema.Column;

/**
 * An item of INVENTORY_MASTER.
 */
public class ViewInventory {

    long id = 0;
    String hsnCode = "";

    @Column(name = "ID")
    public void setId(long id) {
        this.id = id;
    }

    @Column(name = "HSN_CODE")
    public void setHsnCode(String hsnCode) {
        // Null becomes empty, so getHsnCode never returns null.
        this.hsnCode = hsnCode == null ? "" : hsnCode;
    }

    public long getId() {
        return this.id;
    }

    public String getHsnCode() {
        return this.hsnCode;
    }
}
