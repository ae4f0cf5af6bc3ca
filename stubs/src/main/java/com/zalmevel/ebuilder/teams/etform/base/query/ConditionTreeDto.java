/*
 * Stand-in for the host platform that loads this module: the form engine's filter tree. It has the
 * data-source tree's properties, so a JSON round trip copies one into the other.
 */
package com.zalmevel.ebuilder.teams.etform.base.query;

public class ConditionTreeDto extends com.zalmevel.ebuilder.datasource.api.query.dto.dw.ConditionTreeDto {
}
