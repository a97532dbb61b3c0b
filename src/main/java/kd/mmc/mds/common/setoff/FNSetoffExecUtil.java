/*
 * Runs forecast setoff as a background task. exec2 logs a task row in state A, starts a thread
 * over the tool ids and returns the task id at once, so callers poll that row for the outcome. The
 * thread sets off each tool in list order and ends the task as B, or as D after any exception.
 */
package kd.mmc.mds.common.setoff;

import java.math.BigDecimal;
import java.util.*;

import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.*;
import kd.bos.logging.*;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/** 预测冲销: A 执行中, B 已完成, C 已停止, D 失败 **/
public class FNSetoffExecUtil {

    private static final Log log = LogFactory.getLog(FNSetoffExecUtil.class);
    private static final String ALGO_KEY = FNSetoffExecUtil.class.getName();
    private static final DBRoute DB_ROUTE = DBRoute.of("scm");

    /**
     * Without a data version, the run uses version 999.
     */
    public static Long exec(List<Long> setofftoolidlist, Object param) {
        return exec2(setofftoolidlist, 999L, param);
    }

    public static Long exec2(List<Long> setofftoolidlist, Long dataverid, Object param) {
        Long taskid = Long.valueOf(DB.genStringIds("T_MDS_SETOFFLOG", 1)[0]);
        DB.update(DB_ROUTE, "INSERT INTO T_MDS_SETOFFLOG(FID, FEXECSTAT, FDATAVERID) VALUES (?, 'A', ?)",
                new Object[] { taskid, dataverid });
        new Thread(() -> {
            String execstat = "B";
            try {
                for (Long toolid : setofftoolidlist) {
                    DynamicObject setofflog = BusinessDataServiceHelper.loadSingle(taskid, "mds_setofflog");
                    // The state is reread before each tool, so a stop (C) halts the loop between
                    // tools, while a tool already started still finishes.
                    if (!"A".equals(setofflog.getString("execstat"))) {
                        break;
                    }
                    setoff(toolid, dataverid);
                }
            } catch (Exception e) {
                log.error(e);
                execstat = "D";
            }
            // endtask changes only a row still in A, so a stop's C stays after this call.
            SetOffCommonUtil.endtask(taskid, execstat);
        }).start();
        return taskid;
    }

    /** 订单按维度汇总, 预测按 FID 顺序冲销剩余数量 **/
    private static void setoff(Long toolid, Long dataverid) {
        // Each dimension appends its column to a SQL concatenation, e.g. '' || '|' || FMATERIALID.
        // With no dimension rows, every order and forecast shares one key.
        String reqkey = "''", prokey = "''";
        for (Row dim : DB.queryDataSet(ALGO_KEY, DB_ROUTE, "SELECT * FROM T_MDS_SETOFFDIM_ENTRY WHERE FID = ?",
                new Object[] { toolid })) {
            reqkey += " || '|' || " + dim.getString("FREQFIELDNAME");
            prokey += " || '|' || " + dim.getString("FPROFIELDNAME");
        }
        Map<String, BigDecimal> left = new HashMap<>();
        // Order quantities are summed per key over the whole table, and only the forecasts below
        // are limited to the data version.
        for (Row order : DB.queryDataSet(ALGO_KEY, DB_ROUTE, "SELECT " + prokey + " K, FQTY FROM T_MDS_ORDER")) {
            left.merge(order.getString("K"), order.getBigDecimal("FQTY"), BigDecimal::add);
        }
        for (Row forecast : DB.queryDataSet(ALGO_KEY, DB_ROUTE, "SELECT " + reqkey
                + " K, FID, FQTY FROM T_MDS_FORECAST WHERE FDATAVERID = ? ORDER BY FID", new Object[] { dataverid })) {
            String key = forecast.getString("K");
            // Each forecast takes the smaller of its quantity and what its key has left. Orders of
            // 8 against forecasts of 6 and 5 set off 6, then 2, leaving 0, and a forecast whose
            // key has no orders gets 0 for a non-negative quantity.
            BigDecimal setoffqty = forecast.getBigDecimal("FQTY").min(left.getOrDefault(key, BigDecimal.ZERO));
            left.merge(key, setoffqty.negate(), BigDecimal::add);
            DB.update(DB_ROUTE, "UPDATE T_MDS_FORECAST SET FSETOFFQTY = ? WHERE FID = ?",
                    new Object[] { setoffqty, forecast.getLong("FID") });
        }
    }
}
