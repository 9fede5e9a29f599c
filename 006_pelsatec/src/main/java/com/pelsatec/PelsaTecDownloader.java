package com.pelsatec;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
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
            proxies.addAll(selector.select(URI.create(AnalyzerConfig.HTTP_SERVER_RELEASE)));
        }
        if (!proxies.contains(Proxy.NO_PROXY)) {
            proxies.add(Proxy.NO_PROXY);
        }

        for (Proxy proxy : proxies) {
            try {
                if (action.test(proxy)) {
                    return true;
                }
            } catch (RuntimeException e) {
                logger.debug("Action through {} failed: {}", proxy, e.getMessage());
            }
        }
        return false;
    }
}
