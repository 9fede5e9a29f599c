/*
 * Shows modal IDE dialogs whose text is wrapped as HTML with a fixed body width, so long messages
 * wrap instead of widening the window. The info, warning and error families each chain from text
 * only, to text and title with the plugin's extension id as the default title, to an explicit
 * width, and then call the platform Messages API. Two more dialogs put a read-only JEditorPane in
 * a JOptionPane so the HTML uses display fonts, and in one of them links open in the browser.
 */
package com.pelsatec.intellij.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.utils.DesktopApi;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

/**
 * This class used for output message in PVS-Studio dialog window (message window).
 */
public class MessageWindow
{
    private static final String HTML_TAG_OPEN = "<html>";
    private static final String HTML_TAG_CLOSE = "</html>";

    /**
     * Public so callers can join message parts, as GridState does for error details.
     */
    public static final String HTML_TAG_LINE_BREAK = "<br/>";

    /**
     * Used by every overload without an explicit width and by both JEditorPane dialogs.
     */
    public static final int DEFAULT_DIALOG_WIDTH_IN_PIXELS = 300;

    /**
     * A width of zero or less omits the style attribute, so the dialog sizes itself; width 300
     * gives <body style='width: 300px'>text</body>. The text is inserted unchanged, so markup in
     * it is rendered.
     */
    @NotNull
    private static String getHtmlBody(@NotNull final String text, final int widthInPixels)
    {
        String resultBody = "<body";
        if (widthInPixels > 0)
        {
            resultBody += " style='width: %spx'".formatted(widthInPixels);
        }
        resultBody += ">" +
                text +
                "</body>";
        return resultBody;
    }

    @NotNull
    private static String wrapTextWithHtml(@NotNull final String text,
                                           final int widthInPixels)
    {
        return HTML_TAG_OPEN + getHtmlBody(text, widthInPixels) + HTML_TAG_CLOSE;
    }

    public static void showIDEInformationDialog(@NotNull String text)
    {
        showIDEInformationDialog(text, PelsaTecPlugin.EXTENSION_ID);
    }

    public static void showIDEInformationDialog(@NotNull String text, @NotNull final String title)
    {
        showIDEInformationDialog(text, title, DEFAULT_DIALOG_WIDTH_IN_PIXELS);
    }

    public static void showIDEInformationDialog(@NotNull String text,
                                                @NotNull final String title,
                                                final int widthInPixels)
    {
        Messages.showInfoMessage(wrapTextWithHtml(text, widthInPixels), title);
    }

    public static void showIDEWarningDialog(@NotNull String text)
    {
        showIDEWarningDialog(text, PelsaTecPlugin.EXTENSION_ID);
    }

    public static void showIDEWarningDialog(@NotNull String text, @NotNull final String title)
    {
        showIDEWarningDialog(text, title, DEFAULT_DIALOG_WIDTH_IN_PIXELS);
    }

    public static void showIDEWarningDialog(@NotNull String text,
                                            @NotNull final String title,
                                            final int widthInPixels)
    {
        Messages.showWarningDialog(wrapTextWithHtml(text, widthInPixels), title);
    }

    public static void showIDEErrorDialog(@NotNull String text)
    {
        showIDEErrorDialog(text, PelsaTecPlugin.EXTENSION_ID);
    }

    public static void showIDEErrorDialog(@NotNull String text, @NotNull final String title)
    {
        showIDEErrorDialog(text, title, DEFAULT_DIALOG_WIDTH_IN_PIXELS);
    }

    public static void showIDEErrorDialog(@NotNull String text,
                                          @NotNull final String title,
                                          final int widthInPixels)
    {
        Messages.showErrorDialog(wrapTextWithHtml(text, widthInPixels), title);
    }

    public static void showMessageIncorrectPelsaTecLogFormat(@NotNull String message)
    {
        // Create an HTML editor pane
        final JEditorPane jep = new JEditorPane();
        // Makes the pane use the component font and colors instead of HTML defaults;
        // setOpaque(false) below lets the dialog background show through.
        jep.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        jep.setContentType("text/html");
        // No html wrapper is added here, since the text/html content type already parses the body.
        // The message follows a fixed prefix and is inserted as HTML.
        jep.setText(
            "<body style='width: %spx'>%s</body>"
                    .formatted(DEFAULT_DIALOG_WIDTH_IN_PIXELS, "Incorrect PVS-Studio log format: " + message));
        jep.setEditable(false);
        jep.setOpaque(false);

        // With a null parent and DEFAULT_OPTION with no custom options, a single OK button is
        // shown and the call blocks until the dialog closes.
        JOptionPane.showOptionDialog(
                null,
                jep,
                PelsaTecPlugin.EXTENSION_ID,
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                null,
                null);
    }

    public static void showMessageIncompatibleVersion(final int factVersion, final int expectedVersion)
    {
        // The bundle string is a format whose two placeholders are filled in order, actual version
        // first, then expected.
        showIDEWarningDialog(String.format(UIBundle.message("incompatible_version_message"), factVersion, expectedVersion));
    }

    // открыть окно с HTML-блоком и ссылками
    public static void showMessageWithLink(@NotNull String text, @NotNull Project project)
    {
        final JEditorPane jep = new JEditorPane();
        jep.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        jep.setContentType("text/html");
        jep.setText("<body style='width: %spx'>%s</body>".formatted(DEFAULT_DIALOG_WIDTH_IN_PIXELS, text));
        jep.setEditable(false);
        jep.setOpaque(false);

        // Only ACTIVATED events, that is clicks, open a link; hover events are ignored. A null URL
        // or a URISyntaxException falls into the empty catch, so a bad link does nothing.
        jep.addHyperlinkListener(linkEvent ->
        {
            if (HyperlinkEvent.EventType.ACTIVATED.equals(linkEvent.getEventType()))
            {
                try
                {
                    DesktopApi.tryDesktopBrowse(linkEvent.getURL().toURI().toString(), project);
                }
                catch (Exception ignored) { }
            }
        });

        // Modal, with the information icon; the hyperlink listener stays active while the dialog
        // is open.
        JOptionPane.showOptionDialog(
                null,
                jep,
                PelsaTecPlugin.EXTENSION_ID,
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                null,
                null);
    }
}
