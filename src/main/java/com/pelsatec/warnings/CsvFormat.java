/*
 * Writes warnings as semicolon-separated text: a header row of 13 column names, then one row per
 * warning. write copies the given warnings into the instance's allWarnings set and then prints the
 * caption and the rows from that set. Nothing here removes entries from allWarnings, so warnings
 * from earlier write calls on the same instance are printed again. Each row is built in a
 * StringBuilder, with free text passed through escapeCsv and list columns joined by an inner
 * separator.
 */
package com.pelsatec.warnings;

import com.pelsatec.Utils;
import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;
import com.pelsatec.WarningLanguage;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvFormat implements WarningsOutput {
    private final WarningsSet allWarnings = WarningsSet.createNew();
    /**
     * Separates columns in the header and in every row; escapeCsv tests for a literal ';', so the
     * two must be changed together.
     */
    private static String CSVSeparator = ";";

    @Override
    @NotNull
    public String[] names() {
        return new String[] {"csv"};
    }

    @Override
    @NotNull
    public String[] extensions() {
        return new String[] {"csv"};
    }

    /**
     * Turns null into an empty cell and returns a value unchanged unless it contains ';', a double
     * quote, CR, LF or a comma. Otherwise it doubles each double quote and wraps the result in
     * quotes; for example a;b"c becomes "a;b""c".
     */
    private static String escapeCsv(final String value) {
        if (value == null) {
            return "";
        }
        if (!value.contains(";")
                && !value.contains("\"")
                && !value.contains("\n")
                && !value.contains("\r")
                && !value.contains(",")) {
            return value;
        }
        final String escaped = value.replace("\"", "\"\"");
        return "\"" + escaped + "\"";
    }

    private void printTableBody(@NotNull BufferedWriter writer) throws IOException {
        printMessages(writer, allWarnings);
    }

    /**
     * Every name, the last one included, is followed by the separator, just as each row ends with
     * one. No line break is written here because each row begins with its own.
     */
    private void printTableCaption(@NotNull BufferedWriter writer) throws IOException {
        StringBuilder csvContent = new StringBuilder();
        csvContent.append("Favorite"       + CSVSeparator);
        csvContent.append("Level"          + CSVSeparator);
        csvContent.append("Warning"        + CSVSeparator);
        csvContent.append("CWE"            + CSVSeparator);
        csvContent.append("SAST ID"        + CSVSeparator);
        csvContent.append("Message"        + CSVSeparator);
        csvContent.append("Projects"       + CSVSeparator);
        csvContent.append("Short file"     + CSVSeparator);
        csvContent.append("Line"           + CSVSeparator);
        csvContent.append("False Alarm"    + CSVSeparator);
        csvContent.append("File"           + CSVSeparator);
        csvContent.append("Diagnostic group"       + CSVSeparator);
        csvContent.append("Analyzed source files(s)" + CSVSeparator);
        writer.write(csvContent.toString());
    }

    /**
     * Writes each warning as a line separator followed by its row, so the first row closes the
     * header line and the output has no final line break. Only the warning's first position is
     * used, when it has one.
     */
    private void printMessages(@NotNull BufferedWriter writer, @NotNull WarningsSet warning) throws IOException {
        if (warning.isEmpty())
            return;

        for (var w : warning) {
            WarningPosition wp = null;
            if (w.getFirstPosition().isPresent())
                wp = w.getFirstPosition().get();
            StringBuilder warningStr = new StringBuilder();
            warningStr.append(w.favorite + CSVSeparator);
            // LEVEL_0 and LEVEL_1 both become error, and any level not listed leaves the cell
            // empty.
            switch (w.level) {
            case LEVEL_0:
            case LEVEL_1:
                warningStr.append("error" + CSVSeparator);
                break;
            case LEVEL_2:
                warningStr.append("warning" + CSVSeparator);
                break;
            case LEVEL_3:
                warningStr.append("note" + CSVSeparator);
                break;
            default:
                warningStr.append(CSVSeparator);
                break;
            }
            warningStr.append(w.code + CSVSeparator);

            // A CWE of 0 means none and gives an empty cell; any other value, for example 79,
            // gives CWE-79.
            if (w.cwe != 0) {
                warningStr.append(String.format(String.format("CWE-%d", w.cwe) + CSVSeparator));
            } else {
                warningStr.append(CSVSeparator);
            }

            if (!StringUtils.isBlank(w.sastId)) {
                warningStr.append(escapeCsv(w.sastId) + CSVSeparator);
            } else {
                warningStr.append(CSVSeparator);
            }
            warningStr.append(escapeCsv(w.message) + CSVSeparator);

            // Projects are joined with %, and the analyzed source files further down are joined
            // with |.
            printListString(w.projects, warningStr, "%");

            // Without a position, the short file, line, false alarm and file columns are left
            // empty; when file is null, a placeholder takes the short file column and the file
            // column stays empty.
            if (wp != null) {
                if (wp.file != null) {
                    String filePath = Utils.getFileName(wp.file);
                    warningStr.append(escapeCsv(filePath) + CSVSeparator);
                    warningStr.append(wp.line + CSVSeparator);
                    warningStr.append(w.falseAlarm + CSVSeparator);
                    warningStr.append(escapeCsv(wp.file) + CSVSeparator);
                } else {
                    warningStr.append("File Not Found!" + CSVSeparator + wp.line + CSVSeparator + w.falseAlarm + CSVSeparator + CSVSeparator);
                }
            } else {
                warningStr.append(CSVSeparator + CSVSeparator + CSVSeparator + CSVSeparator);
            }
            // The Diagnostic group column holds the enum constant name of the group
            // WarningCategorizer finds for the warning code; the language half of the pair is not
            // written.
            Pair<WarningGroup, WarningLanguage> group = WarningCategorizer.byName(w.code);
            warningStr.append(escapeCsv(group.getKey().name()) + CSVSeparator);
            printListString(w.analyzedSourceFiles, warningStr, "|");
            writer.write(System.lineSeparator());
            writer.write(warningStr.toString());
        }
    }

    /**
     * Appends every item, escaped and followed by the inner separator, then closes the cell with
     * the CSV separator. Example: [A, B] with % gives A%B%; and an empty list gives just ;.
     */
    private void printListString(List<String> itemsList, StringBuilder warningStr, String separator) {
        for (String item : itemsList) {
            warningStr.append(escapeCsv(item) + separator);
        }
        warningStr.append(CSVSeparator);
    }

    /**
     * An empty set writes the line No messages generated, then a lone separator on the next line,
     * and no header. projectPath is not used.
     */
    @Override
    public void write(@Nullable String projectPath, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) throws IOException {
        if (warnings.isEmpty()) {
            writer.write(String.format("No messages generated%n") + CSVSeparator);
        } else {
            for (Warning w : warnings) {
                allWarnings.add(w);
            }
            printTableCaption(writer);
            printTableBody(writer);
        }
    }
}
