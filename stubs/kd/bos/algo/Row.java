package kd.bos.algo;

import java.math.BigDecimal;
import java.sql.*;
import java.util.*;

/** Platform stand-in: a row; columns by name in any letter case. */
public class Row {

    private final Map<String, Object> values = new HashMap<>();

    Row(ResultSet rs) throws SQLException {
        for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
            values.put(rs.getMetaData().getColumnLabel(i).toUpperCase(), rs.getObject(i));
        }
    }

    public String getString(String field) {
        return Objects.toString(values.get(field.toUpperCase()), null);
    }

    public Long getLong(String field) {
        return Long.valueOf(getString(field));
    }

    public BigDecimal getBigDecimal(String field) {
        return (BigDecimal) values.get(field.toUpperCase());
    }
}
