/*
 * Background thread that cancels the analysis when a file with a fixed name is created in a fixed
 * subdirectory of the project path. It registers a watch service for create events and blocks
 * until events arrive. When it sees a matching name, it deletes the file and calls cancel on the
 * shared progress. The loop ends when the watch key becomes invalid, the thread is interrupted, or
 * an I/O error occurs.
 */
package com.pelsatec.runner;

import com.pelsatec.AnalyzerConfig;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Objects;

public class CancellationChecker extends Thread {

    private static final String CANCEL_FILE_NAME = "cancelAnalyze";

    private AnalyzerConfig config;

    private AnalyzerProgress progress;

    public CancellationChecker(final AnalyzerConfig config, final AnalyzerProgress progress) {
        super();
        setName("Cancellation checker");
        // Daemon, so a checker still blocked in take() does not keep the JVM alive.
        setDaemon(true);
        this.config = config;
        this.progress = progress;
    }

    @Override
    public void run() {
        final Path cancelFileDirectory = Paths.get(config.projectPath, ".PVS-Studio");
        try {
            final WatchService watcher = FileSystems.getDefault().newWatchService();
            cancelFileDirectory.register(watcher, StandardWatchEventKinds.ENTRY_CREATE);
            while (true) {
                // Blocks until events arrive; an interrupt from the runner wakes it with
                // InterruptedException.
                final WatchKey key = watcher.take();
                for (final WatchEvent<?> event : key.pollEvents()) {
                    final WatchEvent.Kind<?> kind = event.kind();
                    if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
                        @SuppressWarnings("unchecked")
                        final Path nameFile = cancelFileDirectory.resolve(((WatchEvent<Path>) event).context());
                        // Only a created entry with this exact file name counts; other new files
                        // are ignored.
                        if (Objects.equals(nameFile.getFileName().toString(), CANCEL_FILE_NAME)) {
                            // Cancellation happens even if deleting the file throws, though the
                            // exception then ends the loop.
                            try {
                                Files.deleteIfExists(nameFile);
                            } finally {
                                progress.cancel();
                            }
                        }
                    }
                }
                // A false result means the directory can no longer be watched, so the loop stops.
                if (!key.reset()) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            interrupt();
        } catch (IOException e) {
        }
    }
}
