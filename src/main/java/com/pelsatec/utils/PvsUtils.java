/*
 * Finds the external analyzer on the current operating system, reads its version and checks it
 * against the plugin's own manifest version, alongside path, settings-file and configuration
 * helpers. pvsCompatibleVersions drives the version path: it runs the executable found by
 * getPelsaTecExecutablePath with --version, or else uses the folder name above the core library
 * found by getPelsaTecLibraryPath. Both versions are parsed through getVersion and
 * getMajorAndMinorVersion and judged by isCompatibleVersion against the static pelsaTecVersions
 * table. The OS checks share one os.name value captured at class load, and the Windows lookup
 * reads the registry while System.err is swapped out and then restored.
 */
package com.pelsatec.utils;

import com.pelsatec.PvsPlugin;
import com.pelsatec.rules.IssuesLoaderSensor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FilenameUtils;
import org.sonar.api.config.Configuration;
import org.sonar.api.utils.ManifestUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PvsUtils {
    /**
     * Lowercased once at class load; isWindows, isMac and isUnix only test substrings of it, so
     * the OS decision never changes during a run.
     */
    private static final String OSValidator = System.getProperty("os.name").toLowerCase();

    /**
     * Logged by getPelsaTecExecutablePath when the OS matches none of Windows, Unix or Mac.
     */
    public static final String UnsupportedSystemMessage = "Your OS is not supported!";

    /**
     * Lookup table for isCompatibleVersion; entries are written as major, dot, two-digit minor so
     * they match the strings built there with %02d.
     */
    private static ArrayList<String> pelsaTecVersions = new ArrayList<String>();

    /**
     * Holds the stream that suppressErr replaced until restoreErr puts it back; it is a single
     * static slot, so suppress and restore calls must alternate and not nest.
     */
    private static PrintStream systemErr;

    static {
        // Known versions, newest first; compatibility is judged by the distance between indices.
        pelsaTecVersions.add("7.20");
        pelsaTecVersions.add("7.20");
        pelsaTecVersions.add("7.20");
        pelsaTecVersions.add("7.20");
        pelsaTecVersions.add("7.19");
        pelsaTecVersions.add("7.18");
        pelsaTecVersions.add("7.17");
        pelsaTecVersions.add("7.16");
        pelsaTecVersions.add("7.15");
        pelsaTecVersions.add("7.14");
        pelsaTecVersions.add("7.13");
        pelsaTecVersions.add("7.12");
        pelsaTecVersions.add("7.11");
        pelsaTecVersions.add("7.10");
        pelsaTecVersions.add("7.09");
        pelsaTecVersions.add("7.08");
        pelsaTecVersions.add("7.07");
        pelsaTecVersions.add("7.06");
        pelsaTecVersions.add("7.05");
        pelsaTecVersions.add("7.04");
        pelsaTecVersions.add("7.03");
        pelsaTecVersions.add("7.02");
        pelsaTecVersions.add("7.01");
        pelsaTecVersions.add("7.00");
        pelsaTecVersions.add("6.27");
        pelsaTecVersions.add("6.26");
        pelsaTecVersions.add("6.25");
        pelsaTecVersions.add("6.24");
        pelsaTecVersions.add("6.23");
        pelsaTecVersions.add("6.22");
        pelsaTecVersions.add("6.21");
        pelsaTecVersions.add("6.20");
        pelsaTecVersions.add("6.19");
        pelsaTecVersions.add("6.18");
        pelsaTecVersions.add("6.17");
        pelsaTecVersions.add("6.16");
        pelsaTecVersions.add("6.15");
        pelsaTecVersions.add("6.14");
        pelsaTecVersions.add("6.13");
        pelsaTecVersions.add("6.12");
        pelsaTecVersions.add("6.11");
        pelsaTecVersions.add("6.10");
        pelsaTecVersions.add("6.09");
        pelsaTecVersions.add("6.08");
        pelsaTecVersions.add("6.07");
        pelsaTecVersions.add("6.06");
        pelsaTecVersions.add("6.05");
        pelsaTecVersions.add("6.04");
        pelsaTecVersions.add("6.03");
        pelsaTecVersions.add("6.02");
        pelsaTecVersions.add("6.01");
        pelsaTecVersions.add("6.00");
    }

    // Returns the output lines of the command
    static List<String> execConsoleRequest(String[] args) {
        // Null or empty arguments yield an empty list without launching anything.
        ArrayList<String> result = new ArrayList<String>();

        if (args == null)
            return result;

        if (args.length == 0)
            return result;

        try {
            // The array form runs args[0] directly with the remaining elements as its arguments,
            // with no shell parsing.
            Process launcher = Runtime.getRuntime().exec(args);
            // The stdout is read before the process is awaited, and stderr is never read. On
            // interruption or I/O failure the error is logged and whatever lines were collected so
            // far are returned.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(launcher.getInputStream()));
            String line;
            while ((line = reader.readLine())!= null)
                result.add(line);

            // Waits only after stdout reaches end of stream; the exit code is ignored, so a
            // failing command still returns whatever it printed.
            launcher.waitFor();
        }
        catch (InterruptedException e) {
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            IssuesLoaderSensor.LOGGER.error(e.toString() + " " + stringWriter.toString());
        }
        catch (IOException e) {
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            IssuesLoaderSensor.LOGGER.error(e.toString() + " " + stringWriter.toString());
        }

        return result;
    }

    /**
     * Takes the first two integer tokens after turning dots into spaces, e.g. "pvs-studio
     * 7.19.12345" gives tokens pvs-studio, 7, 19, 12345: the first pass skips the word, and the
     * second reads major 7 and minor 19 and stops.
     */
    static Version getMajorAndMinorVersion(String version, String util) {
        if (version == null)
            version = "";

        Integer major = null;
        Integer minor = null;

        Scanner scanner = new Scanner(version.replace('.', ' '));

        if (!version.isEmpty()) {
            while (scanner.hasNext()) {
                // Both checks run in the same pass so adjacent numbers fill major and then minor;
                // a token that isn't a number is consumed by scanner.next() below.
                if (scanner.hasNextInt() && major == null)
                    major = scanner.nextInt();

                if (scanner.hasNextInt() && minor == null)
                    minor = scanner.nextInt();

                // Stopping here leaves later tokens, such as a build number, unread.
                if (major != null && minor != null)
                    break;

                scanner.next();
            }
        }

        if (major != null && minor != null) {
            return new Version(major.intValue(), minor.intValue());
        }
        else {
            // Reached when the two numbers weren't both found, including for a null or empty
            // version string.
            IssuesLoaderSensor.LOGGER.error("Can not get {} version.", util);
            return Version.getDefault();
        }
    }

    /**
     * Only a single output line is accepted; no output or several lines count as an unknown
     * version and give Version.getDefault().
     */
    public static Version getVersion(List<String> resultRequest, String util) {
        if (resultRequest.size() != 1) {
            IssuesLoaderSensor.LOGGER.error("Can not get {} version.", util);
            return Version.getDefault();
        }

        return getMajorAndMinorVersion(resultRequest.get(0), util);
    }

    /**
     * Returns false when the analyzer is newer than the plugin; when it is older, both versions
     * must be listed in pelsaTecVersions and sit within nine positions of each other. Equal
     * versions pass without any log.
     */
    public static boolean isCompatibleVersion(Version pelsaTec, Version pvsPlugin) {
        int pelsaTecMajorVersion = pelsaTec.getMajor();
        int pelsaTecMinorVersion = pelsaTec.getMinor();
        int pvsPluginMajorVersion = pvsPlugin.getMajor();
        int pvsPluginMinorVersion = pvsPlugin.getMinor();

        if (pelsaTecMajorVersion > pvsPluginMajorVersion ||
                pelsaTecMajorVersion == pvsPluginMajorVersion && pelsaTecMinorVersion > pvsPluginMinorVersion) {
            IssuesLoaderSensor.LOGGER.error("The PVS-Studio version is NEWER than PVS-Studio Plugin version.");

            return false;
        }


        // Reached only when the analyzer is not newer, so this is true only for a strictly older
        // version; equal versions skip the block.
        if (pelsaTecMajorVersion < pvsPluginMajorVersion || pelsaTecMinorVersion < pvsPluginMinorVersion) {
            // The two-digit minor matches the table format, e.g. 7.9 becomes "7.09".
            String pelsaTecStringVersion = pelsaTecMajorVersion + "." + String.format("%02d", pelsaTecMinorVersion);
            String pvsPluginStringVersion = pvsPluginMajorVersion + "." + String.format("%02d", pvsPluginMinorVersion);

            int pelsaTecVersionIndex = pelsaTecVersions.indexOf(pelsaTecStringVersion);
            int pvsPluginVersionIndex = pelsaTecVersions.indexOf(pvsPluginStringVersion);

            // A version missing from the table, such as one before 6.00, counts as too old.
            if (pelsaTecVersionIndex == -1 || pvsPluginVersionIndex == -1) {
                IssuesLoaderSensor.LOGGER.error("The PVS-Studio version is too old.");

                return false;
            }

            int countOfMinorCompatibleVersions = 10;
            // Older versions sit at higher indices. With plugin 7.19 at index 4, analyzer 7.10 at
            // index 13 gives a distance of 9 and passes with a warning, while 7.09 at index 14
            // gives 10 and fails.
            if (pelsaTecVersionIndex - pvsPluginVersionIndex > countOfMinorCompatibleVersions - 1) {
                IssuesLoaderSensor.LOGGER.error("The PVS-Studio version is too old.");

                return false;
            }

            IssuesLoaderSensor.LOGGER.warn("The PVS-Studio version is younger than PVS-Studio Plugin version");
        }

        return true;
    }

    /**
     * The executable is preferred; the library location is used only when it isn't found. If
     * neither exists, coreVersions stays empty, so getVersion logs an error and uses the default
     * version.
     */
    public static boolean pvsCompatibleVersions() {
        List<String> coreVersions = new ArrayList<>();

        // Windows and Unix
        String executablePath = getPelsaTecExecutablePath();
        if (executablePath != null) {
            coreVersions.addAll(PvsUtils.execConsoleRequest(new String[]{executablePath, "--version"}));
        }
        else {
            String javaLibraryPath = getPelsaTecLibraryPath();
            if (javaLibraryPath != null) {
                // The three ".." steps strip the file name and its two enclosing folders, e.g.
                // .../PVS-Studio-Java/7.19/x/y/libanalysis-core.so normalizes to .../7.19 and
                // yields "7.19".
                coreVersions.add(Paths.get(javaLibraryPath, "../../..").normalize().getFileName().toString());
            }
        }

        Version pelsaTecVersion = getVersion(coreVersions, "PVS-Studio");
        // The plugin version comes from the Plugin-Version manifest attribute visible to the
        // plugin's class loader; anything but exactly one value gives the default version.
        Version pvsPluginVersion = getVersion(ManifestUtils.getPropertyValues(PvsPlugin.class.getClassLoader(), "Plugin-Version"), "PVS-Studio Plugin");

        return isCompatibleVersion(pelsaTecVersion, pvsPluginVersion);
    }

    /**
     * Returns the first existing regular file, or null after logging. On Unix and Mac that is the
     * first PATH entry holding pvs-studio; on Windows it is the x64 executable under
     * GetModuleDirectory.
     */
    public static String getPelsaTecExecutablePath() {
        String pelsatec = "";

        if (isUnix() || isMac()) {
            // PATH is split on colons, so the search follows PATH order and the first match wins.
            final String[] dirs = System.getenv("PATH").split(":");

            for(int i = 0; i < dirs.length; ++i) {
                pelsatec = dirs[i] + "/pvs-studio";
                final File file = new File(pelsatec);
                if (file.exists() && file.isFile())
                    return pelsatec;
            }

            // Runs only when no entry matched, logging every candidate that was tried.
            for(int i = 0; i < dirs.length; ++i) {
                pelsatec = dirs[i] + "/pvs-studio";
                IssuesLoaderSensor.LOGGER.debug("pvs-studio not found: {}", pelsatec);
            }
        }
        else if (isWindows()) {
            pelsatec = GetModuleDirectory() + File.separator + "x64" + File.separator + "PVS-Studio.exe";

            final File file = new File(pelsatec);
            if (file.exists() && file.isFile())
                return pelsatec;
            else
                IssuesLoaderSensor.LOGGER.debug("PVS-Studio for C/C++/C# wasn't found: {}", pelsatec);
        }
        else {
            IssuesLoaderSensor.LOGGER.error(UnsupportedSystemMessage);
        }

        return null;
    }

    /**
     * Looks in the PVS-Studio-Java folder under AppData on Windows or under HOME/.config
     * elsewhere, and returns the absolute path of a core library file or null.
     */
    public static String getPelsaTecLibraryPath() {
        String homeDirectory = System.getenv(isWindows() ? "AppData" : "HOME");
        if (homeDirectory == null || homeDirectory.isEmpty()) {
            IssuesLoaderSensor.LOGGER.debug("Home/AppData directory wasn't found.");
            return null;
        }

        homeDirectory += File.separator + (isWindows() ? "PVS-Studio-Java" : ".config/PVS-Studio-Java");

        File home = new File(homeDirectory);
        if (!home.exists() || !home.isDirectory()) {
            IssuesLoaderSensor.LOGGER.debug("Analyzer installation directory doesn't exist: {}.", homeDirectory);
            return null;
        }

        // The last core library found in walk order is used
        String lastModifyFile = null;
        try {
            Path rp = home.toPath();
            // Windows is tested first, then Unix; any other OS, including Mac, gets the dylib
            // name.
            String dllName = isWindows() ? "analysis-core.dll" : isUnix() ? "libanalysis-core.so" : "libanalysis-core.dylib";
            // Walks to unlimited depth; a directory whose name ends with the library name is
            // excluded.
            List<String> dllPath = Files.walk(rp, Integer.MAX_VALUE)
                    .filter(p -> p.toFile().getAbsolutePath().endsWith(dllName) && !p.toFile().isDirectory())
                    .map(Path::toFile)
                    .map(f -> f.getAbsolutePath())
                    .collect(Collectors.toList());

            if (dllPath.isEmpty()) {
                IssuesLoaderSensor.LOGGER.debug("PVS-Studio for Java wasn't found.");
                return null;
            }

            lastModifyFile = dllPath.get(dllPath.size() - 1);
        }
        catch(Exception ignored) {
            // Any failure during the walk, such as an unreadable folder, makes the result null
            // without logging.
            return null;
        }

        return lastModifyFile;
    }

    /**
     * Returns an absolute path to an existing regular file: fileName as given first, then fileName
     * appended to baseDir, e.g. "cfg/Settings.xml" with base "/proj" next tries
     * /proj/cfg/Settings.xml. Directories never match, and any exception gives null.
     */
    public static String getCorrectPath(String fileName, String baseDir) {
        if (fileName == null || baseDir == null)
            return null;

        try {
            String path = fileName;
            String base = baseDir;

            // Only a leading "~/" is expanded, only on Unix and only when HOME is set; a bare "~"
            // or "~user" stays as written.
            if (isUnix()) { // ~ expanding
                String homeDirectory = System.getenv("HOME");
                if (homeDirectory != null && !homeDirectory.isEmpty()) {
                    if (path.startsWith("~/")) {
                        path = Paths.get(homeDirectory, path.substring(2)).toString();
                    }
                    if (base.startsWith("~/")) {
                        base = Paths.get(homeDirectory, base.substring(2)).toString();
                    }
                }
            }

            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return file.getAbsolutePath();
            }

            path = base + File.separator + path;
            file = new File(path);
            if (file.exists() && file.isFile())
                return file.getAbsolutePath();
            else
                return null;
        }
        catch (Throwable e) {
            return null;
        }
    }

    /**
     * Windows only: resolves settingsPath through getCorrectPath, then returns the text of the
     * first SourceTreeRoot element. It returns null when the file, the element or its content is
     * missing or parsing fails.
     */
    public static String getSourceTreeRootFromSettings(String settingsPath, String baseDir) {
        if (!isWindows()) { return null; }

        final String fixSettingsPath = getCorrectPath(settingsPath, baseDir);
        if (fixSettingsPath == null) {
            IssuesLoaderSensor.LOGGER.debug("Settings file doesn't exist: {}", settingsPath);
            return null;
        }

        File settingsFile = new File(fixSettingsPath);
        if (!settingsFile.exists() || !settingsFile.isFile()) {
            IssuesLoaderSensor.LOGGER.debug("Can't find the PVS-Studio Settings.xml file.");
            return null;
        }

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

        DocumentBuilder dBuilder;
        try {
            // Reject DOCTYPE declarations to prevent external entity resolution
            dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbFactory.setXIncludeAware(false);
            dbFactory.setExpandEntityReferences(false);

            dBuilder = dbFactory.newDocumentBuilder();

            Document doc = dBuilder.parse(settingsFile);

            // Merges adjacent text nodes so that the first child read below holds the whole
            // element text.
            doc.getDocumentElement().normalize();

            NodeList nList = doc.getElementsByTagName("SourceTreeRoot");
            if (nList.getLength() <= 0) { return null; }

            Node nNode = nList.item(0);

            if (nNode.getNodeType() != Node.ELEMENT_NODE) { return null; }

            Element eElement = (Element) nNode;
            if (eElement == null || !eElement.hasChildNodes() || eElement.getFirstChild() == null) {
                IssuesLoaderSensor.LOGGER.debug("SourceTreeRoot is empty in Settings.xml file.");
                return null;
            }

            // If the first child is not a text node, such as a nested element, its DOM node value
            // is null.
            return eElement.getFirstChild().getNodeValue();
        } catch (ParserConfigurationException e) {
            // Parse and I/O failures print a stack trace and fall through to return null.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Windows only: returns the absolute path of Settings.xml in the PVS-Studio folder under
     * AppData when that file exists, else null.
     */
    public static String getDefaultSettingsXmlPath() {
        if (!isWindows()) { return null; }

        String homeDirectory = System.getenv("AppData");

        if (homeDirectory == null || homeDirectory.isEmpty()) {
            IssuesLoaderSensor.LOGGER.debug("AppData directory wasn't found.");
            return null;
        }

        String path = homeDirectory + File.separator + "PVS-Studio" + File.separator + "Settings.xml";
        File home = new File(path);
        if (!home.exists() || !home.isFile()) {
            return null;
        }

        return home.getAbsolutePath();
    }

    /**
     * Uses the same first-element, first-child rule as getSourceTreeRootFromSettings, but without
     * logging; returns null when the tag is absent or has no children.
     */
    public static String getNodeValueByTagName(Document doc, String tagName) {
        String nodeValue = null;
        NodeList nList = doc.getElementsByTagName(tagName);
        if (nList.getLength() > 0) {
            Node node = nList.item(0);
            if (node.getNodeType() == Node.ELEMENT_NODE && node.hasChildNodes()) {
                nodeValue = node.getFirstChild().getNodeValue();
            }
        }

        return nodeValue;
    }

    /**
     * Builds a stateful filter that passes only the first element seen for each key, e.g.
     * filtering a, b, a by identity passes a and b. Each call gets its own map, so a predicate
     * keeps its memory if reused. ConcurrentHashMap allows parallel streams but rejects null keys
     * with a NullPointerException.
     */
    public static <T> Predicate<T> distinctByKey(Function<? super T, Object> keyExtractor) {
        Map<Object, Boolean> seen = new ConcurrentHashMap<>();
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

    /**
     * Silences System.err while the registry is read.
     */
    private static void suppressErr() {
        // The original stream is saved before replacement so restoreErr can reinstate it; output
        // written in between goes to an in-memory buffer that is discarded.
        systemErr = System.err;
        PrintStream newErr = new PrintStream(new ByteArrayOutputStream());
        System.setErr(newErr);
    }

    private static void restoreErr() {
        System.setErr(systemErr);
    }

    /**
     * Reads the InstallDir value from the machine-level registry key; a missing, blank or
     * unreadable value falls back to the PVS-Studio folder under ProgramFiles(x86).
     */
    private static String GetModuleDirectory() {
        String modulePath = "",
                defaultPvsDirectory = System.getenv("ProgramFiles(x86)") + File.separator + "PVS-Studio";

        final String javaVersion = System.getProperty("java.version");
        IssuesLoaderSensor.LOGGER.debug("Java version: {}", javaVersion);
        final String registryPath = getMachineLevelRegistryPath();
        try {
            // Suppression covers only the registry read, and the finally block restores System.err
            // even if the read throws.
            suppressErr();
            String pvsDirectory;
            try {
                // 0x80000002 is HKEY_LOCAL_MACHINE
                pvsDirectory = WinRegistry.readString(0x80000002, registryPath, "InstallDir");
            }
            finally {
                restoreErr();
            }
            if (pvsDirectory == null || pvsDirectory.trim().isEmpty())
                modulePath = defaultPvsDirectory;
            else
                modulePath = pvsDirectory;
        }
        catch (IllegalAccessException e) {
            modulePath = defaultPvsDirectory;
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            modulePath = defaultPvsDirectory;
            e.printStackTrace();
        }
        return modulePath;
    }

    /**
     * Gets the registry path.
     *
     * @return the registry path
     */
    private static String getMachineLevelRegistryPath() {
        // On 64-bit Windows the key is read under Wow6432Node, the registry view used by 32-bit
        // programs.
        if(is64BitOS())
            return "SOFTWARE\\Wow6432Node\\ProgramVerificationSystems\\PVS-Studio";
        else
            return "SOFTWARE\\ProgramVerificationSystems\\PVS-Studio";
    }

    /**
     * Check Operating System architecture is 32 or 64-bit.
     *
     * @return true, if the OS is 64-bit
     */
    private static Boolean is64BitOS() {
        Boolean is64Bit;
        // Unlike OSValidator, this test is case-sensitive on the raw os.name; on Windows the
        // presence of the ProgramFiles(x86) variable marks a 64-bit system.
        if (System.getProperty("os.name").contains("Windows")) {
            is64Bit = System.getenv("ProgramFiles(x86)") != null;
        }
        else {
            // Elsewhere any os.arch containing 64, such as amd64 or aarch64, counts as 64-bit.
            is64Bit = (System.getProperty("os.arch").indexOf("64") != -1);
        }
        return is64Bit;
    }

    public static boolean isWindows() {
        return (OSValidator.contains("win"));
    }

    public static boolean isMac() {
        return (OSValidator.contains("mac"));
    }

    public static boolean isUnix() {
        // These are substring tests on the lowercased name, e.g. "linux" matches nux and "aix"
        // matches aix.
        return (OSValidator.contains("nix") || OSValidator.contains("nux") || OSValidator.contains("aix"));
    }

    /**
     * True only for a present value equal, ignoring case, to active, true or yes; a null config or
     * key, a missing key or any other value gives false.
     */
    public static boolean booleanPropertyIsSet(Configuration config, String key) {
        if (config != null && key != null && config.hasKey(key)) {
            Optional<String> o = config.get(key);
            return o.filter(s -> s.equalsIgnoreCase("active") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes")).isPresent();
        }

        return false;
    }

    public static String getExtension(String filename) {
        // Commons-io returns the text after the last dot of the name, e.g. "main.tar.gz" gives
        // "gz", and an empty string when there is no dot.
        return FilenameUtils.getExtension(filename);
    }
}
