/*
 * Stand-in for the maker's library com.peasx.desktop: runs a query and makes one T per row,
 * calling each of T's @Column(name = X) setters whose column X is in the result.
 */
package com.peasx.desktop.db2.query;

import com.peasx.desktop.db2.schema.Column;

import java.lang.reflect.Method;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class DbList<T> extends DbQuery {

    private final Class<T> type;

    public DbList(Class<T> type) {
        this.type = type;
    }

    public ArrayList<T> getAll() {
        return run(rs -> {
            ResultSetMetaData meta = rs.getMetaData();
            ArrayList<Method> setters = new ArrayList<>();
            ArrayList<Integer> columns = new ArrayList<>();
            for (Method m : type.getMethods()) {
                Column col = m.getAnnotation(Column.class);
                for (int c = 1; col != null && c <= meta.getColumnCount(); c++) {
                    if (meta.getColumnLabel(c).equalsIgnoreCase(col.name())) {
                        setters.add(m);
                        columns.add(c);
                        break;
                    }
                }
            }
            ArrayList<T> list = new ArrayList<>();
            while (rs.next()) {
                T row = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < setters.size(); i++) {
                    Method m = setters.get(i);
                    m.invoke(row, convert(rs.getObject(columns.get(i)), m.getParameterTypes()[0]));
                }
                list.add(row);
            }
            return list;
        });
    }

    private static Object convert(Object value, Class<?> to) {
        if (to == String.class) {
            return value == null ? null : value.toString();
        }
        Number n = value == null ? 0 : value instanceof Number ? (Number) value : Double.valueOf(value.toString());
        if (to == long.class || to == Long.class) {
            return n.longValue();
        }
        if (to == int.class || to == Integer.class) {
            return n.intValue();
        }
        return n.doubleValue();
    }
}
