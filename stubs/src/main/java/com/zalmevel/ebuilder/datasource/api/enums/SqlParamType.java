/*
 * Stand-in for the host platform that loads this module: the types an SQL parameter is bound as.
 */
package com.zalmevel.ebuilder.datasource.api.enums;

public enum SqlParamType {
    VARCHAR
}
