/*
 * A rule control for one code, which matches an id only when it equals the stored code exactly.
 */
package com.pelsatec.toml.format.parsers;

import org.jetbrains.annotations.NotNull;

public class SingleRuleControl extends ValidRuleControl {
    @NotNull public final String ruleId;

    protected SingleRuleControl(@NotNull String ruleId, boolean isDisabled) {
        super(ruleId, isDisabled);
        this.ruleId = ruleId;
    }

    @Override
    public boolean includeId(@NotNull String id) {
        // The inherited rulesIds holds the same string as ruleId, so the match is exact and
        // case-sensitive.
        return rulesIds.equals(id);
    }
}
