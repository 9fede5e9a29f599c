package com.pelsatec.intellij;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.pelsatec.warnings.RawJsonParser;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;
import com.pelsatec.warnings.WarningsSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalyzerStdoutAndStderrProcessor {

    /**
     * The interface of a JSON-RPC message. See {@link JsonRpcWithParamsObject} and
     * {@link JsonRpcWithParamsArray} for details.
     *
     * @param <T> The type of the {@code "params"} JSON-RPC message property.
     */
    public interface JsonRpc<T extends JsonElement> {

        double JSON_RPC_FORMAT_VERSION = 2.0;
        String  JSON_RPC_PROPERTY_NAME = "jsonrpc";
        String   METHOD_PROPERTY_NAME = "method";
        String   PARAMS_PROPERTY_NAME = "params";

        /**
         * @return The value of the {@code "params"} JSON-RPC property.
         */
        @Nullable
        T getParams();

        /**
         * @return The list of parameters from the {@code "params"} JSON-RPC property.
         * The list does not contain {@code null} elements.
         */
        @NotNull
        List<JsonElement> getOrderedParams();

        /**
         * @return The value of the {@code "method"} JSON-RPC property.
         */
        @Nullable
        String getMethod();

        /**
         * @return The value of the {@code "id"} JSON-RPC property.
         */
        @Nullable
        String getId();

        /**
         * @return The value of the {@code "jsonrpc"} JSON-RPC property.
         */
        @Nullable
        Double getFormatVersion();

        boolean isValidFormatVersion();

        /**
         * Tries to deserialize a JSON-RPC message.
         * @param line A JSON string that may contain a JSON-RPC message.
         * @return {@code null} if the string is not valid JSON-RPC.
         * Otherwise, returns an object representing the JSON-RPC message.
         * In this case, the returned value may not be a V2.0 JSON-RPC message:
         * {@link #isValidFormatVersion()} should be used for checking this.
         */
        @Nullable
        private static JsonRpc<?> deserialize(final @NotNull String line) {
            // A line that is not a JSON object makes Gson throw here. processJson catches that.
            final var jsonObject = GSON.fromJson(line, JsonObject.class);

            // Without a "jsonrpc" key the line is not JSON-RPC, so the caller tries to read it as
            // a warning instead.
            if (jsonObject == null || jsonObject.get(JSON_RPC_PROPERTY_NAME) == null) {
                return null;
            }

            JsonRpc<?> jsonRpcBase; // NOSONAR

            try {
                // The array form is tried first. If "params" is an object, Gson throws and the
                // object form is tried next.
                jsonRpcBase = GSON.fromJson(jsonObject, JsonRpcWithParamsArray.class);
            } catch (JsonParseException ignored) {
                jsonRpcBase = null;
            }

            if (jsonRpcBase == null) {
                // We should try to parse the "params" property as both
                // JsonArray and JsonObject.
                // Strictly speaking, "params" can be of any type.
                try {
                    jsonRpcBase = GSON.fromJson(jsonObject, JsonRpcWithParamsObject.class);
                } catch (JsonParseException ignored) {
                    jsonRpcBase = null;
                }
            }

            return jsonRpcBase;
        }
    }

    /**
     * The base implementation for JSON-RPC messages.
     * See {@link JsonRpcWithParamsObject} and {@link JsonRpcWithParamsArray} for details.
     */
    private static abstract class JsonRpcBase<T extends JsonElement> implements JsonRpc<T> {

        @SerializedName(JsonRpc.JSON_RPC_PROPERTY_NAME)
        private @Nullable Double formatVersion;

        @SerializedName(JsonRpc.METHOD_PROPERTY_NAME)
        private @Nullable String method;

        @SerializedName(JsonRpc.PARAMS_PROPERTY_NAME)
        protected @Nullable T params;

        @SerializedName("id")
        private @Nullable String id;

        @Override
        public @Nullable String getMethod() {
            return method;
        }

        @Override
        public @Nullable String getId() {
            return id;
        }

        @Override
        public @Nullable Double getFormatVersion() {
            return formatVersion;
        }

        @Override
        public @Nullable T getParams() {
            return params;
        }

        /**
         * @return {@code true} if the value of the {@code "jsonrpc"} JSON-RPC property is equal to
         * {@link JsonRpc#JSON_RPC_FORMAT_VERSION}
         */
        @Override
        public boolean isValidFormatVersion() {
            // The comparison is exact, so a "jsonrpc" value of 2 or 2.0 passes, and 2.1 or a
            // string does not.
            return formatVersion != null && Double.compare(formatVersion, JsonRpc.JSON_RPC_FORMAT_VERSION) == 0;
        }
    }

    /**
     * The implementation for JSON-RPC messages, which assumes that parameters
     * are passed using JsonArray (by position).
     */
    private static class JsonRpcWithParamsArray extends JsonRpcBase<JsonArray> {

        @Override
        public @NotNull List<JsonElement> getOrderedParams() {
            // Positional params keep the array order. Missing params give an empty list.
            return params == null ? List.of() : StreamSupport.stream(params.spliterator(), false).collect(Collectors.toList());
        }
    }

    /**
     * The implementation for JSON-RPC messages, which assumes that parameters
     * are passed using JsonObject (by name).
     */
    private static class JsonRpcWithParamsObject extends JsonRpcBase<JsonObject> {

        @Override
        public @NotNull List<JsonElement> getOrderedParams() {
            // Named params are taken in the JsonObject's insertion order, and the names are
            // dropped.
            return params == null ? List.of() : params.entrySet().stream().map(Map.Entry::getValue).collect(Collectors.toList());
        }
    }

    private static class WarningsBuffer {

        private final WarningsSet warningSet;
        private final List<Warning> warningsFrame;

        private final int bufferedCount;
        private final PelsaTecPlugin<?,?> pvs;

        private WarningsBuffer (int bufferedCount, final @NotNull PelsaTecPlugin<?, ?> pvs) {
            this.warningSet = WarningsSet.createNew();
            this.bufferedCount = bufferedCount;
            this.pvs = pvs;
            this.warningsFrame = new ArrayList<>(bufferedCount);
        }

        public void add(@NotNull Warning warning) {
            // Only warnings that the set accepts go into the frame, so a warning the set rejects,
            // such as a duplicate, is never sent twice.
            if(warningSet.add(warning)) {
                warningsFrame.add(warning);
            }
            // A frame is sent when it reaches bufferedCount (200 here), or earlier, once it holds
            // more than 10 warnings, while the whole set is still below bufferedCount. So the
            // first warnings reach the UI in batches of 11, and later ones in batches of 200.
            if(warningsFrame.size() >= bufferedCount || (warningSet.size() < bufferedCount && warningsFrame.size() > 10)) {
                printWarnings(false);
                warningsFrame.clear();
            }
        }

        /**
         * Cancellation during the final flush is swallowed, so the last warnings are simply
         * dropped instead of aborting the caller.
         */
        public void flush(boolean isWaitExecutionComplete) {
            try {
                printWarnings(isWaitExecutionComplete);
            } catch (ProcessCanceledException e) {
                // Ignore
            }
        }

        private void printWarnings(boolean isWaitExecutionComplete) {
            // The frame is copied because the caller clears warningsFrame right after this
            // returns, while the runnable may run later on the UI thread.
            final var frame = new ArrayList<>(warningsFrame);

            // An empty frame schedules nothing on the UI thread.
            if(frame.isEmpty()) return;

            var runnable = (Runnable) () -> pvs.addWarnings(frame);

            if(isWaitExecutionComplete) {
                pvs.invokeLaterInUIThread(runnable);
            } else {
                pvs.invokeAndWaitInUIThread(runnable);
            }
        }
    }

    private static final Gson GSON = new Gson();

    private static final @NotNull String
                    NOTIFY_ANALYSIS_TOTAL_FILES = "notify/analysis_total_files",
                        NOTIFY_ANALYSIS_PROGRESS = "notify/analysis_progress",
                                   ANALYSIS_STOP = "analysis/stop";

    private final @NotNull WarningsBuffer warningsBuffer;
    private final @NotNull PelsaTecPluginWithTomlImpl<?> plugin;
    private final @NotNull Process analyzerProcess;
    private final boolean isIncrementalAnalysis;
    private @NotNull final List<String> allStdoutAndStderrLines = new ArrayList<>();

    @NotNull final ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>();

    /**
     * The number of files whose paths will be sent by the analyzer process in JSON-RPC messages with the method named
     * {@link #NOTIFY_ANALYSIS_PROGRESS}. For example, if analyzing a project consisting of three files, then
     * this count will be equal to 3, and JSON-RPC messages with the name {@link #NOTIFY_ANALYSIS_PROGRESS} will be
     * three: the first message for the first file path (params[0] = 1 / {@link #filesForAnalysisCount}), the second
     * message for the second file path (params[0] = 2 / {@link #filesForAnalysisCount}) and
     * the third message for the third file path (params[0] = 3 / {@link #filesForAnalysisCount}).
     */
    private int filesForAnalysisCount = 0;

    public AnalyzerStdoutAndStderrProcessor(@NotNull
                                            PelsaTecPluginImpl plugin,
                                            @NotNull
                                            Process analyzerProcess,
                                            boolean isIncrementalAnalysis) {
        this.plugin = plugin;
        this.analyzerProcess = analyzerProcess;
        this.isIncrementalAnalysis = isIncrementalAnalysis;
        // 200 is the batch size, in warnings, for sending warnings to the UI.
        this.warningsBuffer = new WarningsBuffer(200, this.plugin);
    }

    public void process(@NotNull
                        String projectPath,
                        @NotNull
                        ProgressIndicator indicator) throws InterruptedException, IOException {

        final var processReader = new Thread(() -> {
            // Lines are read on a separate thread and handed over through the concurrent queue.
            // Only consumeLinesFromQueue, on the calling thread, touches the non-thread-safe list
            // and the indicator.
            try (var in = new BufferedReader(new InputStreamReader(analyzerProcess.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    queue.add(line);
                }
            } catch (IOException ex) {
                plugin.addPluginFailToTable(ex);
            }
        });

        try {
            processReader.start();

            // Queued lines are drained every 100 ms while the analyzer runs, so progress and
            // warnings appear during the analysis. Once the process exits and the reader has read
            // its last lines, one more drain picks up what was queued meanwhile.
            while (!analyzerProcess.waitFor(100, TimeUnit.MILLISECONDS)) {
                consumeLinesFromQueue(indicator);
            }
            processReader.join();
            consumeLinesFromQueue(indicator);

            // waitFor() returns the exit code here, because the process has already exited.
            if (analyzerProcess.waitFor() != 0) {
                // The output goes to a fresh temp file, and the warning points to that file at
                // position 1:1. If writing fails, the path is null and the message shows "null".
                String tempFilePathWithAnalyzerProcessStdoutAndStderr = logStdoutAndStderrToTempFile(allStdoutAndStderrLines);

                // The warning is added to the model in the UI thread
                plugin.invokeLaterInUIThread(() ->
                {
                    var analysisExitWithNonZeroExitCode = new Warning();
                    analysisExitWithNonZeroExitCode.level = WarningLevel.LEVEL_0;
                    analysisExitWithNonZeroExitCode.message = String.format(
                            "The analysis completed with error code: %s. The contents of the STDOUT and STDERR analyzer process were saved to file: %s.",
                            analyzerProcess.exitValue(), tempFilePathWithAnalyzerProcessStdoutAndStderr);
                    analysisExitWithNonZeroExitCode.addSourcePosition(new WarningPosition(tempFilePathWithAnalyzerProcessStdoutAndStderr, 1, 1, 1, 1, null));
                    plugin.getModel().add(analysisExitWithNonZeroExitCode);
                });
            }

            flushBuffer(isIncrementalAnalysis);
        } catch (ProcessCanceledException e) {
            // On cancellation, this fixed line is written to the analyzer's stdin before the
            // exception is rethrown, so the caller still sees the cancellation.
            try (var out = new BufferedWriter(new PrintWriter(analyzerProcess.getOutputStream()))) {
                out.write("63a517f9"); out.newLine(); out.flush();
            } catch (Exception ex) {
                plugin.addPluginFailToTable(ex);
            }
            throw e;
        } finally {
            try {
                // The analyzer gets up to 10 seconds to exit, whether the run succeeded, failed or
                // was cancelled. After that it is destroyed.
                if(!analyzerProcess.waitFor(10, TimeUnit.SECONDS)) {
                    analyzerProcess.destroy();
                }
            } catch (Exception ex) {
                plugin.addPluginFailToTable(ex);
            }

            // The reader thread is joined before returning, so it never outlives this call.
            processReader.join();
            final var analyzerStdoutAndStderrLogFilePath = plugin.getAnalyzerStdoutAndStderrLogFilePath();
            try {
                PelsaTecPlugin.createFileWithLines(analyzerStdoutAndStderrLogFilePath, allStdoutAndStderrLines);
            } catch (Exception e) {
                plugin.addPluginFailToTable(
                        e,
                        String.format(
                                "Failed to write to STDOUT and STDERR of the analyzer process in the %s file.",
                                analyzerStdoutAndStderrLogFilePath));
            }
        }
    }

    private void consumeLinesFromQueue(@NotNull ProgressIndicator indicator) {
        // The loop stops as soon as the user cancels and leaves the remaining lines in the queue.
        // The checkCanceled call below then throws ProcessCanceledException, which process
        // handles.
        while (!indicator.isCanceled() && !queue.isEmpty()) {
            final var line = queue.poll();
            // Empty lines are neither logged nor parsed.
            if (line == null || line.isEmpty()) continue;

            allStdoutAndStderrLines.add(line);
            if(isMaybeJson(line))
                processJson(line, indicator);
        }

        indicator.checkCanceled();
    }

    /**
     * This is only a cheap pre-filter. Lines that pass it can still fail to parse, and processJson
     * reports that as a plugin failure.
     */
    private static boolean isMaybeJson(@NotNull String line) {
        return line.startsWith("{") && line.endsWith("}");
    }

    private void processJson(@NotNull String line, @NotNull ProgressIndicator indicator) {
        try {
            final var jsonRpc = JsonRpc.deserialize(line);

            // A message without a "jsonrpc" value is treated as a raw analyzer warning, not as a
            // broken RPC message.
            if (jsonRpc == null || jsonRpc.getFormatVersion() == null) {
                // The line is not a JSON-RPC message,
                // so let's try to create and add a Warning instance from the line.
                var warning = RawJsonParser.INSTANCE.parse(
                        line,
                        (e) -> {
                            plugin.addPluginFailToTable(e, "The plugin failed to parse the analyzer warning: " + line);
                            return null;
                        });

                if (warning != null) {
                    warningsBuffer.add(warning);
                }

                return;
            } else if (!jsonRpc.isValidFormatVersion()) {
                plugin.addPluginFailToTable("Invalid 'jsonrpc' value in message from analyzer process: " + jsonRpc.getFormatVersion());
            } else {
                // The jsonrpc item equals JsonRpc.JSON_RPC_FORMAT_VERSION, so let's parse it.
                if (jsonRpc.getMethod() == null) {
                    plugin.addPluginFailToTable("Invalid 'method' value in message from analyzer process: " + jsonRpc.getMethod());
                    return;
                }

                // Arrow cases do not fall through, so each method is handled only once.
                switch (jsonRpc.getMethod()) {
                    case NOTIFY_ANALYSIS_TOTAL_FILES -> {
                        var params = jsonRpc.getOrderedParams();
                        if (params.isEmpty() || params.get(0) == null) {
                            plugin.addPluginFailToTable("Invalid 'params' value in message from analyzer process: " + jsonRpc.getParams());
                        } else {
                            // A non-numeric first param makes getAsInt throw. That is reported by
                            // the catch at the end of this method.
                            filesForAnalysisCount = params.get(0).getAsInt();
                        }
                    }
                    case NOTIFY_ANALYSIS_PROGRESS -> {
                        var params = jsonRpc.getOrderedParams();

                        if (params.size() != 2 || params.get(0) == null || params.get(1) == null) {
                            plugin.addPluginFailToTable("Invalid 'params' value in message from analyzer process: " + jsonRpc.getParams());
                        } else {
                            int fileIndex = params.get(0).getAsInt();
                            String filePath = params.get(1).getAsString();
                            // The fraction is the 1-based file index over the total. For example,
                            // file 2 of 3 gives about 0.667.
                            indicator.setFraction((double)fileIndex / filesForAnalysisCount);
                            indicator.setText("Analyzing " + filePath);
                        }
                    }
                    case ANALYSIS_STOP -> {
                        // ignore this message
                    }
                    default -> plugin.addPluginFailToTable("Invalid 'method' value in message from analyzer process: " + jsonRpc.getMethod());
                }

                return;
            }
        } catch (Exception ex) {
            plugin.addPluginFailToTable(ex, "The plugin cannot correctly parse the message from the analyzer." + ": " + line);
        }
    }

    @Nullable private String logStdoutAndStderrToTempFile(@NotNull List<String> lines) {
        try {
            final var tempFile = Files.createTempFile("PVS-Studio_Analyzer_", ".log");
            Files.write(tempFile, lines, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            return tempFile.toAbsolutePath().toString();
        } catch (IOException e) {
            plugin.addPluginFailToTable(e);
            return null;
        }
    }

    private void flushBuffer(boolean isIncrementalAnalysis) {
        // The flag passed on is true only for incremental analysis while the model shows no
        // visible warnings.
        warningsBuffer.flush(isIncrementalAnalysis && plugin.getModel().getCountVisibleWarnings() <= 0);
    }

}
