package com.pelsatec.toml.format.parsers;

import com.pelsatec.toml.TomlValueToStringConverter;

import org.jetbrains.annotations.NotNull;

public interface ValidRuleControlInterface extends TomlValueToStringConverter {
    /**
     * Reports whether the given rule id is covered by this control.
     */
    boolean includeId(@NotNull String id);
    boolean isDisabled();

    /** Возвращает строку в формате TOML вида: "{@code <ruleIds>=on/off}". */
    @Override
    @NotNull
    String getTomlString();
}
