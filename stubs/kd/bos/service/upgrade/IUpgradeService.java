package kd.bos.service.upgrade;

/** Platform stand-in: called after an upgrade's SQL. */
public interface IUpgradeService {

    UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName);
}
