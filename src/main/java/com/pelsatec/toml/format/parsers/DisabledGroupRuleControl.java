package com.pelsatec.toml.format.parsers;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps the disabling control of a rules group as a whole.<br>
 * 
 * @see EnabledGroupRuleControl
 */
public abstract class DisabledGroupRuleControl extends GroupRuleControl {
    /**
     * Always disabled; subclasses only supply the group.
     */
    protected DisabledGroupRuleControl(@NotNull String rulesIds) {
        super(rulesIds, true);
    }
}
