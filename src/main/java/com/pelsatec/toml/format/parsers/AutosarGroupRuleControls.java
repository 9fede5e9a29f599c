/*
 * Supplies the enabled and disabled group controls for the AUTOSAR key. Both are anonymous
 * subclasses reporting WarningGroup.AUTOSAR, which GroupRuleControl uses to match rule ids by
 * their categorized group.
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.WarningGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Includes/excludes the Autosar rules group as a whole.<br>
 * 
 * @see WarningGroup
 */
public class AutosarGroupRuleControls {

    @NotNull
    public static final String AUTOSAR_ID = "AUTOSAR";

    /**
     * The private constructor stops instantiation, since the class only holds constants.
     */
    private AutosarGroupRuleControls() { }

    @NotNull
    private static final WarningGroup GROUP = WarningGroup.AUTOSAR;

    /**
     * Both constants carry the id AUTOSAR; only the disabled flag set by the parent constructor
     * differs.
     */
    public static final EnabledGroupRuleControl ENABLED =
            new EnabledGroupRuleControl(AUTOSAR_ID) {
                @NotNull
                @Override
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };

    
    public static final DisabledGroupRuleControl DISABLED =
            new DisabledGroupRuleControl(AUTOSAR_ID) {
                @NotNull
                @Override
                public WarningGroup getGroup() {
                    return GROUP;
                }
            };
}
