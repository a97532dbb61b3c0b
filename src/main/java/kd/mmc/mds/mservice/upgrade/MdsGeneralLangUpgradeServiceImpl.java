/*
 * Runs after the upgrade SQL and repairs the multilingual "name" field of seventeen mds entities
 * through GLDataServiceHelper.repairData. The result reports success only if every repair call
 * returns without throwing.
 */
package kd.mmc.mds.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.mulilang.GLDataServiceHelper;

public class MdsGeneralLangUpgradeServiceImpl implements IUpgradeService {

	@Override
	public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
		UpgradeResult result = new UpgradeResult();
		try {
            // 带有name并且name的字段为多语言的调用
            List<String> fieldList = new ArrayList<>();
            fieldList.add("name");
            GLDataServiceHelper.repairData("mds_dpsallocresult", fieldList);
            GLDataServiceHelper.repairData("mds_dpsarrangeset", fieldList);
            GLDataServiceHelper.repairData("mds_dpsfnresult", fieldList);
            GLDataServiceHelper.repairData("mds_dpsplanexec", fieldList);
            GLDataServiceHelper.repairData("mds_dpstable", fieldList);
            GLDataServiceHelper.repairData("mds_forecastcal", fieldList);
            GLDataServiceHelper.repairData("mds_forecastcalplan", fieldList);
            GLDataServiceHelper.repairData("mds_planexec", fieldList);
            GLDataServiceHelper.repairData("mds_productchange", fieldList);
            GLDataServiceHelper.repairData("mds_productfamily", fieldList);
            GLDataServiceHelper.repairData("mds_quotadata", fieldList);
            GLDataServiceHelper.repairData("mds_rplancal", fieldList);
            GLDataServiceHelper.repairData("mds_safetystock", fieldList);
            GLDataServiceHelper.repairData("mds_samplereluse", fieldList);
            GLDataServiceHelper.repairData("mds_setofflog", fieldList);
            GLDataServiceHelper.repairData("mds_syncplanlog", fieldList);
            GLDataServiceHelper.repairData("mds_vrds", fieldList);
            result.setSuccess(true);
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorInfo(e.getMessage());
		}
		return result;
	}
}
