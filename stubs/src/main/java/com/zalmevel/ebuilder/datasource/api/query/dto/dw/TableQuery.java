/*
 * Stand-in for the host platform that loads this module: the query for one page of a group's
 * data sets.
 */
package com.zalmevel.ebuilder.datasource.api.query.dto.dw;

import com.zalmevel.ebuilder.datasource.api.enums.SourceType;

public class TableQuery {

    private SourceType sourceType;

    private String groupId;

    private Integer pageNo;

    private Integer pageSize;

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
}
