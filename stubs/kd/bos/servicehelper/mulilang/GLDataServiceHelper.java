package kd.bos.servicehelper.mulilang;

import java.util.List;
import java.util.logging.*;

/** Platform stand-in: logs each multilingual repair asked for, no more. */
public class GLDataServiceHelper {

    public static void repairData(String entityName, List<String> fields) {
        Logger.getGlobal().log(Level.INFO, "repairData {0} {1}", new Object[] { entityName, fields });
    }
}
