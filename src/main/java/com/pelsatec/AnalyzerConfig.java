/*
 * Holds every analyzer setting as a public field that picocli fills from command-line options,
 * Gson fills from a per-project JSON settings file, and a shared global JSON file supplements,
 * with reflection reconciling the sources. The usual path is load or merge, which combine sources
 * field by field with command-line values winning, then normalize, which supplies defaults, makes
 * fields marked Path absolute and trims string collections. save goes the other way: it pushes
 * values into the global file, writes a copy without Temporary and Global fields to the project
 * settings file, and writes the license file. The static location strings are shared by all
 * instances, and updateAnalyzerVersion reassigns two of them for every later caller.
 */
package com.pelsatec;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.LoggerFactory;

import picocli.CommandLine;
import picocli.CommandLine.ITypeConverter;
import picocli.CommandLine.Option;

/**
 * Analyzer configuration.
 */
@CommandLine.Command(
    synopsisHeading = "%n",
    customSynopsis = "java -jar pvs-studio.jar [options]%n",
    optionListHeading = "Options:%n",
    separator = " ",
    sortOptions = false,
    footer = "*",
    showDefaultValues = true
)
public class AnalyzerConfig extends AbstractConfig {
    /** Analyzer's standard jar file name. */
    public static final String ANALYZER_JAR_NAME = "pvs-studio.jar";
    /** PVS-Studio Java base directory: ~/.config/PVS-Studio-Java (Unix) or %APPDATA%\PVS-Studio-Java (Win). */
    public static String PVS_JAVA_LOCATION;
    /** ~/.config/PVS-Studio-Java/<version> (Unix) or %APPDATA%\PVS-Studio-Java\<version> (Windows). */
    public static String ANALYZER_LOCATION;
    /** ~/.config/PVS-Studio-Java/<version>/pvs-studio.jar (Unix) or %APPDATA%\PVS-Studio-Java\<version>\pvs-studio.jar */
    public static String ANALYZER_PATH;
    /** PVS-Studio Java license file */
    public static final String LICENSE_FILE;
    /** Global settings file */
    public static final String GLOBAL_CONFIG_FILE;

    static {
        // The base directory depends on the operating system, and every location below is built
        // from it, so this branch moves the versioned analyzer directory, the license file and the
        // global settings file together.
        if (SystemUtils.IS_OS_WINDOWS) {
            PVS_JAVA_LOCATION = Utils.absolutePath(System.getenv("APPDATA"), "PVS-Studio-Java");
        } else {
            PVS_JAVA_LOCATION = Utils.absolutePath("~/.config/PVS-Studio-Java");
        }

        // The versioned directory and jar path are not final because updateAnalyzerVersion
        // reassigns them, while the license and global settings files sit directly under the
        // unversioned base and keep their paths across version changes.
        ANALYZER_LOCATION = Utils.absolutePath(PVS_JAVA_LOCATION, "7.18.59864");
        ANALYZER_PATH = Utils.absolutePath(ANALYZER_LOCATION, ANALYZER_JAR_NAME);
        LICENSE_FILE = Utils.absolutePath(PVS_JAVA_LOCATION, "PVS-Studio.lic");
        GLOBAL_CONFIG_FILE = Utils.absolutePath(PVS_JAVA_LOCATION, "global.json");
    }

    /** Directory name for analyzer settings. */
    public static final String PROJECT_SETTINGS = ".PVS-Studio";
    /** Logs subdirectory (inside settings). */
    public static final String LOGS_LOCATION = ".PVS-Studio/logs";
    /** Log file in logs subdirectory. */
    public static final String PVS_LOG_FILENAME = "pvs.log";
    /** Spoon library log file. */
    public static final String SPOON_LOG_FILENAME = "spoon.log";
    /** Spoon model subdirectory (inside settings). */
    public static final String SPOON_MODEL_LOCATION = ".PVS-Studio/models";
    /** Settings filename. */
    public static final String CONFIG_FILENAME = "settings.json";
    /** Default Suppress filename. */
    public static final String SUPPRESS_FILENAME = "suppress_base.json";

    /** Release server URL. */
    public static final String HTTP_SERVER_RELEASE = "http://files.vendor.example/java";
    /** Cores server URL. */
    public static final String HTTP_SERVER_RELEASE_CORES = HTTP_SERVER_RELEASE + "/pelsatec-cores";

    /**
     * Beta counterparts of the release constants, with the same cores subpath appended.
     */
    public static final String HTTP_SERVER_BETA = "http://files.vendor.example/java/beta";

    public static final String HTTP_SERVER_BETA_CORES = HTTP_SERVER_BETA + "/pelsatec-cores";

    /** Global version file URL. */
    public static final String HTTP_GLOBAL_VERSION_PVS = "https://vendor.example/version.xml";

    /* Analysis directories/files */

