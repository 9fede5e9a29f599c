/*
 * Writes warnings as an XML document with one record per warning, in the set's sorted order,
 * leaving out false alarms. Each record holds the level index, code, escaped message, the first
 * position's line and file, and optionally a CWE code and extra line numbers.
 */
package com.pelsatec.warnings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlOutput implements WarningsOutput {

    @Override
    @NotNull
    public String[] names() {
        return new String[]{"xml"};
    }

    @Override
    @NotNull
    public String[] extensions() {
        return new String[]{"xml"};
    }

    private String escapeHtml(String src) {
        // Ampersands are replaced first so the & of entities added by later steps is not escaped
        // again.
        return src
                .replaceAll("&", "&amp;")
                .replaceAll("\"", "&quot;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;");
    }

    @Override
    public void write(@Nullable String projectPath, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) throws IOException {
        writer.write(String.format("%s%n%s%n", "<?xml version=\"1.0\"?>", "<NewDataSet>"));
        for (Warning w : warnings) {
            if (w.falseAlarm)
                continue;
            String file = "";
            int line = 0;
            if (!w.positions.isEmpty()) {
                file = w.positions.get(0).file;
                line = w.positions.get(0).line;
            }
            StringBuilder formatString = new StringBuilder(String.format(
                    "  <PVS-Studio_Analysis_Log>%n" +
                            "    <Level>%d</Level>%n" +
                            "    <ErrorCode>%s</ErrorCode>%n" +
                            "    <Message>%s</Message>%n" +
                            "    <Line>%d</Line>%n" +
                            "    <File>%s</File>%n",
                    w.level.ordinal(), w.code, escapeHtml(w.message), line, file != null ? escapeHtml(file) : null));
            // A CWE of 0 means none, and the element is left out.
            if (w.cwe != 0) {
                formatString.append(String.format("    <CWECode>CWE-%d</CWECode>%n", w.cwe));
            }
            Optional<String> addLines = w.getAdditionalLinesString();
            // Written only when the additional lines text contains no letters, with spaces
            // removed, so 12, 15 would become 12,15.
            if (addLines.isPresent() && addLines.get().chars().noneMatch(Character::isLetter)) {
                formatString.append(String.format("    <LineExtension>%s</LineExtension>%n",
                        addLines.get().replaceAll(" ", "")));
            }
            formatString.append("  </PVS-Studio_Analysis_Log>\n");
            writer.write(formatString.toString());
        }
        writer.write(String.format("%s%n", "</NewDataSet>"));
    }
}
