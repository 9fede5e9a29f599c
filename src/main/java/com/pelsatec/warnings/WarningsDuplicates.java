/*
 * Removes warnings that repeat another warning's finding, using pairwise predicates built with
 * byLine, byPosition or add. removeFrom tests every ordered pair of warnings that both have
 * positions and drops the second warning of any pair some predicate accepts.
 */
package com.pelsatec.warnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

import org.jetbrains.annotations.NotNull;

public class WarningsDuplicates {

    private final List<BiPredicate<Warning, Warning>> filters = new ArrayList<>();

    /**
     * The order of codes in names is a priority: a pair matches only when the first warning's code
     * is listed before the second's, so the earlier-listed code survives; unlisted codes never
     * match.
     */
    private static boolean filterPosition(Warning warning1, Warning warning2, boolean byLine, List<String> names) {
        if (warning1.positions.isEmpty() || warning2.positions.isEmpty())
            return false;

        int p1 = names.indexOf(warning1.code);
        int p2 = names.indexOf(warning2.code);

        if (p1 == -1 || p2 == -1 || p1 >= p2)
            return false;

        if (byLine) {
            // Line mode compares only the first position of each warning and needs a non-null file
            // and equal start lines.
            WarningPosition pos1 = warning1.positions.get(0);
            WarningPosition pos2 = warning2.positions.get(0);
            return (pos1.file != null && pos1.file.equals(pos2.file) && (pos1.line == pos2.line));
        } else {
            for (int i = 0; i < warning1.positions.size(); ++i) {
                for (int j = 0; j < warning2.positions.size(); ++j) {
                    WarningPosition pos1 = warning1.positions.get(i);
                    WarningPosition pos2 = warning2.positions.get(j);

                    // Position mode matches when any position of one equals any position of the
                    // other, file and full range included.
                    if (pos1.file != null && pos1.equals(pos2)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public WarningsDuplicates byLine(@NotNull String... names) {
        filters.add((warning1, warning2) -> filterPosition(warning1, warning2, true, Arrays.asList(names)));
        return this;
    }

    public WarningsDuplicates byPosition(@NotNull String... names) {
        filters.add((warning1, warning2) -> filterPosition(warning1, warning2, false, Arrays.asList(names)));
        return this;
    }

    public WarningsDuplicates add(@NotNull BiPredicate<Warning, Warning> filter) {
        filters.add(filter);
        return this;
    }

    public void removeFrom(@NotNull WarningsSet warnings) {
        // Removal waits until every pair is tested, so a removed warning still removes others:
        // with names A, B, C, A drops B and B drops C.
        List<Warning> removed = new ArrayList<>();
        for (Warning warning : warnings) {
            if (warning.positions.isEmpty()) {
                continue;
            }

            warnings.stream()
                    .filter(warning2 -> warning != warning2)
                    .filter(warning2 -> !warning2.positions.isEmpty())
                    .filter(warning2 -> filters.stream().anyMatch(conflict -> conflict.test(warning, warning2)))
                    .forEach(removed::add);
        }
        warnings.removeAll(removed);
    }
}
