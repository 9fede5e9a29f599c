/*
 * Writes warnings as an HTML report: an index table of every warning and, for each readable source
 * file a warning points to, a numbered page of its lines with warned lines highlighted.
 * sourcePages assigns the page names first, so the index links and the page files written later
 * agree. Both write methods share writeIndex, but only the folder form also writes the source
 * pages. Every piece of text placed in markup goes through escape.
 */
package com.pelsatec.formats;

import com.google.common.html.HtmlEscapers;
import com.pelsatec.PelsaTecException;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;
import com.pelsatec.warnings.WarningsOutput;
import com.pelsatec.warnings.WarningsSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The "fullhtml" report: a folder "fullhtml" with an index page of the warnings and, per source
 * file that has warnings and can be read, a page of its lines with the warned lines marked.
 */
public class HTMLOutput implements WarningsOutput {

    /**
     * This is the single name of this output, and it matches the folder name that the folder form
     * of write uses.
     */
    @Override
    @NotNull
    public String[] names() {
        return new String[]{"fullhtml"};
    }

    /**
     * The report is a folder, so it has no file extension of its own.
     */
    @Override
    @NotNull
    public String[] extensions() {
        return new String[0];
    }

    /**
     * Writes the report into outputDir/fullhtml: index.html and one page per source file.
     */
    public void write(@NotNull String outputDir, @NotNull WarningsSet warnings) {
        File reportDir = new File(outputDir, "fullhtml");
        // An existing folder is reused. mkdirs also creates missing parent folders, and its false
        // result is turned into an exception.
        if (!reportDir.isDirectory() && !reportDir.mkdirs()) {
            throw new PelsaTecException("Couldn't create directory for HTML report: " + reportDir.getAbsolutePath());
        }
        // Page names are fixed before anything is written, so each link in the index names a file
        // that the loop below creates.
        Map<String, String> pages = sourcePages(warnings);
        try {
            // Each writer is closed by try-with-resources even when a write fails, and any
            // IOException is rethrown unchecked with the cause kept.
            try (BufferedWriter writer = Files.newBufferedWriter(new File(reportDir, "index.html").toPath(), StandardCharsets.UTF_8)) {
                writeIndex(warnings, pages, writer);
            }
            for (Map.Entry<String, String> page : pages.entrySet()) {
                try (BufferedWriter writer = Files.newBufferedWriter(new File(reportDir, page.getValue()).toPath(), StandardCharsets.UTF_8)) {
                    writeSourcePage(page.getKey(), warnings, writer);
                }
            }
        } catch (IOException e) {
            throw new PelsaTecException("Couldn't write HTML report to " + reportDir.getAbsolutePath(), e);
        }
    }

    /**
     * Writes the index page alone; its links lead to the source pages that only the folder form
     * writes beside it.
     */
    @Override
    public void write(@Nullable String projectPath, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) throws IOException {
        writeIndex(warnings, sourcePages(warnings), writer);
    }

    /**
     * Names a page for every readable source file that some warning points to.
     */
    @NotNull
    private static Map<String, String> sourcePages(@NotNull WarningsSet warnings) {
        Map<String, String> pages = new LinkedHashMap<>();
        for (Warning w : warnings) {
            for (WarningPosition position : w.positions) {
                // Null paths, files already named and files not on disk are skipped, so numbering
                // follows first appearance. For warnings in A, B, then A again, A gets
                // source1.html and B gets source2.html.
                if (position.file != null && !pages.containsKey(position.file) && new File(position.file).isFile()) {
                    pages.put(position.file, "source" + (pages.size() + 1) + ".html");
                }
            }
        }
        return pages;
    }

    private static void writeIndex(@NotNull WarningsSet warnings, @NotNull Map<String, String> pages, @NotNull BufferedWriter writer) throws IOException {
        writeHead("Messages", writer);
        writer.write(String.format("<h1>Messages (%d)</h1>%n", warnings.size()));
        writer.write(String.format("<table>%n<tr><th>Level</th><th>Code</th><th>Message</th><th>Location</th></tr>%n"));
        for (Warning w : warnings) {
            String location = "";
            // Only the first position is shown. The text is escaped before the anchor is wrapped
            // around it, so the link markup itself stays unescaped, and "#L" plus the line matches
            // the span ids of the source page.
            if (w.getFirstPosition().isPresent() && w.getFirstPosition().get().file != null) {
                WarningPosition position = w.getFirstPosition().get();
                location = escape(position.file + " (" + position.line + ")");
                String page = pages.get(position.file);
                if (page != null) {
                    location = String.format("<a href=\"%s#L%d\">%s</a>", page, position.line, location);
                }
            }
            writer.write(String.format("<tr><td>%s</td><td>%s</td><td>%s</td><td>%s</td></tr>%n",
                    w.level.match("Fail", "High", "Medium", "Low"), escape(w.code), escape(w.message), location));
        }
        writer.write(String.format("</table>%n</body>%n</html>%n"));
    }

    /**
     * Writes every line of file, numbered and anchored; a line within a warning's position is
     * marked and carries the warnings' messages as its title.
     */
    private static void writeSourcePage(@NotNull String file, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) throws IOException {
        Map<Integer, StringBuilder> marked = new LinkedHashMap<>();
        for (Warning w : warnings) {
            Set<Integer> lines = new HashSet<>();
            for (WarningPosition position : w.positions) {
                if (file.equals(position.file)) {
                    // The range is inclusive, so a position with endLine below line marks nothing.
                    for (int line = position.line; line <= position.endLine; line++) {
                        lines.add(line);
                    }
                }
            }
            for (int line : lines) {
                StringBuilder title = marked.computeIfAbsent(line, l -> new StringBuilder());
                // Messages from several warnings on one line are joined by newlines; the whole
                // title is escaped when written.
                title.append(title.length() == 0 ? "" : "\n").append(w.code).append(": ").append(w.message);
            }
        }

        writeHead(file, writer);
        writer.write(String.format("<h1>%s</h1>%n<p><a href=\"index.html\">Messages</a></p>%n<pre>%n", escape(file)));
        // Lines split on CRLF, LF or CR. String.split drops trailing empty strings, so blank lines
        // at the end of the file are not shown.
        String[] lines = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8).split("\r?\n|\r");
        for (int i = 0; i < lines.length; i++) {
            // Array index i is looked up as line i + 1, the same number used for the anchor and
            // the visible line number.
            StringBuilder title = marked.get(i + 1);
            // %5d right-aligns line numbers in five columns so the code after them lines up.
            writer.write(String.format("<span id=\"L%d\"%s>%5d  %s</span>%n", i + 1,
                    title != null ? " class=\"warned\" title=\"" + escape(title.toString()) + "\"" : "",
                    i + 1, escape(lines[i])));
        }
        writer.write(String.format("</pre>%n</body>%n</html>%n"));
    }

    private static void writeHead(@NotNull String title, @NotNull BufferedWriter writer) throws IOException {
        // The title is escaped, and the shared style sheet holds the highlight colour used by the
        // warned class.
        writer.write(String.format("<!DOCTYPE html>%n<html lang=\"en\">%n<head>%n"
                + "  <meta charset=\"utf-8\">%n  <title>%s</title>%n"
                + "  <style>td, th { padding: 2px 6px; text-align: left; vertical-align: top; } .warned { background: #ffd0d0; }</style>%n"
                + "</head>%n<body>%n", escape(title)));
    }

    @NotNull
    private static String escape(@Nullable String src) {
        // A null value becomes empty text, so a warning without a code or message renders an empty
        // cell.
        return src == null ? "" : HtmlEscapers.htmlEscaper().escape(src);
    }
}
