/*
 * Keeps an unparsable rule line as raw text.
 */
package com.pelsatec.toml.format.parsers;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an invalid rule control.<br>
 *
 * @see ValidRuleControl
 */
public class InvalidRuleControl extends RuleControl {

    protected InvalidRuleControl(@NotNull String rulesIds) {
        // Passes false, so an invalid line never reports itself as disabled.
        super(rulesIds, false);
    }

    @Override
    @NotNull
    public String getTomlString() {
        // Writes back exactly the text that was read.
        return this.rulesIds;
    }
}
