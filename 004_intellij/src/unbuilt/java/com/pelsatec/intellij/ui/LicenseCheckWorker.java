/*
 * Checks a user name and serial number on a SwingWorker background thread and reports the outcome
 * through two callbacks. doInBackground prepares the analyzer core, validates the configured Java
 * executable and its version, stores the credentials in the plugin settings and then runs the
 * license check. done hands the result, which may be null, to resultConsumer, or passes a
 * PelsaTecException cause to exceptionConsumer. Other failures are recorded through
 * addPluginFailToTable on the shared plugin object.
 */
package com.pelsatec.intellij.ui;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.JavaVersion;
import com.pelsatec.JdkRuntimeUtils;
import com.pelsatec.PvsJavaPluginConfig;
import com.pelsatec.PelsaTecDownloader;
import com.pelsatec.PelsaTecException;
import com.pelsatec.PelsaTecInvoker;
import com.pelsatec.PelsaTecUnsupportedJavaException;
import com.pelsatec.exception.PelsaTecInvalidJavaException;
import com.pelsatec.intellij.PelsaTecPluginImpl;

import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import javax.swing.SwingWorker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LicenseCheckWorker extends SwingWorker<PelsaTecInvoker.CheckLicenseInfoFromSeparateProcess, Object> {

    @NotNull
    private static final String CHECK_LICENSE_EXCEPTION_MESSAGE = "An exception occurred while checking the license";

    @NotNull
    private final String userName;
    @NotNull
    private final String serialNumber;
    @NotNull
    private final PelsaTecPluginImpl pelsaTec;

    /**
     * Both consumers are called only from done, never from the background thread.
     */
    @NotNull
    private final Consumer<PelsaTecInvoker.CheckLicenseInfoFromSeparateProcess> resultConsumer;
    @NotNull
    private final Consumer<PelsaTecException> exceptionConsumer;

    public LicenseCheckWorker(
            @NotNull String userName,
            @NotNull String serialNumber,
            @NotNull PelsaTecPluginImpl pelsaTec,
            @NotNull Consumer<PelsaTecInvoker.CheckLicenseInfoFromSeparateProcess> resultConsumer,
            @NotNull Consumer<PelsaTecException> exceptionConsumer) {
        this.userName = userName;
        this.serialNumber = serialNumber;
        this.pelsaTec = pelsaTec;
        this.resultConsumer = resultConsumer;
        this.exceptionConsumer = exceptionConsumer;
    }

    @Override
    @Nullable
    public PelsaTecInvoker.CheckLicenseInfoFromSeparateProcess doInBackground() {
        // A failed core initialization is recorded but does not stop the method, so an invalid
        // Java path is still checked and reported in that case.
        boolean coreExists = false;
        try {
            PelsaTecDownloader.initCore();
            coreExists = true;
        } catch (Throwable t) {
            pelsaTec.addPluginFailToTable(t, CHECK_LICENSE_EXCEPTION_MESSAGE);
        }
        try {
            // A null javaPath in the plugin config falls back to the bare command name java.
            String javaPath = Optional.ofNullable(((PvsJavaPluginConfig) pelsaTec.getConfig()).javaPath).orElse("java");
            if (!AnalyzerConfig.validateExecutablePath(javaPath)) {
                String message = String.format("The specified java path is not an executable: '%s'. " +
                        "Ensure the path is correct and that the user has the necessary permissions.", javaPath);
                throw new PelsaTecInvalidJavaException(message, javaPath);
            }
            @NotNull JavaVersion currentVersion = JavaVersion.get(JdkRuntimeUtils.getJavaVersionForJavaPath(javaPath));
            // The minimum is Java 11. For example, a path whose version parses as 8 fails atLeast
            // and throws PelsaTecUnsupportedJavaException.
            @NotNull JavaVersion minimumSupportedVersion = JavaVersion.get(Integer.toString(11));

            if (!currentVersion.atLeast(minimumSupportedVersion)) {
                throw new PelsaTecUnsupportedJavaException(
                        String.format("The specified java path is not supported: '%s'. Ensure the Java version as most then %s or equal.",
                                currentVersion,
                                minimumSupportedVersion), minimumSupportedVersion, currentVersion);
            }
            // With a ready core and, say, an empty serial number, EMPTY is returned before
            // anything is saved. If the core is missing, this check is skipped and even empty
            // credentials are saved below.
            if (coreExists && (userName.isEmpty() || serialNumber.isEmpty())) {
                return PelsaTecInvoker.CheckLicenseInfoFromSeparateProcess.EMPTY;
            }
            final AnalyzerConfig config = pelsaTec.getConfig();
            config.setUserName(userName);
            config.setLicenseKey(serialNumber);
            pelsaTec.savePvsPluginSettings();
            // The credentials are already stored at this point, so a missing core still persists
            // them but yields a null result without running the check.
            if (!coreExists) {
                return null;
            }
            return PelsaTecInvoker.checkLicenseFromPelsaTecJar(config);
        } catch (PelsaTecInvalidJavaException | PelsaTecUnsupportedJavaException e) {
            // These two are rethrown so SwingWorker keeps them and done receives them wrapped in
            // an ExecutionException. Every other throwable is logged, and the method returns null.
            throw e;
        } catch (Throwable t) {
            pelsaTec.addPluginFailToTable(t, CHECK_LICENSE_EXCEPTION_MESSAGE);
        }
        return null;
    }

    @Override
    protected void done() {
        try {
            // get does not block here because done runs after doInBackground has finished, on the
            // event dispatch thread.
            resultConsumer.accept(get());
        } catch (ExecutionException ex) {
            Throwable cause = ex.getCause();
            // Exceptions that are not PelsaTecException are dropped without being logged.
            if (cause instanceof PelsaTecException) {
                exceptionConsumer.accept((PelsaTecException) cause);
            }
        } catch (Throwable t) {
            // This catches failures of get other than ExecutionException, such as cancellation or
            // interruption, as well as anything thrown by resultConsumer itself.
            pelsaTec.addPluginFailToTable(t, CHECK_LICENSE_EXCEPTION_MESSAGE);
        }
    }
}
