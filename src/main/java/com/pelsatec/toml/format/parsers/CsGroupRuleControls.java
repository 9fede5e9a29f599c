/*
 * Supplies enabled and disabled group controls under the CS key. Each reports
 * WarningGroup.CUSTOMER_SPECIFIC, so a rule id matches when it equals CS or is categorized into
 * that group.
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.WarningGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Includes/excludes the Customer Specific rules group as a whole.<br>
 * 
 * @see WarningGroup
 */
public class CsGroupRuleControls {
    @NotNull
    public static final String CS_ID = "CS";

    private CsGroupRuleControls() { }

    @NotNull
    private static final WarningGroup GROUP = WarningGroup.CUSTOMER_SPECIFIC;

    /**
     * ENABLED and DISABLED share the id and group and differ only in the disabled flag.
     */
    public static final EnabledGroupRuleControl ENABLED =
            new EnabledGroupRuleControl(CS_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };

    public static final DisabledGroupRuleControl DISABLED =
            new DisabledGroupRuleControl(CS_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };
}
