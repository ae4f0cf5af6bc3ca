/*
 * Stand-in for the host platform that loads this module: the kinds of data source.
 */
package com.zalmevel.ebuilder.datasource.api.enums;

public enum SourceType {
    LOGIC
}
