/*
 * Writes a warnings set as a standalone HTML page containing one table. write emits the head and
 * sorts each warning into the GA, OWASP or info set by its group. It then prints the header row
 * and, through printTableBody, one section per non-empty set in the order info, GA, OWASP. Each
 * section is a caption row followed by one row per warning with location, code link, CWE link,
 * SAST id and message; the three sets are instance state that write fills and printTableBody
 * reads.
 */
package com.pelsatec.warnings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Класс для генерации кода HTML таблицы.
 */
public class SimpleHtmlOutput implements WarningsOutput {
    /**
     * Column widths in percent, used in both the header row and the data rows.
     */
    private final int defaultCweColumnWidth = 6;
    private final int defaultOwaspColumnWidth = 9;
    private final int defaultMessageColumnWidth = 65;
    /**
     * Per-group sets filled by write and read by printMessages through printTableBody.
     */
    private final WarningsSet info = WarningsSet.createNew();
    private final WarningsSet ga = WarningsSet.createNew();
    private final WarningsSet owasp = WarningsSet.createNew();

    @Override
    @NotNull
    public String[] names() {
        return new String[]{"html"};
    }

    @Override
    @NotNull
    public String[] extensions() {
        return new String[]{"html"};
    }

    /**
     * Replaces & first so the ampersands of entities added afterwards are not escaped again: "a<b
     * & c" becomes "a&lt;b &amp; c", and null becomes an empty string. None of the five characters
     * is special in a regex, so replaceAll acts as a plain replace here.
     */
    private String escapeHtml(@Nullable String src) {
        if (src == null) return "";
        return src.replaceAll("&", "&amp;")
                .replaceAll("\"", "&quot;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;")
                .replaceAll("'", "&#39;");
    }

    /**
     * Writes the caption and the five header cells with no trailing line break. Fixed strings
     * passed as arguments may contain a bare percent sign, as in 30%, while the nested
     * String.format calls need %% to emit one.
     */
    private void printTableCaption(@NotNull final BufferedWriter writer) throws IOException {
        writer.write(
                String.format("%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s",
                        "    <caption style=\"font-weight: bold;background: #fff;color: #000;border: none !important;\">MESSAGES</caption>",
                        "    <tr style=\"background: black; color: white;\">",
                        "      <th style=\"width: 30%;\">Location</th>",
                        "      <th style=\"width: 5%;\">Code</th>",
                        String.format("      <th style=\"width: %d%%;\">CWE</th>", defaultCweColumnWidth),
                        String.format("      <th style=\"width: %d%%;\">SAST</th>", defaultOwaspColumnWidth),
                        String.format("      <th style=\"width: %d%%;\">Message</th>", defaultMessageColumnWidth),
                        "    </tr>"
                )
        );
    }

