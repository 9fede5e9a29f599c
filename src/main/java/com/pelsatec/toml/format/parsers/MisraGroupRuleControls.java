/*
 * Supplies enabled and disabled controls for the MISRA key, tied to WarningGroup.MISRA. They match
 * rule ids equal to MISRA or categorized into that group.
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.WarningGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Include/exclude the MISRA Rules group.<br>
 * 
 * @see WarningGroup
 */
public class MisraGroupRuleControls {
    @NotNull
    public static final String MISRA_ID = "MISRA";

    private MisraGroupRuleControls() { }

    @NotNull
    private static final WarningGroup GROUP = WarningGroup.MISRA;

    /**
     * The two constants share the id and group and differ only in the disabled flag.
     */
    public static final EnabledGroupRuleControl ENABLED =
            new EnabledGroupRuleControl(MISRA_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {return GROUP;}
            };

    
    public static final DisabledGroupRuleControl DISABLED =
            new DisabledGroupRuleControl(MISRA_ID) {
                @Override
                @NotNull
                public WarningGroup getGroup() {return GROUP;}
            };
}
