/*
 * Stand-in for the host platform that loads this module: one table of a form (here a detail
 * table, a sub-form), with the members that the module sets and the field-management stand-in
 * reads.
 */
package com.zalmevel.common.form.dto.form;

import com.zalmevel.common.form.physical.enums.FormTableType;

public class FormTableDto {

    private Long id;

    private Long formId;

    private Long formTableId;

    private Long parentSubFormId;

    private String dataKey;

    private String name;

    private String tableName;

    private String describe;

    private String order;

    private Integer dataCount;

    private Boolean delete;

    private Boolean deleteType;

    private Boolean editTable;

    private Boolean physicalTable;

    private FormTableType tableType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getFormTableId() {
        return formTableId;
    }

    public void setFormTableId(Long formTableId) {
        this.formTableId = formTableId;
    }

    public void setParentSubFormId(Long parentSubFormId) {
        this.parentSubFormId = parentSubFormId;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setDataCount(Integer dataCount) {
        this.dataCount = dataCount;
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public void setDeleteType(Boolean deleteType) {
        this.deleteType = deleteType;
    }

    public void setEditTable(Boolean editTable) {
        this.editTable = editTable;
    }

    public void setPhysicalTable(Boolean physicalTable) {
        this.physicalTable = physicalTable;
    }

    public void setTableType(FormTableType tableType) {
        this.tableType = tableType;
    }
}
