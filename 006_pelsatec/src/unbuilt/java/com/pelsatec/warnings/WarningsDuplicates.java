/*
 * Removes warnings that repeat another warning at the same place, following rules registered in
 * advance. Each rule is a predicate over an ordered pair. byLine and byPosition build rules that
 * rank codes by their order in a list, while add accepts any custom predicate. remove tests every
 * ordered pair of positioned warnings, collects each second warning for which any rule fires, and
 * deletes them all at the end.
 */
package com.pelsatec.warnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

import org.jetbrains.annotations.NotNull;

public class WarningsDuplicates {
    // Список правил, согласно которым два сообщения считаются дублирующимися, если они совпадают по строке/позиции.
    // Дублирующиеся сообщения удаляются по списку правил, но только,
    // если код первого сообщения стоит в списке правила раньше кода второго сообщения.
    private final List<BiPredicate<Warning, Warning>> mFilters = new ArrayList<>();

    /**
     * Returns true when warning2 should go: both codes must appear in names, with warning1's code
     * earlier. With byLine("V501","V502"), a V502 sharing file and line with a V501 is dropped,
     * while a V501 is never dropped against a V502.
     */
    private static boolean filterPosition(final Warning warning1, final Warning warning2,
                                          final boolean byLine, final List<String> names) {
        if (warning1.positions.isEmpty() || warning2.positions.isEmpty()) {
            return false;
        }

        final int p1 = names.indexOf(warning1.code);
        final int p2 = names.indexOf(warning2.code);

        if (p1 == -1 || p2 == -1 || p1 >= p2) {
            return false;
        }

        // Line mode compares only the first position of each warning and needs a non-null file.
        if (byLine) { // NOSONAR
            final WarningPosition pos1 = warning1.positions.get(0);
            final WarningPosition pos2 = warning2.positions.get(0);

            return pos1.file != null && pos1.file.equals(pos2.file) && (pos1.line == pos2.line);
        }

        // Position mode needs any pair of positions to be fully equal, meaning same file, lines
        // and columns.
        for (int i = 0; i < warning1.positions.size(); i++) {
            for (int j = 0; j < warning2.positions.size(); j++) {
                final WarningPosition pos1 = warning1.positions.get(i);
                final WarningPosition pos2 = warning2.positions.get(j);
                if (pos1.file != null && pos1.equals(pos2)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("UnusedReturnValue")
    public WarningsDuplicates byLine(@NotNull final String... names) {
        mFilters.add((final Warning warning1, final Warning warning2) ->
                filterPosition(warning1, warning2, true, Arrays.asList(names)));
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public WarningsDuplicates byPosition(@NotNull final String... names) {
        mFilters.add((final Warning warning1, final Warning warning2) ->
                filterPosition(warning1, warning2, false, Arrays.asList(names)));
        return this;
    }

    /**
     * The predicate returns true when its second argument is the duplicate to drop. A predicate
     * that fires in both directions drops both warnings.
     */
    @SuppressWarnings("unused")
    public WarningsDuplicates add(@NotNull final BiPredicate<Warning, Warning> filter) {
        mFilters.add(filter);
        return this;
    }

    /**
     * Removals are gathered first and applied after the loop, so the set is not changed while it
     * is being iterated. A warning may be collected more than once; removeAll handles that.
     */
    public void remove(@NotNull final WarningsSet warnings) {
        final List<Warning> removed = new ArrayList<>();
        for (final Warning warning : warnings) {
            if (warning.positions.isEmpty()) {
                continue;
            }
            warnings.stream()
                .filter(warning2 -> warning != warning2)
                .filter(warning2 -> !warning2.positions.isEmpty())
                .filter(warning2 -> mFilters.stream().anyMatch(conflict -> conflict.test(warning, warning2)))
                .forEach(removed::add);
        }
        warnings.removeAll(removed);
    }
}
