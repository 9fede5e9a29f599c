package com.pelsatec;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Класс для работы с версиями продукта
 */
public final class Version {
    /**
     * Текущая версия модуля
     */
    public final static String CURRENT_VERSION = "7.18.59863";

    /**
     * Starts as the built-in version until setActualVersion replaces it.
     */
    private static String actualVersion = CURRENT_VERSION;

    /**
     * Последняя версия, загруженная с удаленного сервера
     */
    private static String latestVersion = "";

    /**
     * Флаг, что текущая версия бета
     */
    private static boolean beta = false;

    private Version() {
    }

    /**
     * Получает актуальную текущую версию продукта
     * Может быть уже загруженной или такой же как текущая
     */
    public static String getActualVersion() {
        return actualVersion;
    }

    /**
     * Получает последнюю версию, при необходимости загружая её с удаленного сервера
     */
    public static String getLatestVersion() {
        // An empty string marks "not yet loaded"; a fetch that returns a blank line stays empty,
        // so the next call fetches again.
        if (latestVersion.isEmpty()) {
            // The download runs through tryExecuteAction with a proxy, which decides how failures
            // of initLatestVersion are handled.
            PelsaTecDownloader.tryExecuteAction(Version::initLatestVersion);
        }
        return latestVersion;
    }

    /**
     * Проверяет, что это сборка для разработки
     */
    public static boolean isDevelopment() {
        // "0.0.0" is the version a development build carries.
        return Objects.equals(CURRENT_VERSION, "0.0.0");
    }

    /**
     * Проверяет, что текущая версия бета
     */
    public static boolean isBeta() {
        return beta;
    }

    public static void setBeta(boolean isBeta) {
        beta = isBeta;
    }

    /**
     * Устанавливает текущую версию продукта
     */
    public static void setActualVersion(String version) {
        actualVersion = version;
    }

    /**
     * Логика для получения последней загруженной версии с удаленного сервера
     *
     * @param proxy прокси сервер
     * @return true если действие выполнено успешно
     */
    private static boolean initLatestVersion(@NotNull Proxy proxy) {
        try {
            URLConnection connection = new URL(String.format("%s/latest.version", "http://downloads.example/java"))
                    .openConnection(proxy);
            // Short 1.5 s timeouts keep an unreachable server from stalling the caller for long.
            connection.setReadTimeout(1500);
            connection.setConnectTimeout(1500);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String v = in.readLine();
                // Only the first line of the response is used, trimmed; an empty response gives
                // "".
                latestVersion = v != null ? v.trim() : "";
                return true;
            }
        } catch (Exception e) {
            // Any network or parse error is rethrown as PelsaTecException with only the message,
            // dropping the cause.
            throw new PelsaTecException(e.getMessage());
        }
    }
}
