/*
 * Stand-in for the host platform that loads this module: the modules that own forms.
 */
package com.zalmevel.common.form.metadata;

public enum ModuleSource {
    ebuilderform,
    hrm,
    hruserinfo
}
