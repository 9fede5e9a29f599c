/*
 * Writes the same two warnings through each report format the factory finds and checks the output:
 * text, JSON read back through the JSON input, XML parsed with the JDK's DOM parser, tab-separated
 * tasks, CSV, the simple HTML table and the full HTML pages. byNames looks a format up by
 * extension and by each name and checks that both lookups give the same object. The full HTML
 * format is looked up by name alone and writes files into a folder instead of a stream.
 */
package com.pelsatec.warnings;

import com.pelsatec.formats.HTMLOutput;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WarningsFormatsTest {

    @TempDir
    Path dir;

    private WarningsSet twoWarnings() throws IOException {
        Path source = dir.resolve("Main.java");
        Files.write(source, List.of("class Main {", "  int a = 1 / 0;", "  int b = a & a;", "}"));
        WarningsSet set = WarningsSet.createNew();
        set.add(new Warning("V6020", "Division by zero.", WarningLevel.LEVEL_1,
                new WarningPosition(source.toString(), 2, 2, 3, 16, null)).setCwe(369));
        set.add(new Warning("V6001", "There are identical sub-expressions 'a' <to the left & to the right>.", WarningLevel.LEVEL_2,
                new WarningPosition(source.toString(), 3, 3, 3, 16, null)));
        return set;
    }

    /**
     * Closing the BufferedWriter flushes it into the StringWriter; reading the text before that
     * could miss what is still buffered.
     */
    private static String write(WarningsOutput format, WarningsSet set) throws IOException {
        StringWriter out = new StringWriter();
        try (BufferedWriter writer = new BufferedWriter(out)) {
            format.write(null, set, writer);
        }
        return out.toString();
    }

    /**
     * assertSame makes each name give the very object the extension gave; for tasks, both tasks
     * and tasklist must lead to the format found by the tasks extension.
     */
    private static <T extends WarningsFormat> T byNames(Class<T> type, String extension, String... names) {
        T format = WarningsFormatFactory.getFormatByExtension(extension, type);
        for (String name : names) {
            assertSame(format, WarningsFormatFactory.getFormatByName(name, type));
        }
        return format;
    }

    @Test
    void everyNameAndExtensionLeadsToOneFormat() {
        List<String> names = new ArrayList<>();
        List<String> extensions = new ArrayList<>();
        for (WarningsFormat format : WarningsFormatFactory.getFormats()) {
            names.addAll(List.of(format.names()));
            extensions.addAll(List.of(format.extensions()));
        }
        assertEquals(names.stream().distinct().count(), names.size(), names.toString());
        assertEquals(extensions.stream().distinct().count(), extensions.size(), extensions.toString());
        assertTrue(names.containsAll(List.of("text", "txt", "json", "xml", "tasks", "tasklist", "csv", "html", "fullhtml")), names.toString());
    }

    @Test
    void textWritesOneLinePerWarning() throws IOException {
        String[] lines = write(byNames(WarningsOutput.class, "txt", "text", "txt"), twoWarnings()).split("\\R");
        assertEquals(2, lines.length);
        // Level 1 is shown as High, the CWE number as [CWE-369] after the code, and the position
        // as the path and start line in brackets.
        assertEquals("High: V6020 [CWE-369] Division by zero. [" + dir.resolve("Main.java") + ":2]", lines[0]);
        assertTrue(lines[1].startsWith("Medium: V6001 There are identical"), lines[1]);
    }

    @Test
    void jsonReadsBackWhatItWrote() throws IOException {
        WarningsSet set = twoWarnings();
        String json = write(byNames(WarningsOutput.class, "json", "json"), set);
        WarningsInput input = byNames(WarningsInput.class, "json", "json");
        List<Integer> versions = new ArrayList<>();
        // The callback records each first argument it is handed; an empty list means reading
        // output this writer made never invoked it.
        WarningsSet read = input.read(new BufferedReader(new StringReader(json)), (fact, expected) -> versions.add(fact));
        assertEquals(List.copyOf(set), List.copyOf(read));
        assertTrue(versions.isEmpty());
    }

    @Test
    void xmlParsesWithOneEntryPerWarning() throws Exception {
        String xml = write(byNames(WarningsOutput.class, "xml", "xml"), twoWarnings());
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, doc.getElementsByTagName("PVS-Studio_Analysis_Log").getLength());
        assertEquals("V6020", doc.getElementsByTagName("ErrorCode").item(0).getTextContent());
        assertEquals("CWE-369", doc.getElementsByTagName("CWECode").item(0).getTextContent());
        // The DOM parser gives the text back unescaped, so the writer must have escaped the < and
        // & in the message for the parse to succeed.
        assertEquals("There are identical sub-expressions 'a' <to the left & to the right>.",
                doc.getElementsByTagName("Message").item(1).getTextContent());
    }

    @Test
    void tasksWritesTabSeparatedLines() throws IOException {
        String[] lines = write(byNames(WarningsOutput.class, "tasks", "tasks", "tasklist"), twoWarnings()).split("\\R");
        assertEquals(2, lines.length);
        assertEquals(dir.resolve("Main.java") + "\t2\terr\tV6020 [CWE-369] Division by zero.", lines[0]);
        assertEquals("warn", lines[1].split("\t")[2]);
    }

    @Test
    void csvWritesHeaderAndOneRowPerWarning() throws IOException {
        String[] lines = write(byNames(WarningsOutput.class, "csv", "csv"), twoWarnings()).split("\\R");
        assertEquals(3, lines.length);
        assertTrue(lines[0].startsWith("Favorite;Level;Warning;CWE;"), lines[0]);
        String[] row = lines[1].split(";");
        // The first nine columns of the first row: favourite, level, code, CWE, an empty SAST id
        // column, message, an empty column, the file name without its folder, and the line.
        assertEquals(List.of("false", "error", "V6020", "CWE-369", "", "Division by zero.", "", "Main.java", "2"),
                List.of(row).subList(0, 9));
        assertEquals("V6001", lines[2].split(";")[2]);
    }

    @Test
    void csvKeepsTheColumnsOfAWarningWithoutPosition() throws IOException {
        WarningsSet set = WarningsSet.createNew();
        set.add(new Warning("V6020", "Division by zero.", WarningLevel.LEVEL_1).setSastId("OWASP-5%2"));
        // split with -1 keeps trailing empty columns as empty strings instead of dropping them.
        String[] row = write(new CsvFormat(), set).split("\\R")[1].split(";", -1);
        // With no position, the columns from 7 to 10 stay empty rather than being left out, so the
        // twelfth column still holds GA.
        assertEquals(List.of("OWASP-5%2", "", "", "", "", "GA"), List.of(row[4], row[7], row[8], row[9], row[10], row[11]));
    }

    @Test
    void htmlIsTheSimpleTable() throws IOException {
        WarningsOutput html = byNames(WarningsOutput.class, "html", "html");
        assertInstanceOf(SimpleHtmlOutput.class, html);
        String page = write(html, twoWarnings());
        assertTrue(page.contains("https://pvs-studio.com/en/docs/warnings/v6020/'>V6020</a>"), page);
        assertTrue(page.contains("&lt;to the left &amp; to the right&gt;"), page);
    }

    @Test
    void fullhtmlWritesIndexAndMarkedSourcePage() throws IOException {
        WarningsOutput output = WarningsFormatFactory.getFormatByName("fullhtml", WarningsOutput.class);
        Path out = dir.resolve("out");
        ((HTMLOutput) output).write(out.toString(), twoWarnings());

        String index = Files.readString(out.resolve("fullhtml/index.html"));
        // The index links each warning to the marked source page at its line's anchor, L2 for the
        // first warning.
        assertTrue(index.contains("<td>High</td><td>V6020</td><td>Division by zero.</td><td><a href=\"source1.html#L2\">"), index);
        assertTrue(index.contains("<a href=\"source1.html#L3\">"), index);
        String source = Files.readString(out.resolve("fullhtml/source1.html"));
        // Every source line is a span with id L and its number, the number right-aligned in five
        // characters and followed by two spaces.
        assertTrue(source.contains("<span id=\"L1\">    1  class Main {</span>"), source);
        assertTrue(source.contains("<span id=\"L2\" class=\"warned\" title=\"V6020: Division by zero.\">"), source);
        assertTrue(source.contains("<span id=\"L3\" class=\"warned\""), source);
        assertFalse(source.contains("<span id=\"L4\" class"), source);
    }
}
