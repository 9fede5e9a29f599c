package com.pelsatec;

/**
 * Group of a diagnostic rule. The order of the constants is used as an index by the UI.
 */
public enum WarningGroup {
    /**
     * Moving or inserting a constant shifts the indices the UI relies on.
     */
    GA("General Analysis"),
    OPTIMIZATION("Optimization"),
    VIVA64("64-bit Portability"),
    CUSTOMER_SPECIFIC("Customer Specific"),
    MISRA("MISRA"),
    AUTOSAR("AUTOSAR"),
    OWASP("OWASP"),
    FAILS("Fails"),
    UNKNOWN("Unknown");

    public final String groupText;

    WarningGroup(String groupText) {
        this.groupText = groupText;
    }

    /**
     * Group of a numeric code such as 6008 (see {@link WarningCategorizer#byCode(int)}).
     */
    public static WarningGroup byCode(int code) {
        // The key of the pair is the group; the language is dropped.
        return WarningCategorizer.byCode(code).getKey();
    }

    /**
     * Group of a rule name such as "V6008" (see {@link WarningCategorizer#byName(String)}).
     */
    public static WarningGroup byName(String name) {
        // Same preconditions as WarningCategorizer.byName: a null name throws
        // NullPointerException.
        return WarningCategorizer.byName(name).getKey();
    }
}
