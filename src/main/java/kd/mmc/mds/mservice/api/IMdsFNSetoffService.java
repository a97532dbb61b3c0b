/*
 * Starts setoff over tool ids and returns a task id, which the other methods use to poll, read the
 * log of, or stop that task.
 */
package kd.mmc.mds.mservice.api;

import java.util.List;

/** 预测冲销微服务 **/
public interface IMdsFNSetoffService {

    Long runSetOff(List<Long> setofftoolidlist);

    Long runSetOff2(List<Long> setofftoolidlist, Long dateverid);

    Long getStatus(Long taskid);

    String loadLog(Long taskid);

    void stoptask(Long taskid);
}
