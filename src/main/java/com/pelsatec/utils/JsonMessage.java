package com.pelsatec.utils;

import com.pelsatec.rules.IssuesLoaderSensor;
import com.pelsatec.warnings.JsonFormat;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A message of a .json report, read by {@link JsonFormat}. False alarms are left out, as the .plog
 * report of the same analysis leaves them out.
 */
public class JsonMessage extends Message<Warning> {

    /**
     * Built only from a report entry that is not a false alarm.
     */
    private JsonMessage(Warning warning, String baseDirAbs, String sourceTreeRoot,
                        boolean displayCwe, boolean displayMisra) {
        super(warning, baseDirAbs, sourceTreeRoot, displayCwe, displayMisra);

        // Consecutive positions in one file make one position with all their lines.
        Position last = null;
        for (WarningPosition position : warning.positions) {
            final String file = getAbsolutePath(position.file, baseDirAbs, sourceTreeRoot);
            // Only consecutive positions merge. Positions a:1, a:5, b:2, a:9 give [a:1,5], [b:2],
            // [a:9], because a file seen again starts a new position.
            if (last == null || !last.file.equals(file)) {
                last = new Position(file, new ArrayList<>());
                positions.add(last);
            }
            last.linesNumbers.add(position.line);
        }
    }

    /**
     * A report that can't be read, or of a version {@link JsonFormat} doesn't read, is logged and
     * gives no message.
     */
    public static Collection<JsonMessage> GetMessagesFromReport(File report, String baseDirAbs, String sourceTreeRoot,
                                                                boolean displayCwe, boolean displayMisra) {
        List<JsonMessage> messages = new ArrayList<>();
        // The report is read as UTF-8.
        try (BufferedReader reader = Files.newBufferedReader(report.toPath(), StandardCharsets.UTF_8)) {
            // A report version above the supported one is logged here.
            Iterable<Warning> warnings = new JsonFormat().read(reader, (version, latestVersion) ->
                    IssuesLoaderSensor.LOGGER.error("Report {} is of version {}, the supported versions are up to {}",
                            report, version, latestVersion));
            for (Warning warning : warnings) {
                // False alarms are left out to match the .plog report.
                if (!warning.falseAlarm) {
                    messages.add(new JsonMessage(warning, baseDirAbs, sourceTreeRoot, displayCwe, displayMisra));
                }
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, so a malformed report is logged instead of stopping
            // the sensor. Messages already read from it are dropped.
            IssuesLoaderSensor.LOGGER.error("Can not read the report {}: {}", report, e.toString());
            return Collections.emptyList();
        }
        return messages;
    }
}
