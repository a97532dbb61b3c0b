/*
 * Ends setoff tasks, updating only rows still in A, so the first end state written stays and a
 * stop's C outlasts the worker's later B or D.
 */
package kd.mmc.mds.common.setoff;

import kd.bos.db.*;

/** 冲销公共方法 **/
public class SetOffCommonUtil {

    public static void stoptask(Long taskid) {
        endtask(taskid, "C");
    }

    /** 执行中(A)的任务改为结束状态 **/
    public static void endtask(Long taskid, String execstat) {
        DB.update(DBRoute.of("scm"), "UPDATE T_MDS_SETOFFLOG SET FEXECSTAT = ? WHERE FID = ? AND FEXECSTAT = 'A'",
                new Object[] { execstat, taskid });
    }
}