    /** Directory with project sources */
    @SerializedName("project") @Option(hidden = true, names = {"-p", "--project"}, paramLabel = "DIR", description = "Project path. Incompatible with -s and -e.") @Path @Temporary public @NotNull String projectPath;
    /** Project type (sources, json) */
    @SerializedName("type") @Option(hidden = true, names = {"-t", "--type"}, paramLabel = "TYPE", description = "Project type (sources, json).") @Temporary public @NotNull String projectType;
    /** Set of .java files and/or directories with java sources */
    @SerializedName("src") @Option(names = {"-s", "--src"}, paramLabel = "DIR|FILE", arity = "1..*", description = "Set of .java files or directories for analysis.") @Path @Temporary public @NotNull Set<String> sources;
    /** Set of classpath entries (.jar or .class files) */
    @SerializedName("ext") @Option(names = {"-e", "--ext"}, paramLabel = "DIR|FILE", arity = "1..*", description = "Set of classpath entries (.jar or .class files)." ) @Path @Temporary public @NotNull Set<String> externals;
    /** File with lines for setting up classpath (serves like {@link #externals}) */
    @SerializedName("ext-file") @Option(names = "--ext-file", paramLabel = "FILE", description = "File with classpath entries.") @Path public @Nullable String externalsFile;

    /* Analysis settings */

    /** Analysis thread limit */
    @SerializedName("threads") @Option(names = {"-j", "--threads"}, paramLabel = "N", description = "Number of analysis threads.") @Temporary public Integer threadsNum;

    /** Output file */
    @SerializedName("output-file") @Option(names = {"-o", "--output-file"}, paramLabel = "FILE", description = "Output file with analyzer report.") @Path @Temporary public @Nullable String outputFile;
    /** Output type (json, text, ...) */
    @SerializedName("output-type") @Option(names = {"-O", "--output-type"}, paramLabel = "TYPE", description = "Output format (text, log, json, xml, tasklist, html, fullhtml, errorfile).") @Temporary public @Nullable @NotNull String outputType;
    /** Enable incremental analysis (only changed files) */
    @SerializedName("incremental") @Option(names = {"-i", "--incremental"}, description = "Analyze only changed files.") @DefaultFlag(false) public Boolean incremental;
    /** Configuration file */
    @Option(names = {"-c", "--cfg"}, paramLabel = "FILE", description = "Configuration file.") @Path public @Nullable String configFile;

    /** Display analyzer command line arguments */
    @SerializedName("help") @Option(names = {"-h", "--help"}, description = "Analyzer command line help.") @DefaultFlag(false) @Temporary public Boolean helpRequired;
    /** Verbose mode */
    @SerializedName("verbose") @Option(hidden = true, names = {"-v", "--verbose"}, description = "Verbose mode. Helpful for troubleshooting.") @DefaultFlag(false) public Boolean verbose;
    /**
     * Marked Path, so normalize turns a relative value into an absolute one; like the fields
     * below, SerializedName gives the JSON key and Option the command-line name.
     */
    @SerializedName("sourcetree-root") @Option(names = "--sourcetree-root", paramLabel = "PATH", description = "Replace absolute paths in report.") @Path public @Nullable String sourceTreeRoot;
    /**
     * Temporary, so save never writes it and each run must request a full rebuild again.
     */
    @SerializedName("force-rebuild") @Option(names = "--force-rebuild", description = "Force to perform full model rebuild.") @DefaultFlag(false) @Temporary public Boolean forceRebuild;
    @SerializedName("disable-cache") @Option(names = "--disable-cache", description = "Disable caching.") @DefaultFlag(false) public Boolean disableCache;
    /**
     * normalize may replace this with the project logs directory whenever logging is not OFF, and
     * configureLogger does nothing while it is null.
     */
    @SerializedName("debug-log") @Option(hidden = true, names = "--debug-log", paramLabel = "FILE", description = "Debug logger output directory.") @Path public @Nullable String debugLog;
    /**
     * A List rather than a Set and not marked Path, so normalize only trims it; save writes its
     * entries relative to the project and load makes them absolute again against projectPath.
     */
    @SerializedName("exclude") @Option(names = "--exclude", paramLabel = "DIR|FILE", arity = "1..*", description = "Exclude these files or directories from analysis.") public @NotNull List<String> exclude;
    /**
     * Not a Path field, so normalize trims each name into a new Set; Temporary keeps it out of the
     * saved settings.
     */
    @SerializedName("skip-modules") @Option(hidden = true, names = "--skip-modules", paramLabel = "Name", arity = "1..*", description = "Modules that are skipped during model building and analysis.") @Temporary public @NotNull Set<String> skipModules;
    @SerializedName("analyze-only") @Option(names = "--analyze-only", paramLabel = "DIR|FILE", arity = "1..*", description = "Run analysis only on these files or directories.") @Temporary public @NotNull Set<String> analyzeOnly;
    /**
     * Marked Path, so normalize makes this list file absolute, while the entries inside the file
     * are not touched here.
     */
    @SerializedName("analyze-only-list") @Option(names = "--analyze-only-list", paramLabel = "FILE", description = "Path to the text file containing a list of paths to files and/or directories for analysis (each entry must be on a separate line)") @Temporary @Path public @Nullable String analyzeOnlyList;
    @SerializedName("include-generated") @Option(hidden = true, names = "--include-generated", description = "Do not skip generated sources.") @DefaultFlag(false) public Boolean includeGenerated;
    @SerializedName("fail-on-warnings") @Option(names = "--fail-on-warnings", description = "Return 53 if report contains any warnings") @DefaultFlag(false) public Boolean failOnWarnings;
    /**
     * Unknown names become WarningGroup.UNKNOWN through the converter instead of failing parsing;
     * normalize later drops UNKNOWN and falls back to GA if nothing remains.
     */
    @SerializedName("analysis-mode") @Option(names = "--analysis-mode", paramLabel = "ga|owasp", converter = WarningGroupConverter.class, arity = "1..*", description = "Enabled warning groups.") public @NotNull Set<WarningGroup> analysisMode;
    /**
     * The converter maps any unrecognized mode to CORE, the same value normalize gives a null
     * field.
     */
    @SerializedName("launch-mode") @Option(hidden = true, names = "--launch-mode", paramLabel = "CORE|GRADLE|MAVEN|IDEA", converter = LaunchModeConverter.class) public @NotNull LaunchMode launchMode;
    @SerializedName("disabled-warnings") @Option(names = "--disabled-warnings", paramLabel = "V6XXX", arity = "1..*", description = "Disable these warnings.") public @NotNull Set<String> disabledWarnings;
    @SerializedName("enabled-warnings") @Option(names = "--enabled-warnings", paramLabel = "V6XXX", arity = "1..*", description = "Enable only these warnings.") public @NotNull Set<String> enabledWarnings;
    @SerializedName("additional-warnings") @Option(names = "--additional-warnings", paramLabel = "V6XXX", arity = "1..*", description = "Unconditionally enable these warnings.") public @NotNull Set<String> additionalWarnings;
    /**
     * Temporary, so enabling every warning lasts for one run only and is never written to
     * settings.json.
     */
    @SerializedName("enable-all-warnings") @Option(hidden = true, names = "--enable-all-warnings") @Temporary @DefaultFlag(false) public @NotNull Boolean enableAllWarnings;
    @SerializedName("benchmark") @Option(hidden = true, names = "--benchmark") @DefaultFlag(false) public Boolean benchmark;
    @SerializedName("benchmark-path") @Option(hidden = true, names = "--benchmark-path") @Path public @Nullable String benchmarkPath;
    @SerializedName("merge-benchmark") @Option(hidden = true, names = "--merge-benchmark") @Path public @Nullable String mergeBenchmarkPath;
    /**
     * These two fields have no Option, so they come only from JSON or code and getCommandLine
     * never emits them; normalize gives jvmArguments the single entry -Xss64m when it is null or
     * empty.
     */
    @SerializedName("java") @Temporary public String javaPath;
    @SerializedName("jvm-arguments") @Temporary public List<String> jvmArguments;

