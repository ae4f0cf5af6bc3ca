/*
 * Stand-in for the host platform that loads this module: one SQL parameter.
 */
package com.zalmevel.ebuilder.datasource.api.entity;

import com.zalmevel.ebuilder.datasource.api.enums.SqlParamType;

public class SqlParamEntity {

    private SqlParamType paramType;

    private String value;

    public void setParamType(SqlParamType paramType) {
        this.paramType = paramType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
