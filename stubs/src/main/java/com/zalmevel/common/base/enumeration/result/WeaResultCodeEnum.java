/*
 * Stand-in for the host platform that loads this module: its result codes.
 */
package com.zalmevel.common.base.enumeration.result;

public enum WeaResultCodeEnum {

    ERROR(500);

    private final int code;

    WeaResultCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
