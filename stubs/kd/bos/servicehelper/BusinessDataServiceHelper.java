package kd.bos.servicehelper;

import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.dataentity.entity.DynamicObject;

/** Platform stand-in: entity mds_x is table T_MDS_X keyed by FID. */
public class BusinessDataServiceHelper {

    public static DynamicObject loadSingle(Object pk, String entityName) {
        for (Row row : DB.queryDataSet(entityName, null, "SELECT * FROM T_" + entityName + " WHERE FID = ?",
                new Object[] { pk })) {
            return new DynamicObject(row);
        }
        return null;
    }
}
