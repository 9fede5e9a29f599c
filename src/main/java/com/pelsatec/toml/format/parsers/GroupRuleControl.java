package com.pelsatec.toml.format.parsers;

import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps a rules group control as a whole.<br>
 * Rule group can contain a specified rules set, for instance {@code <OWASP>} one.<br>
 * 
 * @see WarningGroup
 */
public abstract class GroupRuleControl extends ValidRuleControl {

    protected GroupRuleControl(@NotNull String rulesIds, boolean isDisabled) {
        super(rulesIds, isDisabled);
    }

    @NotNull
    public String getGroupId() {
        return this.rulesIds;
    }

    @NotNull
    public abstract WarningGroup getGroup();

    @Override
    public boolean includeId(@NotNull String id) {
        // Matches the group id itself, or any rule id that WarningCategorizer puts in this group.
        return getGroupId().equals(id) ||
                WarningCategorizer.byName(id).getKey() == this.getGroup();
    }
}
