/*
 * Stand-in for the host platform that loads this module: its field management. It keeps each
 * field as the JSON object the module sends, one form_field row a field under the form its formId
 * names, and the detail tables as sub_form rows with their form_table rows, all in the database of
 * the data-source stand-in.
 */
package com.zalmevel.common.form.fieldmanage.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.form.dto.form.FormTableDto;
import com.zalmevel.common.form.metadata.Form;
import com.zalmevel.common.form.param.FieldManageParam;
import com.zalmevel.common.form.param.field.FormFieldParam;
import com.zalmevel.ebuilder.datasource.api.service.DataSetService;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FormFieldManageService {

    @Autowired
    private DataSetService dataSetService;

    /**
     * The form's fields, main and detail, each the stored JSON read back as a map.
     */
    public List<Map<Object, Object>> getFormFieldJsonByFormId(FieldManageParam param, SimpleEmployee employee) throws SQLException {
        List<Map<Object, Object>> fields = new ArrayList<>();
        for (Map<String, Object> row : dataSetService.query("select field_json from form_field where form_id = ? order by id", param.getFormId())) {
            fields.add((Map) JSON.parseObject(row.values().iterator().next().toString()));
        }
        return fields;
    }

    /**
     * Adds each field, or replaces the stored one with the same fieldId.
     */
    public void batchUpdateFromFieldNew(FormFieldParam param, SimpleEmployee employee) throws SQLException {
        for (String json : param.getFields()) {
            JSONObject field = JSON.parseObject(json);
            dataSetService.update("merge into form_field (id, form_id, field_json) key (id) values (?, ?, ?)",
                    Long.valueOf(field.getString("fieldId")), Long.valueOf(field.getString("formId")), json);
        }
    }

    public void batchDeleteFormField(List<Long> ids, SimpleEmployee employee) throws SQLException {
        for (Long id : ids) {
            dataSetService.update("delete from form_field where id = ?", id);
        }
    }

    /**
     * A table whose id has no sub_form row is a new detail table of form formId, with a form_table
     * row named by its tableName; an existing one takes the name, describe and delete flag given.
     * The ids in delSubFormIds are marked deleted.
     */
    public void batchSaveSubForm(List<FormTableDto> forms, List<Long> delSubFormIds, Long formId, Map<String, Object> customParam, SimpleEmployee employee) throws SQLException {
        for (FormTableDto form : forms == null ? new ArrayList<FormTableDto>() : forms) {
            if (dataSetService.update("update sub_form set title = ?, describe = ?, delete_type = ? where id = ?",
                    form.getName(), form.getDescribe(), Boolean.TRUE.equals(form.getDelete()) ? "1" : "0", form.getId()) == 0) {
                dataSetService.update("insert into sub_form (id, form_id, data_key, title, describe, delete_type) values (?, ?, ?, ?, ?, '0')",
                        form.getId(), formId, form.getDataKey(), form.getName(), form.getDescribe());
                dataSetService.update("insert into form_table (id, form_id, table_name, delete_type) values (next value for platform_id_seq, ?, ?, '0')",
                        form.getId(), form.getTableName());
            }
        }
        for (Long id : delSubFormIds == null ? new ArrayList<Long>() : delSubFormIds) {
            dataSetService.update("update sub_form set delete_type = '1' where id = ?", id);
        }
    }

    public void deleteFormTable(List<Long> formTableIds, SimpleEmployee employee) throws SQLException {
        for (Long id : formTableIds) {
            dataSetService.update("update form_table set delete_type = '1' where id = ?", id);
        }
    }

    public void batchUpdateFormTable(List<FormTableDto> formTables, Form form, Map<String, Object> customParam, SimpleEmployee employee) throws SQLException {
        for (FormTableDto formTable : formTables) {
            dataSetService.update("update form_table set table_name = ? where id = ?", formTable.getTableName(), formTable.getFormTableId());
        }
    }
}
