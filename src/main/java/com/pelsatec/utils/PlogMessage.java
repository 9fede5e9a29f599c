package com.pelsatec.utils;

import com.pelsatec.rules.IssuesLoaderSensor;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A message of a .plog (or .xml) report, the form {@link com.pelsatec.warnings.XmlOutput} writes:
 * one element per message under the root, holding Level (0 to 3), ErrorCode, Message, Line, File
 * (empty, with line 0, for a message about the whole project), and, when there are any,
 * CWECode ("CWE-476") and LineExtension (the message's lines in its file, e.g. "3,7").
 */
public class PlogMessage extends Message<Element> {

    /**
     * LineExtension is a comma-separated list of integers, each trimmed, so "3, 7" adds 3 and 7. A
     * non-numeric entry throws NumberFormatException, which the report reader catches as a
     * RuntimeException, and then the whole report yields no messages.
     */
    private PlogMessage(Element entry, String baseDirAbs, String sourceTreeRoot,
                        boolean displayCwe, boolean displayMisra) {
        super(toWarning(entry), baseDirAbs, sourceTreeRoot, displayCwe, displayMisra);

        final String lines = getValue(entry, "LineExtension");
        if (!lines.isEmpty()) {
            for (String line : lines.split(",")) {
                lineExtension.add(Integer.valueOf(line.trim()));
            }
        }
    }

    /**
     * A report that can't be read is logged and gives no message.
     */
    public static Collection<PlogMessage> GetMessagesFromReport(File report, String baseDirAbs, String sourceTreeRoot,
                                                                boolean displayCwe, boolean displayMisra) {
        List<PlogMessage> messages = new ArrayList<>();
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // External entities and external DTDs are never fetched, so parsing reads nothing
            // beyond the report file itself.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setXIncludeAware(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // Errors reach the log below instead of the console.
            dBuilder.setErrorHandler(new DefaultHandler());

            // Only element children of the root become messages. Whitespace text and comments
            // between them are skipped.
            NodeList entries = dBuilder.parse(report).getDocumentElement().getChildNodes();
            for (int i = 0; i < entries.getLength(); i++) {
                if (entries.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    messages.add(new PlogMessage((Element) entries.item(i), baseDirAbs, sourceTreeRoot,
                            displayCwe, displayMisra));
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException | RuntimeException e) {
            IssuesLoaderSensor.LOGGER.error("Can not read the report {}: {}", report, e.toString());
            return Collections.emptyList();
        }
        return messages;
    }

    private static Warning toWarning(Element entry) {
        final String code = getValue(entry, "ErrorCode");
        final String message = getValue(entry, "Message");
        // Level indexes WarningLevel by declaration order, so reordering that enum changes the
        // mapping. A missing Level is an empty string and throws NumberFormatException.
        final WarningLevel level = WarningLevel.values()[Integer.parseInt(getValue(entry, "Level"))];
        final String file = getValue(entry, "File");
        final int line = Integer.parseInt(getValue(entry, "Line"));

        // With an empty File, the warning has no position. Line is still parsed first and must be
        // an integer even then.
        final Warning warning = file.isEmpty()
                ? new Warning(code, message, level)
                : new Warning(code, message, level, new WarningPosition(file, line, line, 1, 1, null));

        final String cwe = getValue(entry, "CWECode");
        if (!cwe.isEmpty()) {
            // The "CWE-" prefix is cut by length, so "CWE-476" gives 476.
            warning.setCwe(Integer.parseInt(cwe.substring("CWE-".length())));
        }
        return warning;
    }

    /**
     * Text of the entry's first child element of that name; empty when there is none.
     */
    private static String getValue(Element entry, String tagName) {
        // getElementsByTagName matches descendants at any depth, in document order, not only
        // direct children.
        NodeList nodes = entry.getElementsByTagName(tagName);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
