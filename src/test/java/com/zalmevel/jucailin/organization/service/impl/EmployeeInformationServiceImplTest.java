/*
 * Runs the employee-information service against the forms seeded by sync-data.sql and checks each
 * outcome by reading the stored field JSON and sub_form rows back through DatabaseUtils. Each test
 * opens its own Spring context over a new in-memory database in open and closes it in close, so
 * what one test changes never reaches another. Permissions go through the stub
 * FormAuthenticationService, which grants the blank employee and refuses null.
 * assertSecondRunAddsNothing snapshots every field id and live sub-form after a first sync, runs
 * the sync again and checks that the stored forms are unchanged.
 */
package com.zalmevel.jucailin.organization.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.form.metadata.ModuleSource;
import com.zalmevel.common.form.param.FieldManageParam;
import com.zalmevel.form.entity.FormFieldManageParam;
import com.zalmevel.jucailin.organization.TestContext;
import com.zalmevel.jucailin.organization.service.EmployeeInformationService;
import com.zalmevel.jucailin.organization.util.CommonUtils;
import com.zalmevel.jucailin.organization.util.DatabaseUtils;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The forms of sync-data.sql: the employee form 1 (groups 11 基本信息, 12 个人信息, 13 账户信息), uf_jcl_employee_xxbgsq 2,
 * uf_jcl_rzgl 3, the hrm form 4 and the hruserinfo form 5; the mapping gh to job_num.
 */
class EmployeeInformationServiceImplTest {

    /**
     * A blank employee that is never null, which is all the permission stub needs to grant a call;
     * the refusal tests pass null instead.
     */
    private final SimpleEmployee employee = new SimpleEmployee();

    /**
     * Set anew before each test; TestContext names each in-memory database with a rising counter,
     * so every context starts from a freshly seeded database.
     */
    private AnnotationConfigApplicationContext context;

    private EmployeeInformationService service;

    private DatabaseUtils databaseUtils;

    @BeforeEach
    void open() {
        context = TestContext.open();
        service = context.getBean(EmployeeInformationService.class);
        databaseUtils = context.getBean(DatabaseUtils.class);
    }

    @AfterEach
    void close() {
        context.close();
    }

    /**
     * Each form_field row holds one field as JSON, parsed into a map in row id order; the cast
     * holds only while every field_json is a JSON object.
     */
    private List<Map<String, Object>> fields(String formId) {
        return databaseUtils.getSqlList("select field_json from form_field where form_id = ? order by id", CommonUtils.getParamList(formId))
                .stream().map(row -> (Map<String, Object>) JSON.parseObject(row.get("field_json").toString())).collect(Collectors.toList());
    }

    private List<Object> dataKeys(String formId) {
        // Sorting makes the comparisons independent of the order in which the sync inserted
        // fields; a field without a dataKey would put null into sorted() and throw.
        return fields(formId).stream().map(field -> field.get("dataKey")).sorted().collect(Collectors.toList());
    }

    private Map<String, Object> field(String formId, String dataKey) {
        // Gives null when no field has that dataKey, so callers that go on to call get fail with a
        // NullPointerException.
        return fields(formId).stream().filter(field -> dataKey.equals(field.get("dataKey"))).findFirst().orElse(null);
    }

    private List<Object> subFormKeys(String formId) {
        // Only sub-forms with delete_type '0' count, so a detail table marked deleted drops out of
        // these lists.
        return databaseUtils.getSqlList("select data_key from sub_form where form_id = ? and delete_type = '0' order by data_key", CommonUtils.getParamList(formId))
                .stream().map(row -> row.get("data_key")).collect(Collectors.toList());
    }

    /**
     * Every field id and live sub-form with its form, so that a run that adds or removes anything changes it.
     */
    private List<Map<String, Object>> stored() {
        // Ids are included so that a rerun which deletes a field and adds it back under a new id
        // still shows as a change.
        List<Map<String, Object>> rows = databaseUtils.getSqlList("select form_id, id from form_field order by id");
        // The join is on t.form_id = s.id because the field-management stub stores each detail
        // table's form_table row under the sub_form id; a sub-form without a live form_table row
        // is not listed.
        rows.addAll(databaseUtils.getSqlList("select s.form_id, s.id, s.data_key, t.id formtableid from sub_form s "
                + "join form_table t on t.form_id = s.id and t.delete_type = '0' where s.delete_type = '0' order by s.id"));
        return rows;
    }

    private void assertSecondRunAddsNothing(Runnable job) {
        // The snapshot is taken after the caller's own first run, so only what the second run
        // changes is compared.
        List<Map<String, Object>> afterFirstRun = stored();
        job.run();
        assertEquals(afterFirstRun, stored());
    }

