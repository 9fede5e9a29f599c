/*
 * Writes each warning that is not a false alarm as one tab-separated line holding the file, the
 * line, a severity label and the code with its message.
 */
package com.pelsatec.warnings;

import java.io.BufferedWriter;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Класс для записи предупреждений анализатора в формате tasks.
 */
public class TasksFormat implements WarningsOutput {

    @Override
    @NotNull
    public String[] names() {
        return new String[]{"tasks", "tasklist"};
    }

    @Override
    @NotNull
    public String[] extensions() {
        return new String[]{"tasks"};
    }

    @Override
    public void write(@Nullable final String projectPath, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) throws IOException {
        for (Warning w : warnings) {
            if (w.falseAlarm) {
                continue;
            }

            String suffix = "";
            String file = null;
            int line = 1;
            if (!w.positions.isEmpty()) {
                file = w.positions.get(0).file;
                line = w.positions.get(0).line;
            }

            // With more than one position, the extra lines from getAdditionalLinesString are
            // appended as a Check lines note.
            if (w.positions.size() > 1) {
                suffix = String.format(" Check lines: %s.", w.getAdditionalLinesString());
            }

            String securityPrefix = "";

            if (w.cwe != 0) {
                securityPrefix = String.format("[CWE-%d] ", w.cwe);
            }

            writer.write(String.format("%s\t%d\t%s\t%s %s%s%n",
                            file != null ? file : "pvs-studio",
                            line,
                            w.level.match("err",
                                    "warn",
                                    "note"),
                            w.code,
                            String.format("%s%s", securityPrefix, w.message),
                            suffix
                    )
            );
        }
    }
}
