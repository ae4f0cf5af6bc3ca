/*
 * Stand-in for the host platform that loads this module: the field-management permissions.
 */
package com.zalmevel.common.form.enums.auth;

public enum FormAuthenticationEnum {
    FORM_FIELD_MANAGE_SELECT_LIST,
    FORM_FIELD_MANAGE_UPDATE
}