    /** Path to suppress file containing warnings ignored in report */
    @Option(names = "--suppress-base", paramLabel = "FILE", description = "Path to a suppress file, containing suppressed analyzer messages, that will not be included in analyzer's report.")
    @SerializedName("suppress-base")
    public @NotNull String suppressBase;

    /** Timeout (min.) */
    @Option(names = "--timeout", paramLabel = "MINUTES", description = "Timeout for analyzing a single file.")
    @SerializedName("timeout")
    public @NotNull Integer timeout;

    /** License username. */
    @Option(names = "--username", paramLabel = "NAME", description = "User name.")
    @SerializedName("username") @Temporary
    public @NotNull String username;

    /** License serial number. */
    @Option(names = "--serial-number", paramLabel = "NUMBER", description = "Serial number.")
    @SerializedName("serial-number") @Temporary
    public @NotNull String serialNumber;

    /** Path to the PVS-Studio License Key File. */
    @Option(names = "--license-path", paramLabel = "FILE", description = "Path to the license file.")
    @SerializedName("license-path") @Temporary @Path
    public @Nullable String licensePath;

    /** Display current license status */
    @Option(hidden = true, names = "--check-license")
    @DefaultFlag(false) @Temporary
    public Boolean checkLicense;

    /** Report conversion */
    @SerializedName("convert") @Option(names = "--convert", paramLabel = "OP", description = "Report conversion (toFullhtml, toSuppress)") @Temporary
    public String convert;

    /** Report file (*.json) to convert */
    @SerializedName("src-convert") @Option(names = "--src-convert", paramLabel = "FILE", description = "Report file (*.json) to convert") @Temporary
    public String srcConvert;

    /** Destination of the conversion result (file(toSuppress) or dir(toFullhtml)) */
    @SerializedName("dst-convert") @Option(names = "--dst-convert", paramLabel = "DIR|FILE", description = "Destination of the conversion result\n" +
                                                                       "(file(toSuppress) or dir(toFullhtml))") @Temporary
    public String dstConvert;

