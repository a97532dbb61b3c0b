package kd.bos.logging;

import java.util.logging.*;

/** Platform stand-in: logs through java.util.logging. */
public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        return e -> Logger.getLogger(clazz.getName()).log(Level.SEVERE, e.getMessage(), e);
    }
}
