/*
 * Stand-in for the host platform that loads this module: the signed-in employee.
 */
package com.zalmevel.teams.domain.user;

public class SimpleEmployee {
}
