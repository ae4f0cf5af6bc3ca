/*
 * Contract for enums that pair a string key with a string value.
 */
package com.zalmevel.jucailin.organization.enums;

public interface BaseEnum {
    String getKey();

    String getValue();
}
