/*
 * Supplies enabled and disabled controls under the OP key, tied to WarningGroup.OPTIMIZATION. A
 * rule id matches when it is OP or is categorized into the optimization group.
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.WarningGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Includes/excludes the OP group.<br>
 * 
 * @see WarningGroup
 */
public class OpGroupRuleControls {
    @NotNull
    public static final String OP_ID = "OP";

    private OpGroupRuleControls() {}

    @NotNull
    private static final WarningGroup GROUP = WarningGroup.OPTIMIZATION;

    /**
     * The two constants differ only in the disabled flag set by EnabledGroupRuleControl or
     * DisabledGroupRuleControl.
     */
    public static final EnabledGroupRuleControl ENABLED =
            new EnabledGroupRuleControl(OP_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };

    public static final DisabledGroupRuleControl DISABLED =
            new DisabledGroupRuleControl(OP_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };
}
