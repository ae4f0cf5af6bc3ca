/*
 * Stand-in for the host platform that loads this module: it hands out the service that serves a
 * module, here the bean of the asked type from the Spring context.
 */
package com.zalmevel.form.controller.manage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class FormFieldManageController {

    @Autowired
    private ApplicationContext applicationContext;

    public <T> T getRealService(String module, String serviceName, Class<T> type) {
        return applicationContext.getBean(type);
    }
}
