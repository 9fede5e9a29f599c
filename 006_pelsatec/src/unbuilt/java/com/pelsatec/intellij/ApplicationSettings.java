/*
 * Holds the global application settings as a JAXB-bound XML document stored at
 * GLOBAL_SETTINGS_FILE under a per-OS settings folder. load() unmarshals that file and falls back
 * to defaults on any failure. It then splits the space-separated DisableDetectableErrors string
 * into the disabledWarnings set. save() reverses this: it rebuilds the string from the set in
 * numeric order, creates the file and its folders if needed, and marshals the whole object. The
 * nested classes and enums define the shape of the list and choice elements in that XML.
 */
package com.pelsatec.intellij;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.extensions.PluginId;
import com.pelsatec.AbstractConfig;
import com.pelsatec.PelsaTecException;
import com.pelsatec.Utils;
import com.pelsatec.intellij.utils.PvsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;

@XmlRootElement(name = "ApplicationSettings")
public class ApplicationSettings extends AbstractConfig{
    /**
     * Static fields are not written by JAXB, so this flag exists only in memory.
     */
    public static boolean isSaveOnMarkFalseAlarm = false;
    /**
     * On Windows the folder sits under APPDATA; elsewhere it sits under ~/.config. It is not
     * final, but the two paths below are computed once from it at class initialisation and do not
     * follow later changes.
     */
    public  static String  PVS_LOCATION = SystemUtils.IS_OS_WINDOWS
            ? Utils.absolutePath(System.getenv("APPDATA"), "PVS-Studio")
            : Utils.absolutePath("~/.config/PVS-Studio");

    public static final String LICENSE_FILE = Utils.absolutePath(PVS_LOCATION, "PVS-Studio.lic");
    public static final String GLOBAL_SETTINGS_FILE = Utils.absolutePath(PVS_LOCATION, "Settings.xml");

    public String projectPath = "";

    /**
     * Private, so instances come only from defaultSettings() or from unmarshalling.
     */
    private ApplicationSettings() {}

    static ApplicationSettings defaultSettings() {
        return new ApplicationSettings();
    }

    /**
     * Creates any missing parent folders, then an empty file, and throws PelsaTecException when
     * either step fails. An existing file is left as it is.
     */
    private static void createSettingsFile(@NotNull File settingsFile) {
        if (settingsFile == null) {
            $$$reportNull$$$0(0);
        }

        File settingsDir = settingsFile.getParentFile();
        // getParentFile() is null for a bare file name; then no folders are created.
        if (settingsDir != null && !settingsDir.exists()) {
            if (!settingsDir.mkdirs()) {
                throw new PelsaTecException("couldn't create " + settingsDir.getAbsolutePath());
            }
        }

        if (!settingsFile.exists()) {
            try {
                settingsFile.createNewFile();
            } catch (IOException e) {
                throw new PelsaTecException("couldn't create " + settingsFile.getAbsolutePath());
            }
        }
    }

    private static void serialize(@NotNull String path, ApplicationSettings applicationSettings) throws JAXBException {
        if (path == null) {
            $$$reportNull$$$0(1);
        }

        File settingsFile = new File(path);
        // Creating the file first guarantees that marshal writes to a path whose folders exist.
        createSettingsFile(settingsFile);
        JAXBContext jaxbContext = JAXBContext.newInstance(ApplicationSettings.class);
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        // Writes indented XML.
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        jaxbMarshaller.marshal(applicationSettings, settingsFile);
    }

    private static ApplicationSettings deserialize(@NotNull String path) throws JAXBException {
        if (path == null) {
            $$$reportNull$$$0(2);
        }

        File settingsFile = new File(path);
        JAXBContext jaxbContext = JAXBContext.newInstance(ApplicationSettings.class);

        Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

        // A missing or malformed file throws here, and load() turns that into default settings.
        return (ApplicationSettings) jaxbUnmarshaller.unmarshal(settingsFile);
    }

