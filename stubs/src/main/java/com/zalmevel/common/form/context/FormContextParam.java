/*
 * Stand-in for the host platform that loads this module: the state of one form's request.
 */
package com.zalmevel.common.form.context;

import java.util.Map;

public class FormContextParam {

    private Map<String, String> costTime;

    private boolean needOldData;

    public Map<String, String> getCostTime() {
        return costTime;
    }

    public void setCostTime(Map<String, String> costTime) {
        this.costTime = costTime;
    }

    public void setNeedOldData(boolean needOldData) {
        this.needOldData = needOldData;
    }
}