    @Test
    void synchronousFieldAddsWhatEachSideLacks() {
        assertEquals(Collections.emptyList(), service.synchronousField(employee));
        // employee basic fields reach the hrm form; gh is there already as its mapped BaseField job_num
        assertEquals(Arrays.asList("hy", "job_num", "xb", "xm", "xx"), dataKeys("4"));
        // HR custom fields reach the employee form's groups; BaseField fields do not
        assertEquals("11", field("1", "hy").get("groupId"));
        // hy and xl land in different groups of the employee form, 11 and 12.
        assertEquals("12", field("1", "xl").get("groupId"));
        assertFalse(dataKeys("1").contains("job_num") || dataKeys("1").contains("user_name"));
        // a select field's options are copied with selectionId blanked
        assertEquals(Arrays.asList(""), ((List<Map<String, Object>>) field("1", "xl").get("options")).stream().map(o -> o.get("selectionId")).collect(Collectors.toList()));
        // while the source fields keep theirs
        assertEquals(Arrays.asList("9001", "9002"), ((List<Map<String, Object>>) field("1", "xb").get("options")).stream().map(o -> o.get("selectionId")).collect(Collectors.toList()));
        // uf_jcl_rzgl and uf_jcl_employee_xxbgsq follow the employee form; xxbgsq's own jzd goes
        assertEquals(Arrays.asList("gh", "gx", "hy", "mz", "xb", "xl", "xm", "xx", "yz"), dataKeys("3"));
        // jzd is a field of uf_jcl_employee_xxbgsq alone, so following the employee form removes
        // it.
        assertFalse(dataKeys("2").contains("jzd"));
        // The second run must again report an empty list and leave every field id and live
        // sub-form as it was.
        assertSecondRunAddsNothing(() -> assertEquals(Collections.emptyList(), service.synchronousField(employee)));
    }

    @Test
    void aDeletedHrFormIsLeftOut() {
        // Adds an hrm personal form 6 already marked deleted; the sync must skip it without error
        // and still fill form 4 from the employee form.
        databaseUtils.execute("insert into form (id, module, ownership, delete_type) values (6, 'hrm', 'personal', '1')");
        assertEquals(Collections.emptyList(), service.synchronousField(employee));
        assertTrue(dataKeys("4").contains("xm"));
    }

    @Test
    void detailTablesAreMirroredOnceIntoEachForm() {
        service.synchronousField(employee);
        // the hrm detail table 41 gets a mirror on the employee form, described 基本信息, with its field
        List<Map<String, Object>> mirror = databaseUtils.getSqlList("select id, describe from sub_form where form_id = 1 and data_key = 'uf_41'");
        assertEquals("基本信息", mirror.get(0).get("describe"));
        // The mirror's own id is generated, so the later checks read it here instead of assuming a
        // value.
        String mirrorId = mirror.get(0).get("id").toString();
        assertEquals(mirrorId, field("1", "xx").get("subFormId"));
        // The employee form ends with three live detail tables, so forms 2 and 3 below each get
        // three mirrors, keyed uf_ plus the employee sub-form id.
        assertEquals(Arrays.asList("uf_41", "uf_51", "uf_jcl_emp_jtxx"), subFormKeys("1"));
        // the employee form's own 61 goes to hruserinfo; 62, its mirror of hruserinfo's 51, is matched to 51
        assertEquals(Arrays.asList("dt_61", "dt_hrinf_lang"), subFormKeys("5"));
        // each of the two other forms gets its own mirror of every employee detail table
        List<Object> mirrors = Arrays.asList("uf_" + mirrorId, "uf_61", "uf_62");
        assertEquals(mirrors, subFormKeys("2"));
        assertEquals(mirrors, subFormKeys("3"));
        // Rerunning either sync direction after the first must create no further mirror or field.
        assertSecondRunAddsNothing(() -> service.synchronousField(employee));
        assertSecondRunAddsNothing(() -> service.synchronousFieldByEmployee(employee));
    }

    @Test
    void synchronousFieldByEmployeeMakesTheHrFormsFollow() {
        assertEquals(Collections.emptyList(), service.synchronousFieldByEmployee(employee));
        // HR custom fields the employee form lacks are deleted, BaseField ones stay
        assertEquals(Arrays.asList("job_num", "xb", "xm", "xx"), dataKeys("4"));
        // The hruserinfo form 5 keeps user_name, a BaseField, although the employee form has no
        // such field.
        assertEquals(Arrays.asList("gx", "mz", "user_name", "yz"), dataKeys("5"));
        assertEquals(Arrays.asList("gh", "gx", "mz", "xb", "xm", "yz"), dataKeys("3"));
        assertSecondRunAddsNothing(() -> assertEquals(Collections.emptyList(), service.synchronousFieldByEmployee(employee)));
    }