    @NotNull
    public static ApplicationSettings load() {
        ApplicationSettings result;

        try {
            result = deserialize(GLOBAL_SETTINGS_FILE);
        } catch (Exception e) {
            result = defaultSettings();
        }

        // A file without this element leaves the field null; normalising to "" lets the split
        // below be skipped.
        if (result.DisableDetectableErrors == null) {
            result.DisableDetectableErrors = "";
        }

        if (!result.DisableDetectableErrors.isEmpty()) {
            // Splits on single spaces, so "V101 V205" adds V101 and V205; the set keeps one copy
            // of repeated codes.
            result.disabledWarnings.addAll(Arrays.asList(result.DisableDetectableErrors.split(" ")));
        }

        if (result == null) {
            $$$reportNull$$$0(3);
        }
        return result;
    }

    /**
     * Rebuilds DisableDetectableErrors from disabledWarnings, sorted by the number after the first
     * character: {"V205","V101"} becomes "V101 V205". A code whose tail is not an integer makes
     * the save fail with PelsaTecException.
     */
    @Override
    public void save() throws PelsaTecException{
        try {
            ArrayList<String> strings = new ArrayList<>(this.disabledWarnings);
            // Sorting by the parsed number puts "V101" before "V205", and "V9" before "V10",
            // rather than in string order.
            strings.sort(Comparator.comparing(x -> new Integer(x.substring(1))));
            this.DisableDetectableErrors = String.join(" ", strings);
            ApplicationSettings.serialize(GLOBAL_SETTINGS_FILE, this);
        } catch (Exception e) {
            // Any failure, either from parsing a code or from JAXB, is rethrown with the original
            // exception as its cause.
            throw new PelsaTecException("\u0420\u040eouldn't save " + GLOBAL_SETTINGS_FILE + " file", e);
        }
    }

    /**
     * Keeps the first two dot-separated parts of the plugin version, so "7.12.3" becomes "7.12".
     * Returns "" when no plugin descriptor is found.
     */
    public static String getPluginVersion() {
        PluginId pluginId = PluginManager.getPluginByClassName(PelsaTecPlugin.class.getName());
        IdeaPluginDescriptor plugin = PluginManager.getPlugin(pluginId);
        if (plugin != null) {
            return Arrays.stream(plugin.getVersion().split("\\.")).limit(2).collect(Collectors.joining("."));
        }
        return "";
    }

