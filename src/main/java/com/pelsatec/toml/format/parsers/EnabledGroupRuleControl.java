package com.pelsatec.toml.format.parsers;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps the enabling control of a rules group as a whole.<br>
 * 
 * @see DisabledGroupRuleControl
 */
public abstract class EnabledGroupRuleControl extends GroupRuleControl {
    /**
     * Always enabled; subclasses only supply the group.
     */
    protected EnabledGroupRuleControl(@NotNull String rulesIds) {
        super(rulesIds,false);
    }
}
