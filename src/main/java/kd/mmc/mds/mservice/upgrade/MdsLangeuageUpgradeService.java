/*
 * Copies every row of T_MDS_SETOFFDIM_ENTRY into T_MDS_SETOFFDIM_ENTRY_L as a zh_CN row, keeping
 * the three field-name columns as they are. Each row gets a newly generated string primary key.
 * The upgrade hook calls updatesetoffdim, which collects all rows into memory and then inserts
 * them through batchSave in chunks of at most DEFAULT_BATCHSIZE. Any exception is turned into a
 * failed UpgradeResult.
 */
package kd.mmc.mds.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * 冲销维度分录多语言数据升级
 */
public class MdsLangeuageUpgradeService implements IUpgradeService
{
    private static final String ALGO_KEY = MdsLangeuageUpgradeService.class.getName();
    private static final DBRoute DB_ROUTE = DBRoute.of("scm");
    /**
     * This is only the initial capacity of the parameter list, not a batch limit.
     */
    private static final int BATCH_NUM = 1000;
    private static final int DEFAULT_BATCHSIZE = 5000;

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName)
    {
        UpgradeResult result = new UpgradeResult();
        try
        {
            updatesetoffdim();
            result.setSuccess(true);
            result.setLog("LangeuageUpgradeService upgrade success");
        }catch (Exception e){
            result.setSuccess(false);
            result.setErrorInfo(e.getMessage());
            result.setLog("LangeuageUpgradeService upgrade failed");
        }
        return result;
    }

    public void updatesetoffdim() {
        String querySQL = "SELECT FENTRYID, FREQFIELDNAME,FFIELDNAME,FPROFIELDNAME FROM T_MDS_SETOFFDIM_ENTRY";
        List<Object[]> updateParamList = new ArrayList<>(BATCH_NUM);
        try (DataSet dataSet = DB.queryDataSet(ALGO_KEY, DB_ROUTE, querySQL)) {
            // Rows are counted on a copy so the original DataSet can still be iterated below. One
            // id is generated per counted row, and ids are taken by position i in iteration order.
            String[] pkids = DB.genStringIds("T_MDS_SETOFFDIM_ENTRY_L", dataSet.copy().count("FENTRYID", false));
            int i = 0;
            for (Row row : dataSet) {
                Long mappingEntryId = row.getLong("FENTRYID");
                String reqfieldname = row.getString("FREQFIELDNAME");
                String fieldname = row.getString("FFIELDNAME");
                String profieldname = row.getString("FPROFIELDNAME");
                Object[] param = new Object[6];
                param[0] = pkids[i];
                param[1] = mappingEntryId;
                // Every entry gets a zh_CN row, whatever language its values are in.
                param[2] = "zh_CN";
                param[3] = reqfieldname;
                param[4] = fieldname;
                param[5] = profieldname;
                updateParamList.add(param);
                ++i;
            }
        }
        String insertSQL = "INSERT INTO T_MDS_SETOFFDIM_ENTRY_L(FPKID, FENTRYID, FLOCALEID, FREQFIELDNAME,FFIELDNAME,FPROFIELDNAME) VALUES (?,?,?,?,?,?)";
        // When the source table is empty, nothing is inserted.
        if (updateParamList.size() != 0) {
            batchSave(DB_ROUTE, insertSQL, updateParamList);
        }
    }

    public static void batchSave(DBRoute dbRoute, String sql, List<Object[]> values) {
        int totalCount = values.size();
        if (totalCount > DEFAULT_BATCHSIZE) {
            // The number of batches is rounded up. For example, 12001 rows give 12001/5000 = 2
            // with remainder 2001, so 3 batches: [0,5000), [5000,10000) and [10000,12001).
            int times = totalCount / DEFAULT_BATCHSIZE;
            times = totalCount % DEFAULT_BATCHSIZE != 0 ? times + 1 : times;
            for(int i = 0; i < times; ++i) {
                int startIndex = i * DEFAULT_BATCHSIZE;
                int endIndex = Math.min(startIndex + DEFAULT_BATCHSIZE, totalCount);
                DB.executeBatch(dbRoute, sql, values.subList(startIndex, endIndex));
            }
        }else {
            // Lists of up to 5000 rows, including exactly 5000, go in a single batch.
            DB.executeBatch(dbRoute, sql, values);
        }
    }
}
