/*
 * Stand-in for the host platform that loads this module: it writes a condition tree as the text of
 * an SQL condition, such as (xb = '1' AND nl > '30'). The text is handed back, not run, so values
 * are written as quoted literals with their quotes doubled; columns, operators and logic words
 * outside the filter format are refused.
 */
package com.zalmevel.ebuilder.form.base.utils.physicaltable.condition;

import com.zalmevel.ebuilder.teams.etform.base.query.ConditionTreeDto;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class EbuilderConditionBuilder {

    private static final List<String> OPERATORS = Arrays.asList("=", "<>", ">", "<", "like");

    private static final List<String> LOGIC_WORDS = Arrays.asList("AND", "OR");

    public String getConditionSql(SimpleEmployee employee, Long objId, ConditionTreeDto tree) {
        return conditionSql(tree);
    }

    private String conditionSql(com.zalmevel.ebuilder.datasource.api.query.dto.dw.ConditionTreeDto tree) {
        if (tree.getChildren() == null) {
            if (tree.getColumn() == null || !tree.getColumn().matches("[A-Za-z_][A-Za-z0-9_]*") || !OPERATORS.contains(tree.getOperator())) {
                throw new IllegalArgumentException("不支持的筛选条件：" + tree.getColumn() + " " + tree.getOperator());
            }
            return tree.getColumn() + " " + tree.getOperator() + " '" + String.valueOf(tree.getValue()).replace("'", "''") + "'";
        }
        if (!LOGIC_WORDS.contains(tree.getLogic())) {
            throw new IllegalArgumentException("不支持的筛选逻辑：" + tree.getLogic());
        }
        List<String> conditions = tree.getChildren().stream().map(this::conditionSql).collect(Collectors.toList());
        return conditions.isEmpty() ? "" : "(" + String.join(" " + tree.getLogic() + " ", conditions) + ")";
    }
}
