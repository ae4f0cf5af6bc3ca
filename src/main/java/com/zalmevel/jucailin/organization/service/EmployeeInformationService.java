/*
 * Declares employee-information operations that implementations supply, each taking a
 * SimpleEmployee. Three return a list of strings. getFieldList returns rows as maps for a
 * FieldManageParam, and queryData returns one map for a given form api and request id. No
 * behaviour is defined here.
 */
package com.zalmevel.jucailin.organization.service;

import com.zalmevel.common.form.param.FieldManageParam;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.util.List;
import java.util.Map;

public interface EmployeeInformationService {


    /**
     * @Description 从员工信息同步相同字段到人员基本信息
     * @Params [employee]
     * @Return java.util.List<java.lang.String>
     **/
    List<String> synchronousField(SimpleEmployee employee);


    /**
     * @Description 根据员工id将员工信息，同步到所有员工明细中
     * @Params [employee]
     * @Return java.util.List<java.lang.String>
     **/
    List<String> synchronousFieldByEmployee(SimpleEmployee employee);

    /**
     * @Description 人员信息变更审批后，同步到员工信息中
     * @Params [employee]
     * @Return java.util.List<java.lang.String>
     **/
    List<String> synchronousFieldByHrm(SimpleEmployee employee);


    List<Map<Object, Object>> getFieldList(FieldManageParam fieldManageParam, SimpleEmployee employee);

    Map<String, Object> queryData(SimpleEmployee employee,String formApi,String requestid);
}
