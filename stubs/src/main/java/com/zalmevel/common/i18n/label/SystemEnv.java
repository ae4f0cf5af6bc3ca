/*
 * Stand-in for the host platform that loads this module: its label translation. The stand-in has
 * no label store, so every label is its default text.
 */
package com.zalmevel.common.i18n.label;

public class SystemEnv {

    public static String getHtmlLabelName(long labelId, String defaultLabel) {
        return defaultLabel;
    }
}
