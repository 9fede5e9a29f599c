/*
 * Runs the external analyzer as a child JVM process and passes its console output to optional
 * callbacks. Callers register listeners through the chained onProgress, onOutput and onError
 * methods, then call run with a project and a config. run normalizes and merges the settings,
 * writes the project as UTF-8 JSON into the project directory, builds a java -jar command line,
 * starts the process and has the protected run() read its output line by line. The exit code
 * decides between returning and throwing, and the finally block deletes the JSON file unless
 * verbose and destroys any process still held. checkLicense reuses this path with an empty
 * project, collecting stdout and parsing it as a License.
 */
package com.pelsatec;

import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Запускает анализ проекта
 */
public class PelsaTecInvoker {
    /**
     * Listeners stay null until registered, and run() checks each one for null, so lines for an
     * unregistered listener are read and dropped.
     */
    private BiConsumer<Integer, String> mProgressListener = null;
    private Consumer<String> mOutputListener = null;
    private Consumer<String> mErrorListener = null;

    /**
     * Прослушивает прогресс исполнения
     *
     * @param listener первый аргумент - процент выполнения [0..100], второй текущая операция
     */
    public PelsaTecInvoker onProgress(@NotNull BiConsumer<Integer, String> listener) {
        mProgressListener = listener;
        return this;
    }

    /**
     * Прослушивает вывод stdout в консоль
     *
     * @param listener содержание строки
     */
    public PelsaTecInvoker onOutput(@NotNull Consumer<String> listener) {
        mOutputListener = listener;
        return this;
    }

    /**
     * Прослушивает стандартный поток ошибок в момент исполнения
     *
     * @param listener содержание строки
     */
    public PelsaTecInvoker onError(@NotNull Consumer<String> listener) {
        mErrorListener = listener;
        return this;
    }

    /**
     * Set only while the child runs and reset to null after waitFor, so the finally block destroys
     * only a process that did not finish normally.
     */
    private Process mProcess = null;

    /**
     * Запускает анализ проекта
     * Процесс синхронный, то есть дождется завершения анализа
     *
     * @param project файл проекта в формате json
     * @param config конфигурация анализатора
     */
    public void run(@NotNull JsonProject project, @NotNull AnalyzerConfig config) {
        config.normalize();
        AnalyzerConfig.mergeGlobalSettings(config, false, true);

        // Fails with a config exception before any file is written or any process is started.
        if (!new File(AnalyzerConfig.ANALYZER_PATH).exists()) {
            throw new PelsaTecConfigException(AnalyzerConfig.ANALYZER_PATH + " doesn't exist");
        }
        config.createProjectDirectory();

        // The JSON file lives in config.projectPath, which the previous line creates.
        final String jsonPath = Utils.absolutePath(config.projectPath, JsonProject.FILENAME);

        try {
            try (BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(jsonPath), StandardCharsets.UTF_8))) {
                new GsonBuilder().setLenient().create().toJson(project, writer);
            } catch (IOException e) {
                throw new PelsaTecException("Unable to save json project structure file", e);
            }

            final String javaExecutable = config.javaPath == null ? "java" : config.javaPath;
            // Set after the JSON is written and before getCommandLine() is called, so the
            // generated arguments declare the project type as json.
            config.projectType = "json"; // force

            // Example: with javaPath null and jvmArguments [-Xmx1g], the command is java -Xmx1g
            // -jar ANALYZER_PATH followed by the config's own arguments.
            final List<String> cmd = new ArrayList<>();
            cmd.add(javaExecutable);
            cmd.addAll(config.jvmArguments);
            cmd.add("-jar");
            cmd.add(AnalyzerConfig.ANALYZER_PATH);
            cmd.addAll(config.getCommandLine());

            ProcessBuilder builder = new ProcessBuilder(cmd);
            // Merging stderr into stdout lets run() read both in arrival order through one stream.
            builder.redirectErrorStream(true);
            mProcess = builder.start();

            // Blocks until the child closes its output, so the child never stalls on a full pipe
            // before waitFor is reached.
            run();