    @Test
    void synchronousFieldByHrmMakesTheEmployeeFormFollow() {
        assertEquals(Collections.emptyList(), service.synchronousFieldByHrm(employee));
        // employee custom fields of 基本信息/个人信息 without an HR match go; gh matches the BaseField job_num,
        // and 账户信息 is left alone
        assertEquals(Arrays.asList("gh", "gx", "hy", "xl", "xx", "yz", "zh"), dataKeys("1"));
        assertEquals(Arrays.asList("gh", "gx", "hy", "xl", "yz"), dataKeys("3"));
        assertSecondRunAddsNothing(() -> assertEquals(Collections.emptyList(), service.synchronousFieldByHrm(employee)));
    }

    @Test
    void getFieldListReadsAFormsFields() {
        // getFieldList reads form 4's fields through the field-management stub, which returns them
        // in form_field id order.
        FieldManageParam param = new FieldManageParam();
        param.setFormId(4L);
        param.setModule(ModuleSource.hrm);
        List<Map<Object, Object>> fieldList = service.getFieldList(param, employee);
        assertEquals(Arrays.asList("2001", "2002", "2003"), fieldList.stream().map(field -> field.get("fieldId")).collect(Collectors.toList()));
        // The third field, 2003, belongs to detail table 41, as its subFormId shows.
        assertEquals("41", fieldList.get(2).get("subFormId"));
        // With no employee the permission stub refuses, and getFieldList turns that refusal into a
        // RuntimeException carrying the refusal message.
        assertEquals("无权限：未登录", assertThrows(RuntimeException.class, () -> service.getFieldList(param, null)).getMessage());
    }

    @Test
    void aRefusedPermissionFailsTheSave() {
        // The implementation bean is taken because the test calls batchSaveFormField and
        // getJsonObjList on it directly.
        EmployeeInformationServiceImpl impl = context.getBean(EmployeeInformationServiceImpl.class);
        FormFieldManageParam param = new FormFieldManageParam();
        param.setFormId(4L);
        param.setModule(ModuleSource.hrm);
        // No fields to save; only field 2002 is listed, for deletion.
        param.setJsonObjList(impl.getJsonObjList(Collections.emptyList()));
        param.setIds(Arrays.asList(2002L));
        WeaResult<Map<String, Object>> result = impl.batchSaveFormField(param, null);
        assertNotEquals(200, result.getCode());
        assertEquals("无权限：未登录", result.getMsg());
        // hy is still on form 4, so the refused save deleted nothing.
        assertTrue(dataKeys("4").contains("hy"));
    }

    @Test
    void queryDataWritesTheFilterAsConditionSql() {
        String table = "uf_jcl_employee_information";
        // A lower-case and still joins with AND; each value is quoted, even the number 30.
        String filter = "{\"logic\":\"and\",\"conditions\":[{\"column\":\"xb\",\"operator\":\"=\",\"value\":\"1\"},"
                + "{\"column\":\"nl\",\"operator\":\">\",\"value\":\"30\"}]}";
        // Each condition comes out as column, operator and quoted value, joined by the logic word
        // and wrapped in parentheses.
        assertEquals("(xb = '1' AND nl > '30')", service.queryData(employee, table, filter).get("conditionSql"));
        filter = "{\"logic\":\"OR\",\"conditions\":[{\"column\":\"xm\",\"operator\":\"like\",\"value\":\"O'Br%\"},"
                + "{\"column\":\"xb\",\"operator\":\"<>\",\"value\":\"2\"}]}";
        // A single quote inside a value is doubled, so O'Br% becomes 'O''Br%', while like and <>
        // pass through as given.
        assertEquals("(xm like 'O''Br%' OR xb <> '2')", service.queryData(employee, table, filter).get("conditionSql"));
    }

    @Test
    void queryDataGivesNothingWithoutAFilterOrTheAllEmployeesList() {
        // An empty filter string gives an empty map with no conditionSql.
        assertEquals(Collections.emptyMap(), service.queryData(employee, "uf_jcl_employee_information", ""));
        String filter = "{\"conditions\":[{\"column\":\"xb\",\"operator\":\"=\",\"value\":\"1\"}]}";
        // With the table uf_jcl_employee_xxbgsq and no logic in the filter, the result is again an
        // empty map.
        assertEquals(Collections.emptyMap(), service.queryData(employee, "uf_jcl_employee_xxbgsq", filter));
    }
}
