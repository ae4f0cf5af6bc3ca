/*
 * Stand-in for the host platform that loads this module: who a metadata query is made for.
 */
package com.zalmevel.ebuilder.datasource.api.query.dto.dw;

public class DynamicParamDto {

    private Long userId;

    private String tenantKey;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }
}
