/*
 * Describes the GST_B_TO_CS table as annotated constants. Each constant's value is its column
 * name, and its @DataType gives the SQL type, so a schema builder that reads these annotations can
 * create the table.
 */
package px.peasx.gst.model;

import com.peasx.desktop.db2.schema.DataType;
import com.peasx.desktop.db2.schema.Table;

@Table(tableName = "GST_B_TO_CS")
public interface T__Gstbtocs {

	@DataType(type = "BIGINT PRIMARY KEY")
	String ID = "ID";
	
	@DataType(type = "VARCHAR(30)")
	String FYEAR = "FYEAR";

	@DataType(type = "VARCHAR(30)")
	String MONTH = "MONTH";

	@DataType(type = "DOUBLE")
	String RT = "RT";

	@DataType(type = "VARCHAR(30)")
	String TYP = "TYP";

	@DataType(type = "VARCHAR(30)")
	String POS = "POS";

	@DataType(type = "DOUBLE")
	String TXVAL = "TXVAL";

	@DataType(type = "DOUBLE")
	String IAMT = "IAMT";

	@DataType(type = "DOUBLE")
	String SAMT = "SAMT";

	@DataType(type = "DOUBLE")
	String CAMT = "CAMT";

	@DataType(type = "DOUBLE")
	String CSAMT = "CSAMT";

    /**
     * The audit columns are BIGINT. IS_ACTIVE defaults to 'Y' when an insert leaves it out.
     */
    @DataType(type = "BIGINT")
    String CREATE_ON = "CREATE_ON";
    
    @DataType(type = "BIGINT")
    String CREATE_BY = "CREATE_BY";
    
    @DataType(type = "BIGINT")
    String MODIFY_ON = "MODIFY_ON";

    @DataType(type = "BIGINT")
    String MODIFY_BY = "MODIFY_BY";

    @DataType(type = "VARCHAR(1) DEFAULT 'Y'")
    String IS_ACTIVE = "IS_ACTIVE";
}
