package kd.bos.logging;

/** Platform stand-in: a log. */
public interface Log {

    void error(Throwable e);
}
