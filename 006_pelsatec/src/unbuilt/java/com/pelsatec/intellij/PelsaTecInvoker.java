/*
 * Runs an external analyzer executable as a child process, builds its command line from the
 * target, source, project, configuration and platform arguments, and passes the process's output
 * to listeners supplied by the caller. Callers register progress, output and error callbacks
 * through the chained on* methods, then call run, which starts the process, hands it to
 * readProcess and waits for it to exit. readProcess reads stderr and stdout on two pooled threads
 * while a scheduled task checks the IDE progress indicator every two seconds; once it sees
 * cancellation, it writes a cancel token line to the process's stdin. Stdout lines that begin with
 * a progress mark are split into fields and turned into a fraction and a stage label. Failures are
 * reported through the plugin's fail table rather than thrown to the caller.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.PvsUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class PelsaTecInvoker {
    /**
     * Listeners stay null until registered, and the readers check for null before each call, so
     * any unregistered callback is skipped.
     */
    private BiConsumer<Double, String> mProgressListener = null;
    private Consumer<String> mOutputListener = null;
    private Consumer<String> mErrorListener = null;
    private final ProgressIndicator mIndicator;
    /**
     * Shared by run, both reader threads and the cancel task; it is set to null only after a
     * normal exit, so the finally block destroys the process only when a step failed.
     */
    private Process mProcess = null;
    private final PelsaTecPluginImpl mPvs;
    private final AnalyzeTaskImpl.AnalyzeMode mAnalyzeMode;

    static final String ERROR_INFO_MARK = "0ba29d2a";
    /**
     * Written as one line to the child's stdin to ask it to stop.
     */
    private static final String CANCEL_UUID = "6e22e096";
    /**
     * Prefixes that mark stdout lines as progress records; the merging mark also resets the
     * reported fraction to zero.
     */
    private static final String PROGRESS_PARSING_MARK = "1be2a438";
    private static final String PROGRESS_MERGING_MARK = "2bf2a432";
    private static final String PROGRESS_ANALYZING_MARK = "3bd2a439";

    public PelsaTecInvoker(PelsaTecPluginImpl pvs
            , ProgressIndicator indicator
            , AnalyzeTaskImpl.AnalyzeMode analyzeMode) {
        mPvs = pvs;
        mIndicator = indicator;
        mAnalyzeMode = analyzeMode;
    }

    /**
     * Fluent setter that returns this for chaining; a later registration replaces the earlier one.
     */
    public PelsaTecInvoker onProgress(@NotNull BiConsumer<Double, String> listener) {
        mProgressListener = listener;
        return this;
    }

    public PelsaTecInvoker onOutput(@NotNull Consumer<String> listener) {
        mOutputListener = listener;
        return this;
    }

    public PelsaTecInvoker onError(@NotNull Consumer<String> listener) {
        mErrorListener = listener;
        return this;
    }

    /**
     * An empty suppressAllReportPath selects normal analysis, which requires a target; a non-empty
     * one selects suppress-only mode, which writes its output to that path.
     */
    public void run(@NotNull String pathToTarget,
        @NotNull String pathToSourceFiles,
        @NotNull String selectedProjectsPaths,
        @NotNull String activeConfiguration,
        @NotNull String activePlatform,
        @NotNull String suppressAllReportPath) {

        try {
            List<String> cmd = new ArrayList<>();
            cmd.add(PvsUtils.getPelsaTecDotnetExecutablePath());

            // Prepare arguments
            if (suppressAllReportPath.isEmpty()) {
                if (pathToTarget.isEmpty()) {
                    // With no target, no process is started and no listener is ever called.
                    return;
                }

                cmd.add("--target");
                cmd.add(pathToTarget);

                if (!pathToSourceFiles.isEmpty()) {
                    cmd.add("-f");
                    cmd.add(pathToSourceFiles);
                }

                if (!selectedProjectsPaths.isEmpty())
                {
                    cmd.add("--selectProjects");
                    cmd.add(selectedProjectsPaths);
                }
            }
            else {
                // In suppress mode the target is added even when it is empty.
                cmd.add("--target");
                cmd.add(pathToTarget);
                cmd.add("-o");
                cmd.add(suppressAllReportPath);
                cmd.add("--suppressAll");
                cmd.add("SuppressOnly");
            }

            if (!activeConfiguration.isEmpty()) {
                cmd.add("-c");
                cmd.add(activeConfiguration);
            }

            if (!activePlatform.isEmpty()) {
                cmd.add("-p");
                cmd.add(activePlatform);
            }
            cmd.add("-w");

            ProcessBuilder builder = new ProcessBuilder(cmd);
            mProcess = builder.start();
            // readProcess returns only after both streams reach end of file, so waitFor here just
            // collects the exit; the exit code is not inspected.
            readProcess();
            mProcess.waitFor();
            // Clearing the field marks a normal completion, so the finally block skips destroy.
            mProcess = null;
        } catch (InterruptedException ie) {
            mPvs.addPluginFailToTable(ie, "Interrupted");
        } catch (Exception e) {
            mPvs.addPluginFailToTable(e);
        } finally {
            // The field is non-null here only if something threw after start, so the child is
            // destroyed and waited on rather than left running.
            if (mProcess != null) {
                try {
                    mProcess.destroy();
                    mProcess.waitFor();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns Void so it can be submitted as a Callable; the interrupt check runs between lines,
     * so shutdownNow takes effect once the next line arrives.
     */
    private Void readErrorStream() throws Exception {
        try (BufferedReader inErr = new BufferedReader(new InputStreamReader(mProcess.getErrorStream()))) {
            String line;
            while ((line = inErr.readLine()) != null) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                if (mErrorListener != null) {
                    mErrorListener.accept(line);
                }
            }
        }
        return null;
    }

    private Void readInputStream() throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(mProcess.getInputStream()))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                if (mProgressListener != null) {
                    // Fields are separated by "<#~>": index 1 is a zero-based processed count, 2
                    // is the total, 3 is the text; for example "mark<#~>4<#~>10<#~>a.cs" gives
                    // (4+1)/10 = 0.5.
                    String[] progressData =  line.split("<#~>");
                    String stageMessage = GetStageMessage(line);
                    if (!stageMessage.isEmpty())
                    {
                        // Merging records always report a fraction of 0.0, whatever their counts.
                        boolean stageChanged = line.startsWith(PROGRESS_MERGING_MARK);
                        String text = stageMessage + " " + new String(progressData[3].getBytes(), StandardCharsets.UTF_8);
                        double fraction = parseFilesAnalyzed(progressData[1], progressData[2]);
                        mProgressListener.accept(stageChanged ? 0.0 : fraction, text);
                    }
                }
                // Every line, progress records included, also goes to the output listener.
                if (mOutputListener != null) {
                    mOutputListener.accept(line);
                }
            }
        }
        return null;
    }

    /**
     * Parsing and merging share one label; any other prefix returns an empty string, which tells
     * readInputStream to skip progress handling.
     */
    private String GetStageMessage(String line){
        if (line.startsWith(PROGRESS_PARSING_MARK) || line.startsWith(PROGRESS_MERGING_MARK))
            return "Intermodular Parsing";
        else if (line.startsWith(PROGRESS_ANALYZING_MARK))
            return "Analyzing";

        return "";
    }

    protected void readProcess() throws Exception {
        // Two threads read both pipes at once, so a child that blocks while writing to one pipe
        // cannot stall the reading of the other.
        ExecutorService executorReadStreams = Executors.newFixedThreadPool(2);
        List<Future<Void>> futures = new ArrayList<>();
        futures.add(executorReadStreams.submit(this::readErrorStream));
        futures.add(executorReadStreams.submit(this::readInputStream));
        ScheduledExecutorService executorCancelingAnalysis = Executors.newScheduledThreadPool(1);

        // Try-with-resources closes the child's stdin only after both readers have finished.
        try (BufferedWriter out = new BufferedWriter(new PrintWriter(mProcess.getOutputStream()))) {
            // The first check runs at once, then every two seconds; after the token is written,
            // shutdownNow stops further checks, so it is sent only once.
            executorCancelingAnalysis.scheduleWithFixedDelay(
                    () -> {
                        if (mProcess.isAlive() && processIsCanceled()) {
                            String indicatorText ="";
                            switch (mAnalyzeMode){
                                case ANALYZE:
                                    indicatorText = UIBundle.message("canceling_analysis");
                                    break;
                                case SUPPRESS_ALL_MESSAGES:
                                    indicatorText = UIBundle.message("canceling_suppress_all_messages");
                                    break;
                                default:
                                    // With an unknown mode the indicator text is left unchanged,
                                    // but the cancel token is still sent.
                                    mPvs.addPluginFailToTable("Unknown analysis type");
                            }

                            if (!indicatorText.isEmpty())
                                mIndicator.setText(indicatorText);

                            try {
                                out.write(CANCEL_UUID);
                                out.newLine();
                                out.flush();
                                executorCancelingAnalysis.shutdownNow();
                            } catch (IOException writeExcept) {
                                mPvs.addPluginFailToTable(writeExcept, "Canceling write exception");
                            }
                        }
                    },
                    0, 2, TimeUnit.SECONDS);

            // Waits for stderr first, then stdout; the first reader failure rethrows its cause,
            // which run then reports.
            for (Future<Void> future : futures) {
                try {
                    future.get(); // Wait for tasks to complete
                } catch (ExecutionException e) {
                    // Only Exception causes are rethrown; an Error cause is dropped and the loop
                    // moves on to the next future.
                    if (e.getCause() instanceof Exception) {
                        throw (Exception) e.getCause(); // Rethrow the actual exception
                    }
                }
            }
        } finally {
            // shutdownNow interrupts any reader still running, for example when a rethrow left the
            // other reader active.
            executorReadStreams.shutdownNow();

            if (!executorCancelingAnalysis.isShutdown())
                executorCancelingAnalysis.shutdownNow();
        }
    }

    /**
     * checkCanceled throws ProcessCanceledException once the task is canceled; that exception is
     * swallowed, and the answer comes from isCanceled.
     */
    private boolean processIsCanceled() {
        try {
            mIndicator.checkCanceled();
        } catch (ProcessCanceledException ignored) {
        }
        return mIndicator.isCanceled();
    }

    /**
     * A non-numeric count gives 0; for example, "9" of "10" gives 1.0 because the index is
     * zero-based.
     */
    private double parseFilesAnalyzed(String analyzedFiles, String totalFiles) {
        try {
            int analyzedTaskIndex = Integer.parseInt(analyzedFiles);
            int totalCount = Integer.parseInt(totalFiles);
            int analyzedTaskNumber = analyzedTaskIndex + 1;
            return (double) analyzedTaskNumber / totalCount;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