    void printMessages(@NotNull final BufferedWriter writer, @NotNull final WarningsSet warnings, @NotNull final String caption) throws IOException {
        // An empty set writes nothing, not even its caption row, so empty groups do not appear on
        // the page.
        if (warnings.isEmpty()) return;

        // Section heading row; colspan 5 matches the five header cells, so the heading spans the
        // whole table.
        writer.write(
                String.format("%s%n" +
                                "%s%n" +
                                "%s%n",
                        "    <tr style='background: lightcyan;'>",
                        String.format("      <td colspan='5' style='color: red; text-align: center; font-size:1.2em;'>%s</td>", caption),
                        "    </tr>"
                )
        );
        for (Warning w : warnings) {
            // Only the first position is shown; a warning with none gets File Not Found! as the
            // title and an empty location text.
            WarningPosition wp = null;
            if (w.getFirstPosition().isPresent()) {
                wp = w.getFirstPosition().get();
            }
            final StringBuilder warningStr = new StringBuilder(
                    String.format("%s%n" +
                                    "%s%n" +
                                    "%s%n",
                            "    <tr>",
                            String.format("      <td style='width: 30%%;'><div title=\"%s\">%s %s</div></td>",
                                    wp != null ? escapeHtml(wp.file) : "File Not Found!",
                                    wp != null && wp.file != null ? escapeHtml(new File(wp.file).getName()) : "",
                                    wp != null ? "(" + wp.line + ")" : ""),
                            String.format("      <td style='width: 5%%;'><a target=\"_blank\" href='%s'>%s</a></td>",
                                    w.getVivaUrl().isPresent() ? escapeHtml(w.getVivaUrl().get()) : "Page Not Found!",
                                    escapeHtml(w.code))
                    )
            );
            // CWE 0 means none and yields an empty header-style cell, so the columns stay aligned;
            // otherwise cwe 476, for example, shows CWE-476 linked to getUrlCWE.
            if (w.cwe != 0) {
                warningStr.append(String.format("      <td style='width: %d%%;'><a target=\"_blank\" href='%s'>%s</a></td>%n",
                        defaultCweColumnWidth,
                        w.getUrlCWE().isPresent() ? escapeHtml(w.getUrlCWE().get()) : "Page Not Found!",
                        String.format("CWE-%d", w.cwe))
                );
            } else {
                warningStr.append(String.format("      <th style=\"width: %d%%;\"></th>%n", defaultCweColumnWidth));
            }
            // A null, empty or whitespace-only SAST id leaves the SAST cell empty.
            if (StringUtils.isBlank(w.sastId)) {
                warningStr.append(String.format("      <th style=\"width: %d%%;\"></th>%n", defaultOwaspColumnWidth));
            } else {
                warningStr.append(String.format("      <td style='width: %d%%;'>%s</td>", defaultOwaspColumnWidth, escapeHtml(w.sastId)));
            }
            warningStr.append(String.format("%s%n" +
                            "%s%n",
                    String.format("      <td style='width: %d%%;'>%s</td>", 56, escapeHtml(w.message)),
                    "    </tr>")
            );
            writer.write(warningStr.toString());
        }
    }

    /**
     * Sections are printed in a fixed order, each from a set filled by write, so the warnings must
     * be sorted before this runs.
     */
    void printTableBody(@NotNull final BufferedWriter writer) throws IOException {
        printMessages(writer, info, "Fails/Info");
        printMessages(writer, ga, "General Analysis (GA)");
        printMessages(writer, owasp, "OWASP");
    }

    @Override
    public void write(@Nullable String projectPath, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) throws IOException {
        writer.write(
                String.format("%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n" +
                                "%s%n",
                        "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">",
                        "<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en\">",
                        "<head>",
                        "  <title>Messages</title>",
                        "  <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />",
                        "  <style type=\"text/css\">",
                        "    td {",
                        "      padding: 0;",
                        "      text-align: left;",
                        "      vertical-align: top;",
                        "    }",
                        "",
                        "    legend {",
                        "      color: blue;",
                        "      font: 1.2em bold Comic Sans MS Verdana;",
                        "      text-align: center;",
                        "    }",
                        "  </style>",
                        "</head>",
                        "<body>",
                        "  <table style=\"width: 100%; font: 12pt normal Century Gothic;\">"
                ));
        // With no warnings the table gets only a text line and no header row.
        if (warnings.isEmpty()) {
            writer.write(String.format("No messages generated%n"));
        } else {
            // continue moves to the next warning once a set is chosen; default, the last case,
            // takes every group other than GA and OWASP.
            for (Warning w : warnings) {
                switch (w.getGroup()) {
                    case GA:
                        ga.add(w);
                        continue;
                    case OWASP:
                        owasp.add(w);
                        continue;
                    default:
                        info.add(w);
                }
            }
            printTableCaption(writer);
            printTableBody(writer);
        }
        // The closing tags are written in both branches, so the page ends complete whether or not
        // there were warnings.
        writer.write(
                String.format("%s%n" +
                                "%s%n" +
                                "%s%n",
                        "  </table>",
                        "</body>",
                        "</html>"
                )
        );
    }
}
