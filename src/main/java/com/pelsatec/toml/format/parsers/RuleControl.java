package com.pelsatec.toml.format.parsers;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Represents {@code key=value} string lines that are located in <br>
 * {@code analyzers.<analyzer-id>.rules} Toml file sections.<br> 
 * The value is either {@code on} or {@code off}.
 */
public abstract class RuleControl {

    /**
     * Separates rule ids from "on" or "off".
     */
    @NotNull
    public static final String RULES_KEY_VALUE_SPLITTER = "=";

    //<editor-fold defaultstate="collapsed" desc="Fields">

    /**
     * "on" or "off"
     */
    @NotNull
    public static final String ON  = "on";
    @NotNull
    public static final String OFF = "off";

    /**
     * Rule can be a whole group of rules, for instance {@code '<OWASP>'} one.<br>
     */
    @NotNull
    protected final String rulesIds;

    public boolean isDisabled() {
        return isDisabled;
    }

    private final boolean isDisabled;

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Constructors">

    protected RuleControl(@NotNull String rulesIds, boolean isDisabled) {
        // Raw key text: a single id, a range or a group id.
        this.rulesIds = rulesIds;
        this.isDisabled = isDisabled;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Public methods">

    @NotNull
    public abstract String getTomlString();

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Overridden methods">

    @Override
    public boolean equals(Object o) {
        // Compares across subclasses, so different control types with equal ids and state are
        // equal.
        if (o instanceof RuleControl that) {
            return this.isDisabled == that.isDisabled &&
                    Objects.equals(this.rulesIds, that.rulesIds);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals.
        return Objects.hash(rulesIds, isDisabled);
    }

    //</editor-fold>
}
