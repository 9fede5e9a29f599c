package com.pelsatec.warnings;

import java.io.BufferedWriter;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A report format that can also write a set of warnings, not only be found by name or extension.
 */
public interface WarningsOutput extends WarningsFormat {

    /**
     * Writes every warning to writer. projectPath is the project root and may be null.
     */
    void write(@Nullable String projectPath, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) throws IOException;

}
