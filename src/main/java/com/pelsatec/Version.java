/*
 * Holds the running version in static state and fetches the latest published version lazily over
 * the network. getLatestVersion passes initLatestVersion to PelsaTecDownloader.tryExecuteAction,
 * which supplies the Proxy. The result is cached in latestVersion, where empty means not yet
 * fetched, so a later call tries again while it stays empty. isDevelopment compares the constant
 * with "0.0.0".
 */
package com.pelsatec;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class Version {
    public static final String CURRENT_VERSION = "7.20.63382";

    private static String actualVersion = CURRENT_VERSION;
    private static String latestVersion = "";
    private static boolean beta = false;

    private Version() {
    }

    public static String getActualVersion() {
        return actualVersion;
    }

    public static String getLatestVersion() {
        if (latestVersion.isEmpty()) {
            PelsaTecDownloader.tryExecuteAction(Version::initLatestVersion);
        }

        return latestVersion;
    }

    public static boolean isDevelopment() {
        return Objects.equals(Version.CURRENT_VERSION, "0.0.0");
    }

    public static boolean isBeta() {
        return beta;
    }

    public static void setBeta(boolean isBeta) {
        beta = isBeta;
    }

    public static void setActualVersion(String version) {
        actualVersion = version;
    }

    private static boolean initLatestVersion(@NotNull Proxy proxy) {
        try {
            URLConnection connection = new URL(String
                    .format("%s/latest.version", "http://files.vendor.example/java"))
                    .openConnection(proxy);
            // Connecting and reading are each limited to 1500 ms.
            connection.setReadTimeout(1500);
            connection.setConnectTimeout(1500);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String firstLine = in.readLine();
                // Only the first line is used, trimmed; an empty body leaves latestVersion empty,
                // so the next getLatestVersion call fetches again.
                latestVersion = (firstLine != null ? firstLine.trim() : "");
                return true;
            }
        } catch (Exception e) {
            // Any failure is rethrown as PelsaTecException with only the message. The cause is
            // not kept.
            throw new PelsaTecException(e.getMessage());
        }
    }
}
