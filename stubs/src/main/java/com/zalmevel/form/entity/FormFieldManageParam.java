/*
 * Stand-in for the host platform that loads this module: the request to save a form's fields and
 * tables in one go.
 */
package com.zalmevel.form.entity;

import com.zalmevel.common.form.dto.form.FormTableDto;
import com.zalmevel.common.form.metadata.ModuleSource;

import java.util.List;
import java.util.Map;

/**
 * Each of the ten private fields has a getter, but needOldData, delSubFormIds, delFormTableIdList
 * and formTableList have no setter, so code using this class cannot set them through a setter.
 */
public class FormFieldManageParam {

    private Long formId;

    private ModuleSource module;

    private List<String> jsonObjList;

    private Map<String, Object> customParam;

    private Boolean needOldData;

    private List<FormTableDto> forms;

    private List<Long> delSubFormIds;

    private List<Long> delFormTableIdList;

    private List<FormTableDto> formTableList;

    private List<Long> ids;

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public ModuleSource getModule() {
        return module;
    }

    public void setModule(ModuleSource module) {
        this.module = module;
    }

    public List<String> getJsonObjList() {
        return jsonObjList;
    }

    public void setJsonObjList(List<String> jsonObjList) {
        this.jsonObjList = jsonObjList;
    }

    public Map<String, Object> getCustomParam() {
        return customParam;
    }

    public void setCustomParam(Map<String, Object> customParam) {
        this.customParam = customParam;
    }

    public Boolean getNeedOldData() {
        return needOldData;
    }

    public List<FormTableDto> getForms() {
        return forms;
    }

    public void setForms(List<FormTableDto> forms) {
        this.forms = forms;
    }

    public List<Long> getDelSubFormIds() {
        return delSubFormIds;
    }

    public List<Long> getDelFormTableIdList() {
        return delFormTableIdList;
    }

    public List<FormTableDto> getFormTableList() {
        return formTableList;
    }

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }
}
