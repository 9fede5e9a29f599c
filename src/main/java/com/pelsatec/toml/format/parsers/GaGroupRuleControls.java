/*
 * Supplies enabled and disabled controls for the GA key, both tied to WarningGroup.GA. A rule id
 * is covered when it is GA itself or is categorized into that group.
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.WarningGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Include/exclude the General Analysis Rules group.<br> 
 * 
 * @see WarningGroup
 */
public class GaGroupRuleControls {
    @NotNull
    public static final String GA_ID = "GA";

    /**
     * Only constants live here, so construction is blocked.
     */
    private GaGroupRuleControls() { }

    @NotNull
    private static final WarningGroup GROUP = WarningGroup.GA;

    /**
     * The two constants differ only in the disabled flag passed by their parent classes.
     */
    public static final EnabledGroupRuleControl ENABLED =
            new EnabledGroupRuleControl(GA_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };

    public static final DisabledGroupRuleControl DISABLED =
            new DisabledGroupRuleControl(GA_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };
}
