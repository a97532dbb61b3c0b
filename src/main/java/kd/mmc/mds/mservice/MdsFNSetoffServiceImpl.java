/*
 * Runs set-off jobs by handing tool id lists to FNSetoffExecUtil, and stops them through
 * SetOffCommonUtil. Status and log queries load the mds_setofflog record for the given task id and
 * map its execstat code to a number or a message.
 */
package kd.mmc.mds.mservice;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.mmc.mds.common.setoff.FNSetoffExecUtil;
import kd.mmc.mds.common.setoff.SetOffCommonUtil;
import kd.mmc.mds.mservice.api.IMdsFNSetoffService;

public class MdsFNSetoffServiceImpl implements IMdsFNSetoffService {

    private static final Log log = LogFactory.getLog(MdsFNSetoffServiceImpl.class);

    /** 保留的调用入口 **/
    @Override
    public Long runSetOff(List<Long> setofftoolidlist) {
        return FNSetoffExecUtil.exec(setofftoolidlist, null);
    }

    /** 方案执行调用入口 **/
    @Override
    public Long runSetOff2(List<Long> setofftoolidlist, Long dateverid) {
        Long mrpid = dateverid;
        // 非正数的版本号使用默认值
        if (dateverid.compareTo(0L) <= 0) {
            // A version of 0 or below, for example -5, is replaced by 999 before exec2 runs.
            // Positive values pass through unchanged.
            mrpid = 999L;
        }
        return FNSetoffExecUtil.exec2(setofftoolidlist, mrpid, null);
    }

    /** 任务状态 **/
    @Override
    public Long getStatus(Long taskid) {
        // The mapping is "A" to 1 and "B" to 2, ignoring case, so "a" also gives 1. Any other
        // code, including null, gives 0.
        Long res = 0L;
        try {
            DynamicObject setofflog = BusinessDataServiceHelper.loadSingle(taskid, "mds_setofflog");
            String execs = setofflog.getString("execstat");
            // 任务状态--执行中
            if ("A".equalsIgnoreCase(execs)) {
                res = 1L;
            } else if ("B".equalsIgnoreCase(execs)) { // 已完成
                res = 2L;
            } else { // 其他状态
                res = 0L;
            }
        } catch (Exception e) {
            // Any exception while loading or reading the record gives 0, the same value as an
            // unknown state. This includes calling getString on a null record.
            log.error(e);
            res = 0L;
        }
        return res;
    }

    /** 加载任务日志 **/
    @Override
    public String loadLog(Long taskid) {
        String reString = "";
        // 获取任务日志信息
        DynamicObject setofflog = BusinessDataServiceHelper.loadSingle(taskid, "mds_setofflog");
        if (setofflog != null) {
            // This check is case-sensitive, unlike getStatus. Only an exact "D" returns the
            // localized failure text. Other states, and a missing record, return an empty string.
            if ("D".equals(setofflog.getString("execstat"))) {
                reString = ResManager.loadKDString("失败", "MdsFNSetoffServiceImpl_0", "mmc-mds-mservice");
            } else {
                reString = "";
            }
        }
        return reString;
    }

    /** 停止任务 **/
    @Override
    public void stoptask(Long taskid) {
        SetOffCommonUtil.stoptask(taskid);
    }
}
