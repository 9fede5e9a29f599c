/*
 * Implements a Collection of warnings on a HashSet, so duplicates are decided by Warning.equals
 * and Warning.hashCode. Bulk removals first gather their matches and then delete them one by one.
 * Path helpers rewrite position files between absolute paths and paths starting with the
 * source-root mark.
 */
package com.pelsatec.warnings;

import com.pelsatec.Utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class WarningsSet implements Collection<Warning> {
    private final Set<Warning> mCollection = new HashSet<>();

    @Override
    public boolean add(Warning warning) {
        return mCollection.add(warning);
    }

    @Override
    public boolean remove(Object o) {
        return mCollection.remove(o);
    }

    /**
     * Returns true if at least one warning was new to the set.
     */
    @Override
    public boolean addAll(@NotNull Collection<? extends Warning> warnings) {
        boolean added = false;
        for (final Warning warning : warnings) {
            if (add(warning)) {
                added = true;
            }
        }
        return added;
    }

    @Override
    public boolean isEmpty() {
        return mCollection.isEmpty();
    }

    @Override
    @NotNull
    public Iterator<Warning> iterator() {
        return mCollection.iterator();
    }

    @Override
    @NotNull
    public Stream<Warning> stream() {
        return mCollection.stream();
    }

    @Override
    public String toString() {
        return mCollection.toString();
    }

    @Override
    @NotNull
    public Object[] toArray() {
        return mCollection.toArray();
    }

    @Override
    @NotNull
    public <T> T[] toArray(@NotNull T[] array) {
        return mCollection.toArray(array);
    }

    /**
     * Uses contains of the given collection for each member, so its cost depends on that
     * collection's lookup.
     */
    @Override
    public boolean removeAll(@NotNull Collection<?> c) {
        return removeIf(c::contains);
    }

    @Override
    public boolean removeIf(Predicate<? super Warning> filter) {
        // Matches are collected before removing, because deleting from the backing set while its
        // stream runs could fail.
        final List<Warning> toRemove = mCollection.stream().filter(filter).collect(Collectors.toList());
        boolean removed = false;
        for (final Warning warning : toRemove) {
            if (remove(warning)) {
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
        mCollection.clear();
    }

    @Override
    public boolean contains(Object o) {
        return mCollection.contains(o);
    }

    @Override
    public boolean containsAll(@NotNull Collection<?> c) {
        return mCollection.containsAll(c);
    }

    @Override
    public int size() {
        return mCollection.size();
    }

    /**
     * LEVEL_0 is the level used for failures, such as exception-based warnings.
     */
    public boolean hasAnyFail() {
        return mCollection.stream().anyMatch(w -> w.level == WarningLevel.LEVEL_0);
    }

    /**
     * A slash is appended to both normalised prefixes so only a whole directory matches. For
     * example, a prefix "/p" matches "/p/A.java" but not "/pq/A.java". Positions have final line
     * fields, so a new one is built with the rest of the path and the same span and navigation,
     * then stored in place.
     */
    private void replacePrefix(@NotNull String from, @NotNull String to) {
        from = Utils.normalizePath(from) + '/';
        to = Utils.normalizePath(to) + '/';
        for (final Warning warning : mCollection) {
            for (int i = 0; i < warning.positions.size(); ++i) {
                final WarningPosition position = warning.positions.get(i);
                if (position.file != null) {
                    final String normalPositionFile = Utils.normalizePath(position.file);
                    if (normalPositionFile.startsWith(from)) {
                        final WarningPosition newPos = new WarningPosition(
                                to + normalPositionFile.substring(from.length()),
                                position.line,
                                position.endLine,
                                position.column,
                                position.endColumn
                        );
                        newPos.navigation = position.navigation;
                        warning.positions.set(i, newPos);
                    }
                }
            }
        }
    }

    /**
     * Replaces the root prefix with the source-root mark; makeAbsolutePaths reverses it with the
     * same root.
     */
    public void makeRelativePaths(@NotNull String root) {
        replacePrefix(root, WarningPosition.SOURCE_TREE_ROOT_MARK);
    }

    public void makeAbsolutePaths(@NotNull String root) {
        replacePrefix(WarningPosition.SOURCE_TREE_ROOT_MARK, root);
    }
}
