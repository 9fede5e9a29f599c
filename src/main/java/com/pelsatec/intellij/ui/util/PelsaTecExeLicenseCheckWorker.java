/*
 * Fetches license information from the analyzer executable on a background thread and delivers it
 * to a callback on the Swing event thread. A failure during the fetch is recorded in the plugin's
 * failure table and becomes a null result. A null result both reaches the callback and prompts the
 * user to open the download site.
 */
package com.pelsatec.intellij.ui.util;

import com.pelsatec.License;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.intellij.utils.PvsIntellijPluginsUtils;

import java.util.function.Consumer;

import javax.swing.SwingWorker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PelsaTecExeLicenseCheckWorker extends SwingWorker<License, Object> {
    private static final String CHECK_LICENSE_EXCEPTION_MESSAGE = "An exception occurred while checking the license";

    private final String userName;
    private final String serialNumber;
    private final PelsaTecPlugin<?, ?> pelsaTec;
    private final Consumer<License> consumer;

    public PelsaTecExeLicenseCheckWorker(
        @NotNull final String userName, @NotNull final String serialNumber,
        @NotNull final PelsaTecPlugin<?, ?> pelsaTec, @NotNull Consumer<License> consumer
    ) {
        this.userName = userName;
        this.serialNumber = serialNumber;
        this.pelsaTec = pelsaTec;
        this.consumer = consumer;
    }

    @Override
    public @Nullable License doInBackground() {
        try {
            return PvsIntellijPluginsUtils.getLicenseFromPelsaTecExe(
                    userName,
                    serialNumber,
                    pelsaTec.getProject()
            );
        } catch (Throwable e) {
            // Any throwable, not only exceptions, is caught here, so the worker still completes
            // and done sees a null result.
            pelsaTec.addPluginFailToTable(e, CHECK_LICENSE_EXCEPTION_MESSAGE);
        }
        return null;
    }

    @Override
    protected void done() {
        try {
            final License license = get();
            // The callback runs before the null check, so it also receives null when the fetch
            // failed or found nothing.
            consumer.accept(license);
            if (license == null) {
                PvsIntellijPluginsUtils.openPvsSiteToDownload(UIBundle.message("coreNotFoundMessage"),
                        PvsIntellijPluginsUtils.PVS_STUDIO_EXECUTABLE_NAME,
                        pelsaTec.getProject()
                );
            }
        } catch (Throwable e) {
            pelsaTec.addPluginFailToTable(e, CHECK_LICENSE_EXCEPTION_MESSAGE);
        }
    }
}