            final int rc = mProcess.waitFor();
            mProcess = null;
            // Exit codes 0 and 50 to 52 return normally, 53 and 54 throw PelsaTecException, and
            // any other code, such as 1, is reported as a core startup failure.
            switch (rc) {
                case 0: // успешный запуск
                case 50:
                case 51:
                case 52:
                    break;
                case 53: // ENTERPRISE_ANALYZER_WARNINGS_DETECTED
                    throw new PelsaTecException("Analyzer warnings are detected.");
                case 54: // ENTERPRISE_ANALYZER_TRIAL_LIMITS
                    throw new PelsaTecException("Enterprise License Restrictions.");
                default: {
                    String message =
                            String.format("Failed to run analyzer core (return code %d). Make sure the correct 64-bit Java 8 or higher executable is used, or specify it manually."
                                    , rc);
                    throw new PelsaTecCoreStartupException(message);
                }
            }
        } catch (IOException e) {
            // Covers a failure to start the process, for example an unknown java executable, and
            // read errors on its output.
            String message = String.format("Failed to run analyzer core. Make sure the correct 64-bit Java 8 or higher executable is used, or specify it manually. (%s)", e.getMessage());
            throw new PelsaTecCoreStartupException(message);
        } catch (InterruptedException e) {
            throw new PelsaTecException("Interrupted", e);
        } catch (Exception e) {
            // ProcessCanceledException is subtype of RuntimeException class,
            // and thus is unchecked. So we compare names of exception classes.
            if (e.getClass().getTypeName().equals("com.intellij.openapi.progress.ProcessCanceledException")) {
                // On host cancellation, a cancelAnalyze marker file is created for the child,
                // which is then awaited, and run returns without rethrowing.
                File cancelAnalyzeFile = new File(Utils.absolutePath(config.projectPath, ".PVS-Studio", "cancelAnalyze"));
                try {
                    cancelAnalyzeFile.createNewFile();
                    if (mProcess != null) {
                        mProcess.waitFor();
                        mProcess = null;
                    }
                } catch (IOException | InterruptedException exception) { }
                return;
            }
            throw e;
        } finally {
            // The JSON project file is kept only in verbose mode, and a failed delete is ignored.
            if (!config.verbose) {
                if (!new File(jsonPath).delete()) { }
            }
            // Still non-null only if an exception skipped the normal waitFor, so the child is
            // killed and awaited so that it does not outlive run.
            if (mProcess != null) {
                try {
                    mProcess.destroy();
                    //noinspection ResultOfMethodCallIgnored
                    mProcess.waitFor();
                } catch (Exception e) { }
            }
        }
    }

    public static License checkLicense(@NotNull AnalyzerConfig credentials) {
        final AnalyzerConfig config = new AnalyzerConfig(credentials);
        // The flag is set on a new config built from the credentials, not on the caller's object.
        config.checkLicense = true;

        final StringBuilder output = new StringBuilder();
        new PelsaTecInvoker()
                .onOutput(l -> output.append(l).append('\n'))
                .run(new JsonProject(), config);

        // The whole stdout, one line per '\n', is parsed as a single License JSON value.
        return new GsonBuilder().setLenient().create()
                .fromJson(output.toString(), License.class);
    }

    /**
     * Example: "[ 42%] Parsing files" yields 42 and "Parsing files"; find() allows text before the
     * bracket, and at least one space must follow it.
     */
    public final static Pattern PROGRESS_PATTERN = Pattern.compile("\\[\\s*(\\d+)%]\\s* (.+)");

    protected void run() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
             BufferedReader inErr = new BufferedReader(new InputStreamReader(mProcess.getErrorStream()))) {

            String line;
            while ((line = in.readLine()) != null) {
                if (mProgressListener != null) {
                    Matcher matcher = PROGRESS_PATTERN.matcher(line);
                    if (matcher.find()) {
                        // On each line the progress listener runs before the output listener.
                        mProgressListener.accept(Integer.valueOf(matcher.group(1)), matcher.group(2));
                    }
                }
                if (mOutputListener != null) {
                    mOutputListener.accept(line);
                }
            }
            // Runs only after stdout ends, then passes any error-stream lines to onError.
            while ((line = inErr.readLine()) != null) {
                if (mErrorListener != null) {
                    mErrorListener.accept(line);
                }
            }
        }
    }
}
