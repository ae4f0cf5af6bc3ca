/*
 * Stand-in for the host platform that loads this module: the kinds of form table.
 */
package com.zalmevel.common.form.physical.enums;

public enum FormTableType {
    MAIN
}
