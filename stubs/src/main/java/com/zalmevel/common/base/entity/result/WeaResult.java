/*
 * Stand-in for the host platform that loads this module: its result wrapper, with the members
 * that the module calls.
 */
package com.zalmevel.common.base.entity.result;

import com.zalmevel.common.base.enumeration.result.WeaResultCodeEnum;

public class WeaResult<T> {

    private int code;

    private String msg;

    private T data;

    private boolean status;

    private WeaResult(int code, String msg, T data, boolean status) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.status = status;
    }

    public static <T> WeaResult<T> success(T data) {
        return new WeaResult<>(200, "success", data, true);
    }

    /**
     * A failure with code 500; the stand-in keeps the message and not the flag.
     */
    public static <T> WeaResult<T> fail(String msg, boolean flag) {
        return new WeaResult<>(WeaResultCodeEnum.ERROR.getCode(), msg, null, false);
    }

    public static <T> WeaResult<T> fail(int code, String msg, Object data, boolean flag) {
        return new WeaResult<>(code, msg, (T) data, false);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }
}
