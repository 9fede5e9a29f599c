/*
 * Format that parses a whole report from a BufferedReader into a new WarningsSet, optionally
 * reporting progress as two integers to a listener.
 */
package com.pelsatec.warnings;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WarningsInput extends WarningsFormat {

    @NotNull
    WarningsSet read(@NotNull BufferedReader r, @Nullable BiConsumer<Integer, Integer> progressListener) throws IOException;

}
