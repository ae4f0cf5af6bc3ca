/*
 * Stand-in for the host platform that loads this module: a statement for the data source, its SQL
 * Base64-encoded.
 */
package com.zalmevel.ebuilder.datasource.api.entity;

import com.zalmevel.ebuilder.datasource.api.enums.SourceType;

import java.util.List;

public class ExecuteSqlEntity {

    private String sql;

    private String groupId;

    private SourceType sourceType;

    private String groupKey;

    private Integer pageNo;

    private Integer pageSize;

    private List<SqlParamEntity> params;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public List<SqlParamEntity> getParams() {
        return params;
    }

    public void setParams(List<SqlParamEntity> params) {
        this.params = params;
    }
}
