/*
 * Stand-in for the host platform that loads this module: the request to read a form's fields.
 */
package com.zalmevel.common.form.param;

import com.zalmevel.common.form.metadata.ModuleSource;

public class FieldManageParam {

    private Long formId;

    private ModuleSource module;

    private Boolean needDataCount;

    private Boolean needPanelField;

    private Boolean needI18N;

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

    public void setNeedDataCount(Boolean needDataCount) {
        this.needDataCount = needDataCount;
    }

    public void setNeedPanelField(Boolean needPanelField) {
        this.needPanelField = needPanelField;
    }

    public Boolean getNeedI18N() {
        return needI18N;
    }

    public void setNeedI18N(Boolean needI18N) {
        this.needI18N = needI18N;
    }
}
