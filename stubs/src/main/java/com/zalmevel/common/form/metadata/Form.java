/*
 * Stand-in for the host platform that loads this module: a form named by its id.
 */
package com.zalmevel.common.form.metadata;

public class Form {

    private final Long id;

    public Form(Long id) {
        this.id = id;
    }
}
