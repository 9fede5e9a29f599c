package com.pelsatec.warnings;

import org.jetbrains.annotations.NotNull;

/**
 * A report format, found by one of its names or by a file extension.
 */
public interface WarningsFormat {

    /**
     * Names by which the format is chosen, e.g. on the command line.
     */
    @NotNull
    String[] names();

    /**
     * File extensions (without the dot) of reports in this format.
     */
    @NotNull
    String[] extensions();
}
