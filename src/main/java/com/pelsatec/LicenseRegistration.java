/*
 * Reports a valid license key with OS details to a remote registration endpoint, then stores a
 * hash of the key in a file so later calls with the same key skip the network.
 * sendLicenseRegistration is the entry point: it gets the OS version through the macOS or Linux
 * helpers and posts a form body. It writes the hash only after an HTTP 200 response. On Linux it
 * tries the os-release file before the lsb_release command, and both sources feed the same
 * distribution-name matcher. All failures are swallowed.
 */
package com.pelsatec;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;

public final class LicenseRegistration {

    private LicenseRegistration() {

    }

    /**
     * Returns a name only when os.version has exactly three numeric parts: 10.x.y with x below 15
     * maps to names[x], so "10.14.6" gives "Mojave"; any other three-part version, such as
     * "10.15.1", is returned as is, and other shapes give empty.
     */
    private static Optional<String> getMacOsName() {
        String osVersion = System.getProperty("os.version");
        if (osVersion != null) {
            String[] ver = osVersion.split("\\.");
            if (ver.length == 3 && Arrays.stream(ver).allMatch(StringUtils::isNumeric)) {
                String[] names = new String[] {
                        "Cheetah",
                        "Puma",
                        "Jaguar",
                        "Panther",
                        "Tiger",
                        "Leopard",
                        "Snow Leopard",
                        "Lion",
                        "Mountain Lion",
                        "Mavericks",
                        "Yosemite",
                        "El Capitan",
                        "Sierra",
                        "High Sierra",
                        "Mojave"
                };
                if (Integer.parseInt(ver[0]) == 10 && Integer.parseInt(ver[1]) < names.length) {
                    return Optional.of(names[Integer.parseInt(ver[1])]);
                } else {
                    return Optional.of(osVersion);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the first list entry found as a case-sensitive substring, so list order decides:
     * "Linux Mint" gives "Mint", and text containing both "Debian" and "Ubuntu" gives "Debian".
     */
    private static Optional<String> getLinuxDistributionName(String output) {
        List<String> knownDistributions = Arrays.asList("Debian", "Ubuntu", "Mint", "openSUSE", "Fedora",
                "CentOS", "Red Hat", "Gentoo", "Arch Linux", "Mandriva", "SteamOS", "Manjaro",
                "Elementary", "FreeBSD", "OpenBSD", "Slackware");
        return knownDistributions.stream()
                .filter(output::contains)
                .findFirst();
    }

    /**
     * Only the first line starting with pattern plus '=' is matched, and the scan stops there even
     * without a match; NAME="Ubuntu" yields "Ubuntu" because the quotes don't affect the substring
     * test. A missing or unreadable file gives empty.
     */
    private static Optional<String> getLinuxDistributionName(String fileName, String pattern) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(pattern + '=')) {
                    return getLinuxDistributionName(line.substring(pattern.length() + 1));
                }
            }
        } catch (IOException ignored) {
        }
        return Optional.empty();
    }

