/*
 * Writes warnings as a standalone XHTML page holding one table. write emits the page head, sorts
 * the warnings into three group sets by getGroup, then writes a header row. Each non-empty group
 * follows under its own caption row, in the order Fails/Info, general analysis, OWASP. Each
 * warning becomes one row with location, code link, CWE link, SAST id and message, with file
 * paths, SAST id and message escaped for HTML.
 */
package com.pelsatec.warnings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleHTMLOutput implements WarningsOutput  {
  private final int DEFAULT_CWE_COLUMN_WIDTH = 6;
  private final int DEFAULT_OWASP_COLUMN_WIDTH = 9;
  private final int DEFAULT_MESSAGE_COLUMN_WIDTH = 65;

  /**
   * Filled by write and read by printTableBody, so the table body must be printed only after write
   * has sorted the warnings into them.
   */
  private final WarningsSet mInfo = new WarningsSet(),
      mGA = new WarningsSet(),
      mOWASP = new WarningsSet();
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
   * The ampersand is replaced first, because replacing it later would turn the entities made by
   * the other replacements into "&amp;lt;" and the like; for example, a<b becomes a&lt;b. Null
   * yields an empty string.
   */
  private String EscapeHtml (@Nullable String src) {
    if (src == null) {
      return "";
    }
    return src
        .replaceAll("&", "&amp;")
        .replaceAll("\"", "&quot;")
        .replaceAll("<", "&lt;")
        .replaceAll(">", "&gt;");
  }

  /**
   * Writes the caption and the five column headings Location, Code, CWE, SAST and Message; the
   * last three take their widths from the constants above.
   */
  private void printTableCaption(@NotNull BufferedWriter writer) throws IOException {
    writer.write(String.format("%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s", "    <caption style=\"font-weight: bold;" +
            "background: #fff;color: #000;border: none !important;\">MESSAGES</caption>",
        "    <tr style=\"background: black; color: white;\">", "      <th style=\"width: 30%;\">Location</th>",
        "      <th style=\"width: 5%;\">Code</th>", String.format("      <th style=\"width: %d%%;\">CWE</th>", DEFAULT_CWE_COLUMN_WIDTH),
        String.format("      <th style=\"width: %d%%;\">SAST</th>", DEFAULT_OWASP_COLUMN_WIDTH), String.format("      <th style=\"width: %d%%;\">Message</th>",
            DEFAULT_MESSAGE_COLUMN_WIDTH), "    </tr>"));
  }

  void printMessages(@NotNull BufferedWriter writer, @NotNull WarningsSet warnings, @NotNull String caption) throws IOException {
    // An empty group produces neither a caption row nor any rows.
    if (warnings.isEmpty()){
      return;
    }

    // The caption row spans all five columns so it separates groups inside a single table.
    writer.write(String.format("%s%n%s%n%s%n", "    <tr style='background: lightcyan;'>",
        String.format("      <td colspan='5' style='color: red; text-align: center; font-size:1.2em;'>%s</td>", caption),
        "    </tr>"));

    for (Warning w : warnings) {
      WarningPosition wp = null;
      if (w.getPosition().isPresent()) {
        wp = w.getPosition().get();
      }

      StringBuilder warning_str = new StringBuilder(String.format("%s%n%s%n%s%n", "    <tr>",
          String.format("      <td style='width: 30%%;'><div title=\"%s\">%s %s</div></td>", wp != null ? EscapeHtml(wp.file) : "File Not Found!",
              wp != null && wp.file != null ?  EscapeHtml(new File(wp.file).getName()): "",
              wp != null ? "(" + wp.line + ')' : ""),
          String.format("      <td style='width: 5%%;'><a target=\"_blank\" href='%s'>%s</a></td>", w.getVivaUrl().isPresent() ?
                  w.getVivaUrl().get() : "Page Not Found!", w.code)));

      // A CWE number of 0 means none and gives an empty cell instead of a "CWE-n" link.
      if (w.cwe != 0) {
        warning_str.append(String.format("      <td style='width: %d%%;'><a target=\"_blank\" href='%s'>%s</a></td>%n", DEFAULT_CWE_COLUMN_WIDTH,
            w.getUrlCWE().isPresent() ? w.getUrlCWE().get() : "Page Not Found!", String.format("CWE-%d", w.cwe)));
      }
      else {
        warning_str.append(String.format("      <th style=\"width: %d%%;\"></th>%n", DEFAULT_CWE_COLUMN_WIDTH));
      }

      // A blank or null sastId leaves the SAST column empty.
      if (!StringUtils.isBlank(w.sastId))
        warning_str.append(String.format("      <td style='width: %d%%;'>%s</td>", DEFAULT_OWASP_COLUMN_WIDTH, EscapeHtml(w.sastId)));
      else warning_str.append(String.format("      <th style=\"width: %d%%;\"></th>%n", DEFAULT_OWASP_COLUMN_WIDTH));

      warning_str.append(String.format("%s%n%s%n", String.format("      <td style='width: %d%%;'>%s</td>",
              56,
          EscapeHtml(w.message )), "    </tr>"));

      writer.write(warning_str.toString());
    }
  }

  void printTableBody(@NotNull BufferedWriter writer) throws IOException {
    printMessages(writer, mInfo, "Fails/Info");
    printMessages(writer, mGA, "General Analysis (GA)");
    printMessages(writer, mOWASP, "OWASP");
  }

  @Override
  public void write(@Nullable String projectPath, @NotNull WarningsSet warnings, @NotNull BufferedWriter writer) throws IOException {
    writer.write(String.format("%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n%s%n",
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
        "  <table style=\"width: 100%; font: 12pt normal Century Gothic;\">"));

    // With no warnings the table gets only a plain text line and no header row.
    if (warnings.isEmpty()){
      writer.write(String.format("No messages generated%n"));
    }
    else {
      for (Warning w : warnings) {
        // Any group other than GA and OWASP lands in the Fails/Info set.
        switch (w.getGroup()) {
          case GA:      mGA.add(w);     break;
          case OWASP:   mOWASP.add(w);  break;
          default:      mInfo.add(w);   break;
        }
      }
      printTableCaption(writer);
      printTableBody(writer);
    }

    // The closing tags are written in both cases, so the page is always complete.
    writer.write(String.format("%s%n%s%n%s%n", "  </table>", "</body>", "</html>"));
  }
}