    /**
     * Codes 0 to 2 report a null argument: 'settingsFile' of createSettingsFile, or 'path' of
     * serialize and deserialize, thrown as IllegalArgumentException. Code 3 reports a null return
     * from load as IllegalStateException, using a two-element array for its shorter format.
     */
    private static void $$$reportNull$$$0(int paramIndex) {
        String msg;
        Object[] messageArgs = new Object[paramIndex == 3 ? 2 : 3];
        messageArgs[0] = "settingsFile";
        messageArgs[1] = "com/pelsatec/intellij/ApplicationSettings";
        switch (paramIndex) {
            case 1:
            case 2:
                messageArgs[0] = "path";
                break;
            case 3:
                messageArgs[0] = "com/pelsatec/intellij/ApplicationSettings";
                messageArgs[1] = "load";
                break;
        }

        switch (paramIndex) {
            case 1:
                messageArgs[2] = "serialize";
                break;
            case 2:
                messageArgs[2] = "deserialize";
                break;
            case 3:
                break;
            default:
                messageArgs[2] = "createSettingsFile";
                break;
        }

        String format;
        switch (paramIndex) {
            case 3:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        msg = String.format(format, messageArgs);

        RuntimeException exception;
        switch (paramIndex) {
            case 3:
                exception = new IllegalStateException(msg);
                break;
            default:
                exception = new IllegalArgumentException(msg);

        }
        throw exception;
    }

    @XmlTransient
    public final Set<String> disabledWarnings = new HashSet<>();

    /**
     * The wrapper makes the list appear as repeated string children inside the Filters element.
     */
    public static final class Filters {
        @XmlElement
        public final List<String> string = new ArrayList<>();
    }

    @XmlElement
    public final Filters  Filters      = new Filters();
    /**
     * Preprocessor.
     */
    @XmlElement
    public PreprocessorOptions Preprocessor;

    @XmlElement
    public boolean FalseAlarmsEnabled;

    /**
     * A fresh object starts with two file masks.
     */
    public static final class FileMasks {
        @XmlElement
        public List<String> string = new ArrayList<>(
                Arrays.asList("*.tlh", "*.tli")
        );
    }

    @XmlElement
    public final FileMasks FileMasks = new FileMasks();

    /**
     * The Windows and non-Windows lists hold the same folder names, written with backslashes or
     * slashes to match that system's path separator.
     */
    public static final class PathMasks {
        @XmlElement
        public List<String> string = new ArrayList<>(
                PvsUtils.isWindows()
                        ? Arrays.asList(
                        "\\boost\\",
                        "\\zlib\\",
                        "\\png\\",
                        "\\libpng\\",
                        "\\pnglib\\",
                        "\\freetype\\",
                        "\\ImageMagick\\",
                        "\\jpeglib\\",
                        "\\libxml\\",
                        "\\libxslt\\",
                        "\\tifflib\\",
                        "\\wxWidgets\\",
                        "\\libtiff\\",
                        "\\mesa\\",
                        "\\cximage\\",
                        "\\bzip2-",
                        "\\bzip2\\")
                        : Arrays.asList(
                        "/boost/",
                        "/zlib/",
                        "/png/",
                        "/libpng/",
                        "/pnglib/",
                        "/freetype/",
                        "/ImageMagick/",
                        "/jpeglib/",
                        "/libxml/",
                        "/libxslt/",
                        "/tifflib/",
                        "/wxWidgets/",
                        "/libtiff/",
                        "/mesa/",
                        "/cximage/",
                        "/bzip2-",
                        "/bzip2/")
        );
    }

    @XmlElement
    public final PathMasks    PathMasks     = new PathMasks();
    @XmlElement
    public String UncheckedButtons;
    /**
     * Space-separated codes; save() overwrites this from disabledWarnings before marshalling.
     */
    @XmlElement
    public String DisableDetectableErrors;
    @XmlElement
    public String UserName;
    @XmlElement
    public String SerialNumber;
    /**
     * Filled from the running plugin when the object is created, so defaults carry the current
     * major.minor version.
     */
    @XmlElement
    public String Version = getPluginVersion();
    @XmlElement
    public String InstallDir;
    public enum AnalyzerType {
        Transient, Unknown, Viva64, VivaMP, General, Optimization, CustomerSpecific, MISRA
    }
    @XmlElement
    public HashMap<AnalyzerType, ArrayList<Integer> > StatisticsFilter   = new HashMap<>();
    @XmlElement
    public boolean EnableSuppressedMessagesInStatistics;
    /**
     * Intermediate files.
     */
    @XmlElement
    public boolean RemoveIntermediateFiles = true;


    /**
     * Intermodular analysis.
     */
    @XmlElement
    public boolean IntermodularAnalysisCpp = false;

    @XmlElement
    public boolean IncrementalAnalysis;

    @XmlElement
    public boolean UseSolutionFolderAsInitial;

    @XmlElement
    public boolean AutoloadUnrealEngineLog;

    /**
     * 64-bit analyzer
     */
    @XmlElement
    public boolean Disable64BitAnalysis      = true;

    /**
     * General analyzer.
     */
    @XmlElement
    public boolean DisableGAAnalysis         = false;

    /**
     * Together with the DisableGAAnalysis and Disable64BitAnalysis defaults above, a fresh object
     * has general and optimization analysis enabled and 64-bit, customer-specific, MISRA, AUTOSAR
     * and OWASP analysis disabled.
     */
    @XmlElement
    public boolean DisableOPAnalysis         = false;

    @XmlElement
    public boolean DisableCSAnalysis         = true;

    @XmlElement
    public boolean DisableMISRAAnalysis      = true;

    /**
     * AUTOSAR
     */
    @XmlElement
    public boolean DisableAUTOSARAnalysis      = true;

    @XmlElement
    public boolean DisableOWASPAnalysis      = true;

    @XmlElement
    public boolean DisableOWASPAnalysisCs;

    @XmlElement
    public boolean DisableGAAnalysisCs;

    @XmlElement
    public boolean PerformPreBuildStep;

    @XmlElement
    public boolean PerformTFVCCheckout;

    @XmlElement
    public boolean AutoSettingsImport;

    @XmlElement
    public boolean NoNoise;

    /**
     * Defaults to the number of available processors, and never less than 1.
     */
    @XmlElement
    public int ThreadCount = Math.max(1, Runtime.getRuntime().availableProcessors());

    @XmlElement
    public boolean CheckForNewVersions;



    @XmlElement
    public String  TypesForNonLargeArrays;

    @XmlElement
    public String  SourceTreeRoot;
    @XmlElement
    public boolean UseSolutionDirAsSourceTreeRoot;
    /**
     * Has no default, so a fresh object leaves it null and the element is not written.
     */
    @XmlElement
    public SaveModifiedLogStates SaveModifiedLog;
    @XmlElement
    public ColumnStates ColumnStates;
    @XmlElement
    public boolean ShowPVSTrayIcon;


    /**
     * Each column gets a default integer value, and both visibility flags default to hidden.
     */
    @XmlRootElement
    public static class ColumnStates {
        @XmlElement
        public int Order = 60;
        @XmlElement
        public int ErrorCode = 65;
        @XmlElement
        public int CWE = 75;
        @XmlElement
        public int MISRA = 125;
        @XmlElement
        public int Message = 300;
        @XmlElement
        public int Project = 200;
        @XmlElement
        public int ShortFile = 200;
        @XmlElement
        public int Line = 110;

        @XmlElement
        public boolean Project_IsVisible = false;
        @XmlElement
        public boolean Order_IsVisible = false;
    }
    public enum SaveModifiedLogStates {
        Ask_Always, Yes, No
    }

    public enum TraceMode {Off, Information, Verbose}
    public enum IncrementalDepthLevels {
        Preserve_Current_Levels, Show_Level1_Only, Show_Level1_and_Level2, Show_All_Levels
    }
    public enum PreprocessorOptions {VisualCPP, Clang, VisualCPPAfterClang};
    public enum PreprocessorEnum { VisualCPP, Clang, VisualCPPAfterClang , MicrosoftClang, gcc, keil5arm, iar_arm, ClangCL, ti_arm_cgt};
    public enum IntegratedHelpLanguage {English, Russian}
    public enum AnalysisTimeoutEnum {After_10_minutes, After_30_minutes, After_60_minutes, No_timeout}
    public enum IncrementalAnalysisTimeout {After_1_minute, After_2_minutes, After_5_minutes, After_10_minutes}
    @XmlElement
    public boolean DisplayCWE;
    @XmlElement
    public boolean SaveProjectGroupStatistics;

    @XmlElement
    public TraceMode TraceModePVS;

    @XmlElement
    public IncrementalDepthLevels IncrementalDepthLevel;

    /**
     * English unless the stored file says otherwise.
     */
    @XmlElement
    public IntegratedHelpLanguage HelpLanguage  = IntegratedHelpLanguage.English;
    @XmlElement
    public String                 SafeTypes;
    @XmlElement
    public boolean                SaveAfterEachMarkAsFalseAlarm;
    /**
     * Defaults to ten minutes, while IncrementalAnalysisTimeout below has no default and stays
     * null.
     */
    @XmlElement
    public AnalysisTimeoutEnum    AnalysisTimeout = AnalysisTimeoutEnum.After_10_minutes;
    @XmlElement
    public IncrementalAnalysisTimeout    IncrementalAnalysisTimeout;
    @XmlElement
    public boolean                DontCloseAfterAnalysis;


}