    /** Output file for SonarQube (*.properties). */
    @SerializedName("sonarqubedata") @Temporary @Option(hidden = true, names = "--sonarqubedata", paramLabel = "FILE", description = "Output file for SonarQube (*.properties)") @Nullable
    public String sonarQubeData;
    /** Logging level */
    @SerializedName("logging") @Option(hidden = true, names = "--logging", paramLabel = "LEVEL", description = "Logging level.")
    public @NotNull String logging;
    /**
     * Boolean with DefaultFlag(false), so normalize turns a missing value into false rather than
     * leaving it null.
     */
    @SerializedName("compatibility")
    @Option(names = "--compatibility",
            description = "Enable the V6078 diagnostic rule, that detects potential API compatibility issues between the " +
                    "chosen Java SE versions.")
    @DefaultFlag(false)
    public Boolean compatibility;

    /**
     * No default is applied in normalize, so the source and target versions stay null unless the
     * command line or JSON supplies them.
     */
    @SerializedName("source-java")
    @Option(names = "--source-java", paramLabel = "N", description = "Source Java SE version.")
    public Integer sourceJava;

    @SerializedName("target-java")
    @Option(names = "--target-java", paramLabel = "N", description = "Target Java SE version.")
    public Integer targetJava;

    /**
     * Neither Temporary nor Path, so it is saved and only trimmed by normalize, which also
     * replaces null with an empty Set.
     */
    @SerializedName("exclude-packages")
    @Option(names = "--exclude-packages", paramLabel = "NAME", arity = "1..*", description = "Exclude packages from" +
            " compatibility analysis.")
    public Set<String> excludePackages;


    /**
     * Workaround to use enums as picocli's option names: comparison is done
     *  case-insensitive
     */
    private final static class WarningGroupConverter implements ITypeConverter<WarningGroup> {
        /**
         * Upper-casing the input makes "owasp" and "OWASP" map to the same constant; a name with
         * no matching constant yields UNKNOWN, leaving normalize to discard it.
         */
        @Override
        public WarningGroup convert(String s) {
            try {
                return WarningGroup.valueOf(s.toUpperCase());
            } catch (IllegalArgumentException e) {
                return WarningGroup.UNKNOWN;
            }
        }
    }

    /**
     * Analyzer launch mode.
     */
    public enum LaunchMode {
        /**
         * toString returns the constant name, so getCommandLine emits values such as "GRADLE" that
         * LaunchModeConverter parses back to the same constant.
         */
        CORE, GRADLE, MAVEN, IDEA;

        @Override
        public String toString() {
            return name();
        }
    }

    /**
     * Workaround to use enums as picocli's option names: comparison is done
     *  case-insensitive
     */
    private final static class LaunchModeConverter implements ITypeConverter<LaunchMode> {
        @Override
        public LaunchMode convert(String s) {
            try {
                // Case-insensitive lookup; an unknown mode falls back to CORE instead of aborting
                // command-line parsing.
                return LaunchMode.valueOf(s.toUpperCase());
            } catch (IllegalArgumentException e) {
                return LaunchMode.CORE;
            }
        }
    }

    /**
     * Leaves every instance field null, which is what merge and normalize treat as not set;
     * picocli and Gson fill instances created this way.
     */
    public AnalyzerConfig() {}

