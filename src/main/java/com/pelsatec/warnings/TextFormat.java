package com.pelsatec.warnings;

import java.io.BufferedWriter;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextFormat implements WarningsOutput {
    /**
     * Get the names of this format.
     *
     * @return An array of possible names
     */
    @Override
    @NotNull
    public String[] names() {
        return new String[]{"txt", "text"};
    }

    /**
     * Get extensions
     *
     * @return Array of extensions
     */
    @Override
    @NotNull
    public String[] extensions() {
        return new String[]{"txt"};
    }

    /**
     * Save warnings in the specified format
     *
     * @param projectPath Project root directory
     * @param warnings    Warnings
     * @param writer      Writer
     * @throws IOException If writing fails
     */
    @Override
    public void write(@Nullable String projectPath,
                      @NotNull WarningsSet warnings,
                      @NotNull BufferedWriter writer) throws IOException {
        // Falsely flagged warnings are skipped entirely, so the text output never shows them,
        // unlike the other fields which are written as they are.
        for (Warning w : warnings) {
            if (w.falseAlarm) {
                continue;
            }

            String message = w.message;
            String code = w.code;
            // The exact-case "Renew" code gets the link written out instead of the button hint,
            // and a trailing period so the code reads as a sentence end.
            if (code.equals(Warning.ERROR_CODE_RENEW)) {
                message = w.message.replace(
                        "Click 'Renew'",
                        "Follow the link `https://pvs-studio.com/en/renewal/`");
                code += ".";
            }

            // The level picks one of four labels in the order Fail, High, Medium, Low; LEVEL_0
            // maps to "Fail".
            String type = w.level.match("Fail", "High", "Medium", "Low");
            writer.write(type);
            writer.write(": ");
            writer.write(code);
            writer.write(" ");

            // A cwe of 0 means the warning has no CWE identifier, so the tag is omitted.
            if (w.cwe != 0) {
                writer.write(String.format("[CWE-%d] ", w.cwe));
            }
            writer.write(message);
            writer.write(" ");
            writer.write(w.positions.toString());
            writer.write(System.lineSeparator());
        }
    }
}
