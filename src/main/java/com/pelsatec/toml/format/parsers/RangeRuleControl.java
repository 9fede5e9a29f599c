/*
 * Expands a start-end pair of rule ids into the full list of V-prefixed ids between them at
 * construction, then answers membership queries against that list.
 */
package com.pelsatec.toml.format.parsers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a range of rule IDs, for example 
 * <pre>
 * <code>
 * 25-27
 * </code>
 * </pre>
 * The range includes both bounds.
 */
public class RangeRuleControl extends ValidRuleControl {

    @NotNull
    public static final String RULES_RANGE_SPLITTER = "-";

    //<editor-fold defaultstate="collapsed" desc="Fields">

    @NotNull
    public final String startRuleId;
    @NotNull
    public final String endRuleId;
    @NotNull
    public final List<String> ruleIdsRange = new ArrayList<>();

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Constructors">

    protected RangeRuleControl(
            @NotNull String startRuleId,
            @NotNull String endRuleId,
            boolean isDisabled
    ) {
        // The id text is rebuilt as start-end, so equality with another control compares this text
        // and the disabled flag.
        super(startRuleId + RULES_RANGE_SPLITTER + endRuleId, isDisabled);
        this.startRuleId = startRuleId;
        this.endRuleId = endRuleId;

        // Runs after both fields are set, because the expansion reads them.
        this.initRulesIdsRange();
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Maintenance methods">

    protected void initRulesIdsRange() {
        // Both ends are converted to numbers by RuleControlsParser.parseRuleIdAsInt, and the list
        // is rebuilt with the V prefix.
        final int startRuleNumber = RuleControlsParser.parseRuleIdAsInt(startRuleId);
        final int endRuleNumber = RuleControlsParser.parseRuleIdAsInt(endRuleId);

        // The +1 makes the end inclusive: start 25 and end 27 give V25, V26, V27. If start exceeds
        // end, the range is empty and no id matches.
        ruleIdsRange.addAll(
                IntStream.range(startRuleNumber, endRuleNumber + 1).mapToObj(r -> "V" + r).toList()
        );
    }

    //</editor-fold>

    @Override
    public boolean includeId(@NotNull String id) {
        // Linear search over the expanded list, so it only matches the exact V-prefixed form.
        return ruleIdsRange.contains(id);
    }
}
