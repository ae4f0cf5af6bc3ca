/*
 * Stand-in for the host platform that loads this module: the query for a data set's fields.
 */
package com.zalmevel.ebuilder.datasource.api.query.dto.dw;

import com.zalmevel.ebuilder.datasource.api.enums.SourceType;

public class FieldQuery {

    private SourceType sourceType;

    private String sourceId;

    private String groupId;

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
