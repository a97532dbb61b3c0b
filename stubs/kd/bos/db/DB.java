package kd.bos.db;

import java.sql.*;
import java.util.*;

import kd.bos.algo.*;

/** Platform stand-in: JDBC on system property db.url, else in-memory H2; ids from one sequence. */
public class DB {

    private static DataSet run(String sql, List<Object[]> paramsList) {
        String url = System.getProperty("db.url", "jdbc:h2:mem:mds;DB_CLOSE_DELAY=-1");
        try (Connection conn = DriverManager.getConnection(url); PreparedStatement ps = conn.prepareStatement(sql)) {
            DataSet rows = null;
            for (Object[] params : paramsList) {
                for (int i = 0; i < params.length; i++) {
                    ps.setObject(i + 1, params[i]);
                }
                rows = ps.execute() ? new DataSet(ps.getResultSet()) : null;
            }
            return rows;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return queryDataSet(algoKey, route, sql, new Object[0]);
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        return run(sql, Collections.singletonList(params));
    }

    public static void update(DBRoute route, String sql, Object[] params) {
        run(sql, Collections.singletonList(params));
    }

    public static void executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        run(sql, paramsList);
    }

    public static String[] genStringIds(String tableName, int count) {
        update(null, "CREATE SEQUENCE IF NOT EXISTS T_MDS_IDS", new Object[0]);
        List<String> ids = new ArrayList<>();
        for (Row row : queryDataSet(tableName, null, "SELECT NEXT VALUE FOR T_MDS_IDS ID FROM SYSTEM_RANGE(1, ?)",
                new Object[] { count })) {
            ids.add(row.getString("ID"));
        }
        return ids.toArray(new String[0]);
    }
}