    /**
     * Matches only the first line of the command's standard output; the finally block destroys and
     * awaits the process so it doesn't outlive the call, even when starting or reading fails.
     */
    private static Optional<String> getLinuxDistributionName(List<String> cmd) {
        Process process = null;
        try {
            process = new ProcessBuilder(cmd).start();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String firstLine;
                if ((firstLine = br.readLine()) != null) {
                    Optional<String> res = getLinuxDistributionName(firstLine);
                    if (res.isPresent()) {
                        return res;
                    }
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                    process.waitFor();
                } catch (Exception ignored) {
                }
            }
        }
        return Optional.empty();
    }

    private static Optional<String> getLinuxDistributionName() {
        Optional<String> res;
        if ((res = getLinuxDistributionName("/etc/os-release", "NAME")).isPresent()) {
            return res;
        } else if ((res = getLinuxDistributionName(Arrays.asList("lsb_release", "-ds"))).isPresent()) {
            return res;
        }
        return Optional.empty();
    }

    /**
     * Rolling hash that skips spaces and tabs, so "a b" and "ab" hash alike. For each other char,
     * bit 31 is sampled before the left shift, the char is xored in, and the low bit is flipped if
     * bit 31 was set. Trace for "ab": 0, then 97, then 194 ^ 98 = 160.
     */
    private static long GetHashCodePVS(String input) {
        long sum = 0;
        for (char ch : input.toCharArray()) {
            if (ch == ' ' || ch == '\t') {
                continue;
            }

            final boolean hiBit = (sum & 0x80000000L) != 0;
            sum <<= 1;
            sum ^= ch;
            if (hiBit) {
                sum ^= Integer.toUnsignedLong(1);
            }
        }
        return sum;
    }

    /**
     * Never throws: every failure, including I/O and network errors, is caught and ignored, so
     * callers can't tell whether registration happened.
     */
    public static void sendLicenseRegistration(String key, License license) {
        try {
            if (!license.valid) {
                return;
            }
            // The hash file needs this directory; if it neither exists nor can be created, nothing
            // is sent.
            if (!new File(AnalyzerConfig.PVS_JAVA_LOCATION).exists() && !new File(AnalyzerConfig.PVS_JAVA_LOCATION).mkdirs()) {
                return;
            }
            final String hashFileName = Utils.absolutePath(AnalyzerConfig.PVS_JAVA_LOCATION, "30d59484437b42b");
            // Adding 2^32 keeps the stored value nonzero even for a key hashing to 0, since 0
            // below means no usable stored hash; "ab" gives 4294967296 + 160 = 4294967456.
            final long newHash = 0x100000000L + GetHashCodePVS(key);
            // Skip sending if this key has already been registered
            if (new File(hashFileName).exists()) {
                Optional<String> line = Files.lines(Paths.get(hashFileName)).findFirst();
                if (line.isPresent()) {
                    // Only the first line counts; text that isn't an integer becomes 0 and forces
                    // a resend.
                    long oldHash = line.get().matches("-?\\d+") ? Long.parseLong(line.get()) : 0;
                    if (oldHash != 0 && newHash == oldHash) {
                        return;
                    }
                }
            }
            HttpURLConnection connection = null;
            try {
                String osName;
                String osVersion;
                // On Windows the version field carries the full os.name property; unrecognised
                // macOS or Linux versions are sent as "Other".
                if (SystemUtils.IS_OS_WINDOWS) {
                    osName = "Windows";
                    osVersion = System.getProperty("os.name");
                } else if (SystemUtils.IS_OS_MAC) {
                    osName = "macOS";
                    osVersion = getMacOsName().orElse("Other");
                } else if (SystemUtils.IS_OS_LINUX) {
                    osName = "Linux";
                    osVersion = getLinuxDistributionName().orElse("Other");
                } else {
                    osName = System.getProperty("os.name");
                    osVersion = System.getProperty("os.version");
                }
                // Spaces become %20, so multi-word values such as "Snow Leopard" or "Red Hat" are
                // encoded in the form body.
                final String data = String.format("key=%1$s&type=%2$s&os=%3$s&version=%4$s&language=Java",
                        key,
                        license.type,
                        osName,
                        osVersion).replace(" ", "%20");

                connection = (HttpURLConnection) new URL("https://registration.example/").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("charset", "UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Ten-second limit on establishing the connection.
                connection.setConnectTimeout(10000);

                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream())) {
                    outputStreamWriter.write(data);
                }

                // The hash is stored only after a 200 response, so any other response or error
                // leaves the file unchanged and the key is sent again on the next call.
                if (connection.getResponseCode() == 200) {
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(hashFileName))) {
                        writer.write(String.valueOf(newHash));
                    }
                }
            } finally {
                // Runs whether the request succeeded or threw, releasing the connection.
                if (connection != null)
                    connection.disconnect();
            }
        } catch (Throwable ignored) {
        }
    }
}
