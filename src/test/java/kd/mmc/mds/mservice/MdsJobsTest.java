/*
 * Drives the setoff service and the two language upgrades against a database rebuilt from
 * setoff.sql before each test. Setoff runs are asynchronous, so end polls until the status leaves
 * 1 and then renders the status, the log and each forecast's setoff quantity, in FID order, as one
 * string.
 */
package kd.mmc.mds.mservice;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.logging.Logger;

import org.junit.jupiter.api.*;

import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.service.upgrade.UpgradeResult;
import kd.mmc.mds.mservice.upgrade.*;

class MdsJobsTest {

    private final MdsFNSetoffServiceImpl service = new MdsFNSetoffServiceImpl();

    private static void sql(String sql) {
        DB.update(null, sql, new Object[0]);
    }

    private static String query(String sql) {
        String values = "";
        // Each value gets a leading space, hence the space that opens every expected string, and a
        // null value appears as null.
        for (Row row : DB.queryDataSet("test", null, sql)) {
            values += " " + row.getString("V");
        }
        return values;
    }

    @BeforeEach
    void resetDatabase() {
        sql("RUNSCRIPT FROM 'src/test/resources/setoff.sql'");
    }

    private String end(Long taskid) throws InterruptedException {
        while (service.getStatus(taskid) == 1L) {
            Thread.sleep(20);
        }
        return service.getStatus(taskid) + service.loadLog(taskid) + ":"
                + query("SELECT CAST(FSETOFFQTY AS DECFLOAT) V FROM T_MDS_FORECAST ORDER BY FID");
    }

    @Test
    void setoffOfAVersionOrFailure() throws InterruptedException {
        // Only forecasts of the run's data version are written, and earlier results stay. So the
        // version 0 run adds 1 beside version 7's quantities, the version 999 run leaves every
        // fixture forecast null, and adding tool 2 ends the run as status 0 with log 失败.
        assertEquals("2: 6 2.5 0 null null", end(service.runSetOff2(asList(1L), 7L)));
        assertEquals("2: 6 2.5 0 null 1", end(service.runSetOff2(asList(1L), 0L)));
        sql("UPDATE T_MDS_FORECAST SET FSETOFFQTY = NULL");
        assertEquals("2: null null null null 1", end(service.runSetOff(asList(1L))));
        assertTrue(end(service.runSetOff2(asList(1L, 2L), 7L)).startsWith("0失败:"));
    }

    @Test
    void statusLogAndStop() {
        // Expected mapping: A and a give status 1, B gives 2, and C, D and a missing task give 0,
        // with only D logging 失败. A stop turns task 1 to 0 but leaves finished task 3 at 2.
        sql("INSERT INTO T_MDS_SETOFFLOG VALUES (1, 'A', 7), (2, 'a', 7), (3, 'B', 7), (4, 'C', 7), (5, 'D', 7)");
        String answers = "";
        for (long taskid = 1; taskid <= 6; taskid++) {
            answers += service.getStatus(taskid) + service.loadLog(taskid) + " ";
        }
        service.stoptask(1L);
        service.stoptask(3L);
        assertEquals("1 1 2 0 0失败 0 02", answers + service.getStatus(1L) + service.getStatus(3L));
    }

    @Test
    void langeuageUpgradeOrFailure() {
        assertTrue(new MdsLangeuageUpgradeService().afterExecuteSqlWithResult(null, null, null, null).isSuccess());
        assertEquals(" 1zh_CNFMATERIALIDmFMATERIALID 2zh_CNFCUSTOMERIDcFCUSTOMERID 3zh_CNFxF",
                query("SELECT CONCAT(FENTRYID, FLOCALEID, FREQFIELDNAME, FFIELDNAME, FPROFIELDNAME) V"
                        + " FROM T_MDS_SETOFFDIM_ENTRY_L ORDER BY FENTRYID"));
        MdsLangeuageUpgradeService.batchSave(null, "INSERT INTO T_MDS_SETOFFDIM_ENTRY_L(FPKID) VALUES (RANDOM_UUID())",
                Collections.nCopies(12001, new Object[0]));
        // 12004 is the upgrade's 3 rows plus all 12001 inserted, so a list of this size is saved
        // in full.
        assertEquals(" 12004", query("SELECT COUNT(*) V FROM T_MDS_SETOFFDIM_ENTRY_L"));
        sql("DROP TABLE T_MDS_SETOFFDIM_ENTRY_L");
        // Without the table, the upgrade returns a failed result whose error names the table,
        // rather than throwing.
        UpgradeResult result = new MdsLangeuageUpgradeService().afterExecuteSqlWithResult(null, null, null, null);
        assertTrue(!result.isSuccess() && result.getErrorInfo().contains("T_MDS_SETOFFDIM_ENTRY_L"));
    }

    @Test
    void generalLangUpgrade() {
        Set<String> repairs = new HashSet<>();
        // The filter drops each first record and passes repeats, and its set gathers each distinct
        // repair's parameters. That text ends with ", [name]]" when the field list is just name.
        Logger.getGlobal().setFilter(record -> !repairs.add(asList(record.getParameters()).toString()));
        UpgradeResult result = new MdsGeneralLangUpgradeServiceImpl().afterExecuteSqlWithResult(null, null, null, null);
        assertTrue(result.isSuccess());
        assertEquals(17, repairs.stream().filter(repair -> repair.endsWith(", [name]]")).count());
    }
}
