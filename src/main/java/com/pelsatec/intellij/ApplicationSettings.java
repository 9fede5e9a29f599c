/*
 * Holds the plugin's application-wide settings as public fields with defaults, and reads and
 * writes them as an XML file through JAXB. A static initializer picks a per-OS settings directory
 * and fixes the settings and license file paths under it. Instances come from defaultSettings or
 * from load, which parses the file with a StAX reader that has external entities and DTDs turned
 * off. Callers change fields and the disabledWarnings set, then call a save method. save first
 * folds disabledWarnings into the DisableDetectableErrors string and then marshals the whole
 * object. Nested classes wrap each list in a "string" element and group the column widths; nested
 * enums give the allowed values for choice settings.
 */
package com.pelsatec.intellij;

import com.google.gson.annotations.SerializedName;
import com.pelsatec.AbstractConfig;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.PvsOSUtils;
import com.pelsatec.PelsaTecException;
import com.pelsatec.Utils;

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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.SystemUtils;
import org.jetbrains.annotations.NotNull;

@XmlRootElement(name = "ApplicationSettings")
public class ApplicationSettings extends AbstractConfig {
  /**
   * Separator used by save to join the sorted diagnostic codes into DisableDetectableErrors.
   */
  public static final String SPACE = " ";
  public static final String EMPTY = "";
  /**
   * Assigned once by the static initializer. The two file paths are computed from it at class
   * load, so assigning it later does not move them.
   */
  @NotNull
  public static String PVS_LOCATION;
  @NotNull
  private static final String GLOBAL_SETTINGS_FILE;
  @NotNull
  private static final String GLOBAL_LICENSE_FILE;
  /**
   * Excluded from XML. Its codes reach the file only when save copies them into
   * DisableDetectableErrors.
   */
  @XmlTransient
  @NotNull
  public final Set<String> disabledWarnings = new HashSet<>();

  @NotNull
  public static ApplicationSettings defaultSettings() {
    return new ApplicationSettings();
  }

  /**
   * Makes any missing parent directories, then an empty file if none exists. getParentFile is null
   * for a bare file name, so no directory step is taken then. A failed mkdirs ends the call with
   * PelsaTecException.
   */
  private static void createSettingsFile(@NotNull File settingsFile) throws PelsaTecException, IOException {
    File settingsDir = settingsFile.getParentFile();
    if (settingsDir != null && !settingsDir.exists() && !settingsDir.mkdirs()) {
      throw new PelsaTecException("couldn't create " + settingsDir.getAbsolutePath());
    }
    if (!settingsFile.exists()) {
      settingsFile.createNewFile();
    }
  }

  /**
   * Ensures the file and its directory exist before marshalling, because the marshaller writes to
   * the File directly. It writes indented XML and replaces the whole file content.
   */
  private static void serialize(@NotNull String path, @NotNull ApplicationSettings applicationSettings)
    throws PelsaTecException, JAXBException, IOException {
    File settingsFile = new File(path);
    createSettingsFile(settingsFile);

    JAXBContext jaxbContext = JAXBContext.newInstance(ApplicationSettings.class);

    Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
    jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
    jaxbMarshaller.marshal(applicationSettings, settingsFile);
  }

  /**
   * Takes the XML from a StAX reader rather than handing the path to the unmarshaller directly.
   */
  @NotNull
  private static ApplicationSettings deserialize(@NotNull String path) throws JAXBException, XMLStreamException {
    XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
    // With external entities and DTD support off, the file cannot pull in outside content or
    // declare entities.
    xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);

    XMLStreamReader reader = xmlInputFactory.createXMLStreamReader(new StreamSource(path));

