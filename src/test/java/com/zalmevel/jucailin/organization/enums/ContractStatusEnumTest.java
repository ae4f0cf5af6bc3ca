/*
 * Checks that ContractStatusEnum.getEnumbyValue finds a constant by its text label, 签署中 for
 * SIGNING, and gives null for a key such as 1 or for null.
 */
package com.zalmevel.jucailin.organization.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ContractStatusEnumTest {

    @Test
    void findsByLabelNotByKey() {
        assertEquals(ContractStatusEnum.SIGNING, ContractStatusEnum.getEnumbyValue("签署中"));
        assertNull(ContractStatusEnum.getEnumbyValue("1"));
        assertNull(ContractStatusEnum.getEnumbyValue(null));
    }
}
