package com.pelsatec.utils;

import com.pelsatec.WarningGroup;

import java.util.Arrays;

/**
 * Kind of diagnostic a message comes from, as the per-file measures count them. It follows the
 * rule group of the error code (see {@link WarningGroup#byName(String)}).
 */
public enum AnalyzerType {
    /**
     * The lookup takes the first type with a matching group, so each group should appear only
     * once.
     */
    General(WarningGroup.GA),
    Optimization(WarningGroup.OPTIMIZATION),
    Viva64(WarningGroup.VIVA64),
    CustomerSpecific(WarningGroup.CUSTOMER_SPECIFIC),
    MISRA(WarningGroup.MISRA),
    AUTOSAR(WarningGroup.AUTOSAR),
    OWASP(WarningGroup.OWASP);

    private final WarningGroup group;

    AnalyzerType(WarningGroup group) {
        this.group = group;
    }

    /**
     * Null for codes of no kind counted here: analyzer failures, service codes such as "Renew",
     * and unknown codes.
     */
    public static AnalyzerType GetAnalyzerType(String errorCode) {
        final WarningGroup group = WarningGroup.byName(errorCode);
        // A group listed by no type, such as the fails group, yields null.
        return Arrays.stream(values()).filter(type -> type.group == group).findFirst().orElse(null);
    }
}
