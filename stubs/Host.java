import java.util.*;

import kd.bos.db.DB;
import kd.bos.service.upgrade.*;
import kd.mmc.mds.mservice.MdsFNSetoffServiceImpl;
import kd.mmc.mds.mservice.api.IMdsFNSetoffService;
import kd.mmc.mds.mservice.upgrade.*;

/** Platform stand-in: its start. Args: SQLFILE DATAVERID TOOLID... */
public class Host {

    public static void main(String[] args) throws InterruptedException {
        DB.update(null, "RUNSCRIPT FROM ?", new Object[] { args[0] });
        for (IUpgradeService upgrade : new IUpgradeService[] { new MdsLangeuageUpgradeService(),
                new MdsGeneralLangUpgradeServiceImpl() }) {
            UpgradeResult result = upgrade.afterExecuteSqlWithResult(null, null, null, args[0]);
            System.out.println(result.isSuccess() + ", " + result.getLog() + ", " + result.getErrorInfo());
        }
        List<Long> toolids = new ArrayList<>();
        for (int i = 2; i < args.length; i++) {
            toolids.add(Long.valueOf(args[i]));
        }
        IMdsFNSetoffService service = new MdsFNSetoffServiceImpl();
        Long taskid = service.runSetOff2(toolids, Long.valueOf(args[1]));
        while (service.getStatus(taskid) == 1L) {
            Thread.sleep(100);
        }
        System.out.println(taskid + ", " + service.getStatus(taskid) + ", " + service.loadLog(taskid));
    }
}
