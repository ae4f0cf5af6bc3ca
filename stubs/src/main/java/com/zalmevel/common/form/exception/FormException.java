/*
 * Stand-in for the host platform that loads this module: a form operation that failed, with the
 * data that goes back to the caller.
 */
package com.zalmevel.common.form.exception;

public class FormException extends RuntimeException {

    public Object data;
}
