/*
 * Stand-in for the maker's library com.peasx.desktop: one SQL statement with its parameters,
 * run over JDBC on the program's database (setting db.url).
 */
package com.peasx.desktop.db2.query;

import com.peasx.desktop.conf.Application;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public abstract class DbQuery {

    protected String query;
    protected final ArrayList<Object> params = new ArrayList<>();

    public void setQuery(String query) {
        this.query = query;
    }

    public void bindParam(Object value) {
        params.add(value);
    }

    public static Connection connect() throws SQLException {
        return DriverManager.getConnection(Application.setting("db.url"), "sa", "");
    }

    protected interface Reader<R> {
        R read(ResultSet rs) throws Exception;
    }

    protected <R> R run(Reader<R> reader) {
        try (Connection con = connect(); PreparedStatement ps = prepare(con); ResultSet rs = ps.executeQuery()) {
            return reader.read(rs);
        } catch (Exception ex) {
            throw new IllegalStateException("Query failed: " + query, ex);
        }
    }

    /** Runs an INSERT, UPDATE or DELETE; returns the rows changed. */
    public int update() {
        try (Connection con = connect(); PreparedStatement ps = prepare(con)) {
            return ps.executeUpdate();
        } catch (SQLException ex) {
            throw new IllegalStateException("Update failed: " + query, ex);
        }
    }

    private PreparedStatement prepare(Connection con) throws SQLException {
        PreparedStatement ps = con.prepareStatement(query);
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
        return ps;
    }
}
