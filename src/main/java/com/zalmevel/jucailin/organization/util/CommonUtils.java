package com.zalmevel.jucailin.organization.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small value helpers shared by the service and DatabaseUtils.
 */
public class CommonUtils {

    /**
     * "" for null, otherwise the value's toString.
     */
    public static String null2String(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The value as an int: a number is narrowed, text is parsed, and anything that is not a whole
     * number gives 0.
     */
    public static int getIntValue(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(null2String(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The SQL parameters in the order given, as a list that can still be added to.
     */
    public static List<String> getParamList(String... params) {
        return new ArrayList<>(Arrays.asList(params));
    }
}
