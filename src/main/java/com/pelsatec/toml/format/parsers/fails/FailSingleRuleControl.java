/*
 * A single-code control that behaves like SingleRuleControl but carries the
 * FailValidRuleControlInterface marker for codes in the FAILS group.
 */
package com.pelsatec.toml.format.parsers.fails;

import com.pelsatec.toml.format.parsers.SingleRuleControl;

import org.jetbrains.annotations.NotNull;

public class FailSingleRuleControl extends SingleRuleControl implements FailValidRuleControlInterface {
    public FailSingleRuleControl(@NotNull String ruleId, boolean isDisabled) {
        super(ruleId, isDisabled);
    }
}
