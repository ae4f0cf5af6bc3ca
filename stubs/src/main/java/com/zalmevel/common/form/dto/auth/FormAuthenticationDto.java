/*
 * Stand-in for the host platform that loads this module: the answer of a permission check.
 */
package com.zalmevel.common.form.dto.auth;

public class FormAuthenticationDto {
}
