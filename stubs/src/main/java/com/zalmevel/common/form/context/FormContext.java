/*
 * Stand-in for the host platform that loads this module: one request context per form id.
 */
package com.zalmevel.common.form.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FormContext {

    private static final Map<Long, FormContextParam> CONTEXTS = new ConcurrentHashMap<>();

    public static FormContextParam get(Long formId) {
        return CONTEXTS.computeIfAbsent(formId, id -> new FormContextParam());
    }
}
