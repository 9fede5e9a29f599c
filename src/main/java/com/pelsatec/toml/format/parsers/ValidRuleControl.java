/*
 * Shared base for rule controls that parsed successfully. It writes a control back as "<ids>=on"
 * or "<ids>=off", the same form RuleControlsParser reads, and leaves id matching to subclasses.
 */
package com.pelsatec.toml.format.parsers;

import io.github.wasabithumb.jtoml.value.TomlValue;
import io.github.wasabithumb.jtoml.value.primitive.TomlPrimitive;

import org.jetbrains.annotations.NotNull;

public abstract class ValidRuleControl extends RuleControl implements ValidRuleControlInterface {
    @NotNull
    public static String createRuleControlTomlString(@NotNull String ruleIds, boolean isDisabled) {
        // Disabled maps to off, so a disabled control on V501 gives "V501=off".
        return ruleIds + "=" + (isDisabled ? "off" : "on");
    }

    protected ValidRuleControl(@NotNull String rulesIds, boolean isDisabled) {
        super(rulesIds, isDisabled);
    }

    @Override
    public abstract boolean includeId(@NotNull String id);

    @NotNull
    public TomlValue toTomlValue() {
        return TomlPrimitive.of(getTomlString());
    }

    @Override
    @NotNull
    public String getTomlString() {
        return createRuleControlTomlString(rulesIds, isDisabled());
    }

    @Override
    @NotNull
    public String toString() {
        // toString goes through the TomlPrimitive, so it shows the TOML value form of the string
        // rather than the bare text.
        return toTomlValue().toString();
    }
}
