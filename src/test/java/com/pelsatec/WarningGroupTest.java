/*
 * Checks how warnings map to groups: WarningGroup.byCode works from the numeric code, and
 * WarningCategorizer.byName works from a name made of V and digits.
 */
package com.pelsatec;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WarningGroupTest {

    @Test
    void byCodePlacesEachRangeInItsGroup() {
        // FAILS codes (63, 82) and VIVA64 codes (4, 101) interleave, so the groups are not one
        // range each.
        assertEquals(WarningGroup.VIVA64, WarningGroup.byCode(4));
        assertEquals(WarningGroup.FAILS, WarningGroup.byCode(63));
        assertEquals(WarningGroup.VIVA64, WarningGroup.byCode(101));
        assertEquals(WarningGroup.GA, WarningGroup.byCode(501));
        assertEquals(WarningGroup.OPTIMIZATION, WarningGroup.byCode(801));
        assertEquals(WarningGroup.CUSTOMER_SPECIFIC, WarningGroup.byCode(2001));
        assertEquals(WarningGroup.MISRA, WarningGroup.byCode(2501));
        assertEquals(WarningGroup.AUTOSAR, WarningGroup.byCode(3501));
        assertEquals(WarningGroup.OWASP, WarningGroup.byCode(5301));
        assertEquals(WarningGroup.GA, WarningGroup.byCode(6008));
        assertEquals(WarningGroup.FAILS, WarningGroup.byCode(82));
        assertEquals(WarningGroup.GA, WarningGroup.byCode(8001));
        // Code 500 falls in no range and yields UNKNOWN.
        assertEquals(WarningGroup.UNKNOWN, WarningGroup.byCode(500));
    }

    @Test
    void byNameNeedsVAndDigits() {
        assertEquals(WarningGroup.GA, WarningCategorizer.byName("V6008").getKey());
        // A name without the leading V, or with a non-digit among its digits, yields UNKNOWN.
        assertEquals(WarningGroup.UNKNOWN, WarningCategorizer.byName("6008").getKey());
        assertEquals(WarningGroup.UNKNOWN, WarningCategorizer.byName("V60x8").getKey());
    }
}