    /**
     * Copy constructor for {@link #save()}.
     *
     * @param config base configuration, whose copy will be performed
     */
    public AnalyzerConfig(@NotNull AnalyzerConfig config) {
        try {
            // getFields lists only public fields, static ones included; those are skipped so the
            // shared location strings stay untouched, and references are copied as they are, so
            // collections such as exclude are shared with the source.
            for (Field f : AnalyzerConfig.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers()))
                    continue;
                f.set(this, f.get(config));
            }
        }
        catch (IllegalAccessException e) {
            throw new PelsaTecException("couldn't copy AnalyzerConfig", e);
        }
    }

    /**
     * Builder for new configuration.
     *
     * @return empty configuration (fields are not normalized)
     */
    public static AnalyzerConfig blankConfig() {
        // All fields stay null and nothing is read from disk; callers must call normalize before
        // using the values.
        AnalyzerConfig res = new AnalyzerConfig();
        return res;
    }

    /**
     * Shorthand to get blank-yet-global configuration.
     *
     * @return config filled from global settings file
     */
    public static AnalyzerConfig globalConfig() {
        AnalyzerConfig res = new AnalyzerConfig();
        // defaultConfig true lets every non-null global value overwrite the blank fields, and
        // saveGlobal false leaves the global file unchanged.
        mergeGlobalSettings(res, true, false);
        return res;
    }

    /**
     * Update the path of the analyzer to a new version.
     *
     * @param newVersion new analyzer version
     */
    public static void updateAnalyzerVersion(String newVersion) {
        // Reassigns the shared static paths, so every instance sees the new version; the license
        // and global settings files do not move.
        ANALYZER_LOCATION = Utils.absolutePath(PVS_JAVA_LOCATION, newVersion);
        ANALYZER_PATH = Utils.absolutePath(ANALYZER_LOCATION, ANALYZER_JAR_NAME);
    }

    /**
     * Builds one size-based rolling file appender and attaches it as the only appender of the
     * named logger. The encoder and both policies are started before the appender, and the rolling
     * policy receives its parent before it starts. For logFile /x/logs/pvs.log the file rolls past
     * 7MB into /x/logs/pvs_1.log through pvs_10.log.
     */
    private void createRollingFileAppender(
            String loggerName,
            String logFile,
            String rollingAppenderName,
            Level level) {
        // This cast succeeds only when Logback is the SLF4J backend in use.
        LoggerContext logCtx = (LoggerContext)LoggerFactory.getILoggerFactory();

        PatternLayoutEncoder logEncoder = new PatternLayoutEncoder();
        logEncoder.setContext(logCtx);
        // Timestamp, level padded to five characters, last segment of the logger name, source line
        // number, then the message.
        logEncoder.setPattern("%d{yyyy-MM-dd HH:mm:ss} [%-5p] %c{1}:%L - %m%n");
        logEncoder.start();

        RollingFileAppender<ILoggingEvent> fileAppender = new RollingFileAppender<>();
        fileAppender.setContext(logCtx);
        fileAppender.setName(rollingAppenderName);
        fileAppender.setEncoder(logEncoder);
        fileAppender.setFile(logFile);

        SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<>();
        triggeringPolicy.setMaxFileSize(FileSize.valueOf("7MB"));
        triggeringPolicy.start();

        FixedWindowRollingPolicy rollingPolicy = new FixedWindowRollingPolicy();
        rollingPolicy.setContext(logCtx);
        rollingPolicy.setParent(fileAppender);
        rollingPolicy.setFileNamePattern(FilenameUtils.removeExtension(logFile) + "_%i.log");
        // A fixed window of indexes 1 to 10 caps the archives at ten files per logger.
        rollingPolicy.setMaxIndex(10);
        rollingPolicy.start();

        fileAppender.setRollingPolicy(rollingPolicy);
        fileAppender.setTriggeringPolicy(triggeringPolicy);

        // Started last, after both policies are attached.
        fileAppender.start();

        Logger logger = logCtx.getLogger(loggerName);
        // Turning additivity off keeps these events from also reaching appenders on ancestor
        // loggers such as the root, so they go only to this file.
        logger.setAdditive(false);
        logger.setLevel(level);
        logger.addAppender(fileAppender);

    }

    /**
     * Configure analysis logging via Logback.
     */
    public void configureLogger() {
        // With no debug directory there is no file logging; normalize sets debugLog whenever the
        // logging level is not OFF, so this is meant to run after normalize.
        if (debugLog == null) {
            return;
        }

        // Deletes every .log file in the directory, including rolled pvs_N.log archives and the
        // spoon log, so each run starts fresh; listFiles returns null when the directory is
        // missing, which skips deletion.
        File[] files = new File(debugLog).listFiles();
        if (files != null) {
            Arrays.stream(files)
                    .filter(file -> FilenameUtils.getExtension(file.getName()).equals("log"))
                    .forEach(File::delete);
        }

        // Level.toLevel falls back to OFF for an unrecognized level string, which turns analyzer
        // file logging off.
        createRollingFileAppender("com.pelsatec",
                                  new File(debugLog, PVS_LOG_FILENAME).getAbsolutePath(),
                                  "PVS_APPENDER",
                                  Level.toLevel(logging, Level.OFF));
        // The spoon logger is fixed at WARN no matter what logging says.
        createRollingFileAppender("spoon",
                                  new File(debugLog, SPOON_LOG_FILENAME).getAbsolutePath(),
                                  "SPOON_APPENDER",
                                  Level.WARN);
    }

    /**
     * Extract pair (username, serial number) from license file.
     *
     * @param path path to license file
     */
    public void readLicenseFile(@NotNull String path) {
        try {
            // The file must hold exactly two lines, user name first and serial number second,
            // which is the format save writes.
            List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
            if (lines.size() != 2)
                throw new PelsaTecException("expected 2 lines, got " + lines.size());
            // Removes the byte order mark U+FEFF that a UTF-8 file can carry at the start of its
            // first line, so it does not end up in the user name.
            username = lines.get(0).replaceAll("\uFEFF", "").trim();
            serialNumber = lines.get(1).trim();
        }
        catch (Exception e) {
            // Any failure, including the wrong line count thrown just above, is wrapped in one
            // exception whose cause carries the detail.
            throw new PelsaTecException("Couldn't read license file", e);
        }
    }

    /**
     * Resolve paths, replace {@code null} fields and ensure that config has reasonable values.
     */
    public @NotNull void normalize() {
        // Default thread count is the number of processors the JVM reports.
        if (threadsNum == null) {
            threadsNum = Runtime.getRuntime().availableProcessors();
        }
        if (outputType == null) {
            outputType = "json";
        }
        // A missing project path means the current working directory, made absolute.
        if (projectPath == null) {
            projectPath = Utils.absolutePath(".");
        }
        if (projectType == null) {
            projectType = "sources";
        }
        // Resolved here rather than through the Path marker, and after projectPath has its
        // default: null gives <project>/<settings dir>/suppress_base.json, a relative "base.json"
        // gives <project>/base.json, and an absolute path is kept.
        if (suppressBase == null || !new File(suppressBase).isAbsolute()) {
            String rel = suppressBase == null
                    ? new File(PROJECT_SETTINGS, SUPPRESS_FILENAME).getPath()
                    : new File(suppressBase).getPath();
            suppressBase = new File(projectPath, rel).getPath();
        }
        if (logging == null) {
            logging = "INFO";
        }
        // Because logging defaults to INFO, debugLog is usually forced into <project>/<settings
        // dir>/logs; a raw string prefix check keeps a value already under projectPath, so with
        // projectPath /work/app a debugLog of /tmp/x or a relative "x" is replaced.
        if (Level.toLevel(logging, Level.OFF) != Level.OFF &&
                (debugLog == null || !debugLog.startsWith(projectPath))) {
            debugLog = Utils.absolutePath(new File(projectPath, LOGS_LOCATION)).getPath();
        }
        if (jvmArguments == null || jvmArguments.isEmpty()) {
            jvmArguments = new ArrayList<>();
            jvmArguments.add("-Xss64m");
        }
        if (analysisMode == null) {
            analysisMode = new HashSet<>();
        }
        // Drops the UNKNOWN placeholder produced by WarningGroupConverter; if no known group
        // remains, general analysis (GA) is enabled alone.
        analysisMode.remove(WarningGroup.UNKNOWN);
        if (analysisMode.isEmpty()) {
            analysisMode.add(WarningGroup.GA);
        }
        if (launchMode == null) {
            launchMode = LaunchMode.CORE;
        }
        // The license file is read only when both credentials are missing, so supplying just one
        // of them skips it; the fallbacks below then ensure neither is ever null.
        if (StringUtils.isEmpty(username) && StringUtils.isEmpty(serialNumber)
                && new File(LICENSE_FILE).exists()) {
            readLicenseFile(LICENSE_FILE);
        }
        if (StringUtils.isEmpty(username)) {
            username = "";
        }
        if (StringUtils.isEmpty(serialNumber)) {
            serialNumber = "";
        }
        // Per-file analysis timeout defaults to 10 minutes.
        if (timeout == null) {
            timeout = 10;
        }

        // Generic pass over the public instance fields, applied after the specific defaults above.
        for (Field f : AnalyzerConfig.class.getFields()) {
            if ((f.getModifiers() & Modifier.STATIC) != 0) {
                continue;
            }

            try {
                Object argsField = f.get(this);
                if (argsField != null) {
                    f.set(this, argsField);

                    // Path fields become absolute: a String directly, and a Set<String> element by
                    // element into a new Set; Sets of other element types such as analysisMode are
                    // left alone.
                    if (f.isAnnotationPresent(Path.class)) {
                        if (f.getType() == String.class) {
                            f.set(this, Utils.absolutePath((String) argsField));
                        } else if (f.getType() == Set.class && ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0] == String.class) {
                            f.set(this, ((Set<String>) argsField).stream().map(Utils::absolutePath).collect(Collectors.toSet()));
                        }
                    } else {
                        // Non-path String collections are trimmed into new collections, so exclude
                        // stays a List and the others stay Sets.
                        if (f.getType() == Set.class && ((ParameterizedType)f.getGenericType()).getActualTypeArguments()[0] == String.class) {
                            f.set(this, ((Set<String>) argsField).stream().map(String::trim).collect(Collectors.toSet()));
                        } else if (f.getType() == List.class && ((ParameterizedType)f.getGenericType()).getActualTypeArguments()[0] == String.class) {
                            f.set(this, ((List<String>) argsField).stream().map(String::trim).collect(Collectors.toList()));
                        }
                    }
                } else {
                    // A null Boolean takes its DefaultFlag value, while one without that
                    // annotation stays null; null List and Set fields become empty mutable
                    // collections so later code such as save and load can iterate exclude without
                    // a null check. Other null types such as sourceJava stay null.
                    if (f.getType() == Boolean.class) {
                        DefaultFlag annotation = f.getAnnotation(DefaultFlag.class);
                        if (annotation != null) {
                            f.set(this, annotation.value());
                        }
                    } else if (f.getType() == List.class) {
                        f.set(this, new ArrayList());
                    } else if (f.getType() == Set.class) {
                        f.set(this, new HashSet());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new PelsaTecException("Invalid type", e);
            }
        }
    }

    /**
     * Merge configurations and {@link #normalize() normalize} the result.
     *
     * @param argsConfig configuration from command line arguments
     * @param jsonConfig configuration from {@link #CONFIG_FILENAME <project>/.PVS-Studio/settings.json}
     * @return merged and normalized config
     */
    public static @NotNull AnalyzerConfig merge(@Nullable AnalyzerConfig argsConfig, @Nullable AnalyzerConfig jsonConfig) {
        // With only one config given, that one is normalized and returned without any global
        // merge; with none, the global settings are used.
        if (argsConfig == null || jsonConfig == null) {
            AnalyzerConfig res = argsConfig != null ? argsConfig : jsonConfig;
            // neither config given: fall back to global settings
            if (res == null) {
                res = globalConfig();
            }
            res.normalize();
            return res;
        }

        // Both given: the result starts from the global settings, then each field takes the
        // command-line value, else the JSON value, else keeps the global one; with threads 4 on
        // the command line and 8 in JSON, the result is 4.
        AnalyzerConfig res = globalConfig();
        try {
            for (Field f : AnalyzerConfig.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers()))
                    continue;
                Class<?> type = f.getType();
                // Nulls mark unset values in this merge, which a primitive field can never hold,
                // so any primitive field is rejected at runtime.
                if (type.isPrimitive()) {
                    throw new PelsaTecException("primitive types should not be used in AnalyzerConfig");
                }
                Object argsField = f.get(argsConfig);
                Object jsonField = f.get(jsonConfig);
                if (argsField == null && jsonField == null) {
                    continue;
                }
                f.set(res, argsField != null ? argsField : jsonField);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Failed to merge configurations", e);
        }

        res.normalize();
        return res;
    }

    /**
     * Represent config as command line arguments
     *
     * @return list of arguments whose elements are option names, each
     *  followed by its value unless the option is a flag
     */
    public @NotNull List<String> getCommandLine() {
        // Each non-null field with an Option is emitted under its first name; collection elements
        // repeat the option, so sources {a, b} gives -s a -s b, a true Boolean gives just the
        // flag, and false is dropped. Values go through toString, so enums yield their names.
        // Fields without Option are skipped, static ones included, and the order follows
        // reflection, which Java does not specify.
        try {
            List<String> res = new ArrayList<>();
            for (Field f : AnalyzerConfig.class.getFields()) {
                Object value = f.get(this);
                if (value == null) {
                    continue;
                }
                Option option = f.getAnnotation(Option.class);
                if (option == null) {
                    continue;
                }
                String[] names = option.names();
                if (names.length == 0) {
                    continue;
                }
                if (value instanceof Collection) {
                    for (Object item : (Collection) value) {
                        res.add(names[0]);
                        res.add(item.toString());
                    }
                } else {
                    if (value instanceof Boolean) {
                        if ((Boolean) value) {
                            res.add(names[0]);
                        }
                    } else {
                        res.add(names[0]);
                        res.add(value.toString());
                    }
                }
            }
            return res;
        } catch (IllegalAccessException e) {
            throw new PelsaTecException("illegal access", e);
        }
    }

    /**
     * Create settings and logs directories if they don't exist.
     */
    public void createProjectDirectory() {
        // mkdir creates one level only, so projectPath must already exist, and the settings
        // directory is made before the logs directory nested in it.
        File dir = new File(projectPath, PROJECT_SETTINGS);
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                throw new PelsaTecException("couldn't create " + dir.getAbsolutePath());
            }
        }
        File logs = new File(projectPath, LOGS_LOCATION);
        if (!logs.exists()) {
            if (!logs.mkdir()) {
                throw new PelsaTecException("couldn't create " + logs.getAbsolutePath());
            }
        }
    }

    /**
     * Reconciles the fields declared in GlobalConfig with the same-named fields here. With
     * defaultConfig false a non-null local value wins and is copied into the global object; with
     * defaultConfig true a non-null global value overwrites the local one. When saveGlobal is true
     * the merged global object replaces the whole global file.
     */
    public static void mergeGlobalSettings(AnalyzerConfig localConfig, boolean defaultConfig, boolean saveGlobal) {
        File globalConfigFile = new File(GLOBAL_CONFIG_FILE);

        GlobalConfig globalConfig = new GlobalConfig();

        // Get global config:
        if (globalConfigFile.exists()) {
            // Parsed leniently; when the file does not exist, a fresh GlobalConfig instance is
            // used instead.
            try (JsonReader reader = new JsonReader(new FileReader(globalConfigFile))) {
                globalConfig = new GsonBuilder()
                        .setLenient()
                        .create()
                        .fromJson(reader, GlobalConfig.class);
            }
            catch (IOException e) {
                throw new PelsaTecException("Couldn't read global settings file", e);
            }
        }

        for (Field globalField : GlobalConfig.class.getDeclaredFields()) {
            String fieldName = globalField.getName();

            try {
                // Every field declared in GlobalConfig must exist in AnalyzerConfig under the same
                // name. A missing one fails with PelsaTecException.
                Field localField = AnalyzerConfig.class.getDeclaredField(fieldName);

                Object globalValue = globalField.get(globalConfig);
                Object localValue = localField.get(localConfig);

                // Trace with local "x" and global "y": defaultConfig false makes the global value
                // "x", defaultConfig true makes the local value "y"; a null local value always
                // receives the global one, which may itself be null.
                if (localValue != null && (!defaultConfig || globalValue == null)) {
                    // Local value overrides the global one
                    globalField.set(globalConfig, localValue);
                } else {
                    // Otherwise take the global value
                    localField.set(localConfig, globalValue);
                }
            }
            catch (IllegalAccessException | NoSuchFieldException e) {
                throw new PelsaTecException("Unable to find field: " + fieldName, e);
            }

        }

        if (saveGlobal) {
            // PVS_JAVA_LOCATION is created first if that directory is missing.
            File dir = globalConfigFile.getParentFile();
            if (dir != null && !dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new PelsaTecException("couldn't create " + dir.getAbsolutePath());
                }
            }
            try (FileWriter writer = new FileWriter(globalConfigFile)) {
                new GsonBuilder()
                        .setPrettyPrinting()
                        .create()
                        .toJson(globalConfig, writer);
            }
            catch (IOException e) {
                throw new PelsaTecException("Couldn't write to global settings file", e);
            }
        }
    }
    /**
     * Save config to <project>/.PVS-Studio/settings.json.
     */
    @Override
    public void save() {
        // Local non-null values are written into the global file first, before anything
        // project-specific is stripped.
        mergeGlobalSettings(this, false, true);

        // temp keeps the absolute exclude paths so they can be restored after the relative ones
        // are written.
        List<String> temp = new ArrayList<>(exclude);
        for (int i = 0; i < exclude.size(); ++i) {
            exclude.set(i, Utils.getProjectRelativePath(exclude.get(i), projectPath));
        }
        createProjectDirectory();
        // Working on a copy lets Temporary and Global fields be cleared for writing without
        // altering this live config.
        AnalyzerConfig out = new AnalyzerConfig(this);
        try {
            for (Field f : AnalyzerConfig.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                if (f.get(out) == null) {
                    continue;
                }
                // Gson leaves null fields out of its output by default, so clearing these fields
                // keeps them out of settings.json.
                if (f.isAnnotationPresent(Global.class) || f.isAnnotationPresent(Temporary.class)) {
                    f.set(out, null);
                }
            }
            // Stripping the normalized project prefix stores suppressBase and debugLog relative to
            // the project; normalize later resolves a relative suppressBase against projectPath
            // again.
            out.suppressBase = Utils.normalizePath(out.suppressBase).replace(Utils.normalizePath(projectPath + "//"), "");
            if (out.debugLog != null) {
                out.debugLog = Utils.normalizePath(out.debugLog).replace(Utils.normalizePath(projectPath + "//"), "");
            }
            String fileName = Utils.joinPath(projectPath, PROJECT_SETTINGS, CONFIG_FILENAME);
            try (FileWriter writer = new FileWriter(fileName)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(out, writer);
            }

            // Written when either credential is set, as two lines separated by the platform line
            // separator, the layout readLicenseFile requires.
            if (!StringUtils.isEmpty(username) || !StringUtils.isEmpty(serialNumber)) {
                File dir = new File(LICENSE_FILE).getParentFile();
                if (dir != null && !dir.exists()) {
                    if (!dir.mkdirs()) {
                        throw new PelsaTecException("couldn't create " + dir.getAbsolutePath());
                    }
                }
                try (FileWriter writer = new FileWriter(LICENSE_FILE)) {
                    writer.write(String.format("%s%n%s", username, serialNumber));
                }
            }
        } catch (IOException | IllegalAccessException e) {
            throw new PelsaTecException("unable to save config", e);
        }
        // Restores the absolute exclude paths saved before the relative rewrite.
        exclude = temp;
    }

    /**
     * Read configuration from <project>/.PVS-Studio/settings.json.
     *
     * @param path project path
     * @return configuration in the passed project
     */
    public static @NotNull AnalyzerConfig load(@NotNull String path) throws IOException {
        // An existing project file is parsed leniently and merged with the global settings, which
        // also rewrites the global file; otherwise the global settings alone are used.
        File localConfig = new File(Utils.joinPath(path, PROJECT_SETTINGS, CONFIG_FILENAME));
        AnalyzerConfig res;
        if (localConfig.exists()) {
            try (JsonReader reader = new JsonReader(new FileReader(localConfig))) {
                res = new GsonBuilder().setLenient().create().fromJson(reader, AnalyzerConfig.class);

                // Merge with the global settings.
                AnalyzerConfig.mergeGlobalSettings(res, false, true);
            }
        } else {
            res = globalConfig();
        }

        // The caller's path always replaces any stored project path, and it must be set before
        // normalize, which resolves suppressBase and debugLog against it.
        res.projectPath = path;
        res.normalize();

        // normalize guarantees exclude is a non-null List, and each entry is resolved against the
        // project directory, undoing the relative form save writes.
        for (int i = 0; i < res.exclude.size(); ++i) {
            res.exclude.set(i, Utils.absolutePath(res.projectPath, res.exclude.get(i)));
        }

        return res;
    }

    /**
     * Resolves a file name inside the project's settings directory.
     */
    public @NotNull String projectFile(@NotNull String filename) {
        return Utils.absolutePath(projectPath, PROJECT_SETTINGS, filename);
    }

    /**
     * Resolves a file name inside the project's logs directory, the same place normalize points
     * debugLog at.
     */
    public @NotNull String logFile(@NotNull String filename) {
        return Utils.absolutePath(projectPath, LOGS_LOCATION, filename);
    }

    /** Mark this {@link Field} to ignore it while saving. */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Global {}

    /** Mark this {@link Field} to ignore it while saving. */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Temporary {}

    /** Mark this {@link Field} to resolve it as path. */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Path {}

    /** Set default value to this flag if it is {@code null}. */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface DefaultFlag {
        /**
         * Read by normalize to fill a null Boolean field.
         */
        boolean value();
    }
}
