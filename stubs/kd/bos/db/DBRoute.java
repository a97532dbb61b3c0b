package kd.bos.db;

/** Platform stand-in: every route reaches the one database. */
public class DBRoute {

    public static DBRoute of(String routeKey) {
        return new DBRoute();
    }
}
