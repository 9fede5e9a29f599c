/*
 * Finds the analyzer's command-line executables on each OS, runs them as child processes, and
 * turns their output into license details and version numbers. It also matches files against the
 * settings' file-name and path wildcard masks, and shows the dialogs and notices for missing tools
 * or unsupported JDKs. All executable getters go through getPelsaTecPath. That method searches
 * PATH, plus two fixed folders first on macOS, or on Windows the install folder that
 * GetModuleDirectory resolves once and caches. Both process calls go through execConsoleRequest,
 * which returns the merged output lines and the exit code. License checks run the updater first,
 * then a check-registration command whose three output lines fill a License.
 */
package com.pelsatec.intellij.utils;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.pelsatec.License;
import com.pelsatec.PvsOSUtils;
import com.pelsatec.PelsaTecException;
import com.pelsatec.Utils;
import com.pelsatec.intellij.ApplicationSettings;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.ui.MessageWindow;
import com.pelsatec.intellij.ui.UIBundle;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.WinReg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PvsIntellijPluginsUtils {
    private PvsIntellijPluginsUtils() {}

    @NotNull
    private static String getMachineLevelRegistryPath() {
        // Picks the registry key under HKEY_LOCAL_MACHINE that holds the install folder; on 64-bit
        // systems the key sits under the Wow6432Node branch.
        if (is64BitOS())
            return "SOFTWARE\\Wow6432Node\\ProgramVerificationSystems\\PVS-Studio";
        else
            return "SOFTWARE\\ProgramVerificationSystems\\PVS-Studio";
    }

    private static boolean is64BitOS() {
        boolean is64Bit;
        // On Windows, the presence of the ProgramFiles(x86) variable marks a 64-bit system;
        // elsewhere the os.arch property is checked for "64", so "amd64" and "aarch64" both count.
        if (System.getProperty("os.name").contains("Windows")) {
            is64Bit = (System.getenv("ProgramFiles(x86)") != null);
        } else {
            is64Bit = (System.getProperty("os.arch").contains("64"));
        }

        return is64Bit;
    }

    /**
     * These folders are searched before PATH when looking for an executable on macOS.
     */
    @NotNull
    public static final List<String> MAC_OS_PATHS = Arrays.asList(
        "/usr/local/bin",
        "/opt/homebrew/bin"
    );

    @NotNull
    public static String PVS_STUDIO_DOTNET_EXECUTABLE_NAME;
    @NotNull
    public static String PVS_STUDIO_ANALYZER_EXECUTABLE_NAME;
    @NotNull
    public static String PVS_STUDIO_EXECUTABLE_NAME;
    @NotNull
    public static String PVS_STUDIO_JS_EXECUTABLE_NAME;
    @NotNull
    public static String PVS_STUDIO_GOLANG_EXECUTABLE_NAME;

    static {
        // Runs once, when the class is loaded, before any lookup can use these names. Windows gets
        // the ".exe" names and other systems get the lowercase command names, so one set of
        // getters serves every OS.
        if (PvsOSUtils.isWindows()) {
            PVS_STUDIO_DOTNET_EXECUTABLE_NAME = "PVS-Studio_Cmd.exe";
            PVS_STUDIO_ANALYZER_EXECUTABLE_NAME = "CompilerCommandsAnalyzer.exe";
            PVS_STUDIO_EXECUTABLE_NAME = "PVS-Studio.exe";
            PVS_STUDIO_JS_EXECUTABLE_NAME = "pvs-js.exe";
            PVS_STUDIO_GOLANG_EXECUTABLE_NAME = "pvs-golang.exe";
        } else {
            PVS_STUDIO_DOTNET_EXECUTABLE_NAME = "pvs-studio-dotnet";
            PVS_STUDIO_ANALYZER_EXECUTABLE_NAME = "pvs-studio-analyzer";
            PVS_STUDIO_EXECUTABLE_NAME = "pvs-studio";
            PVS_STUDIO_JS_EXECUTABLE_NAME = "pvs-js";
            PVS_STUDIO_GOLANG_EXECUTABLE_NAME = "pvs-golang";
        }
    }

    @NotNull
    private static final String PVS_DOWNLOAD_PAGE_URL =
        "https://downloads.example/analyzer/download/";

    /**
     * Empty until GetModuleDirectory first resolves the Windows install folder. After that the
     * cached value is returned for the life of the class, even if the install moves.
     */
    @NotNull
    private static String modulePath = "";

    /**
     * When this is set, failures in process runs and temp-file handling are reported to it. When
     * it is null, execConsoleRequest throws instead.
     */
    public static PelsaTecPlugin<?, ?> mPvs;

    private static final String STAR_WILDCARD_STR = "*";
    private static final String QUESTION_MARK_WILDCARD_STR = "?";
    private static final String DOT_STR = ".";

    @NotNull
    public static String replaceWildCardCharset(@NotNull String mask) {
        if (mask.contains(STAR_WILDCARD_STR)) {
            mask = mask.replace(STAR_WILDCARD_STR, "");
        }

        if (mask.contains(QUESTION_MARK_WILDCARD_STR)) {
            mask = mask.replace(QUESTION_MARK_WILDCARD_STR, "");
        }

        return mask;
    }

    private static boolean isWildCardMask(@NotNull String mask) {
        return mask.contains(STAR_WILDCARD_STR) || mask.contains(QUESTION_MARK_WILDCARD_STR);
    }

    @NotNull
    private static String getWildCardMaskRegex(@NotNull String maskWithCards) {
        // Only "*" and "?" are turned into regex. Every other character, such as ".", is matched
        // literally, so "*.java" becomes ".*\.java".
        StringBuilder regex = new StringBuilder();
        // Each "*" becomes ".*" and each "?" becomes ".". Regex metacharacters, including the
        // backslash, get a backslash in front so they match themselves.
        for (char c : maskWithCards.toCharArray()) {
            String s = String.valueOf(c);
            if (s.equals(STAR_WILDCARD_STR)) {
                regex.append(DOT_STR + STAR_WILDCARD_STR);
            } else if (s.equals(QUESTION_MARK_WILDCARD_STR)) {
                regex.append(DOT_STR);
            } else {
                if ("\\^$.|+()[]{}".indexOf(c) >= 0) {
                    regex.append('\\');
                }
                regex.append(c);
            }
        }
        return regex.toString();
    }

    private static boolean normalizedWildCardMaskRegexMatched(@NotNull String normalizedWildCardMaskRegex,
                                                                     @NotNull String matchString) {
        // Uses find rather than matches, so the pattern may hit anywhere in the string. For
        // example, the mask "Test" matches "MyTest.java".
        return Pattern
                .compile(normalizedWildCardMaskRegex)
                .matcher(matchString)
                .find();
    }

    public static boolean filterByWildCardMasks(@NotNull ApplicationSettings pluginSettings,
                                                @NotNull String absoluteFilePath) {
        // Returns true only when the file name matches no file mask and the full path matches no
        // path mask. With both mask lists empty, every file passes.
        return pluginSettings.FileMasks.string.stream()
                .noneMatch(fm -> fitsFileNameWildCardMask(new File(absoluteFilePath).getName(), fm))
                && (pluginSettings.PathMasks.string.stream()
                .noneMatch(pm -> fitsPathWildCardMask(absoluteFilePath, pm)));
    }

    public static boolean fitsFileNameWildCardMask(@NotNull String fileNameWithExtension, @NotNull String mask) {
        // An empty name or an empty mask never matches. This keeps an empty mask, which would
        // compile to an empty regex that finds a match in any string, from excluding every file.
        if (fileNameWithExtension.isEmpty() || mask.isEmpty()) return false;

        return normalizedWildCardMaskRegexMatched(getWildCardMaskRegex(mask), fileNameWithExtension);
    }

    public static boolean fitsPathWildCardMask(@NotNull String path, @NotNull String mask) {
        if (path.isEmpty() || mask.isEmpty()) return false;

        String pathNormalized = Utils.normalizePath(path);
        String maskNormalized = Utils.normalizePath(mask);

        String normalizedWildCardMaskRegex = getWildCardMaskRegex(maskNormalized);

        // When the raw mask ends in a separator, a "/" is added to the regex unless it already
        // ends in one. This way "build/" matches a folder segment only, and a path like
        // "/src/buildTools/x.java" does not match.
        String lastSlash = ((mask.endsWith("/") || mask.endsWith("\\")) &&
                !normalizedWildCardMaskRegex.endsWith("/"))
                ? "/"
                : "";

        String normalizedFolderWildCardMaskRegex = String.format("^.*%s%s.*$",
                normalizedWildCardMaskRegex, lastSlash);

        return normalizedWildCardMaskRegexMatched(normalizedFolderWildCardMaskRegex, pathNormalized);
    }

    public static void updateLicenseFile(@NotNull String username, @NotNull String serialNumber, @NotNull Project project) {
        // The updater is the analyzer executable on Unix and macOS and the dotnet executable on
        // Windows. If neither is found, the download dialog is offered, naming the executable that
        // is missing.
        String pelsaTecLicenseUpdaterExecutablePath = getPelsaTecLicenseUpdaterExecutablePath();
        if (pelsaTecLicenseUpdaterExecutablePath == null){
            openPvsSiteToDownload(UIBundle.message("coreNotFoundMessage"),
                    (PvsOSUtils.isWindows())
                        ? PVS_STUDIO_DOTNET_EXECUTABLE_NAME
                        : PVS_STUDIO_ANALYZER_EXECUTABLE_NAME,
                    project);

            return;
        }
        // Runs the "credentials" command to store the username and serial number. Its output and
        // exit code are not read.
        execConsoleRequest(getPelsaTecLicenseUpdateCmd(pelsaTecLicenseUpdaterExecutablePath, username, serialNumber));
    }

    @Nullable
    public static License getLicenseFromPelsaTecExe(@NotNull String username, @NotNull String serialNumber,
                                                    @NotNull Project project) {
        // When both fields are empty, a default License is returned without running any process.
        if (username.isEmpty() && serialNumber.isEmpty()) return new License();

        // Runs the credentials update before checking. On Unix and macOS the check then reads the
        // global license file, so it sees the values just written.
        updateLicenseFile(username, serialNumber, project);

        if (!PvsOSUtils.isWindows())
            return checkLicenseFile(ApplicationSettings.getGlobalLicenseFilePath());

        File tempLicenseFile = null;
        try {
            // On Windows the two values are written to a temporary ".lic" file as username, line
            // separator, serial number, and that file is passed to the check command. The finally
            // block deletes it whether the check succeeds or fails.
            tempLicenseFile = Files.createTempFile(null, ".lic").toFile();

            try (Writer out = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(tempLicenseFile), StandardCharsets.UTF_8))) {
                out.write(username);
                out.write(System.lineSeparator());
                out.write(serialNumber);
            }

            return checkLicenseFile(tempLicenseFile.getAbsolutePath());
        } catch (IOException e) {
            if (mPvs != null) {
                mPvs.addPluginFailToTable(e, "Can't create temp license file: " + tempLicenseFile);
            }
            // An I/O failure while creating or writing the temp file gives null, not an empty
            // License, so callers can tell the two cases apart.
            return null;
        } finally {
            if (tempLicenseFile != null)
                if (tempLicenseFile.exists()) tempLicenseFile.delete();
        }
    }

    @Nullable
    public static License checkLicenseFile(@NotNull String licensePath) {
        String pelsaTecCmdExePath = getPelsaTecExecutablePath();
        // Returns null when the main executable cannot be found.
        if (pelsaTecCmdExePath == null) return null;

        Pair<List<String>, Integer> stdoutAndExitCode =
                execConsoleRequest(getPelsaTecCheckRegCmd(pelsaTecCmdExePath, licensePath));

        List<String> stdout = stdoutAndExitCode.getLeft();

        License license = new License();
        // Only output of exactly three lines is used, read as status, type and timeout; the third
        // must parse as a long. Any other line count, including empty output from an unsupported
        // OS, leaves the License at its defaults. The exit code is ignored.
        if (stdout.size() == 3) {
            license.status = stdout.get(0);
            license.type = stdout.get(1);
            license.timeout = Long.parseLong(stdout.get(2));
        }

        return license;
    }

    /**
     * Gives defaultValue for null or empty input, and otherwise the int parsed from the text.
     */
    private static int tryParseInteger(@Nullable String input, int defaultValue) {
        if(input == null || input.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(input);
        } catch (Exception e) {
            long res = Long.parseLong(input);

            if(res > Integer.MAX_VALUE)
                return (int)res;
            else
                return defaultValue;
        }
    }

    @NotNull
    public static VersionMajorMinor getPluginVersion() {
        String pluginMajorMinorVersion = ApplicationSettings.getPluginMajorMinorVersion();
        if (pluginMajorMinorVersion.isEmpty())
            return VersionMajorMinor.DEFAULT;

        // Splits on dots and uses only the first two parts. "2.3.1" gives major 2 and minor 3,
        // while a version with no dot gives DEFAULT.
        String[] versionStringSplit = pluginMajorMinorVersion.split("\\.");
        if (versionStringSplit.length < 2)
            return VersionMajorMinor.DEFAULT;

        return new VersionMajorMinor(
                tryParseInteger(versionStringSplit[0], 0),
                tryParseInteger(versionStringSplit[1], 0)
        );
    }

    public enum CoreType {
        PVS_STUDIO_EXE,
        PVS_STUDIO_CMD,
        PVS_STUDIO_JS,
        PVS_STUDIO_GOLANG,
    }

    @Nullable
    private static String getPelsaTecCoreFileForGetVersion(@NotNull CoreType pvsCoreType) {
        // Maps each core type to the getter that finds its executable. A null result means that
        // core is not installed.
        switch (pvsCoreType) {
            case PVS_STUDIO_EXE: return getPelsaTecExecutablePath();
            case PVS_STUDIO_CMD: return getPelsaTecDotnetExecutablePath();
            case PVS_STUDIO_JS: return getPelsaTecJSAnalyzerExecutablePath();
            case PVS_STUDIO_GOLANG: return getPelsaTecGoLangAnalyzerExecutablePath();
            default:
                throw new PelsaTecException("Unknown type core used from enum PvsIntellijPluginsUtils.CoreType");
        }
    }

    @NotNull
    public static VersionMajorMinor getCoreVersion(@NotNull  CoreType pvsCoreType) {
        // Three outcomes are possible. A missing executable gives DEFAULT. Empty output, a
        // non-zero exit code, or a first line with no digit gives CORE_NOTE_SUPPORTED. Otherwise
        // the version is parsed from the first line.
        String pelsaTecExecutablePath = getPelsaTecCoreFileForGetVersion(pvsCoreType);
        if (pelsaTecExecutablePath != null) {
            Pair<List<String>, Integer> stdoutAndExitCode =
                    execConsoleRequest(new String[]{pelsaTecExecutablePath, "--version"});

            List<String> stdout = stdoutAndExitCode.getLeft();
            int exitCode = stdoutAndExitCode.getRight();

            if (stdout.isEmpty())
                return VersionMajorMinor.CORE_NOTE_SUPPORTED;

            if (exitCode != 0) {
                return VersionMajorMinor.CORE_NOTE_SUPPORTED;
            }

            String firstStdoutString = stdout.get(0);
            int firstNumberCharIndex = -1;
            for (int i = 0; i < firstStdoutString.length(); i++) {
                if (Character.isDigit(firstStdoutString.charAt(i))) {
                    firstNumberCharIndex = i;
                    break;
                }
            }
            if (firstNumberCharIndex == -1) {
                return VersionMajorMinor.CORE_NOTE_SUPPORTED;
            }

            // Drops everything before the first digit and splits on dots. "Analyzer 7.30.81224.1"
            // becomes "7.30.81224.1", which gives major 7 and minor 30. A single number like "7"
            // falls through to DEFAULT.
            String versionString = firstStdoutString.substring(firstNumberCharIndex);
            String[] numbers = versionString.split("\\.");
            if (numbers.length >= 2) {
                int major = tryParseInteger(numbers[0], 0);
                int minor = tryParseInteger(numbers[1], 0);
                return new VersionMajorMinor(major, minor);
            }
        }
        return VersionMajorMinor.DEFAULT;
    }

    @NotNull
    private static Pair<List<String>, Integer> execConsoleRequest(@Nullable String[] args) {
        // Stays -1 when there are no arguments or the run fails. Callers that check the exit code
        // treat -1 as a failure.
        int exitCode = -1;
        if (args == null || args.length == 0)
            return Pair.of(Collections.emptyList(), exitCode);

        List<String> stdout = new ArrayList<>();


        try {
            ProcessBuilder processBuilder = new ProcessBuilder(args);
            // Merges stderr into stdout, so error text arrives as ordinary lines and a single
            // reader drains everything.
            processBuilder.redirectErrorStream(true);
            Process start = processBuilder.start();


            BufferedReader reader = new BufferedReader(new InputStreamReader(start.getInputStream()));
            String line;
            // Reads output to end of stream before waitFor, so the child never blocks on a full
            // pipe while this thread waits for it to exit.
            while ((line = reader.readLine()) != null) {
                stdout.add(line);
            }

            start.waitFor();

            exitCode = start.exitValue();
        } catch (InterruptedException | IOException e) {
            String arguments = String.format("Arguments: %s", Arrays.toString(args));
            // With no plugin to report to, the failure is thrown. Otherwise it is logged, and the
            // lines read so far are returned with exit code -1.
            if (mPvs == null)
                throw new PelsaTecException(arguments, e);

            mPvs.addPluginFailToTable(e, arguments);
        }

        return Pair.of(stdout, exitCode);
    }

    @Nullable
    private static String[] getPelsaTecLicenseUpdateCmd(@NotNull  String pelsaTecLicenseUpdaterExecutablePath,
                                                         @NotNull String user,
                                                         @NotNull String serialNumber) {
        // Windows takes named "--username" and "--serialNumber" options, while Unix and macOS take
        // the two values as positional arguments. Any other OS gets null, which execConsoleRequest
        // turns into empty output.
        if (PvsOSUtils.isWindows())
            return new String[]{
                    pelsaTecLicenseUpdaterExecutablePath, "credentials",
                    "--username", user, "--serialNumber", serialNumber
            };

        if (PvsOSUtils.isUnix() || PvsOSUtils.isMac())
            return new String[]{
                    pelsaTecLicenseUpdaterExecutablePath, "credentials",
                    user, serialNumber
            };

        return null;
    }

    @Nullable
    private static String[] getPelsaTecCheckRegCmd(@NotNull  String executable,
                                              @NotNull  String licensePath) {
        // The flag form differs by OS: "--checkreg=yes" on Windows and "--checkreg yes" on Unix
        // and macOS. The "--lic-file" option is added only when a path is given, so an empty path
        // checks the default registration.
        if (PvsOSUtils.isWindows()) {
            if (licensePath.isEmpty())
                return new String[]{
                        executable,
                        "--checkreg=yes"
                };
            else
                return new String[]{
                        executable,
                        "--checkreg=yes",
                        "--lic-file", licensePath
                };
        } else if (PvsOSUtils.isUnix() || PvsOSUtils.isMac()) {
            if (licensePath.isEmpty())
                return new String[]{
                        executable,
                        "--checkreg", "yes"
                };
            else
                return new String[]{
                        executable,
                        "--checkreg", "yes",
                        "--lic-file", licensePath
                };
        }

        return null;
    }

    @NotNull
    public static String GetModuleDirectory() {
        // Returns the cached folder once one has been resolved.
        if (!modulePath.isEmpty())
            return modulePath;

        String defaultPvsDirectory = System.getenv("ProgramFiles(x86)") + File.separator + "PVS-Studio";
        String registryPath = PvsIntellijPluginsUtils.getMachineLevelRegistryPath();

        try {
            // Output written to System.err during the registry read is discarded. It is restored
            // right after the read, and again in the outer catch, so the process-wide stream is
            // not left redirected.
            suppressErr();
            String pvsDirectory;
            try {
                pvsDirectory = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, registryPath, "InstallDir");
            } catch (Exception registryException) {
                // An absent key or value leaves the search of PATH below.
                pvsDirectory = null;
            }
            restoreErr();
            // A registry value is used only if it is non-blank and names an existing path.
            if (pvsDirectory != null && !pvsDirectory.trim().isEmpty() && Files.exists(Paths.get(pvsDirectory))) {
                modulePath = pvsDirectory;
                return modulePath;
            } else {
                // The PATH is split on ";", which is the Windows separator. This lookup is only
                // reached from the Windows branch of getPelsaTecPath.
                String[] paths = System.getenv("PATH").split(";");
                for (String path : paths) {
                    // A PATH entry counts as the install folder only if it holds the main
                    // executable in its "x64" subfolder, which is the same layout
                    // getPelsaTecExecutablePath expects.
                    pvsDirectory = path + File.separator + "x64" + File.separator + PVS_STUDIO_EXECUTABLE_NAME;
                    if (Files.exists(Paths.get(pvsDirectory))) {
                        modulePath = path;
                        return modulePath;
                    }
                }
                // If no registry value and no PATH entry qualifies, the folder under
                // ProgramFiles(x86) is cached even if it does not exist. Later lookups then fail
                // their own file checks and return null.
                modulePath = defaultPvsDirectory;
                return modulePath;
            }
        } catch (Exception e) {
            restoreErr();
            modulePath = defaultPvsDirectory;
            e.printStackTrace();
            return modulePath;
        }
    }

    /**
     * Holds the real stderr between suppressErr and restoreErr. The two calls must be paired
     * without nesting, or the saved stream would be overwritten by the discarding one.
     */
    private static PrintStream systemErr;

    private static void suppressErr() {
        systemErr = System.err;
        PrintStream newErr = new PrintStream(new ByteArrayOutputStream());
        System.setErr(newErr);
    }

    private static void restoreErr() {
        System.setErr(systemErr);
    }

    @NotNull
    private static Boolean checkFileExist(String pelsatec) {
        File file = new File(pelsatec);
        // Requires a regular file, so a directory that happens to carry the executable's name is
        // rejected.
        Boolean b = (file.exists() && file.isFile());
        return b;
    }

    @Nullable
    private static String getPelsaTecPath(String nixExecutable, String winExecutable, String winInstallationSubfolderPathSeparator) {
        String pelsatec = "";
        // On Unix and macOS the bare command name is searched for, first in the fixed macOS
        // folders and then in each PATH entry split on ":". The first regular file found is
        // returned.
        if (PvsOSUtils.isUnix() || PvsOSUtils.isMac()) {
            if (PvsOSUtils.isMac()) {
                for (String path : MAC_OS_PATHS) {
                    pelsatec = path + "/" + nixExecutable;
                    if (checkFileExist(pelsatec)) {
                        return pelsatec;
                    }
                }
            }
            String[] paths = System.getenv("PATH").split(":");
            for (String path : paths) {
                pelsatec = path + "/" + nixExecutable;
                if (checkFileExist(pelsatec)) {
                    return pelsatec;
                }
            }
        } else if (PvsOSUtils.isWindows()) {
            // On Windows only the install folder is checked, with the given subfolder. For
            // example, the main executable is looked for at "<install>\x64\PVS-Studio.exe".
            pelsatec = GetModuleDirectory() + winInstallationSubfolderPathSeparator + winExecutable;
            if (checkFileExist(pelsatec)) {
                return pelsatec;
            }
        }

        // Null covers both "not found" and an OS that is neither Windows, Unix nor macOS.
        return null;
    }

    @Nullable
    public static String getPelsaTecDotnetExecutablePath() {
        return getPelsaTecPath(PVS_STUDIO_DOTNET_EXECUTABLE_NAME, PVS_STUDIO_DOTNET_EXECUTABLE_NAME, File.separator);
    }

    @Nullable
    public static String getPelsaTecAnalyzerExecutablePath() {
        return getPelsaTecPath(PVS_STUDIO_ANALYZER_EXECUTABLE_NAME, PVS_STUDIO_ANALYZER_EXECUTABLE_NAME, File.separator);
    }

    @Nullable
    public static String getPelsaTecJSAnalyzerExecutablePath() {
        return getPelsaTecPath(PVS_STUDIO_JS_EXECUTABLE_NAME, PVS_STUDIO_JS_EXECUTABLE_NAME, File.separator + "pvs-js" + File.separator );
    }

    @Nullable
    public static String getPelsaTecGoLangAnalyzerExecutablePath() {
        return getPelsaTecPath(PVS_STUDIO_GOLANG_EXECUTABLE_NAME, PVS_STUDIO_GOLANG_EXECUTABLE_NAME, File.separator + "pvs-golang" + File.separator );
    }

    @Nullable
    public static String getPelsaTecExecutablePath() {
        return getPelsaTecPath(PVS_STUDIO_EXECUTABLE_NAME, PVS_STUDIO_EXECUTABLE_NAME, File.separator + "x64" + File.separator);
    }

    @Nullable
    private static String getPelsaTecLicenseUpdaterExecutablePath() {
        // Uses the analyzer executable on Unix and macOS but the dotnet executable on Windows.
        // This matches the two command forms in getPelsaTecLicenseUpdateCmd.
        return getPelsaTecPath(PVS_STUDIO_ANALYZER_EXECUTABLE_NAME, PVS_STUDIO_DOTNET_EXECUTABLE_NAME, File.separator);
    }

    public static boolean notifyWindowsArmIfNeed_IDEA(@NotNull Project project, @NotNull String ... lines) {
        // Looks for the fixed ARM JDK error text among the process output lines. If it is found, a
        // localized message is shown; the result tells the caller whether it was shown.
        return notifyIfNeed("The PVS-Studio Java analyzer core does not support the ARM JDK on Windows. Please use the x64 JDK to run the Java analyzer core. Please contact us at 'https://support.example/feedback/' if you are interested in PVS-Studio support for ARM JDK on Windows.",
                UIBundle.message("pvs_studio_not_support_windows_arm"), null, project, lines);
    }

    public static void notifyWindowsArmIfNeed_IDEA(@NotNull String line, @Nullable ProgressIndicator indicator, @NotNull Project project) {
        notifyIfNeed("The PVS-Studio Java analyzer core does not support the ARM JDK on Windows. Please use the x64 JDK to run the Java analyzer core. Please contact us at 'https://support.example/feedback/' if you are interested in PVS-Studio support for ARM JDK on Windows.",
                UIBundle.message("pvs_studio_not_support_windows_arm"),indicator, project, line);
    }

    private static boolean notifyIfNeed(@NotNull String messageForMessageBox, @Nullable ProgressIndicator indicator,
                                        @NotNull Project project, boolean condition) {
        if (!condition)
            return false;

        if (indicator != null) {
            indicator.cancel();
        }

        MessageWindow.showMessageWithLink(messageForMessageBox, project);
        return true;
    }

    private static boolean notifyIfNeed(@NotNull String expectedMessage, @NotNull String messageForMessageBox,
                                        @Nullable ProgressIndicator indicator,
                                        @NotNull Project project, @NotNull String ... lines) {
        // The match uses List.contains, so a line must equal the expected text exactly. A line
        // with extra prefix or trailing text is not recognized.
        if (!Arrays.asList(lines).contains(expectedMessage))
            return false;

        // Cancels the running task before showing the message, so the work stops along with the
        // notice.
        if (indicator != null) {
            indicator.cancel();
        }
        MessageWindow.showMessageWithLink(messageForMessageBox, project);
        return true;
    }

    public static void openPvsSiteToDownload(@NotNull String dialogMessage, @NotNull String pvsExecutableName,
                                              @NotNull Project project) {
        // The download page opens only when the user answers Yes. No, or closing the dialog, does
        // nothing.
        if (showOptionDialog(dialogMessage, pvsExecutableName) == JOptionPane.YES_OPTION)
            DesktopApi.tryDesktopBrowse(PVS_DOWNLOAD_PAGE_URL, project);
    }

    private static int showOptionDialog(@NotNull String dialogMessage, @NotNull String pvsExecutableName) {
        // The message is used as a format string, with the executable name filling its "%s". The
        // dialog has no parent window and uses the extension id as its title. Passing null options
        // gives the standard Yes and No buttons.
        return JOptionPane.showOptionDialog(null,
                String.format(dialogMessage, pvsExecutableName),
                PelsaTecPlugin.EXTENSION_ID,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null, null, null);
    }
}
