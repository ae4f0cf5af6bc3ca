/*
 * Stand-in for the host platform that loads this module: the query for a source's groups.
 */
package com.zalmevel.ebuilder.datasource.api.query.dto.dw;

import com.zalmevel.ebuilder.datasource.api.enums.SourceType;

public class GroupQuery {

    private SourceType sourceType;

    private Boolean showSqlDataset;

    private DynamicParamDto dynamicParamDto;

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setShowSqlDataset(Boolean showSqlDataset) {
        this.showSqlDataset = showSqlDataset;
    }

    public void setDynamicParamDto(DynamicParamDto dynamicParamDto) {
        this.dynamicParamDto = dynamicParamDto;
    }
}
