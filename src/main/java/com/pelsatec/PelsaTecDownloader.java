package com.pelsatec;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the network actions that reach the release server.
 */
public final class PelsaTecDownloader {
    private static final Logger logger = LoggerFactory.getLogger(PelsaTecDownloader.class);

    private PelsaTecDownloader() {
    }

    /**
     * Runs the action through each proxy the JVM selects for the release server, then without a
     * proxy, until one run succeeds. A failed run (false or an exception) is logged and the next
     * proxy is tried.
     *
     * @param action action that connects through the given proxy
     * @return true if one run succeeded
     */
    public static boolean tryExecuteAction(@NotNull Predicate<Proxy> action) {
        List<Proxy> proxies = new ArrayList<>();
        ProxySelector selector = ProxySelector.getDefault();
        if (selector != null) {
            // The selector's proxies are tried in the order it returns them.
            proxies.addAll(selector.select(URI.create(AnalyzerConfig.HTTP_SERVER_RELEASE)));
        }
        // A direct connection is always tried, last unless the selector already lists it, and
        // never twice.
        if (!proxies.contains(Proxy.NO_PROXY)) {
            proxies.add(Proxy.NO_PROXY);
        }

        for (Proxy proxy : proxies) {
            try {
                if (action.test(proxy)) {
                    return true;
                }
            } catch (RuntimeException e) {
                // Only unchecked exceptions are caught, so an Error still ends the whole attempt.
                logger.debug("Action through {} failed: {}", proxy, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Makes sure the analyzer core ({@link AnalyzerConfig#ANALYZER_PATH}) is installed: when it is
     * missing, its jar is downloaded from the release cores server, into a temporary file first,
     * then moved into place.
     *
     * @param launchMode the program that asks for the core
     * @throws PelsaTecException when the core is missing and couldn't be downloaded
     */
    public static void initCore(@NotNull AnalyzerConfig.LaunchMode launchMode) {
        Path core = Paths.get(AnalyzerConfig.ANALYZER_PATH);
        if (Files.isRegularFile(core)) {
            return;
        }
        // ANALYZER_PATH must have a parent directory; its name is the version in the URL, e.g.
        // "x/abc/core.jar" gives "abc".
        String version = core.getParent().getFileName().toString();
        URI source = URI.create(AnalyzerConfig.HTTP_SERVER_RELEASE_CORES + "/" + version + "/" + AnalyzerConfig.ANALYZER_JAR_NAME);
        logger.info("Downloading the analyzer core {} for {}", version, launchMode);
        if (!tryExecuteAction(proxy -> download(source, proxy, core))) {
            throw new PelsaTecException("Couldn't download the analyzer core from " + source);
        }
    }

    private static boolean download(@NotNull URI source, @NotNull Proxy proxy, @NotNull Path target) {
        try {
            HttpURLConnection connection = (HttpURLConnection) source.toURL().openConnection(proxy);
            // Any status other than 200 fails this attempt, and the next proxy is tried.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            Files.createDirectories(target.getParent());
            // The temporary file sits in the target's own directory, so a partial download never
            // appears at the core path and the move stays on one file system.
            Path part = Files.createTempFile(target.getParent(), target.getFileName().toString(), ".part");
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
                Files.move(part, target, StandardCopyOption.REPLACE_EXISTING);
            } finally {
                // After a successful move the part file is gone, so this only removes it when the
                // copy or move failed.
                Files.deleteIfExists(part);
            }
            return true;
        } catch (IOException e) {
            // An IOException, including one from getResponseCode, becomes false, so
            // tryExecuteAction moves on to the next proxy.
            logger.debug("Download from {} through {} failed: {}", source, proxy, e.getMessage());
            return false;
        }
    }
}
