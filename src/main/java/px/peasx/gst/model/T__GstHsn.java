/*
 * Lists the columns of the GST_HSN table as string constants whose values equal their names, each
 * tagged through @DataType with its SQL type.
 */
package px.peasx.gst.model;

import com.peasx.desktop.db2.schema.DataType;
import com.peasx.desktop.db2.schema.Table;

@Table(tableName = "GST_HSN")
public interface T__GstHsn {

	/**
	 * ID is the only column declared as primary key; all others are plain typed columns.
	 */
	@DataType(type = "BIGINT PRIMARY KEY")
	String ID = "ID";
	
	@DataType(type = "VARCHAR(30)")
	String FYEAR = "FYEAR";

	@DataType(type = "VARCHAR(30)")
	String MONTH = "MONTH";

	@DataType(type = "INTEGER")
	String NUM = "NUM";

	@DataType(type = "BIGINT")
	String HSN_SC = "HSN_SC";

	@DataType(type = "VARCHAR(250)")
	String DESC = "DESC";

	@DataType(type = "VARCHAR(30)")
	String UQC = "UQC";

	@DataType(type = "DOUBLE")
	String QTY = "QTY";

	@DataType(type = "DOUBLE")
	String RT = "RT";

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

    @DataType(type = "BIGINT")
    String CREATE_ON = "CREATE_ON";
    
    @DataType(type = "BIGINT")
    String CREATE_BY = "CREATE_BY";
    
    @DataType(type = "BIGINT")
    String MODIFY_ON = "MODIFY_ON";

    @DataType(type = "BIGINT")
    String MODIFY_BY = "MODIFY_BY";

    /**
     * A one-character flag whose default is 'Y' when no value is given.
     */
    @DataType(type = "VARCHAR(1) DEFAULT 'Y'")
    String IS_ACTIVE = "IS_ACTIVE";
}
