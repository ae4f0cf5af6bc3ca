/*
 * Holds shared string constants: the source type and group that DatabaseUtils uses by default,
 * three section labels, several uf_jcl_ identifiers, and a list of seven detail-table form apis.
 */
package com.zalmevel.jucailin.organization.util;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Constants {

    /**
     * DatabaseUtils turns this into a SourceType with valueOf, so it must spell an enum constant
     * exactly or those calls throw IllegalArgumentException.
     */
    public static final String SOURCE_TYPE = "LOGIC";

    /**
     * Default group id for the DatabaseUtils calls that take no group argument.
     */
    public static final String GROUP_ID = "weaver-ebuilder-form-service";

    //字段名字 -基本信息
    public static final String BASIC_INFORMATION = "基本信息";
    //字段名字 -账户信息
    public static final String ACCOUNT_INFORMATION = "账户信息";
    //字段名字 -个人信息
    public static final String PERSONAL_INFORMATION = "个人信息";

    //员工信息
    public static final String EMPLOYEE_INFORMATION="uf_jcl_employee_information";

    //信息变更申请
    public static final String EMPLOYEE_XXBGSQ="uf_jcl_employee_xxbgsq";

    //入职管理
    public static final String UF_JCL_RZGL="uf_jcl_rzgl";


    //设置为全部员工
    public static final String SET_BY_LIST="全部员工";
   //7个明细表的fromapi
    public static final List<String> employeDetailList = Stream.of("uf_jcl_emp_gzll","uf_jcl_emp_jyjl",
            "uf_jcl_emp_jtxx","uf_jcl_emp_bzyjl","uf_jcl_emp_pxjl",
            "uf_jcl_emp_yynl","uf_jcl_emp_qwjgzgrz").collect(Collectors.toList());






}
