/*
 * Declares the queue-and-notify contract for an analysis run, plus a shared helper that normalizes
 * analyzer arguments before they are passed to a process.
 */
package com.pelsatec.intellij;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;

public interface AnalyzeTask {

    void queue();

    void setOnFinished(Runnable runnable);

    default boolean isCanceled() {

        return false;
    }

    @NotNull
    static List<String> prepareCommandLineArgs(
            boolean wrapToDoubleQuotesWhenHasWhiteSpace, @NotNull String... analyzerCommandLineArgs
    ) {

        return Arrays
                .stream(analyzerCommandLineArgs)
                .map(element -> {
                    // On Windows, backslashes become forward slashes, so C:\src\a.go turns into
                    // C:/src/a.go; on other systems the element is left unchanged.
                    if (SystemUtils.IS_OS_WINDOWS) {
                        element = element.replace("\\", "/");
                    }

                    return element;
                })
                .map(element ->
                        wrapToDoubleQuotesWhenHasWhiteSpace && StringUtils.containsWhitespace(element)
                        ? "\"" + element + "\""
                        : element
                )
                .collect(Collectors.toList());
    }
}
