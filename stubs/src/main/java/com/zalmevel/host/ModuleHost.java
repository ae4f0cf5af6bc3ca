/*
 * Stand-in for the host platform that loads this module: the platform's part of a run and no more.
 * It builds the Spring context over com.zalmevel (the module's services and the stand-ins), takes a
 * signed-in employee, calls the EmployeeInformationService job that the first argument names and
 * prints its result as one line of JSON on standard output; logs go to standard error.
 *   synchronousField | synchronousFieldByEmployee | synchronousFieldByHrm
 *   getFieldList FORMID MODULE
 *   queryData TABLENAME ROOTDATA
 */
package com.zalmevel.host;

import com.alibaba.fastjson.JSON;
import com.zalmevel.common.form.metadata.ModuleSource;
import com.zalmevel.common.form.param.FieldManageParam;
import com.zalmevel.jucailin.organization.service.EmployeeInformationService;
import com.zalmevel.teams.domain.user.SimpleEmployee;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ModuleHost {

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.zalmevel")) {
            EmployeeInformationService service = context.getBean(EmployeeInformationService.class);
            SimpleEmployee employee = new SimpleEmployee();
            Object result;
            switch (args[0]) {
                case "synchronousField":
                    result = service.synchronousField(employee);
                    break;
                case "synchronousFieldByEmployee":
                    result = service.synchronousFieldByEmployee(employee);
                    break;
                case "synchronousFieldByHrm":
                    result = service.synchronousFieldByHrm(employee);
                    break;
                case "getFieldList":
                    FieldManageParam param = new FieldManageParam();
                    param.setFormId(Long.valueOf(args[1]));
                    param.setModule(ModuleSource.valueOf(args[2]));
                    result = service.getFieldList(param, employee);
                    break;
                case "queryData":
                    result = service.queryData(employee, args[1], args.length > 2 ? args[2] : "");
                    break;
                default:
                    throw new IllegalArgumentException("unknown job: " + args[0]);
            }
            new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8).println(JSON.toJSONString(result));
        }
    }
}
