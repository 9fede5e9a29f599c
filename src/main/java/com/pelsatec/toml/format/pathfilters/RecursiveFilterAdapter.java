/*
 * Checks a path against an ordered list of filters. The first filter that returns ENABLE or
 * DISABLE decides, and a path that every filter passes through is accepted. ALL_MATCH has no
 * filters and so accepts every path.
 */
package com.pelsatec.toml.format.pathfilters;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class RecursiveFilterAdapter {
    @NotNull
    public static final RecursiveFilterAdapter ALL_MATCH = new RecursiveFilterAdapter(Collections.emptyList());

    private final List<? extends Function<Path, State>> filters;

    public RecursiveFilterAdapter(@NotNull List<? extends Function<Path, State>> filters) {
        this.filters = filters;
    }

    public boolean matches(Path value) {
        return matches(value, 0);
    }

    private boolean matches(Path value, int index) {
        // Reaching the end of the list, or an empty list, means no filter decided, and the default
        // is to accept.
        if (index >= filters.size()) return true;

        Function<Path, State> cursor =filters.get(index);

        // Order matters. With [exclude /a/, include /a/b.c], the path /a/b.c gives false because
        // the exclude filter answers first. Each PASSTHRU adds one level of recursion.
        return switch (cursor.apply(value)) {
            case PASSTHRU -> matches(value, index + 1);
            case ENABLE -> true;
            case DISABLE -> false;
        };
    }
}
