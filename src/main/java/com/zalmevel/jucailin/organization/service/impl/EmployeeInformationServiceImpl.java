/*
 * Copies field definitions, detail tables included, between the ebuilder form of table
 * uf_jcl_employee_information, the hrm and hruserinfo forms, and the ebuilder forms of tables
 * uf_jcl_rzgl and uf_jcl_employee_xxbgsq; separately, queryData builds a filter SQL for one table.
 * Each sync entry point reads form ids, field groups and sub_form rows through databaseUtils, then
 * loads each form's field list with getFieldList. It merges a source form's fields into a target
 * list with packageBatchSaveParam (add only) or packageBatchSaveParamHaveDelete (add and delete),
 * and writes the target through batchSaveInformation and batchSaveFormField. Each flow also calls
 * synchronousOurForm, which passes the employee form's 基本信息 and 个人信息 fields on to the uf_jcl_rzgl
 * and uf_jcl_employee_xxbgsq forms. Field keys are matched either directly or through the
 * uf_jcl_zdtbysb table read by getMapping; save failures come back as message strings, while a
 * failed field-list read throws.
 */
package com.zalmevel.jucailin.organization.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.base.enumeration.result.WeaResultCodeEnum;
import com.zalmevel.common.form.auth.FormAuthenticationService;
import com.zalmevel.common.form.context.FormContext;
import com.zalmevel.common.form.context.FormContextParam;
import com.zalmevel.common.form.dto.auth.FormAuthenticationDto;
import com.zalmevel.common.form.dto.form.FormTableDto;
import com.zalmevel.common.form.enums.auth.FormAuthenticationEnum;
import com.zalmevel.common.form.exception.FormException;
import com.zalmevel.common.form.fieldmanage.service.FormFieldManageService;
import com.zalmevel.common.form.metadata.Form;
import com.zalmevel.common.form.metadata.ModuleSource;
import com.zalmevel.common.form.param.FieldManageParam;
import com.zalmevel.common.form.param.auth.FormAuthenticationParam;
import com.zalmevel.common.form.param.field.FormFieldParam;
import com.zalmevel.common.form.physical.enums.FormTableType;
import com.zalmevel.common.form.service.IdGeneratorService;
import com.zalmevel.common.i18n.label.SystemEnv;
import com.zalmevel.ebuilder.coms.sdk.biz.QueryFilterBiz;
import com.zalmevel.ebuilder.datasource.api.query.DwQueryBuilder;
import com.zalmevel.ebuilder.datasource.api.query.dto.dw.ConditionTreeDto;
import com.zalmevel.ebuilder.form.base.utils.physicaltable.condition.EbuilderConditionBuilder;
import com.zalmevel.form.controller.manage.FormFieldManageController;
import com.zalmevel.form.entity.FormFieldManageParam;
import com.zalmevel.jucailin.organization.service.EmployeeInformationService;
import com.zalmevel.jucailin.organization.util.CommonUtils;
import com.zalmevel.jucailin.organization.util.DatabaseUtils;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

/**
 * 员工信息实现类
 */

@Service
public class EmployeeInformationServiceImpl implements EmployeeInformationService {

    private static final Logger log = LoggerFactory.getLogger(EmployeeInformationServiceImpl.class);

    /**
     * Runs every raw SQL statement in this class; rows come back as maps keyed by column name or
     * alias, for example formtableid from the join queries.
     */
    @Autowired
    private DatabaseUtils databaseUtils;

    /**
     * Source of new ids for copied fields and for detail tables to be created; each call here asks
     * for one id and takes element 0.
     */
    @Autowired
    private IdGeneratorService idGeneratorService;

    /**
     * Used to look up the module-specific FormFieldManageService by module name, both when field
     * lists are read and when they are saved.
     */
    @Autowired
    private FormFieldManageController fieldManageController;

    /**
     * Checks permission on a form before its field list is read (select-list right) and before it
     * is saved (update right).
     */
    @Autowired
    private FormAuthenticationService formAuthenticationService;

    /**
     * Turns the condition tree built in queryData into a SQL condition for an ebdf object.
     */
    @Autowired
    private EbuilderConditionBuilder ebuilderConditionBuilder;