    JAXBContext jaxbContext = JAXBContext.newInstance(ApplicationSettings.class);
    Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
    // The cast holds because ApplicationSettings is the only class in the context and is bound to
    // the root element ApplicationSettings.
    return (ApplicationSettings) jaxbUnmarshaller.unmarshal(reader);
  }

  @NotNull
  public static String getGlobalSettingsFilePath() {
    return GLOBAL_SETTINGS_FILE;
  }

  @NotNull
  public static String getGlobalLicenseFilePath() {
    return GLOBAL_LICENSE_FILE;
  }

  @NotNull
  public static ApplicationSettings load(@NotNull String path) throws XMLStreamException, JAXBException {
    return deserialize(path);
  }

  /**
   * Overwrites DisableDetectableErrors from disabledWarnings on every call. An empty set therefore
   * writes an empty string over the default list.
   */
  public void save(@NotNull String path) throws PelsaTecException, JAXBException, IOException {
    ArrayList<String> disabledWarningsDiagnosticsCodes = new ArrayList<>(this.disabledWarnings);
    // Sorts by the number after the first character, so {"V3031", "V122", "V51"} becomes "V51 V122
    // V3031" and not text order. Each entry must be one character followed by an integer, or
    // Integer.valueOf throws NumberFormatException.
    disabledWarningsDiagnosticsCodes.sort(Comparator.comparing((String s) -> Integer.valueOf(s.substring(1))));
    this.DisableDetectableErrors = String.join(SPACE, disabledWarningsDiagnosticsCodes);

    serialize(path, this);
  }

  public void saveToSettingsXmlStandardPath() throws PelsaTecException, JAXBException, IOException {
    save(getGlobalSettingsFilePath());
  }

  /**
   * Wraps JAXB and I/O failures in PelsaTecException with the target path. A PelsaTecException
   * from creating the directory passes through unchanged.
   */
  @Override
  public void save() {
    try {
      saveToSettingsXmlStandardPath();
    } catch (JAXBException | IOException e) {
      throw new PelsaTecException("Couldn't save " + getGlobalSettingsFilePath() + " file", e);
    }
  }

  @NotNull
  public static String getPluginMajorMinorVersion() {
    String pluginFullVersion = PelsaTecPlugin.getPluginFullVersion();
    if (pluginFullVersion.isEmpty()) {
      return "";
    }
    // keep only the major and minor parts of the version
    return Arrays.stream(pluginFullVersion.split("\\."))
        .limit(2)
        .collect(Collectors.joining("."));
  }


  /**
   * Private, so code outside the class gets instances only through defaultSettings or load.
   */
  private ApplicationSettings() {
  }


  /**
   * Wrapper so the list is written as repeated "string" elements inside Filters. It starts empty.
   */
  public static final class Filters {
    @XmlElement
    public final List<String> string = new ArrayList<>();
  }

  @XmlElement
  public final Filters Filters = new Filters();

  /**
   * Its default entries are replaced by whatever list the loaded file contains.
   */
  public static final class FileMasks {
    @XmlElement
    public List<String> string = new ArrayList<>(Arrays.asList(
      "*.tlh",
      "*.tli"));
  }

  @XmlElement
  public final FileMasks FileMasks = new FileMasks();
  @XmlElement
  public boolean DisableSynchronizeSuppressFiles = false;
  @XmlElement
  public boolean FalseAlarmsEnabled = false;
  @XmlElement
  public boolean InsertFalseAlarmComment = false;

  /**
   * The default masks are chosen when the object is built: backslash-separated on Windows and
   * slash-separated elsewhere. They are the same library names with a different separator.
   */
  public static final class PathMasks {
    @XmlElement
    public List<String> string = new ArrayList<>(PvsOSUtils.isWindows() ? Arrays.asList(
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
      "\\bzip2\\",
      "\\UE_*\\Engine\\Source\\",
      "\\*.gen.cpp"
    ) : Arrays.asList(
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
      "/bzip2/",
      "/UE_*/Engine/Source/",
      "/*.gen.cpp"
    ));
  }

  @XmlElement
  public final PathMasks PathMasks = new PathMasks();
  @XmlElement
  public String UncheckedButtons = "toolstrip_L3Warnings toolStripButton_OP toolStripButton_64";
  /**
   * Default list of disabled codes. save overwrites it from disabledWarnings.
   */
  @XmlElement
  public String DisableDetectableErrors =
    "V001 V051 V122 V126 V201 V202 V203 V2001 V2002 V2003 V2004 V2005 V2006 V2007 V2008 V2009 V2010 V2011 V2012 V2013 V2501 V2502 V2503 V2504 V2505 V2506 V2507 V2508 V2509 V2510 V2511 V2512 V2513 V2514 V2515 V2516 V2517 V2518 V2519 V2520 V2521 V2522 V2523 V2524 V2525 V3031 V3059 V3163 V3164 ";
  @XmlElement
  public String UserName = "";
  @XmlElement
  public String SerialNumber = "";
  /**
   * Defaults to the running plugin's major.minor version, taken when the object is built. A loaded
   * file replaces it with the version it was saved under.
   */
  @XmlElement
  public String Version = getPluginMajorMinorVersion();
  @XmlElement
  public String InstallDir = "";
  /**
   * Keyed by AnalyzerType; starts empty.
   */
  @XmlElement
  public HashMap<AnalyzerType, ArrayList<Integer>> StatisticsFilter = new HashMap<>();
  @XmlElement
  public boolean EnableSuppressedMessagesInStatistics = false;
  @XmlElement
  public boolean RemoveIntermediateFiles = true;
  @XmlElement
  public boolean ShowBestWarningsButton = true;
  @XmlElement
  public boolean ReportDisabledRules = false;
  @XmlElement
  public boolean IncrementalAnalysis = true;
  @XmlElement
  public boolean UseSolutionFolderAsInitial = true;
  @XmlElement
  public boolean AutoloadUnrealEngineLog = false;
  @XmlElement
  public boolean EnableFalseAlarmsWithHash = false;
  @XmlElement
  public boolean DisableTemplateInstantiationCpp = false;
  @XmlElement
  public boolean SecurityRelatedIssues = false;
  @XmlElement
  public boolean IntermodularAnalysisCpp = false;
  @XmlElement
  public boolean Disable64BitAnalysis = true;
  @XmlElement
  public boolean DisableGAAnalysis = false;
  @XmlElement
  public boolean DisableOPAnalysis = false;
  @XmlElement
  public boolean DisableOPAnalysisCs = false;
  @XmlElement
  public boolean DisableCSAnalysis = true;
  @XmlElement
  public boolean DisableMISRAAnalysis = true;
  @XmlElement
  public boolean DisableAUTOSARAnalysis = true;
  @XmlElement
  public boolean DisableOWASPAnalysis = true;
  @XmlElement
  public boolean DisableOWASPAnalysisCs = true;
  @XmlElement
  public boolean DisableGAAnalysisCs = false;
  @XmlElement
  public boolean PerformPreBuildStep = false;
  @XmlElement
  public boolean PerformTFVCCheckout = false;
  @XmlElement
  public boolean AutoSettingsImport = false;
  @XmlElement
  public boolean NoNoise = false;
  @XmlElement
  public boolean DisableIncrementalPCHTracking = false;
  @XmlElement
  public boolean UseOldCppParser = false;
  /**
   * Math.max keeps at least one thread even if the recommended count comes back zero or negative.
   */
  @XmlElement
  public int ThreadCount = Math.max(1, Utils.getRecommendedThreadsCount());
  @XmlElement
  public boolean CheckForNewVersions = true;
  /**
   * Takes values from PreprocessorOptions, which has three values, and not from the longer
   * PreprocessorEnum.
   */
  @XmlElement
  public PreprocessorOptions Preprocessor = PreprocessorOptions.VisualCPP;
  @XmlElement
  public String TypesForNonLargeArrays = "";
  @XmlElement
  public String SourceTreeRoot = "";
  @XmlElement
  public boolean UseSolutionDirAsSourceTreeRoot = false;
  @XmlElement
  public SaveModifiedLogStates SaveModifiedLog = SaveModifiedLogStates.Ask_Always;

  /**
   * Default column widths and visibility flags for the warnings table. The whole group is written
   * as one nested ColumnStates element.
   */
  @XmlRootElement
  public static class ColumnStates {
    @XmlElement
    public int FavIcon = 22;
    @XmlElement
    public int Level = 5;
    @XmlElement
    public int Order = 60;
    @XmlElement
    public int ErrorCode = 65;
    @XmlElement
    public int CWE = 75;
    @XmlElement
    public int SAST = 125;
    @XmlElement
    public int Message = 300;
    @XmlElement
    public int Project = 200;
    @XmlElement
    public int ShortFile = 200;
    @XmlElement
    public int Line = 110;
    @XmlElement
    public int FalseAlarm = 26;
    @XmlElement
    public boolean Project_IsVisible = false;
    @XmlElement
    public boolean Order_IsVisible = false;
    @XmlElement
    public boolean File_IsFullPath = false;
  }

  @XmlElement
  public ColumnStates ColumnStates = new ColumnStates();
  @XmlElement
  public boolean ShowPVSTrayIcon = true;
  @XmlElement
  public boolean DisplayCWE = false;
  @XmlElement
  public boolean DisplaySAST = false;
  @XmlElement
  public TraceMode TraceModePVS = TraceMode.Off;

  public enum TraceMode {
    Off,
    Information,
    Verbose
  }

  @XmlElement
  public IncrementalDepthLevels IncrementalDepthLevel = IncrementalDepthLevels.Show_Level1_and_Level2;

  public enum IncrementalDepthLevels {
    Preserve_Current_Levels,
    Show_Level1_Only,
    Show_Level1_and_Level2,
    Show_All_Levels
  }

  public enum PreprocessorOptions {
    VisualCPP,
    Clang,
    VisualCPPAfterClang
  }

  public enum PreprocessorEnum {
    VisualCPP,
    Clang,
    VisualCPPAfterClang,
    MicrosoftClang,
    gcc,
    keil5arm,
    iar_arm,
    ClangCL,
    ti_arm_cgt,
  }

  @XmlElement
  public IntegratedHelpLanguage HelpLanguage = IntegratedHelpLanguage.English;

  public enum IntegratedHelpLanguage {
    English,
    Russian
  }

  /**
   * Has no JAXB element annotation. Gson names it "useOfflineDocumentation", and its default of
   * false is declared through AnalyzerConfig.DefaultFlag.
   */
  @AnalyzerConfig.DefaultFlag(false)
  @SerializedName("useOfflineDocumentation")
  public boolean OfflineHelp = false;

  @XmlElement
  public String SafeTypes = "";

  @XmlElement
  public boolean SaveAfterEachMarkAsFalseAlarm = true;

  public enum AnalysisTimeoutEnum {
    After_10_minutes,
    After_30_minutes,
    After_60_minutes,
    No_timeout
  }

  @XmlElement
  public AnalysisTimeoutEnum AnalysisTimeout = AnalysisTimeoutEnum.After_10_minutes;

  public enum IncrementalAnalysisTimeoutEnum {
    After_1_minute,
    After_2_minutes,
    After_5_minutes,
    After_10_minutes
  }

  @XmlElement
  public IncrementalAnalysisTimeoutEnum IncrementalAnalysisTimeout = IncrementalAnalysisTimeoutEnum.After_2_minutes;

  @XmlElement
  public boolean DontCloseAfterAnalysis = false;

  public enum SaveModifiedLogStates {
    Ask_Always, Yes, No
  }

  public enum DependencyCacheTrackingModeEnum {
    Disabled,
    ModifiedFilesOnly,
    ModifiedAndWarningsContainingFiles
  }

  @XmlElement
  public DependencyCacheTrackingModeEnum DependencyCacheTrackingMode = DependencyCacheTrackingModeEnum.Disabled;

  public enum AnalyzerType {
    Transient, Unknown, Viva64, VivaMP, General, Optimization, CustomerSpecific, MISRA
  }

  /**
   * Each constant carries its year. getVersionToString returns that year as text, for example
   * MISRA_C_2023 gives "2023".
   */
  public enum MisraCVersionEnum {
    MISRA_C_2012(2012),
    MISRA_C_2023(2023);

    private final int misraVersionC;

    MisraCVersionEnum(final int misraVersionC) {
      this.misraVersionC = misraVersionC;
    }

    public String getVersionToString() {
      return Integer.toString(misraVersionC);
    }
  }

  /**
   * Same pattern as the C enum: MISRA_Cpp_2008 gives "2008".
   */
  public enum MisraCppVersionEnum {
    MISRA_Cpp_2008(2008),
    MISRA_Cpp_2023(2023);

    private final int misraVersionCpp;

    MisraCppVersionEnum(final int misraVersionCpp) {
      this.misraVersionCpp = misraVersionCpp;
    }

    public String getVersionToString() {
      return Integer.toString(misraVersionCpp);
    }
  }

  @XmlElement
  public MisraCVersionEnum MisraCVersion = MisraCVersionEnum.MISRA_C_2012;

  @XmlElement
  public MisraCppVersionEnum MisraCppVersion = MisraCppVersionEnum.MISRA_Cpp_2008;

  static {
    // Windows keeps the directory under APPDATA. Other systems use a directory under ~/.config.
    if (SystemUtils.IS_OS_WINDOWS) {
      PVS_LOCATION = Utils.absolutePath(System.getenv("APPDATA"), "PVS-Studio");
    }
    else {
      PVS_LOCATION = Utils.absolutePath("~/.config/PVS-Studio");
    }

    // Both file paths are set here once, after PVS_LOCATION, and never change afterward.
    GLOBAL_LICENSE_FILE = Utils.absolutePath(PVS_LOCATION, "PVS-Studio.lic");
    GLOBAL_SETTINGS_FILE = Utils.absolutePath(PVS_LOCATION, "Settings.xml");
  }
}
