/*
 * Lists the contract statuses, each pairing a numeric-string key from "0" to "7" with a Chinese
 * label, and finds a status from its label.
 */
package com.zalmevel.jucailin.organization.enums;

public enum ContractStatusEnum implements BaseEnum {

    PENDING_SIGNATURE("0", "待发起签署"),
    SIGNING("1", "签署中"),
    SIGNING_COMPLETE("2", "签署完成"),
    EFFECT("3", "生效中"),
    EXPIRE_UNSIGN("4", "过期未签署"),
    INVALID("5", "已作废"),
    TERMINATED("6", "已终止"),
    IN_APPROVAL("7", "审批中");

    private String key;

    private String value;

    ContractStatusEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Matches on the label, not the key, by exact equals; an unknown or null label returns null,
     * so callers must check the result before use.
     */
    public static ContractStatusEnum getEnumbyValue(String value) {
        for (ContractStatusEnum unitEnum : ContractStatusEnum.values()) {
            if (unitEnum.getValue().equals(value)) {
                return unitEnum;
            }
        }
        return null;
    }
}
