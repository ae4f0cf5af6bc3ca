/*
 * Stand-in for the host platform that loads this module: a filter tree. A node joins its children
 * by its logic word (AND or OR); a leaf compares a column with a value by its operator.
 */
package com.zalmevel.ebuilder.datasource.api.query.dto.dw;

import java.util.List;

public class ConditionTreeDto {

    private String logic;

    private List<ConditionTreeDto> children;

    private String column;

    private String operator;

    private String value;

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public List<ConditionTreeDto> getChildren() {
        return children;
    }

    public void setChildren(List<ConditionTreeDto> children) {
        this.children = children;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
