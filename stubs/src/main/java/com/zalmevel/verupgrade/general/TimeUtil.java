/*
 * Stand-in for the host platform that loads this module: its date helper.
 */
package com.zalmevel.verupgrade.general;

import java.time.LocalDate;

public class TimeUtil {

    /**
     * The day of the week of a yyyy-MM-dd date: 0 for Sunday, 1 to 6 for Monday to Saturday.
     */
    public static int getDayOfWeek(String date) {
        return LocalDate.parse(date).getDayOfWeek().getValue() % 7;
    }
}
