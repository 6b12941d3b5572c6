/*
 * Sets up one in-memory H2 database per JVM and seeds it with November vouchers. The static block
 * points the database URL to memory, creates the schema and runs seed.sql. It runs only once, the
 * first time the class is used. FROM and TO bound November 2026 in the system's default time zone.
 */
package px.peasx.gst;

import com.peasx.desktop.db2.query.DbQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The tests' database: in memory, made from the shipped schema and seeded with the vouchers of
 * November 2026 (seed.sql).
 */
public final class TestDb {

    public static final long FROM = millis(LocalDate.of(2026, 11, 1));
    /**
     * TO is the last millisecond of November: midnight on 1 December minus 1.
     */
    public static final long TO = millis(LocalDate.of(2026, 12, 1)) - 1;

    static {
        // The property must be set before createSchema opens any connection. DB_CLOSE_DELAY=-1
        // keeps the in-memory database alive even after every connection, such as the one exec
        // closes, has gone.
        System.setProperty("db.url", "jdbc:h2:mem:gst;DB_CLOSE_DELAY=-1");
        try {
            Main.createSchema();
            exec("RUNSCRIPT FROM 'classpath:/seed.sql'");
        } catch (SQLException ex) {
            // A static block cannot throw checked exceptions. A failure here makes class
            // initialization fail, and every later use of TestDb then fails too.
            throw new IllegalStateException(ex);
        }
    }

    private TestDb() {
    }

    /**
     * The empty body is enough: calling it forces the static block to run if it has not run yet.
     */
    public static void init() {
    }

    public static void exec(String sql) throws SQLException {
        try (Connection con = DbQuery.connect(); Statement st = con.createStatement()) {
            st.execute(sql);
        }
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
