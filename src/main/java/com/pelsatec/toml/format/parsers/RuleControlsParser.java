/*
 * Turns rule-control strings of the form "<ids>=on" or "<ids>=off" into RuleControl objects. The
 * text after the first '=' chooses enabled or disabled. The text before it is one of three things:
 * a group keyword, which maps to a shared constant; a single code such as V501; or a range such as
 * V501-V512. Codes that WarningCategorizer places in the FAILS group get the fail variants. Text
 * that matches none of these is returned as an InvalidRuleControl. The list overload gives one
 * result per input string, in input order.
 */
package com.pelsatec.toml.format.parsers;

import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;
import com.pelsatec.toml.format.parsers.fails.FailRangeRuleControl;
import com.pelsatec.toml.format.parsers.fails.FailSingleRuleControl;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ClassCanBeRecord")
public class RuleControlsParser {
    /**
     * Every analyzer code must start with this prefix, and parseRuleIdAsInt strips exactly its
     * length before reading the number.
     */
    public static final String V = "V";

    public static final RuleControlsParser INSTANCE = new RuleControlsParser();

    private RuleControlsParser() {}

    @NotNull
    public RuleControl parse(@NotNull String ruleControlStr) {
        // With a limit of 2, any later '=' stays in the state part, so "V1=on=x" has the state
        // "on=x" and is rejected below. Text with no '=' gives one element, and "V1=" gives an
        // empty state.
        final String[] split = ruleControlStr.split("=", 2);

        if (split.length != 2) {
            return new InvalidRuleControl(ruleControlStr);
        }

        final boolean disabled;
        // The state must match exactly and is case-sensitive, so "ON" or "on " is invalid.
        final String state = split[1];

        if (state.equals("on")) {
            disabled = false;
        }
        else if (state.equals("off")) {
            disabled = true;
        }
        else {
            return new InvalidRuleControl(ruleControlStr);
        }

        final String ruleIds = split[0];
        // The split happens at the first hyphen only, so one part means a group keyword or a
        // single code, and two parts mean a possible range.
        final String[] ruleIdsSplit = ruleIds.split("-", 2);

        if (ruleIdsSplit.length == 1) {
            final String singleRuleId = ruleIdsSplit[0];

            if (singleRuleId.equals("ALL")) {
                return disabled ? AllRulesScriptRuleControl.DISABLED : AllRulesScriptRuleControl.ENABLED;
            }
            else if (singleRuleId.equals("GA")) {
                return disabled ? GaGroupRuleControls.DISABLED : GaGroupRuleControls.ENABLED;
            }
            else if (singleRuleId.equals("OP")) {
                return disabled ? OpGroupRuleControls.DISABLED : OpGroupRuleControls.ENABLED;
            }
            else if (singleRuleId.equals(X64GroupRuleControls.X64_ID)) {
                return disabled ? X64GroupRuleControls.DISABLED : X64GroupRuleControls.ENABLED;
            }
            else if (singleRuleId.equals("CS")) {
                return  disabled ? CsGroupRuleControls.DISABLED : CsGroupRuleControls.ENABLED;
            }
            else if (singleRuleId.equals("MISRA")) {
                return  disabled ? MisraGroupRuleControls.DISABLED : MisraGroupRuleControls.ENABLED;
            }
            else if (singleRuleId.equals("AUTOSAR")) {
                return  disabled ? AutosarGroupRuleControls.DISABLED : AutosarGroupRuleControls.ENABLED;
            }
            else if (singleRuleId.equals("OWASP")) {
                return  disabled ? OwaspGroupRuleControls.DISABLED : OwaspGroupRuleControls.ENABLED;
            }
            else if (isValidAnalyzerWarningErrorCode(singleRuleId)) {
                return WarningCategorizer.byName(singleRuleId).getKey() == WarningGroup.FAILS
                        ? new FailSingleRuleControl(singleRuleId, disabled)
                        : new SingleRuleControl(singleRuleId, disabled)
                ;
            }
            else {
                return new InvalidRuleControl(ruleControlStr);
            }
        }
        else if (ruleIdsSplit.length == 2 && isValidAnalyzerWarningErrorCode(ruleIdsSplit[0]) && isValidAnalyzerWarningErrorCode(ruleIdsSplit[1]) && isValidRulesWarningCodesRange(ruleIdsSplit[0], ruleIdsSplit[1])) {
            // This branch is reached only when both ends are valid codes with positive numbers and
            // start <= end. For example, V501-V512 passes, while V512-V501 or V0-V5 becomes
            // invalid.
            String startErrorCode = ruleIdsSplit[0];
            String endErrorCode = ruleIdsSplit[1];
            boolean startInFailGroup = WarningCategorizer.byName(startErrorCode).getKey() == WarningGroup.FAILS;
            boolean endInFailGroup = WarningCategorizer.byName(endErrorCode).getKey() == WarningGroup.FAILS;

            // Both ends must fall on the same side of the FAILS split. A range with one fail code
            // and one other code is invalid.
            if (startInFailGroup && endInFailGroup) {
                return new FailRangeRuleControl(startErrorCode, endErrorCode, disabled);
            }
            else if (!startInFailGroup && !endInFailGroup) {
                return new RangeRuleControl(startErrorCode, endErrorCode, disabled);
            }

            return new InvalidRuleControl(ruleControlStr);
        }
        else {
            return new InvalidRuleControl(ruleControlStr);
        }
    }

    @NotNull
    public List<RuleControl> parse(@NotNull List<String> ruleControls) {
        // The result keeps input order with one entry per string, and toList makes it
        // unmodifiable.
        return ruleControls.stream().map(this::parse).toList();
    }

    /**
     * Returns true when the text starts with V and the rest parses as an int. "V501" is true; "V"
     * (empty rest) and "V5a" are false.
     */
    public static boolean isValidAnalyzerWarningErrorCode(@NotNull String ruleId) {
        if (!ruleId.startsWith(V)) {
            return false;
        }

        try {
            parseRuleIdAsInt(ruleId);
        }
        catch (NumberFormatException ignored) {
            return false;
        }

        return true;
    }

    public static int parseRuleIdAsInt(@NotNull String ruleId) {
        // Leading zeros carry no weight, so "V007" gives 7. Non-digit text or an int overflow
        // throws NumberFormatException.
        return Integer.parseInt(ruleId.substring(V.length()));
    }

    private static boolean isValidRulesWarningCodesRange(@NotNull String startRuleId, @NotNull String endRuleId) {
        int startRuleNumber = parseRuleIdAsInt(startRuleId);
        int endRuleNumber = parseRuleIdAsInt(endRuleId);

        // Zero and negative numbers are rejected, and an equal start and end is a one-code range.
        return startRuleNumber > 0 && endRuleNumber > 0 && startRuleNumber <= endRuleNumber;
    }
}
