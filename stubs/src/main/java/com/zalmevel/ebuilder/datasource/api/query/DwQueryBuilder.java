/*
 * Stand-in for the host platform that loads this module: it builds the data-source condition tree
 * from a filter tree.
 */
package com.zalmevel.ebuilder.datasource.api.query;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.ebuilder.datasource.api.query.dto.dw.ConditionTreeDto;

import java.util.List;

public class DwQueryBuilder {

    public static ConditionTreeDto conditions(JSONObject filterTree, List fields) {
        return filterTree.toJavaObject(ConditionTreeDto.class);
    }
}
