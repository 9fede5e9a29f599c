/*
 * Collection of warnings kept unique by their own equals and hashCode in a HashSet, while
 * iteration and stream come back sorted by a fixed order. An optional callback sees each warning
 * when it is first added. Removal helpers collect matches before deleting, and the path helpers
 * rewrite position file prefixes in place between absolute paths and the source root marker.
 */
package com.pelsatec.warnings;

import com.pelsatec.Utils;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WarningsSet implements Collection<Warning> {

    /**
     * Sorts by level first, so LEVEL_0 warnings lead by enum order, then by code, sastId with null
     * treated as empty, message, number of positions and their joined text.
     */
    private static final Comparator<Warning> DEFAULT_ORDER = Comparator
            .comparing((Warning warning) -> warning.level)
            .thenComparing(warning -> warning.code)
            .thenComparing(warning -> warning.sastId != null ? warning.sastId : "")
            .thenComparing(warning -> warning.message)
            .thenComparing(warning -> warning.positions.size())
            .thenComparing(warning -> Warning.getPositionsString(warning.positions));
    private final Set<Warning> uniqueWarnings = new HashSet<>();
    /**
     * Null for sets made by createNew, in which case adding runs no callback.
     */
    @Nullable
    private final Consumer<Warning> printAsRawJsonOnWarningAdded;


    public WarningsSet(@NotNull Consumer<Warning> printAsRawJsonOnWarningAdded) {
        this.printAsRawJsonOnWarningAdded = printAsRawJsonOnWarningAdded;
    }

    private WarningsSet() {
        this.printAsRawJsonOnWarningAdded = null;

    }

    @NotNull
    public static WarningsSet createNew() {
        return new WarningsSet();
    }

    @Override
    public boolean add(Warning warning) {
        // The callback runs only when the set actually grew, so an equal warning added again is
        // not reported twice.
        boolean result = uniqueWarnings.add(warning);
        if (result && printAsRawJsonOnWarningAdded != null) {
            printAsRawJsonOnWarningAdded.accept(warning);
        }
        return result;
    }

    @Override
    public boolean remove(Object o) {
        return uniqueWarnings.remove(o);
    }

    @Override
    public boolean addAll(@NotNull Collection<? extends Warning> warnings) {
        boolean added = false;
        // Goes through add so every newly added warning reaches the callback too.
        for (Warning warning : warnings) {
            if (this.add(warning))
                added = true;
        }
        return added;
    }

    @Override
    public boolean isEmpty() {
        return uniqueWarnings.isEmpty();
    }

    @NotNull
    @Override
    public Iterator<Warning> iterator() {
        return uniqueWarnings.stream().sorted(DEFAULT_ORDER).iterator();
    }

    @NotNull
    @Override
    public Stream<Warning> stream() {
        return uniqueWarnings.stream().sorted(DEFAULT_ORDER);
    }

    @Override
    public String toString() {
        // toString and toArray use the HashSet's unsorted order, unlike iterator and stream.
        return uniqueWarnings.toString();
    }

    @NotNull
    @Override
    public Object[] toArray() {
        return uniqueWarnings.toArray();
    }

    @NotNull
    @Override
    public <T> T[] toArray(@NotNull T[] a) {
        return uniqueWarnings.toArray(a);
    }

    @Override
    public boolean removeAll(@NotNull Collection<?> c) {
        // The cost depends on c.contains, which is linear for a List such as the one
        // WarningsDuplicates passes.
        return removeIf(c::contains);
    }

    @Override
    public boolean removeIf(Predicate<? super Warning> filter) {
        // Matches are gathered first so the HashSet is not changed while its stream runs.
        List<Warning> toRemove = uniqueWarnings.stream().filter(filter).collect(Collectors.toList());
        boolean removed = false;
        for (Warning warning : toRemove) {
            if (this.remove(warning)) {
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public boolean retainAll(@NotNull Collection<?> c) {
        return removeIf(w -> !c.contains(w));
    }

    @Override
    public void clear() {
        uniqueWarnings.clear();
    }

    @Override
    public boolean contains(Object o) {
        return uniqueWarnings.contains(o);
    }

    @Override
    public boolean containsAll(@NotNull Collection<?> c) {
        return uniqueWarnings.containsAll(c);
    }

    @Override
    public int size() {
        return uniqueWarnings.size();
    }

    /**
     * True when at least one warning is at LEVEL_0, the highest level.
     */
    public boolean hasAnyFail() {
        return uniqueWarnings.stream().anyMatch(w -> w.level == WarningLevel.LEVEL_0);
    }

    private void replacePrefix(@NotNull String from, @NotNull String to) {
        // Both prefixes get a trailing slash, so root /proj matches /proj/src/a.c but not
        // /project/a.c; that path becomes |?|/src/a.c when normalization leaves these strings
        // unchanged.
        from = Utils.normalizePath(from) + "/";
        to = Utils.normalizePath(to) + "/";

        for (Warning warning : uniqueWarnings) {
            for (int i = 0; i < warning.positions.size(); ++i) {
                WarningPosition position = warning.positions.get(i);
                // Positions without a file, INVALID_POSITION among them, are skipped, so the
                // validating constructor only sees ranges that already passed it.
                if (position.file == null) {
                    continue;
                }

                String normalPositionFile = Utils.normalizePath(position.file);
                if (normalPositionFile.startsWith(from)) {
                    WarningPosition newPos = new WarningPosition(
                            to + normalPositionFile.substring(from.length()),
                            position.line, position.endLine, position.column,
                            position.endColumn, new NavigationInfo(position.navigation));
                    warning.positions.set(i, newPos);
                }
            }
        }
    }

    public void makeRelativePaths(@NotNull String root) {
        replacePrefix(root, WarningPosition.SOURCE_TREE_ROOT_MARK);
    }

    public void makeAbsolutePaths(@NotNull String root) {
        replacePrefix(WarningPosition.SOURCE_TREE_ROOT_MARK, root);
    }
}
