/*
 * A range control for codes in the FAILS group. It fills the range with ids written with at least
 * three digits, so V1-V3 expands to V001, V002 and V003.
 */
package com.pelsatec.toml.format.parsers.fails;

import com.pelsatec.toml.format.parsers.RangeRuleControl;
import com.pelsatec.toml.format.parsers.RuleControlsParser;

import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

public class FailRangeRuleControl extends RangeRuleControl implements FailValidRuleControlInterface {
    /**
     * This is the minimum number of digits. Longer numbers are kept as they are, so 1234 gives
     * V1234.
     */
    private static final int ERROR_CODE_FROM_FAILS_GROUP_MIN_LENGTH = 3;

    public FailRangeRuleControl(@NotNull String startRuleId, @NotNull String endRuleId, boolean isDisabled) {
        super(startRuleId, endRuleId, isDisabled);
    }

    @Override
    protected void initRulesIdsRange() {
        int startRuleNumber = RuleControlsParser.parseRuleIdAsInt(startRuleId);
        int endRuleNumber = RuleControlsParser.parseRuleIdAsInt(endRuleId);

        // IntStream.range excludes its end, so the +1 keeps the last code; V010-V012 gives V010,
        // V011 and V012. Math.max keeps the repeat count from going negative for numbers with four
        // or more digits.
        ruleIdsRange.addAll(IntStream.range(startRuleNumber, endRuleNumber + 1)
                .mapToObj(ruleNumber -> RuleControlsParser.V
                        + "0".repeat(Math.max(0, ERROR_CODE_FROM_FAILS_GROUP_MIN_LENGTH - Integer.toString(ruleNumber).length()))
                        + ruleNumber
                )
                .toList()
        );
    }
}
