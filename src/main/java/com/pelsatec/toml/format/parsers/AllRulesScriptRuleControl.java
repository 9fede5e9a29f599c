/*
 * Provides the two shared controls that switch every rule on or off under the ALL key. The private
 * constructor limits instances to these two constants.
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.toml.format.parsers.fails.FailValidRuleControlInterface;

import org.jetbrains.annotations.NotNull;

/**
 * Enables/disables all the rules at once via the {@code ALL} rule ID key.<br>
 */
public class AllRulesScriptRuleControl extends ValidRuleControl implements FailValidRuleControlInterface {

    public static final String ALL_ID = "ALL";

    /**
     * ENABLED passes false because the constructor argument is the disabled flag.
     */
    public static final AllRulesScriptRuleControl ENABLED = new AllRulesScriptRuleControl(false);

    public static final AllRulesScriptRuleControl DISABLED = new AllRulesScriptRuleControl(true);

    private AllRulesScriptRuleControl(boolean isDisabled) {
        super(ALL_ID, isDisabled);
    }

    @Override
    public boolean includeId(@NotNull String id) {
        // Matches any id, so this control applies to every rule.
        return true;
    }
}
