package kd.bos.algo;

import java.sql.*;
import java.util.*;

/** Platform stand-in: the rows a query read. */
public class DataSet implements Iterable<Row>, AutoCloseable {

    private final List<Row> rows = new ArrayList<>();

    public DataSet(ResultSet rs) throws SQLException {
        while (rs.next()) {
            rows.add(new Row(rs));
        }
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    public void close() { rows.clear(); }

    public DataSet copy() {
        return this;
    }

    /**
     * Ignores distinct and counts non-null values with duplicates, unlike the platform's distinct
     * count.
     */
    public int count(String field, boolean distinct) {
        return (int) rows.stream().filter(row -> row.getString(field) != null).count();
    }
}
