/*
 * Stand-in for the host platform that loads this module: what a permission check is asked about.
 * The permission stand-in decides by the employee alone, so nothing of it is kept.
 */
package com.zalmevel.common.form.param.auth;

import com.zalmevel.common.form.enums.auth.FormAuthenticationEnum;
import com.zalmevel.common.form.metadata.ModuleSource;

import java.util.Map;

public class FormAuthenticationParam {

    public FormAuthenticationParam(ModuleSource module, Long formId, FormAuthenticationEnum action, Map customParam) {
    }
}
