/*
 * Holds the two shared controls for the 64-bit diagnostics group. Both report WarningGroup.VIVA64
 * and are created with the id "64-bit".
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.WarningGroup;

import org.jetbrains.annotations.NotNull;

public class X64GroupRuleControls {
    @NotNull public static final String X64_ID = "64-bit";

    private X64GroupRuleControls() {}

    /**
     * Both anonymous subclasses return this group, so ENABLED and DISABLED differ only in their
     * base class.
     */
    @NotNull private static final WarningGroup GROUP = WarningGroup.VIVA64;
    public static final @NotNull EnabledGroupRuleControl ENABLED = new EnabledGroupRuleControl(X64_ID) {
        @Override
        public @NotNull WarningGroup getGroup() { return GROUP; }
    };
    public static final @NotNull DisabledGroupRuleControl DISABLED = new DisabledGroupRuleControl(X64_ID) {
        @Override
        public @NotNull WarningGroup getGroup() { return GROUP; }
    };
}