    /**
     * 从人力资源-基本信息中进行同步
     *
     * @param employee
     */
    @Override
    public List<String> synchronousField(SimpleEmployee employee) {
        // Runs a two-way, add-only sync. Employee form fields in the 基本信息 and 个人信息 groups are
        // added to the hrm and hruserinfo forms where missing, and the HR forms' non-BaseField
        // fields are added back to the employee form in the matching group. The employee form is
        // saved first; only if that save returns code 200 are its fields passed on to the
        // uf_jcl_rzgl and uf_jcl_employee_xxbgsq forms. The two HR forms are saved after that in
        // any case, and nothing is deleted.
        List<String> paramList = Lists.newArrayList();
        paramList.add("'uf_jcl_employee_information'");
        paramList.add("'uf_jcl_employee_xxbgsq'");
        paramList.add("'uf_jcl_rzgl'");
        // The three table names are quoted inside the literal list, so the IN clause reads them as
        // string constants; only rows with delete_type '0' count.
        String sql = "select form_id,table_name from form_table where table_name in (" + String.join(",", paramList) + ") and delete_type='0'";
        // Maps table name to form id; two live rows for one table name make toMap throw. A table
        // without a live row leaves its id null, and getFieldManageParam later fails on
        // Long.valueOf(null).
        Map<String, String> formMap = databaseUtils.getSqlList(sql).stream().collect(Collectors.toMap(e -> e.get("table_name").toString(), e -> e.get("form_id").toString()));
        String employee_form_id = formMap.get("uf_jcl_employee_information");
        // The hrm form is the one whose ownership is 'personal'; the hruserinfo form is taken by
        // module alone.
        sql = "select id,module from FORM where ((module='hrm' and ownership='personal') or module='hruserinfo') and delete_type='0'";
        List<Map<String, Object>> personFormList = databaseUtils.getSqlList(sql);
        // Keyed by module, so one live form per module is expected; a duplicate makes toMap throw.
        Map<String, String> personFormMap = personFormList.stream().collect(Collectors.toMap(e -> e.get("module").toString(), e -> e.get("id").toString()));
        String personCustomfieldFormid = personFormMap.get("hrm");
        String personInfCustomFormid = personFormMap.get("hruserinfo");

        List<String> formIdParamList = Lists.newArrayList();
        formIdParamList.add(employee_form_id);
        formIdParamList.add(formMap.get("uf_jcl_employee_xxbgsq"));
        formIdParamList.add(formMap.get("uf_jcl_rzgl"));
        // Field groups are read for the three ebuilder forms only; the HR form ids are appended to
        // the same list afterwards, so the sub_form query below covers all five forms.
        sql = "select id,group_name,form_id from form_field_group where form_id in (" + String.join(",", formIdParamList) + ") and delete_type='0'";
        List<Map<String, Object>> fieldGroupList = databaseUtils.getSqlList(sql);
        Map<String, List<Map<String, Object>>> fieldGroupBy = fieldGroupList.stream().collect(Collectors.groupingBy(e -> e.get("form_id").toString()));
        // Maps group_name to group id for the employee form. The form must own at least one live
        // group, or get returns null here, and two groups with one name make toMap throw. A lookup
        // below for a group the form lacks yields null, and no field is then selected for it.
        Map<String, String> fieldGroup = fieldGroupBy.get(employee_form_id).stream().collect(Collectors.toMap(e -> e.get("group_name").toString(), e -> e.get("id").toString()));
        formIdParamList.add(personCustomfieldFormid);
        formIdParamList.add(personInfCustomFormid);
        sql = "select * from sub_form where form_id in (" + String.join(",", formIdParamList) + ") and delete_type='0'";
        List<Map<String, Object>> allSubFormList = databaseUtils.getSqlList(sql);
        // Indexed by sub_form id; each id is expected to have one row, and the code reads get(0).
        Map<String, List<Map<String, Object>>> allSubFormGroup = allSubFormList.stream().collect(Collectors.groupingBy(e -> e.get("id").toString()));


        FieldManageParam ownEntity = this.getFieldManageParam(employee_form_id, ModuleSource.ebuilderform);
        // Field definitions of the employee form, with BaseField entries and detail-table fields;
        // this list is later grown in place by packageBatchSaveParam and saved whole.
        List<Map<Object, Object>> employeeFieldList = this.getFieldList(ownEntity, employee);

        log.error("fieldGroup : [{}]", fieldGroup);

        // Main-table fields (no subFormId) of the employee form, split by group: 基本信息 here, 个人信息
        // on the next line. Both lists are collected before employeeFieldList is grown below, so
        // HR fields added to it are not echoed back to the HR forms.
        List<Map<Object, Object>> mainFormBasicFieldList = employeeFieldList.stream().filter(e -> e.get("groupId").equals(fieldGroup.get("基本信息")) && "".equals(CommonUtils.null2String(e.get("subFormId")))).collect(Collectors.toList());
        List<Map<Object, Object>> mainFormPersonFieldList = employeeFieldList.stream().filter(e -> e.get("groupId").equals(fieldGroup.get("个人信息")) && "".equals(CommonUtils.null2String(e.get("subFormId")))).collect(Collectors.toList());

        log.error("allSubFormGroup : [{}]", allSubFormGroup);

        // Employee detail-table fields are split by the describe of their sub-form, 个人信息 or 基本信息.
        // A field in a sub-form with any other describe, or one whose subFormId is not in
        // allSubFormGroup, falls into neither list and is not synced.
        List<Map<Object, Object>> employeePersonFieldList = employeeFieldList.stream().filter(e -> allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))) != null && allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))).size() > 0 && "个人信息".equals(allSubFormGroup.get(e.get("subFormId")).get(0).get("describe"))).collect(Collectors.toList());
        List<Map<Object, Object>> employeeBasicFieldList = employeeFieldList.stream().filter(e -> allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))) != null && allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))).size() > 0 && "基本信息".equals(allSubFormGroup.get(e.get("subFormId")).get(0).get("describe"))).collect(Collectors.toList());

        FieldManageParam personCustomEntity = this.getFieldManageParam(personCustomfieldFormid, ModuleSource.hrm);
        Map<String, String> mapping = this.getMapping();
        // Field definitions of the hrm form; the whole list becomes the target for employee basic
        // fields, while its non-BaseField subset is the source for the reverse direction.
        List<Map<Object, Object>> personCustomFieldList = this.getFieldList(personCustomEntity, employee);
        // BaseField entries are left out of the reverse copy but stay in personCustomFieldList,
        // the target at the call below. The filter runs before that call grows the list, so fields
        // copied into the hrm form are not sent back.
        List<Map<Object, Object>> customFieldList = personCustomFieldList.stream().filter(e -> !e.get("componentKey").equals("BaseField")).collect(Collectors.toList());

        List<Map<Object, Object>> customMainFieldList = customFieldList.stream().filter(e -> CommonUtils.null2String(e.get("subFormId")).equals("")).collect(Collectors.toList());
        List<Map<Object, Object>> customDetailFieldList = customFieldList.stream().filter(e -> !CommonUtils.null2String(e.get("subFormId")).equals("")).collect(Collectors.toList());

        // Adds employee basic fields missing from the hrm form to personCustomFieldList. Group
        // "-1" selects the HR-side rules: the mapping translates the employee key before
        // comparing, and new detail tables get data keys such as dt_123 for employee sub-form 123.
        // The returned list holds only detail tables that must be created.
        List<Map<String, String>> personCustomFormList = this.packageBatchSaveParam(personCustomFieldList, mainFormBasicFieldList, "-1", mapping, employeeBasicFieldList, allSubFormList);

        FieldManageParam personInfCustomEntity = this.getFieldManageParam(personInfCustomFormid, ModuleSource.hruserinfo);
        List<Map<Object, Object>> personInfCustomFieldList = this.getFieldList(personInfCustomEntity, employee);
        List<Map<Object, Object>> infcustomFieldList = personInfCustomFieldList.stream().filter(e -> !e.get("componentKey").equals("BaseField")).collect(Collectors.toList());

        List<Map<Object, Object>> infcustomMainFieldList = infcustomFieldList.stream().filter(e -> CommonUtils.null2String(e.get("subFormId")).equals("")).collect(Collectors.toList());
        List<Map<Object, Object>> infcustomDetailFieldList = infcustomFieldList.stream().filter(e -> !CommonUtils.null2String(e.get("subFormId")).equals("")).collect(Collectors.toList());

        // Same step for the hruserinfo form, fed with the employee form's 个人信息 fields.
        List<Map<String, String>> personInfCustomFormList = this.packageBatchSaveParam(personInfCustomFieldList, mainFormPersonFieldList, "-1", mapping, employeePersonFieldList, allSubFormList);

        // Reverse direction: hrm custom fields missing from the employee form are added to
        // employeeFieldList in the 基本信息 group. Here the mapping translates the employee field's
        // key, and new detail tables are keyed uf_ plus the source sub-form id.
        List<Map<String, String>> employeeFormList = this.packageBatchSaveParam(employeeFieldList, customMainFieldList, fieldGroup.get("基本信息"), mapping, customDetailFieldList, allSubFormList);
        for (Map<String, String> map : employeeFormList
        ) {
            // The describe tag goes with each new detail table into batchSaveInformation; on later
            // runs the describe filters above read it to decide whether that table's fields are
            // basic or personal.
            map.put("describe", "基本信息");
        }
        // hruserinfo custom fields go into the 个人信息 group the same way.
        List<Map<String, String>> employInfCustomFormList = this.packageBatchSaveParam(employeeFieldList, infcustomMainFieldList, fieldGroup.get("个人信息"), mapping, infcustomDetailFieldList, allSubFormList);
        for (Map<String, String> employInf : employInfCustomFormList
        ) {
            employInf.put("describe", "个人信息");
        }
        // Both sets of new detail tables are created in the single employee-form save below.
        employeeFormList.addAll(employInfCustomFormList);
        log.error("employeeFieldList : [{}]", employeeFieldList);

        log.error("personCustomFieldList : [{}]", personCustomFieldList);
        log.error("personInfCustomFieldList : [{}]", personInfCustomFieldList);

        // Joins each live sub_form to its form_table row to get formtableid, which
        // batchSaveInformation parses, so every listed sub_form needs a form_table row. The SQL
        // text stays in sql and is run again after the employee save.
        sql = "select b.id formtableid,a.* from sub_form a left join form_table b on a.id=b.form_id where a.form_id in (" + String.join(",", formIdParamList) + ") and a.delete_type='0'";
        List<Map<String, Object>> dataList = databaseUtils.getSqlList(sql);
        // Existing detail tables keyed by parent form id; a form without any gives null, which
        // batchSaveInformation skips.
        Map<String, List<Map<String, Object>>> dataGroup = dataList.stream().collect(Collectors.groupingBy(e -> e.get("form_id").toString()));
        List<String> errorMessage = Lists.newArrayList();

        // The employee form is saved with the copied fields and the new detail tables; ids is
        // null, so no field is deleted.
        WeaResult<Map<String, Object>> result = this.batchSaveInformation(employee_form_id, employeeFieldList, dataGroup.get(employee_form_id), ModuleSource.ebuilderform, null, null, employee, employeeFormList);
        if (result.getCode() != 200) {
            errorMessage.add("员工信息表" + result.getMsg());
        }
        else {
            // paramMap carries, under fixed keys, everything synchronousOurForm reads back, so the
            // key names here must match the ones it reads.
            Map<String, Object> paramMap = Maps.newHashMap();
            paramMap.put("employee", employee);
            paramMap.put("employeeFieldList", employeeFieldList);
            paramMap.put("fieldGroupBy", fieldGroupBy);
            paramMap.put("formMap", formMap);
            // Read again after the save, so the detail tables it made go on to the two forms too.
            paramMap.put("allSubFormList", databaseUtils.getSqlList(sql));
            paramMap.put("mapping", mapping);
            // Detail-table rows from before the employee save; synchronousOurForm reads only the
            // uf_jcl_rzgl and uf_jcl_employee_xxbgsq entries, which that save does not touch.
            paramMap.put("detailFormDataList", dataGroup);
            List<String> errorMessageList = this.synchronousOurForm(paramMap);
            if (errorMessageList.size() > 0) {
                errorMessage.addAll(errorMessageList);
            }
        }
        Map<String, Object> customParam = Maps.newHashMap();
        // The hrm save runs whether or not the employee save succeeded, so one side can be updated
        // without the other. customParam carries the form id into the permission check and the
        // sub-form save.
        customParam.put("formId", personCustomfieldFormid);
        WeaResult<Map<String, Object>> result2 = this.batchSaveInformation(personCustomfieldFormid, personCustomFieldList, dataGroup.get(personCustomfieldFormid), ModuleSource.hrm, customParam, null, employee, personCustomFormList);
        if (result2.getCode() != 200) {
            errorMessage.add("人力资源基本信息自定义表" + result2.getMsg());
        }
        Map<String, Object> customParam2 = Maps.newHashMap();
        // The hruserinfo save passes apiModule "hr" in its custom parameters instead of the form
        // id.
        customParam2.put("apiModule", "hr");
        WeaResult<Map<String, Object>> result3 = this.batchSaveInformation(personInfCustomFormid, personInfCustomFieldList, dataGroup.get(personInfCustomFormid), ModuleSource.hruserinfo, customParam2, null, employee, personInfCustomFormList);
        if (result3.getCode() != 200) {
            errorMessage.add("人力资源个人信息自定义表" + result3.getMsg());
        }
        // An empty list means every save returned code 200; each message is prefixed with the
        // table it concerns.
        return errorMessage;
    }

    @Override
    public List<String> synchronousFieldByEmployee(SimpleEmployee employee) {
        // One-way sync from the employee form to the hrm and hruserinfo forms, with deletion. HR
        // custom main fields without a counterpart in the matching employee group are removed, and
        // existing mirrored detail tables are trimmed to the employee sub-form's fields. The
        // employee form itself is not saved. Afterwards synchronousOurForm passes the employee
        // fields on to the other two ebuilder forms, whatever the HR saves returned.
        List<String> paramList = Lists.newArrayList();
        paramList.add("'uf_jcl_employee_information'");
        paramList.add("'uf_jcl_employee_xxbgsq'");
        paramList.add("'uf_jcl_rzgl'");
        String sql = "select form_id,table_name from form_table where table_name in (" + String.join(",", paramList) + ") and delete_type='0'";
        Map<String, String> formMap = databaseUtils.getSqlList(sql).stream().collect(Collectors.toMap(e -> e.get("table_name").toString(), e -> e.get("form_id").toString()));
        String employee_form_id = formMap.get("uf_jcl_employee_information");
        sql = "select id,module from FORM where ((module='hrm' and ownership='personal') or module='hruserinfo') and delete_type='0'";
        List<Map<String, Object>> personFormList = databaseUtils.getSqlList(sql);
        Map<String, String> personFormMap = personFormList.stream().collect(Collectors.toMap(e -> e.get("module").toString(), e -> e.get("id").toString()));
        String personCustomfieldFormid = personFormMap.get("hrm");
        String personInfCustomFormid = personFormMap.get("hruserinfo");

        List<String> formIdParamList = Lists.newArrayList();
        formIdParamList.add(employee_form_id);
        formIdParamList.add(formMap.get("uf_jcl_employee_xxbgsq"));
        formIdParamList.add(formMap.get("uf_jcl_rzgl"));
        sql = "select id,group_name,form_id from form_field_group where form_id in (" + String.join(",", formIdParamList) + ") and delete_type='0'";
        List<Map<String, Object>> fieldGroupList = databaseUtils.getSqlList(sql);
        Map<String, List<Map<String, Object>>> fieldGroupBy = fieldGroupList.stream().collect(Collectors.groupingBy(e -> e.get("form_id").toString()));
        // Same lookups as in synchronousField, with the same needs on live table rows and groups.
        Map<String, String> fieldGroup = fieldGroupBy.get(employee_form_id).stream().collect(Collectors.toMap(e -> e.get("group_name").toString(), e -> e.get("id").toString()));
        formIdParamList.add(personCustomfieldFormid);
        formIdParamList.add(personInfCustomFormid);
        sql = "select * from sub_form where form_id in (" + String.join(",", formIdParamList) + ") and delete_type='0'";
        List<Map<String, Object>> allSubFormList = databaseUtils.getSqlList(sql);
        Map<String, List<Map<String, Object>>> allSubFormGroup = allSubFormList.stream().collect(Collectors.groupingBy(e -> e.get("id").toString()));


        FieldManageParam ownEntity = this.getFieldManageParam(employee_form_id, ModuleSource.ebuilderform);
        List<Map<Object, Object>> employeeFieldList = this.getFieldList(ownEntity, employee);

        // Here the group id is the receiver of equals, so a missing 基本信息 or 个人信息 group throws
        // NullPointerException rather than selecting no field.
        List<Map<Object, Object>> mainFormBasicFieldList = employeeFieldList.stream().filter(e -> fieldGroup.get("基本信息").equals(e.get("groupId")) && "".equals(CommonUtils.null2String(e.get("subFormId")))).collect(Collectors.toList());
        List<Map<Object, Object>> mainFormAccountFieldList = employeeFieldList.stream().filter(e -> fieldGroup.get("账户信息").equals(e.get("groupId")) && "".equals(CommonUtils.null2String(e.get("subFormId")))).collect(Collectors.toList());
        List<Map<Object, Object>> mainFormPersonFieldList = employeeFieldList.stream().filter(e -> fieldGroup.get("个人信息").equals(e.get("groupId")) && "".equals(CommonUtils.null2String(e.get("subFormId")))).collect(Collectors.toList());

        log.error("allSubFormGroup : [{}]", allSubFormGroup);

        List<Map<Object, Object>> employeePersonFieldList = employeeFieldList.stream().filter(e -> allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))) != null && allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))).size() > 0 && "个人信息".equals(allSubFormGroup.get(e.get("subFormId")).get(0).get("describe"))).collect(Collectors.toList());
        List<Map<Object, Object>> employeeBasicFieldList = employeeFieldList.stream().filter(e -> allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))) != null && allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))).size() > 0 && "基本信息".equals(allSubFormGroup.get(e.get("subFormId")).get(0).get("describe"))).collect(Collectors.toList());

        Map<String, String> mapping = this.getMapping();
        FieldManageParam personCustomEntity = this.getFieldManageParam(personCustomfieldFormid, ModuleSource.hrm);
        List<Map<Object, Object>> personCustomFieldList = this.getFieldList(personCustomEntity, employee);
        // Merges the employee basic fields into the hrm list and collects deletions. With group
        // "-1" every hrm main field without a match is a deletion candidate, BaseField entries
        // excepted, so the hrm form keeps only its BaseField fields and those the employee 基本信息
        // group also has.
        Map<String, Object> personCustomResult = this.packageBatchSaveParamHaveDelete(personCustomFieldList, mainFormBasicFieldList, "-1", mapping, employeeBasicFieldList, allSubFormList);
        // The unchecked casts rely on packageBatchSaveParamHaveDelete storing a List<Long> under
        // deleteIds and a List<Map<String,String>> under forms.
        List<Long> personCustomIds = (List<Long>) personCustomResult.get("deleteIds");
        List<Map<String, String>> personCustomAddForms = (List<Map<String, String>>) personCustomResult.get("forms");

        FieldManageParam personInfCustomEntity = this.getFieldManageParam(personInfCustomFormid, ModuleSource.hruserinfo);
        List<Map<Object, Object>> personInfCustomFieldList = this.getFieldList(personInfCustomEntity, employee);
        Map<String, Object> personInfCustomResult = this.packageBatchSaveParamHaveDelete(personInfCustomFieldList, mainFormPersonFieldList, "-1", mapping, employeePersonFieldList, allSubFormList);
        List<Long> personInfCustomIds = (List<Long>) personInfCustomResult.get("deleteIds");
        List<Map<String, String>> personInfCustomAddForms = (List<Map<String, String>>) personInfCustomResult.get("forms");

        log.error("personCustomFieldList : [{}]", personCustomFieldList);
        log.error("personInfCustomFieldList : [{}]", personInfCustomFieldList);

        List<String> errorMessage = Lists.newArrayList();

        Map<String, Object> customParam = Maps.newHashMap();
        customParam.put("formId", personCustomfieldFormid);
        // detailFormList is null, so no existing detail-table rows are sent with the HR saves;
        // only new tables, deletions and field JSON are.
        WeaResult<Map<String, Object>> result2 = this.batchSaveInformation(personCustomfieldFormid, personCustomFieldList, null, ModuleSource.hrm, customParam, personCustomIds, employee, personCustomAddForms);
        if (result2.getCode() != 200) {
            errorMessage.add("基本信息表" + result2.getMsg());
        }
        Map<String, Object> customParam2 = Maps.newHashMap();
        customParam2.put("apiModule", "hr");
        WeaResult<Map<String, Object>> result3 = this.batchSaveInformation(personInfCustomFormid, personInfCustomFieldList, null, ModuleSource.hruserinfo, customParam2, personInfCustomIds, employee, personInfCustomAddForms);
        if (result3.getCode() != 200) {
            errorMessage.add("个人信息表" + result3.getMsg());
        }
        // Detail-table rows are read after the HR saves and passed on under detailFormDataList.
        sql = "select b.id formtableid,a.* from sub_form a left join form_table b on a.id=b.form_id where a.form_id in (" + String.join(",", formIdParamList) + ") and a.delete_type='0'";
        List<Map<String, Object>> dataList = databaseUtils.getSqlList(sql);
        Map<String, List<Map<String, Object>>> dataGroup = dataList.stream().collect(Collectors.groupingBy(e -> e.get("form_id").toString()));
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("employee", employee);
        paramMap.put("employeeFieldList", employeeFieldList);
        paramMap.put("fieldGroupBy", fieldGroupBy);
        paramMap.put("formMap", formMap);
        paramMap.put("allSubFormList", allSubFormList);
        paramMap.put("mapping", mapping);
        paramMap.put("detailFormDataList", dataGroup);
        // The messages of the HR saves and of the onward sync are merged into one list.
        List<String> errorMessageList = this.synchronousOurForm(paramMap);
        if (errorMessageList.size() > 0) {
            errorMessage.addAll(errorMessageList);
        }

        return errorMessage;
    }

    @Override
    public List<String> synchronousFieldByHrm(SimpleEmployee employee) {
        // One-way sync from the hrm and hruserinfo forms to the employee form, with deletion. HR
        // fields missing from the employee 基本信息 or 个人信息 group are added there, employee custom
        // main fields in those groups without an HR counterpart are removed, and existing mirrored
        // detail tables are trimmed to the HR sub-form's fields. Only after a successful employee
        // save are the fields passed on to the uf_jcl_rzgl and uf_jcl_employee_xxbgsq forms; the
        // HR forms are not saved.
        List<String> paramList = Lists.newArrayList();
        paramList.add("'uf_jcl_employee_information'");
        paramList.add("'uf_jcl_employee_xxbgsq'");
        paramList.add("'uf_jcl_rzgl'");
        String sql = "select form_id,table_name from form_table where table_name in (" + String.join(",", paramList) + ") and delete_type='0'";
        Map<String, String> formMap = databaseUtils.getSqlList(sql).stream().collect(Collectors.toMap(e -> e.get("table_name").toString(), e -> e.get("form_id").toString()));
        String employee_form_id = formMap.get("uf_jcl_employee_information");
        sql = "select id,module from FORM where ((module='hrm' and ownership='personal') or module='hruserinfo') and delete_type='0'";
        List<Map<String, Object>> personFormList = databaseUtils.getSqlList(sql);
        Map<String, String> personFormMap = personFormList.stream().collect(Collectors.toMap(e -> e.get("module").toString(), e -> e.get("id").toString()));
        String personCustomfieldFormid = personFormMap.get("hrm");
        String personInfCustomFormid = personFormMap.get("hruserinfo");

        List<String> formIdParamList = Lists.newArrayList();
        formIdParamList.add(employee_form_id);
        formIdParamList.add(formMap.get("uf_jcl_employee_xxbgsq"));
        formIdParamList.add(formMap.get("uf_jcl_rzgl"));
        sql = "select id,group_name,form_id from form_field_group where form_id in (" + String.join(",", formIdParamList) + ") and delete_type='0'";
        List<Map<String, Object>> fieldGroupList = databaseUtils.getSqlList(sql);
        Map<String, List<Map<String, Object>>> fieldGroupBy = fieldGroupList.stream().collect(Collectors.groupingBy(e -> e.get("form_id").toString()));
        Map<String, String> fieldGroup = fieldGroupBy.get(employee_form_id).stream().collect(Collectors.toMap(e -> e.get("group_name").toString(), e -> e.get("id").toString()));
        formIdParamList.add(personCustomfieldFormid);
        formIdParamList.add(personInfCustomFormid);
        sql = "select * from sub_form where form_id in (" + String.join(",", formIdParamList) + ") and delete_type='0'";
        List<Map<String, Object>> allSubFormList = databaseUtils.getSqlList(sql);
        Map<String, List<Map<String, Object>>> allSubFormGroup = allSubFormList.stream().collect(Collectors.groupingBy(e -> e.get("id").toString()));

        Map<String, String> mapping = this.getMapping();
        FieldManageParam ownEntity = this.getFieldManageParam(employee_form_id, ModuleSource.ebuilderform);
        List<Map<Object, Object>> employeeFieldList = this.getFieldList(ownEntity, employee);

        FieldManageParam personCustomEntity = this.getFieldManageParam(personCustomfieldFormid, ModuleSource.hrm);
        List<Map<Object, Object>> personCustomFieldList = this.getFieldList(personCustomEntity, employee);
        List<Map<Object, Object>> customFieldList = personCustomFieldList.stream().filter(e -> !e.get("componentKey").equals("BaseField")).collect(Collectors.toList());
        // The main and detail splits are taken from the full HR lists, BaseField entries included.
        // packageBatchSaveParamHaveDelete does not copy a BaseField source field when the group is
        // not "-1", but still counts it as a match, so an employee field whose key matches an HR
        // BaseField is kept.
        List<Map<Object, Object>> customMainFieldList = personCustomFieldList.stream().filter(e -> CommonUtils.null2String(e.get("subFormId")).equals("")).collect(Collectors.toList());
        List<Map<Object, Object>> customDetailFieldList = personCustomFieldList.stream().filter(e -> !CommonUtils.null2String(e.get("subFormId")).equals("")).collect(Collectors.toList());
        FieldManageParam personInfCustomEntity = this.getFieldManageParam(personInfCustomFormid, ModuleSource.hruserinfo);
        List<Map<Object, Object>> personInfCustomFieldList = this.getFieldList(personInfCustomEntity, employee);
        List<Map<Object, Object>> infcustomFieldList = personInfCustomFieldList.stream().filter(e -> !e.get("componentKey").equals("BaseField")).collect(Collectors.toList());
        List<Map<Object, Object>> infcustomMainFieldList = personInfCustomFieldList.stream().filter(e -> CommonUtils.null2String(e.get("subFormId")).equals("")).collect(Collectors.toList());
        List<Map<Object, Object>> infcustomDetailFieldList = personInfCustomFieldList.stream().filter(e -> !CommonUtils.null2String(e.get("subFormId")).equals("")).collect(Collectors.toList());

        // Both calls grow and trim the same employeeFieldList. The deletion pass of each call
        // looks only at main fields in its own group, so the 基本信息 fields added here survive the
        // 个人信息 call.
        Map<String, Object> result1 = this.packageBatchSaveParamHaveDelete(employeeFieldList, customMainFieldList, fieldGroup.get("基本信息"), mapping, customDetailFieldList, allSubFormList);
        List<Long> deleteIds = (List<Long>) result1.get("deleteIds");
        List<Map<String, String>> personAddForms = (List<Map<String, String>>) result1.get("forms");
        Map<String, Object> result2 = this.packageBatchSaveParamHaveDelete(employeeFieldList, infcustomMainFieldList, fieldGroup.get("个人信息"), mapping, infcustomDetailFieldList, allSubFormList);
        List<Long> deleteIds2 = (List<Long>) result2.get("deleteIds");
        List<Map<String, String>> personAddForms2 = (List<Map<String, String>>) result2.get("forms");
        // Deletions and new detail tables of both groups are merged into the first call's lists
        // and sent in one employee save.
        deleteIds.addAll(deleteIds2);
        personAddForms.addAll(personAddForms2);
        log.error("employeeFieldList : [{}]", employeeFieldList);

        log.error("personCustomFieldList : [{}]", personCustomFieldList);
        log.error("personInfCustomFieldList : [{}]", personInfCustomFieldList);

        sql = "select b.id formtableid,a.* from sub_form a left join form_table b on a.id=b.form_id where a.form_id in (" + String.join(",", formIdParamList) + ") and a.delete_type='0'";
        List<Map<String, Object>> dataList = databaseUtils.getSqlList(sql);
        Map<String, List<Map<String, Object>>> dataGroup = dataList.stream().collect(Collectors.groupingBy(e -> e.get("form_id").toString()));
        List<String> errorMessage = Lists.newArrayList();

        // The merged ids drive field deletion in batchSaveFormField, which runs before the
        // remaining fields are updated.
        WeaResult<Map<String, Object>> result = this.batchSaveInformation(employee_form_id, employeeFieldList, dataGroup.get(employee_form_id), ModuleSource.ebuilderform, null, deleteIds, employee, personAddForms);
        if (result.getCode() != 200) {
            errorMessage.add("员工信息表" + result.getMsg());
        }
        else {
            Map<String, Object> paramMap = Maps.newHashMap();
            paramMap.put("employee", employee);
            paramMap.put("employeeFieldList", employeeFieldList);
            paramMap.put("fieldGroupBy", fieldGroupBy);
            paramMap.put("formMap", formMap);
            paramMap.put("allSubFormList", allSubFormList);
            paramMap.put("mapping", mapping);
            paramMap.put("detailFormDataList", dataGroup);
            List<String> errorMessageList = this.synchronousOurForm(paramMap);
            if (errorMessageList.size() > 0) {
                errorMessage.addAll(errorMessageList);
            }
        }
        return errorMessage;
    }

    /**
     * 获取建模表的字段
     *
     * @param entity
     * @return
     */
    @Override
    public List<Map<Object, Object>> getFieldList(FieldManageParam entity, SimpleEmployee employee) {
        // Reads the field definitions of one form after a list-permission check. Every failure is
        // logged and turned into a fail result, whose message is then thrown, so callers get a
        // list only on success.
        HashMap result = new HashMap<>(6);
        WeaResult<Map<String, Object>> wearesult = null;
        try {
            ModuleSource module = entity.getModule();
            Long formId = entity.getFormId();
            // A null form id fails without a permission check; the fail message is the result
            // map's toString, of the form {actionMsg=...}.
            if (formId == null) {
                result.put("actionMsg", SystemEnv.getHtmlLabelName(181389L, "formId不能为空。"));
                wearesult = WeaResult.fail(result.toString(), true);
            }
            else {
                // 鉴权
                WeaResult<FormAuthenticationDto> authentication = formAuthenticationService
                        .authentication(new FormAuthenticationParam(module, entity.getFormId(), FormAuthenticationEnum.FORM_FIELD_MANAGE_SELECT_LIST, null), employee);
                // Read permission is checked with FORM_FIELD_MANAGE_SELECT_LIST for the entity's
                // module and form; a refusal passes on the authentication message.
                if (!authentication.isStatus()) {
                    wearesult = WeaResult.fail(authentication.getMsg(), true);
                }
                else {
                    // 默认使用国际化
                    if (entity.getNeedI18N() == null) {
                        // The flag is set on the caller's entity itself, so that object keeps
                        // needI18N true after the call.
                        entity.setNeedI18N(true);
                    }
                    // The service is chosen by the module enum's name, so each module source is
                    // read through the implementation registered for it.
                    List<Map<Object, Object>> fieldList = fieldManageController
                            .getRealService(module.name(), "FormFieldManageService", FormFieldManageService.class)
                            .getFormFieldJsonByFormId(entity, employee);
                    result.put("data", fieldList);
                    wearesult = WeaResult.success(result);
                }
            }
        }
        catch (FormException formException) {
            log.error("getFormFieldList 异常：", formException);
            wearesult = WeaResult.fail(SystemEnv.getHtmlLabelName(181391L, "获取批量编辑字段列表失败：") + formException.getMessage(), true);
        }
        catch (Exception exception) {
            log.error("getFormFieldList 异常2：", exception);
            wearesult = WeaResult.fail(SystemEnv.getHtmlLabelName(181391L, "获取批量编辑字段列表失败：") + exception.getMessage(), true);
        }
        Gson gson = new Gson();
        log.error("getFieldList :[{}]",gson.toJson(wearesult));
        if (!wearesult.isStatus()) {
            throw new RuntimeException(wearesult.getMsg());
        }
        // On success the data map holds the field list under "data", as put above.
        Map<String, Object> resultMap = wearesult.getData();
        return (List<Map<Object, Object>>) resultMap.get("data");
    }

    /**
     * Passes the employee form's 基本信息 and 个人信息 fields, main and detail, to the uf_jcl_rzgl and
     * uf_jcl_employee_xxbgsq forms with deletion, placing them in each target's groups of the same
     * names. No mapping is used, so keys must be equal to match. Both saves are attempted, and
     * their failures come back as messages.
     */
    public List<String> synchronousOurForm(Map<String, Object> param) {
        SimpleEmployee employee = (SimpleEmployee) param.get("employee");
        List<Map<Object, Object>> employeeFieldList = (List<Map<Object, Object>>) param.get("employeeFieldList");
        Map<String, List<Map<String, Object>>> fieldGroupBy = (Map<String, List<Map<String, Object>>>) param.get("fieldGroupBy");
        Map<String, Object> formMap = (Map<String, Object>) param.get("formMap");
        List<Map<String, Object>> allSubFormList = (List<Map<String, Object>>) param.get("allSubFormList");
        Map<String, String> mapping = (Map<String, String>) param.get("mapping");
        Map<String, List<Map<String, Object>>> detailFormDataList = (Map<String, List<Map<String, Object>>>) param.get("detailFormDataList");
        // Built from the sub_form rows that the caller hands in; synchronousField reads them
        // after the employee form was saved, so detail tables created by that save are seen here.
        Map<String, List<Map<String, Object>>> allSubFormGroup = allSubFormList.stream().collect(Collectors.groupingBy(e -> e.get("id").toString()));
        // The employee form's groups are rebuilt from fieldGroupBy, which the callers fill for all
        // three ebuilder forms; each of the three needs at least one live group, or a lookup here
        // or below throws.
        Map<String, String> fieldGroup = fieldGroupBy.get(formMap.get("uf_jcl_employee_information")).stream().collect(Collectors.toMap(e -> e.get("group_name").toString(), e -> e.get("id").toString()));
        List<Map<Object, Object>> mainFormBasicFieldList = employeeFieldList.stream().filter(e -> e.get("groupId").equals(fieldGroup.get("基本信息")) && "".equals(CommonUtils.null2String(e.get("subFormId")))).collect(Collectors.toList());
        List<Map<Object, Object>> mainFormPersonFieldList = employeeFieldList.stream().filter(e -> e.get("groupId").equals(fieldGroup.get("个人信息")) && "".equals(CommonUtils.null2String(e.get("subFormId")))).collect(Collectors.toList());
        List<Map<Object, Object>> employeePersonFieldList = employeeFieldList.stream().filter(e -> allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))) != null && allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))).size() > 0 && "个人信息".equals(allSubFormGroup.get(e.get("subFormId")).get(0).get("describe"))).collect(Collectors.toList());
        List<Map<Object, Object>> employeeBasicFieldList = employeeFieldList.stream().filter(e -> allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))) != null && allSubFormGroup.get(CommonUtils.null2String(e.get("subFormId"))).size() > 0 && "基本信息".equals(allSubFormGroup.get(e.get("subFormId")).get(0).get("describe"))).collect(Collectors.toList());

        String hireManagementId = CommonUtils.null2String(formMap.get("uf_jcl_rzgl"));
        FieldManageParam ownEntity = this.getFieldManageParam(hireManagementId, ModuleSource.ebuilderform);
        // The target's field list is read with a permission check; a failure throws out of this
        // method rather than becoming a message.
        List<Map<Object, Object>> hireManagementFieldList = this.getFieldList(ownEntity, employee);
        Map<String, String> hireManagementFieldGroup = fieldGroupBy.get(formMap.get("uf_jcl_rzgl")).stream().collect(Collectors.toMap(e -> e.get("group_name").toString(), e -> e.get("id").toString()));
        // Merges employee basic fields into the target's 基本信息 group. The group is not "-1", so
        // source BaseField fields are not copied, deletion covers only that group's main fields,
        // and new detail tables are keyed uf_ plus the employee sub-form id. A null mapping means
        // keys are compared unchanged.
        Map<String, Object> result1 = this.packageBatchSaveParamHaveDelete(hireManagementFieldList, mainFormBasicFieldList, hireManagementFieldGroup.get("基本信息"), null, employeeBasicFieldList, allSubFormList);
        List<Long> hireManagementDeleteIds = (List<Long>) result1.get("deleteIds");
        List<Map<String, String>> hireManagementPersonAddForms = (List<Map<String, String>>) result1.get("forms");
        // Second pass over the same grown list for the 个人信息 group; its deletion pass leaves the
        // 基本信息 fields alone.
        Map<String, Object> result2 = this.packageBatchSaveParamHaveDelete(hireManagementFieldList, mainFormPersonFieldList, hireManagementFieldGroup.get("个人信息"), null, employeePersonFieldList, allSubFormList);
        List<Long> deleteIds2 = (List<Long>) result2.get("deleteIds");
        List<Map<String, String>> personAddForms2 = (List<Map<String, String>>) result2.get("forms");

        // Both passes are saved together, so the deletions and new tables of both groups go in one
        // call.
        hireManagementDeleteIds.addAll(deleteIds2);
        hireManagementPersonAddForms.addAll(personAddForms2);

        String informationChangeId = CommonUtils.null2String(formMap.get("uf_jcl_employee_xxbgsq"));
        FieldManageParam informationEntity = this.getFieldManageParam(informationChangeId, ModuleSource.ebuilderform);
        List<Map<Object, Object>> informationChangeFieldList = this.getFieldList(informationEntity, employee);
        Map<String, String> informationChangeFieldGroup = fieldGroupBy.get(formMap.get("uf_jcl_employee_xxbgsq")).stream().collect(Collectors.toMap(e -> e.get("group_name").toString(), e -> e.get("id").toString()));
        // The same two passes for the uf_jcl_employee_xxbgsq form.
        Map<String, Object> informationChangeResult1 = this.packageBatchSaveParamHaveDelete(informationChangeFieldList, mainFormBasicFieldList, informationChangeFieldGroup.get("基本信息"), null, employeeBasicFieldList, allSubFormList);
        List<Long> informationChangeDeleteIds = (List<Long>) informationChangeResult1.get("deleteIds");
        List<Map<String, String>> informationChangeAddForms = (List<Map<String, String>>) informationChangeResult1.get("forms");
        Map<String, Object> informationChangeResult2 = this.packageBatchSaveParamHaveDelete(informationChangeFieldList, mainFormPersonFieldList, informationChangeFieldGroup.get("个人信息"), null, employeePersonFieldList, allSubFormList);
        List<Long> informationChangeDeleteIds2 = (List<Long>) informationChangeResult2.get("deleteIds");
        List<Map<String, String>> informationChangeAddForms2 = (List<Map<String, String>>) informationChangeResult2.get("forms");

        informationChangeDeleteIds.addAll(informationChangeDeleteIds2);
        informationChangeAddForms.addAll(informationChangeAddForms2);
        List<String> errorMessage = Lists.newArrayList();
        // The uf_jcl_rzgl save runs first, but its failure does not stop the
        // uf_jcl_employee_xxbgsq save below.
        WeaResult<Map<String, Object>> result = this.batchSaveInformation(CommonUtils.null2String(formMap.get("uf_jcl_rzgl")), hireManagementFieldList, detailFormDataList.get(formMap.get("uf_jcl_rzgl")), ModuleSource.ebuilderform, null, hireManagementDeleteIds, employee, hireManagementPersonAddForms);
        if (result.getCode() != 200) {
            errorMessage.add("入职管理" + result.getMsg());
        }
        WeaResult<Map<String, Object>> informationChangeResult = this.batchSaveInformation(CommonUtils.null2String(formMap.get("uf_jcl_employee_xxbgsq")), informationChangeFieldList, detailFormDataList.get(formMap.get("uf_jcl_employee_xxbgsq")), ModuleSource.ebuilderform, null, informationChangeDeleteIds, employee, informationChangeAddForms);
        if (informationChangeResult.getCode() != 200) {
            errorMessage.add("信息变更申请表" + informationChangeResult.getMsg());
        }
        return errorMessage;
    }

    /**
     * Performs one batch field save in a fixed order: a permission check with
     * FORM_FIELD_MANAGE_UPDATE, then new or removed sub-forms, removed form tables, form-table
     * updates, fields deleted by id, and last the field JSON updates or inserts. Each step is
     * timed, and the timings are returned under costTime next to the submitted field JSON. Any
     * exception becomes a fail result instead of propagating.
     */
    public WeaResult<Map<String, Object>> batchSaveFormField(FormFieldManageParam entity, SimpleEmployee employee) {
        HashMap result = new HashMap<>(16);
        WeaResult<Map<String, Object>> weaResult = null;
        try {
            ModuleSource module = entity.getModule();
            List<String> formFields = entity.getJsonObjList();
            StopWatch stopWatch = new StopWatch();
            Long formId = entity.getFormId();
            // A null form id returns a fail result before any permission check or save.
            if (formId == null) {
                result.put("actionMsg", SystemEnv.getHtmlLabelName(181369L, "数据不能为空。"));
                return WeaResult.fail(result.toString(), true);
            }

            stopWatch.start(" batchSaveFormField controller  start 0 ");
            // customParam goes into the permission check too; the hrm save passes its form id
            // there.
            WeaResult<FormAuthenticationDto> authentication = formAuthenticationService
                    .authentication(new FormAuthenticationParam(module, entity.getFormId(), FormAuthenticationEnum.FORM_FIELD_MANAGE_UPDATE, entity.getCustomParam()), employee);
            stopWatch.stop();
            if (!authentication.isStatus()) {
                return WeaResult.fail(authentication.getMsg(), true);
            }
            // The per-form context gets a fresh cost-time map, which is read back after all steps,
            // and this method adds its own timing to it under one key.
            FormContextParam formContextParam = FormContext.get(formId);
            formContextParam.setCostTime(new HashMap<>());
            // Old data is requested only when the flag is explicitly true; null counts as false.
            if (entity.getNeedOldData() != null && entity.getNeedOldData()) {
                //需要获取原始数据
                formContextParam.setNeedOldData(true);
            }
            stopWatch.start(" batchSaveFormField controller  start 1 ");
            FormFieldManageService realService = fieldManageController
                    .getRealService(module.name(), "FormFieldManageService", FormFieldManageService.class);
            stopWatch.stop();
            stopWatch.start(" batchSaveFormField controller  start 2  batchSaveSubForm ");
            // Sub-forms are saved before any field; the field JSON sent later can carry subFormId
            // values of tables created in this step.
            if (CollectionUtils.isNotEmpty(entity.getForms()) || CollectionUtils.isNotEmpty(entity.getDelSubFormIds())) {
                realService.batchSaveSubForm(entity.getForms(), entity.getDelSubFormIds(), formId, entity.getCustomParam(), employee);
            }
            stopWatch.stop();
            stopWatch.start(" batchSaveFormField controller  start 3  deleteFormTable");
            if (CollectionUtils.isNotEmpty(entity.getDelFormTableIdList())) {
                realService.deleteFormTable(entity.getDelFormTableIdList(), employee);
            }
            stopWatch.stop();
            stopWatch.start(" batchSaveFormField controller  start 4  batchUpdateFormTable");
            // Form-table updates get a customParam that carries the module; an empty or null map
            // is replaced by a new one, while a non-empty one is changed in place.
            if (CollectionUtils.isNotEmpty(entity.getFormTableList())) {
                Map<String, Object> customParam = entity.getCustomParam();
                if (MapUtils.isEmpty(customParam)) {
                    customParam = new HashMap<>();
                }
                customParam.put("module", module);
                realService.batchUpdateFormTable(entity.getFormTableList(), new Form(formId), customParam, employee);
            }
            stopWatch.stop();
            stopWatch.start(" batchSaveFormField controller  start 5  batchDeleteFormField");
            // Fields are deleted by id before the update below, so the deletions collected by
            // packageBatchSaveParamHaveDelete are applied first.
            if (CollectionUtils.isNotEmpty(entity.getIds())) {
                realService.batchDeleteFormField(entity.getIds(), employee);
            }
            stopWatch.stop();
            stopWatch.start(" batchSaveFormField controller  start 6  batchDeleteFormField");
            // In this class the JSON strings describe the whole target field list as built by
            // batchSaveInformation, not just changed fields; new entries carry ids from
            // idGeneratorService.
            if (CollectionUtils.isNotEmpty(formFields)) {
                //更新或新增字段
                realService.batchUpdateFromFieldNew(new FormFieldParam(module.name(), formFields, new ArrayList<>(), entity.getCustomParam()), employee);
            }
            stopWatch.stop();
            result.put("formFields", formFields);
            Map<String, String> costTime = formContextParam.getCostTime();
            // prettyPrint's multi-line table is flattened with "|" separators so that it fits in
            // one map value.
            costTime.put("  batchSaveFormField controller ", stopWatch.prettyPrint().replaceAll("\n", "|"));
            result.put("costTime", costTime);
            return WeaResult.success(result);
        }
        catch (FormException formException) {
            log.error("batchSaveFormFieldNew 异常：", formException);
            // A FormException keeps its data payload in the fail result, with the error code from
            // WeaResultCodeEnum.ERROR.
            return WeaResult.fail(WeaResultCodeEnum.ERROR.getCode(),
                    SystemEnv.getHtmlLabelName(181358L, "批量保存字段失败：") + formException.getMessage(), formException.data, true);
        }
        catch (Exception exception) {
            log.error("batchSaveFormFieldNew 异常2：", exception);
            // Other exceptions fail with the flag false, unlike every other fail result in this
            // class.
            return WeaResult.fail(SystemEnv.getHtmlLabelName(181358L, "批量保存字段失败：") + exception.getMessage(), false);
        }
    }

    /**
     * Serialises each field map to one JSON string with Gson, keeping list order; this is the
     * jsonObjList format that batchSaveFormField submits.
     */
    public List<String> getJsonObjList(List<Map<Object, Object>> list) {
        Gson gson = new Gson();
        List<String> jsonObjList = Lists.newArrayList();
        for (Map<Object, Object> map : list
        ) {
            jsonObjList.add(gson.toJson(map));
        }
        return jsonObjList;
    }

    /**
     * Puts copies of the field copy's option maps in its place, so that changing them leaves the
     * source field's own untouched, and returns them.
     */
    private List<Map<Object, Object>> copyOptions(Map<Object, Object> map) {
        // options must be a List of Maps. Only the option maps themselves are copied; values
        // nested inside an option are still shared with the source.
        List<Map<Object, Object>> options = ((List<Map<Object, Object>>) map.get("options")).stream().map(option -> (Map<Object, Object>) Maps.newHashMap(option)).collect(Collectors.toList());
        map.put("options", options);
        return options;
    }

    /**
     * 获取建模字段的参数
     *
     * @param formid
     * @param moduleSource
     * @return
     */
    public FieldManageParam getFieldManageParam(String formid,
                                                ModuleSource moduleSource) {
        // Long.valueOf throws NumberFormatException for a null or non-numeric id, so a form
        // missing from the callers' id lookups fails here. Data counts and panel fields are
        // requested on every read.
        FieldManageParam entity = new FieldManageParam();
        entity.setFormId(Long.valueOf(formid));
        entity.setModule(moduleSource);
        entity.setNeedDataCount(true);
        entity.setNeedPanelField(true);
        return entity;
    }

    /**
     * 将字段整理到配置好的字段中
     *
     * @param packageList
     * @param conditionList
     * @return
     */
    public List<Map<String, String>> packageBatchSaveParam(List<Map<Object, Object>> packageList, List<Map<Object, Object>> conditionList, String groupId, Map<String, String> mapping, List<Map<Object, Object>> detailFieldList, List<Map<String, Object>> allSubFormList) {
        // Grows packageList in place and returns only the detail tables that must be created. Each
        // conditionList field without a key match in packageList is copied in, and each
        // detailFieldList sub-form is mirrored into packageList's form as a new table or into an
        // existing one whose fields are replaced or extended. A field is removed only when its
        // updated copy is added in its place. packageList needs at least one field, since new
        // entries take formId and formTableId from its first one.
        List<Map<String, String>> resultList = Lists.newArrayList();
        Map<String, List<Map<String, Object>>> allSubFormGroup = allSubFormList.stream().collect(Collectors.groupingBy(e -> e.get("id").toString()));
        for (Map<Object, Object> customField : conditionList
        ) {
            List<Map<Object, Object>> list = Lists.newArrayList();
            // "-1" means packageList belongs to an hrm or hruserinfo form and conditionList to the
            // employee form, so the mapping, keyed by employee field key, is applied to the
            // condition key. For example, with a mapping row a to b, employee field a matches HR
            // field b; with no row, a matches only a.
            if ("-1".equals(groupId)) {
                for (Map<Object, Object> packageMap : packageList
                ) {
                    String dataKey = CommonUtils.null2String(packageMap.get("dataKey"));
                    String conditionKey = CommonUtils.null2String(customField.get("dataKey"));
                    if (mapping.get(conditionKey) != null && !"".equals(mapping.get(conditionKey))) {
                        conditionKey = mapping.get(conditionKey);
                    }
                    if (dataKey.equals(conditionKey)) {
                        list.add(packageMap);
                    }
                }
            }
            else {
                // Here packageList belongs to the employee form, so the mapping is applied to its
                // own key instead; the lookup is still made from the employee-key side.
                for (Map<Object, Object> packageMap : packageList
                ) {
                    String dataKey = CommonUtils.null2String(packageMap.get("dataKey"));
                    String conditionKey = CommonUtils.null2String(customField.get("dataKey"));
                    if (mapping.get(dataKey) != null && !"".equals(mapping.get(dataKey))) {
                        dataKey = mapping.get(dataKey);
                    }
                    if (dataKey.equals(conditionKey)) {
                        list.add(packageMap);
                    }
                }
            }

            // Only the absence of a match matters; several matching fields still mean nothing is
            // added.
            if (list.size() == 0) {
                Map<Object, Object> map = Maps.newHashMap();
                map.putAll(customField);
                map.put("formId", packageList.get(0).get("formId"));
                map.put("formTableId", packageList.get(0).get("formTableId"));
                // The copy gets groupId as given, "-1" included, and a newly generated fieldId, so
                // the save creates it as a new field.
                map.put("groupId", groupId);
                map.put("fieldId", idGeneratorService.generatorIds(1)[0]);
                // putAll above copies only references, so the option maps are copied before
                // selectionId is blanked; the source field keeps its own.
                if (map.get("options") != null && ((List) map.get("options")).size() > 0) {
                    List<Map<Object, Object>> options = copyOptions(map);
                    for (Map<Object, Object> option : options
                    ) {
                        option.put("selectionId", "");
                    }
                }
                packageList.add(map);
            }
        }
        // Detail fields are grouped by their own sub-form id, and toString is called on it, so
        // only fields with a subFormId may be passed here.
        if (detailFieldList != null && detailFieldList.size() > 0) {
            String dataKey = "";
            if ("-1".equals(groupId)) {
                // The prefix marks the mirror's side: dt_ for tables created on HR forms, uf_ for
                // tables created on ebuilder forms.
                dataKey = "dt_";
            }
            else {
                dataKey = "uf_";
            }
            Map<String, List<Map<Object, Object>>> detailFieldGroup = detailFieldList.stream().collect(Collectors.groupingBy(e -> e.get("subFormId").toString()));
            for (Map.Entry<String, List<Map<Object, Object>>> entry : detailFieldGroup.entrySet()) {
                String subFormId = entry.getKey();
                // Title and data_key come from the source sub-form's row, which must be in
                // allSubFormList; the title becomes the name of a new mirror.
                String tableName = CommonUtils.null2String(allSubFormGroup.get(subFormId).get(0).get("title"));
                String subDataKey = CommonUtils.null2String(allSubFormGroup.get(subFormId).get(0).get("data_key"));
                List<Map<Object, Object>> detailFields = entry.getValue();
                // The mirror's data key is the prefix plus the source sub-form id, for example
                // "uf_123" for source sub-form 123 copied into an ebuilder form. A sub_form row
                // of the target form (the form of packageList's fields) with that data_key means
                // the mirror already exists; the other forms of one sync hold mirrors with the
                // same data_key.
                String finalDataKey = dataKey + subFormId;
                String targetFormId = CommonUtils.null2String(packageList.get(0).get("formId"));
                List<Map<String, Object>> list = allSubFormList.stream().filter(e -> e.get("data_key").equals(finalDataKey) && targetFormId.equals(CommonUtils.null2String(e.get("form_id")))).collect(Collectors.toList());
                List<Map<String, Object>> subList = Lists.newArrayList();

                // A source sub-form's own data_key can point back at the target. A data_key of
                // "dt_456" means it was itself made from sub-form 456, so sub-form 456 is reused
                // instead of mirroring a mirror when it belongs to the target form. Only the text
                // between the first and second underscore is used.
                if (subDataKey.split("_").length > 1) {
                    subList = allSubFormGroup.get(subDataKey.split("_")[1]) == null ? Lists.newArrayList() : allSubFormGroup.get(subDataKey.split("_")[1]).stream().filter(e -> targetFormId.equals(CommonUtils.null2String(e.get("form_id")))).collect(Collectors.toList());
                }
                // An id is drawn on every pass but kept only if a new table is created; otherwise
                // it is replaced by the found sub-form's id.
                String createSubFormId = idGeneratorService.generatorIds(1)[0];
                // With neither a mirror nor a back-reference, a new detail table is described, and
                // every source field in it is copied with a fresh field id.
                if (list.size() <= 0 && subList.size() <= 0) {
                    Map<String, String> resultMap = Maps.newHashMap();
                    resultMap.put("dataKey", finalDataKey);
                    resultMap.put("id", createSubFormId);
                    resultMap.put("name", tableName);
                    // All values are strings; batchSaveInformation parses id and subFormId back to
                    // Long, and subFormId becomes the parent sub-form id.
                    resultMap.put("physicalTable", "true");
                    resultMap.put("subFormId", createSubFormId);
                    resultMap.put("tableName", finalDataKey);
                    resultMap.put("type", "DetailTable");
                    resultList.add(resultMap);

                    for (Map<Object, Object> detailField : detailFields
                    ) {
                        Map<Object, Object> map = Maps.newHashMap();
                        map.putAll(detailField);
                        map.put("formId", packageList.get(0).get("formId"));
                        map.put("groupId", "-1");
                        map.put("fieldId", idGeneratorService.generatorIds(1)[0]);
                        map.put("subFormId", createSubFormId);
                        // The source's formTableId belongs to the source table, so the copy is
                        // sent without one.
                        map.remove("formTableId");
                        if (map.get("options") != null && ((List) map.get("options")).size() > 0) {
                            List<Map<Object, Object>> options = copyOptions(map);
                            for (Map<Object, Object> option : options
                            ) {
                                option.put("selectionId", "");
                            }
                        }
                        packageList.add(map);
                    }
                }
                else {
                    // A mirror found by data_key takes precedence over a back-referenced sub-form.
                    if (list.size() > 0) {
                        createSubFormId = CommonUtils.null2String(list.get(0).get("id"));
                    }
                    else if (subList.size() > 0) {
                        createSubFormId = CommonUtils.null2String(subList.get(0).get("id"));
                    }
                    String finalCreateSubFormId = createSubFormId;
                    log.error("subFormId : [{}]", subFormId);
                    log.error("subDataKey : [{}]", subDataKey);
                    log.error("finalCreateSubFormId : [{}]", finalCreateSubFormId);

                    log.error("packageList : [{}]", packageList);

                    // Fields already in the found sub-form. The first supplies formId and
                    // formTableId for source fields added below, so this branch expects the
                    // sub-form to hold at least one field in packageList whenever a source field
                    // is new.
                    List<Map<Object, Object>> packageFormList = packageList.stream().filter(e -> finalCreateSubFormId.equals((e.get("subFormId")))).collect(Collectors.toList());

                    log.error("packageFormList : [{}]", packageFormList);

                    for (Map<Object, Object> detailFieldMap : detailFields
                    ) {
                        String fieldDataKey = CommonUtils.null2String(detailFieldMap.get("dataKey"));
                        Map<Object, Object> detailMap = null;
                        // The scan has no break, so if several target fields in that sub-form
                        // share the key, the last one is taken.
                        for (Map<Object, Object> map : packageList
                        ) {
                            if (fieldDataKey.equals(map.get("dataKey")) && finalCreateSubFormId.equals(map.get("subFormId"))) {
                                detailMap = map;
                            }
                        }
                        Map<Object, Object> map = Maps.newHashMap();
                        // The existing target field is replaced by a copy of the source field that
                        // keeps the target's formId, formTableId and fieldId, so the save updates
                        // it instead of creating a new one; the copy moves to the end of
                        // packageList.
                        if (detailMap != null) {
                            map.putAll(detailFieldMap);
                            map.put("formId", detailMap.get("formId"));
                            map.put("formTableId", detailMap.get("formTableId"));
                            map.put("groupId", "-1");
                            map.put("fieldId", detailMap.get("fieldId"));
                            map.put("subFormId", createSubFormId);
                            if (map.get("options") != null && ((List) map.get("options")).size() > 0) {
                                List<Map<Object, Object>> options = copyOptions(map);
                                for (Map<Object, Object> option : options
                                ) {
                                    option.put("selectionId", "");
                                }
                            }
                            packageList.remove(detailMap);
                            packageList.add(map);
                        }
                        else {
                            // A source field with no counterpart in the sub-form is added with a
                            // fresh field id.
                            map.putAll(detailFieldMap);
                            map.put("formId", packageFormList.get(0).get("formId"));
                            map.put("formTableId", packageFormList.get(0).get("formTableId"));
                            map.put("groupId", "-1");
                            map.put("fieldId", idGeneratorService.generatorIds(1)[0]);
                            map.put("subFormId", createSubFormId);
                            if (map.get("options") != null && ((List) map.get("options")).size() > 0) {
                                List<Map<Object, Object>> options = copyOptions(map);
                                for (Map<Object, Object> option : options
                                ) {
                                    option.put("selectionId", "");
                                }
                            }
                            packageList.add(map);
                        }
                    }
                }
            }
        }
        // Only descriptors of detail tables to create are returned; the field changes live in
        // packageList.
        return resultList;
    }

    /**
     * 获取查询的sql
     *
     * @param simpleEmployee
     * @param tableName
     * @param rootdata       查询条件
     */
    @Override
    public Map<String, Object> queryData(SimpleEmployee simpleEmployee, String tableName, String rootdata) {
        // Returns an empty map when no ebdf list named 全部员工 exists for the object, and a map with
        // conditionSql only when rootdata is non-empty.
        Map<String, Object> resultMap = Maps.newHashMap();
        // The query is parameterised by table name; the first live ebdf_obj row is used, and a
        // table with none makes get(0) throw.
        String sql = "select id,app_id,form_id from ebdf_obj where table_name=? and delete_type='0'";
        List<Map<String, Object>> recordList = databaseUtils.getSqlList(sql, CommonUtils.getParamList(tableName));
        String objId = CommonUtils.null2String(recordList.get(0).get("id"));
        String appId = CommonUtils.null2String(recordList.get(0).get("appId"));
        String formId = CommonUtils.null2String(recordList.get(0).get("form_id"));
        sql = "select id from ebdf_list where obj_id=? and name=? and delete_type='0' and (isdelete is null or isdelete='0')";
        List<Map<String, Object>> ebdfList = databaseUtils.getSqlList(sql, CommonUtils.getParamList(objId, "全部员工"));
        if (ebdfList.size() == 0) {
            return resultMap;
        }
        log.error("sxtj : " + rootdata);
        String conditionSql = "";
        // rootdata must not be null; an empty string skips filter parsing.
        if (!rootdata.equals("")) {
            Gson gson = new Gson();
            // Gson reads the JSON into plain maps and lists, with every JSON number as a Double.
            Map<String, Object> filters = gson.fromJson(rootdata, Map.class);
            // The filter map goes through QueryFilterBiz.analysisConfigFilter and then
            // DwQueryBuilder.conditions to give the datasource condition tree.
            Map<String, Object> filterTree = QueryFilterBiz.analysisConfigFilter(filters, null);
            ConditionTreeDto conditionTreeDto = DwQueryBuilder.conditions(new JSONObject(filterTree), new ArrayList<>());
            // The tree is carried over to the etform ConditionTreeDto class through a fastjson
            // round trip, with properties matched by name.
            String json= JSON.toJSONString(conditionTreeDto);
            com.zalmevel.ebuilder.teams.etform.base.query.ConditionTreeDto conditionDto =JSON.parseObject(json,com.zalmevel.ebuilder.teams.etform.base.query.ConditionTreeDto.class);

            log.error("conditionDto : [{}]", conditionDto);

            // The SQL condition is built for the ebdf object found above, in the context of the
            // given employee.
            conditionSql = ebuilderConditionBuilder.getConditionSql(simpleEmployee, Long.valueOf(objId), conditionDto);
            resultMap.put("conditionSql", conditionSql);
        }

        return resultMap;
    }

    /**
     * 将字段整理到配置好的字段中
     *
     * @param packageList
     * @param conditionList
     * @return
     */
    public Map<String, Object> packageBatchSaveParamHaveDelete(List<Map<Object, Object>> packageList, List<Map<Object, Object>> conditionList, String groupId, Map<String, String> mapping, List<Map<Object, Object>> detailFieldList, List<Map<String, Object>> allSubFormList) {
        // Works like packageBatchSaveParam but also removes stale fields, returning "forms"
        // (detail tables to create) and "deleteIds" (field ids taken out of packageList). Three
        // passes run in order: copy missing main fields, drop unmatched main fields, then mirror
        // detail tables and drop target detail fields that the source sub-form lacks. mapping may
        // be null, in which case keys are compared as they are.
        Map<String, Object> resultMap = Maps.newHashMap();
        List<Map<String, String>> addForms = Lists.newArrayList();
        Map<String, List<Map<String, Object>>> allSubFormGroup = allSubFormList.stream().collect(Collectors.groupingBy(e -> e.get("id").toString()));
        for (Map<Object, Object> customField : conditionList) {
            List<Map<Object, Object>> list = Lists.newArrayList();
            // When the target is an ebuilder form (group not "-1"), BaseField source fields are
            // skipped in the copy pass; componentKey must be present on every condition field.
            if ("-1".equals(groupId) || !customField.get("componentKey").equals("BaseField")) {
                if ("-1".equals(groupId)) {
                    for (Map<Object, Object> packageMap : packageList) {
                        String dataKey = CommonUtils.null2String(packageMap.get("dataKey"));
                        String conditionKey = CommonUtils.null2String(customField.get("dataKey"));
                        if (mapping != null && mapping.get(conditionKey) != null && !"".equals(mapping.get(conditionKey))) {
                            conditionKey = mapping.get(conditionKey);
                        }
                        if (dataKey.equals(conditionKey)) {
                            list.add(packageMap);
                        }
                    }
                }
                else {
                    for (Map<Object, Object> packageMap : packageList
                    ) {
                        String dataKey = CommonUtils.null2String(packageMap.get("dataKey"));
                        String conditionKey = CommonUtils.null2String(customField.get("dataKey"));
                        if (mapping != null && mapping.get(dataKey) != null && !"".equals(mapping.get(dataKey))) {
                            dataKey = mapping.get(dataKey);
                        }
                        if (dataKey.equals(conditionKey)) {
                            list.add(packageMap);
                        }
                    }
                }
                if (list.size() == 0) {
                    Map<Object, Object> map = Maps.newHashMap();
                    map.putAll(customField);
                    map.put("formId", packageList.get(0).get("formId"));
                    map.put("formTableId", packageList.get(0).get("formTableId"));
                    map.put("groupId", groupId);
                    map.put("fieldId", idGeneratorService.generatorIds(1)[0]);
                    if (map.get("options") != null && ((List) map.get("options")).size() > 0) {
                        List<Map<Object, Object>> options = copyOptions(map);
                        for (Map<Object, Object> option : options
                        ) {
                            option.put("selectionId", "");
                        }
                    }
                    packageList.add(map);
                }
            }
        }
        // Deletion pass over main fields. For group "-1" every main field of packageList is
        // checked; otherwise only those in groupId, so a second call for another group leaves the
        // first call's fields alone.
        List<Long> ids = Lists.newArrayList();
        for (int i = 0; i < packageList.size(); i++) {
            Map<Object, Object> packageMap = packageList.get(i);
            if (CommonUtils.null2String(packageMap.get("subFormId")).equals("") && ("-1".equals(groupId) || CommonUtils.null2String(packageMap.get("groupId")).equals(groupId))) {
                List<Map<Object, Object>> list = Lists.newArrayList();
                if ("-1".equals(groupId)) {
                    for (Map<Object, Object> customField : conditionList
                    ) {
                        String dataKey = CommonUtils.null2String(packageMap.get("dataKey"));
                        String conditionKey = CommonUtils.null2String(customField.get("dataKey"));
                        if (mapping != null && mapping.get(conditionKey) != null && !"".equals(mapping.get(conditionKey))) {
                            conditionKey = mapping.get(conditionKey);
                        }
                        if (dataKey.equals(conditionKey)) {
                            list.add(packageMap);
                        }
                    }
                }
                else {
                    for (Map<Object, Object> customField : conditionList
                    ) {
                        String dataKey = CommonUtils.null2String(packageMap.get("dataKey"));
                        String conditionKey = CommonUtils.null2String(customField.get("dataKey"));
                        if (mapping != null && mapping.get(dataKey) != null && !"".equals(mapping.get(dataKey))) {
                            dataKey = mapping.get(dataKey);
                        }
                        if (dataKey.equals(conditionKey)) {
                            list.add(packageMap);
                        }
                    }
                }


                // A main field with no condition match is dropped and its id kept for deletion,
                // unless it is a BaseField; its fieldId must be numeric text.
                if (list.size() == 0 && !packageMap.get("componentKey").equals("BaseField")) {
                    ids.add(Long.valueOf(packageMap.get("fieldId").toString()));
                    // The index steps back after a removal: with [A,B,C] and B removed at index 1,
                    // i goes to 0, and the next turn reads C at index 1.
                    packageList.remove(i);
                    i--;
                }
            }
        }
        // Detail pass as in packageBatchSaveParam, followed by trimming of mirrors that already
        // existed.
        if (detailFieldList != null && detailFieldList.size() > 0) {
            String dataKey = "";
            if ("-1".equals(groupId)) {
                dataKey = "dt_";
            }
            else {
                dataKey = "uf_";
            }
            Map<String, List<Map<Object, Object>>> detailFieldGroup = detailFieldList.stream().collect(Collectors.groupingBy(e -> e.get("subFormId").toString()));
            for (Map.Entry<String, List<Map<Object, Object>>> entry : detailFieldGroup.entrySet()) {
                String subFormId = entry.getKey();
                String tableName = CommonUtils.null2String(allSubFormGroup.get(subFormId).get(0).get("title"));
                String subDataKey = CommonUtils.null2String(allSubFormGroup.get(subFormId).get(0).get("data_key"));
                List<Map<Object, Object>> detailFields = entry.getValue();
                // Same rule: "dt_123" or "uf_123" names the mirror of source sub-form 123, looked
                // up among the target form's sub-forms.
                String finalDataKey = dataKey + subFormId;
                String targetFormId = CommonUtils.null2String(packageList.get(0).get("formId"));
                List<Map<String, Object>> list = allSubFormList.stream().filter(e -> e.get("data_key").equals(finalDataKey) && targetFormId.equals(CommonUtils.null2String(e.get("form_id")))).collect(Collectors.toList());
                List<Map<String, Object>> subList = Lists.newArrayList();
                // As in packageBatchSaveParam, a source data_key such as "uf_456" leads back to
                // sub-form 456, which is reused when it belongs to the target form.
                if (subDataKey.split("_").length > 1) {
                    subList = allSubFormGroup.get(subDataKey.split("_")[1]) == null ? Lists.newArrayList() : allSubFormGroup.get(subDataKey.split("_")[1]).stream().filter(e -> targetFormId.equals(CommonUtils.null2String(e.get("form_id")))).collect(Collectors.toList());
                }
                String createSubFormId = idGeneratorService.generatorIds(1)[0];
                if (list.size() <= 0 && subList.size() <= 0) {
                    Map<String, String> addForm = Maps.newHashMap();
                    addForm.put("dataKey", finalDataKey);
                    addForm.put("id", createSubFormId);
                    addForm.put("name", tableName);
                    addForm.put("physicalTable", "true");
                    addForm.put("subFormId", createSubFormId);
                    addForm.put("tableName", finalDataKey);
                    addForm.put("type", "DetailTable");
                    addForms.add(addForm);
                    for (Map<Object, Object> detailField : detailFields
                    ) {
                        Map<Object, Object> map = Maps.newHashMap();
                        map.putAll(detailField);
                        map.put("formId", packageList.get(0).get("formId"));
                        map.put("groupId", "-1");
                        map.put("fieldId", idGeneratorService.generatorIds(1)[0]);
                        map.put("subFormId", createSubFormId);
                        map.remove("formTableId");
                        if (map.get("options") != null && ((List) map.get("options")).size() > 0) {
                            List<Map<Object, Object>> options = copyOptions(map);
                            for (Map<Object, Object> option : options
                            ) {
                                option.put("selectionId", "");
                            }
                        }
                        packageList.add(map);
                    }
                }
                else {
                    if (list.size() > 0) {
                        createSubFormId = CommonUtils.null2String(list.get(0).get("id"));
                    }
                    else if (subList.size() > 0) {
                        createSubFormId = CommonUtils.null2String(subList.get(0).get("id"));
                    }
                    String finalCreateSubFormId = createSubFormId;

                    log.error("subFormId : [{}]", subFormId);
                    log.error("subDataKey : [{}]", subDataKey);
                    log.error("finalCreateSubFormId : [{}]", finalCreateSubFormId);

                    log.error("packageList : [{}]", packageList);


                    List<Map<Object, Object>> packageFormList = packageList.stream().filter(e -> finalCreateSubFormId.equals(CommonUtils.null2String(e.get("subFormId")))).collect(Collectors.toList());
                    log.error("packageFormList : [{}]", packageFormList);

                    for (Map<Object, Object> detailFieldMap : detailFields
                    ) {
                        String fieldDataKey = CommonUtils.null2String(detailFieldMap.get("dataKey"));
                        Map<Object, Object> detailMap = null;
                        for (Map<Object, Object> map : packageList
                        ) {
                            if (fieldDataKey.equals(map.get("dataKey")) && finalCreateSubFormId.equals(map.get("subFormId"))) {
                                detailMap = map;
                            }
                        }
                        Map<Object, Object> map = Maps.newHashMap();
                        if (detailMap != null) {
                            map.putAll(detailFieldMap);
                            map.put("formId", detailMap.get("formId"));
                            map.put("formTableId", detailMap.get("formTableId"));
                            map.put("groupId", "-1");
                            map.put("fieldId", detailMap.get("fieldId"));
                            map.put("subFormId", createSubFormId);
                            if (map.get("options") != null && ((List) map.get("options")).size() > 0) {
                                List<Map<Object, Object>> options = copyOptions(map);
                                for (Map<Object, Object> option : options
                                ) {
                                    option.put("selectionId", "");
                                }
                            }
                            packageList.remove(detailMap);
                            packageList.add(map);
                        }
                        else {
                            map.putAll(detailFieldMap);
                            map.put("formId", packageFormList.get(0).get("formId"));
                            map.put("formTableId", packageFormList.get(0).get("formTableId"));
                            map.put("groupId", "-1");
                            map.put("fieldId", idGeneratorService.generatorIds(1)[0]);
                            map.put("subFormId", createSubFormId);
                            if (map.get("options") != null && ((List) map.get("options")).size() > 0) {
                                List<Map<Object, Object>> options = copyOptions(map);
                                for (Map<Object, Object> option : options
                                ) {
                                    option.put("selectionId", "");
                                }
                            }
                            packageList.add(map);
                        }
                    }
                    //找出明细表中已删除的字段
                    for (int i = 0; i < packageList.size(); i++) {
                        // For an existing mirror, any field whose dataKey is not among the source
                        // sub-form's fields is dropped and its id queued for deletion. New mirrors
                        // skip this, since all their fields come from the source.
                        String fieldDataKey = CommonUtils.null2String(packageList.get(i).get("dataKey"));
                        String packageSubFormId = CommonUtils.null2String(packageList.get(i).get("subFormId"));
                        if (packageSubFormId.equals(finalCreateSubFormId)) {
                            // Every source detail field needs a dataKey, because toString is
                            // called on it.
                            List<Map<Object, Object>> list1 = detailFields.stream().filter(e -> e.get("dataKey").toString().equals(fieldDataKey)).collect(Collectors.toList());
                            if (list1.size() == 0) {
                                ids.add(Long.valueOf(packageList.get(i).get("fieldId").toString()));
                                packageList.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
        }

        resultMap.put("forms", addForms);
        resultMap.put("deleteIds", ids);
        return resultMap;
    }

    /**
     * Packs a form's full field list, its existing detail tables, the tables to create and the
     * field ids to delete into a FormFieldManageParam, and saves it through batchSaveFormField.
     * detailFormList rows come from the sub_form and form_table join; formList entries come from
     * the package methods.
     */
    public WeaResult<Map<String, Object>> batchSaveInformation(String formid, List<Map<Object, Object>> formFieldList, List<Map<String, Object>> detailFormList, ModuleSource moduleSource, Map<String, Object> customParam, List<Long> ids, SimpleEmployee employee, List<Map<String, String>> formList) {
        FormFieldManageParam saveEmployeeEntity = new FormFieldManageParam();
        saveEmployeeEntity.setFormId(Long.valueOf(formid));
        saveEmployeeEntity.setModule(moduleSource);
        saveEmployeeEntity.setJsonObjList(this.getJsonObjList(formFieldList));
        List<FormTableDto> forms = Lists.newArrayList();
        if (detailFormList != null) {
            for (Map<String, Object> map : detailFormList
            ) {
                FormTableDto formTableDto = new FormTableDto();
                // Existing detail tables are sent with data count 1; a delete_type of "0" marks a
                // table as kept, and any other value marks it deleted.
                formTableDto.setDataCount(1);
                formTableDto.setDataKey(map.get("data_key").toString());
                if (map.get("delete_type").equals("0")) {
                    formTableDto.setDelete(false);
                    formTableDto.setDeleteType(false);
                }
                else {
                    formTableDto.setDelete(true);
                    formTableDto.setDeleteType(true);
                }
                formTableDto.setDescribe(CommonUtils.null2String(map.get("describe")));
                formTableDto.setEditTable(true);
                // formtableid must be present, so every listed sub_form needs a form_table row;
                // the sub_form id serves as both id and formId.
                formTableDto.setFormTableId(Long.valueOf(map.get("formtableid").toString()));
                formTableDto.setId(Long.valueOf(map.get("id").toString()));
                formTableDto.setFormId(Long.valueOf(map.get("id").toString()));
                formTableDto.setName(CommonUtils.null2String(map.get("title")));
                formTableDto.setTableName(map.get("data_key").toString());
                // Existing detail tables are sent with table type MAIN and their show_order as
                // order.
                formTableDto.setTableType(FormTableType.MAIN);
                formTableDto.setOrder(CommonUtils.null2String(map.get("show_order")));
                forms.add(formTableDto);
            }
        }

        if (formList != null && formList.size() > 0) {
            for (Map<String, String> form : formList
            ) {
                // A table to create carries its generated id, with subFormId as parent sub-form
                // id; describe is null unless the caller set it, as synchronousField does for the
                // employee form.
                FormTableDto formTableDto = new FormTableDto();
                formTableDto.setDataKey(form.get("dataKey"));
                formTableDto.setId(Long.valueOf(form.get("id")));
                formTableDto.setName(form.get("name"));
                formTableDto.setPhysicalTable(true);
                formTableDto.setTableName(form.get("tableName"));
                formTableDto.setParentSubFormId(Long.valueOf(form.get("subFormId")));
                formTableDto.setDescribe(form.get("describe"));
                forms.add(formTableDto);
            }
        }
        // ids may be null; batchSaveFormField then skips field deletion.
        saveEmployeeEntity.setIds(ids);
        saveEmployeeEntity.setForms(forms);
        saveEmployeeEntity.setCustomParam(customParam);
        Gson gson = new Gson();
        log.error("saveEmployeeEntity result:[{}]", forms.size());
        // The result is returned unchanged; callers read its code and message.
        WeaResult<Map<String, Object>> result = this.batchSaveFormField(saveEmployeeEntity, employee);
        log.error("batchSaveInformation result :[{}]", gson.toJson(result));
        return result;
    }

    /**
     * Reads every row of uf_jcl_zdtbysb into a map from ygxxzdkey to rlxtzdkey. A null in either
     * column throws on toString, and two rows with one ygxxzdkey make toMap throw.
     */
    public Map<String, String> getMapping() {
        String sql = "select ygxxzdkey,rlxtzdkey from uf_jcl_zdtbysb";
        List<Map<String, Object>> recordList = databaseUtils.getSqlList(sql);
        return recordList.stream().collect(Collectors.toMap(e -> e.get("ygxxzdkey").toString(), e -> e.get("rlxtzdkey").toString()));
    }
}
