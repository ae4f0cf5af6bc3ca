/*
 * Stand-in for the host platform that loads this module: the fields to add or update, one JSON
 * object a field.
 */
package com.zalmevel.common.form.param.field;

import java.util.List;
import java.util.Map;

public class FormFieldParam {

    private final List<String> fields;

    public FormFieldParam(String module, List<String> fields, List deleteFields, Map<String, Object> customParam) {
        this.fields = fields;
    }

    public List<String> getFields() {
        return fields;
    }
}
