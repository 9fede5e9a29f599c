/*
 * Imports static-analysis reports into the Sonar scanner. execute first checks four things: that a
 * report path is configured, that an analyzer executable or library can be found, that versions
 * are compatible and that registration is valid. It then resolves the report paths and passes them
 * to parseAndSaveResults. That method parses each report by its extension, drops messages whose
 * hashes repeat, and groups the rest by file path. For each indexed main file, or for the project,
 * it saves one issue per message plus per-file count measures. The context field is set only by
 * execute and must be set before any save method runs.
 */
package com.pelsatec.rules;

import com.pelsatec.measures.PvsMetrics;
import com.pelsatec.utils.AnalyzerType;
import com.pelsatec.utils.JsonMessage;
import com.pelsatec.utils.Message;
import com.pelsatec.utils.PlogMessage;
import com.pelsatec.utils.PvsUtils;
import com.pelsatec.utils.Registration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.sonar.api.batch.fs.FileSystem;
import org.sonar.api.batch.fs.InputComponent;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.rule.ActiveRule;
import org.sonar.api.batch.rule.ActiveRules;
import org.sonar.api.batch.rule.Severity;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.SensorContext;
import org.sonar.api.batch.sensor.SensorDescriptor;
import org.sonar.api.batch.sensor.issue.NewIssue;
import org.sonar.api.batch.sensor.issue.NewIssueLocation;
import org.sonar.api.config.Configuration;
import org.sonar.api.rule.RuleKey;
import org.sonar.api.scanner.fs.InputProject;
import org.sonar.api.utils.log.Logger;
import org.sonar.api.utils.log.Loggers;

public class IssuesLoaderSensor implements Sensor {
  public static final Logger LOGGER = Loggers.get(IssuesLoaderSensor.class);

  /**
   * Static, so shared by every instance; execute sets it to true when an executable path is found
   * and to false when only a library path is.
   */
  public static boolean VerificationByExec = true;
  /**
   * Static days-left value read by parseAndSaveResults and saveRenewIssue; at its initial -1 the
   * test PelsaTecValidDays <= 30 is true, so a renewal notice is produced.
   */
  public static long PelsaTecValidDays = -1;

  protected final Configuration config;
  protected final FileSystem fileSystem;
  /**
   * Assigned on each execute call and used by every issue and measure save; it is null until
   * execute has run.
   */
  protected SensorContext context;
  protected ActiveRules activeRules;
  public static final String REPORT_PATH_KEY = "sonar.pvs-studio.reportPath";
  public static final String SETTINGS_PATH_KEY = "sonar.pvs-studio.settingsPath";
  public static final String SOURCE_TREE_ROOT_KEY = "sonar.pvs-studio.sourceTreeRoot";
  public static final String LICENSE_PATH_KEY = "sonar.pvs-studio.licensePath";
  public static final String PVS_DISPLAY_MISRA_KEY = "sonar.pvs-studio.misra";
  public static final String PVS_DISPLAY_CWE_KEY = "sonar.pvs-studio.cwe";
  /**
   * Repository of the first active C/C++ rule whose key matched an errorCode; once set, every
   * later c++ or cxx lookup returns it for any errorCode without searching again.
   */
  private String currentCxxCommunityRepoKey = null;

  public IssuesLoaderSensor(Configuration config, FileSystem fileSystem, ActiveRules rules) {
    this.config = config;
    this.fileSystem = fileSystem;
    this.activeRules = rules;
  }

  @Override
  public String toString() {
    return "PVS-Studio Issues Loader Sensor";
  }

  @Override
  public void describe(SensorDescriptor descriptor) {
    // These language keys are the same ones getRepositoryKey maps to a repository; any other
    // language makes that method throw.
    descriptor
            .name("PVS-Studio Issues Loader Sensor")
            .onlyOnLanguages("c++", "cxx", "cs", "java", "c/c++/c#", "c", "cpp");
  }

  @Override
  public void execute(SensorContext context) {
    this.context = context;

    // Without a report path the sensor only warns and stops, before any installation or license
    // check can fail the scan.
    if (!config.hasKey(reportPathKey())) {
      LOGGER.warn("Path to PVS-Studio report wasn\'t specified, use the following key: \'{}\'", reportPathKey());
      return;
    }

    // An executable path takes precedence over a library path; if neither is found the whole scan
    // fails rather than being skipped.
    if (PvsUtils.getPelsaTecExecutablePath() != null) {
      VerificationByExec = true;
    } else if (PvsUtils.getPelsaTecLibraryPath() != null) {
      VerificationByExec = false;
    } else {
      final String message = "PVS-Studio is not installed"
              + (PvsUtils.isWindows() ? "!" : " or not found in the PATH system variable!");
      throw new IllegalStateException(message);
    }

    // Both failures abort the scan with an exception that has no message; only the license check
    // logs its reason beforehand.
    if (!PvsUtils.pvsCompatibleVersions()) {
      throw new IllegalStateException();
    }

    if (!isEnterpriseLicence()) {
      throw new IllegalStateException();
    }

    List<File> reports = getReports();

    // Empty when no paths are configured or when none of the configured paths resolved.
    if (reports.isEmpty()) {
      LOGGER.warn("Analyser\'s results are empty : \'{}\'", reportPathKey());
      return;
    }

    parseAndSaveResults(reports);
  }

  /**
   * Reads every comma-separated value of the report key and resolves each against the project base
   * directory. Entries that resolve to null are logged and skipped, so the result can be shorter
   * than the configured list.
   */
  public List<File> getReports() {
    List<File> reports = new ArrayList<>();
    final List<String> reportPaths = Arrays.asList(config.getStringArray(REPORT_PATH_KEY));

    for (int i = 0; i < reportPaths.size(); i++) {
      final String reportPath =
              PvsUtils.getCorrectPath(reportPaths.get(i), fileSystem.baseDir().getPath());

      if (reportPath == null) {
        LOGGER.warn("Analysis report doesn\'t exist: {}", reportPaths.get(i));
      } else {
        reports.add(new File(reportPath));
      }
    }

    return reports;
  }

  /**
   * Chooses the rule repository for a diagnostic. A special diagnostic may first replace the
   * language. VTEST and the fixed languages map to constant keys; for example, any code with
   * language cpp returns pvs-studio-cpp-family. Only c++ and cxx search the active rules. The
   * method returns null when no matching rule is active, which makes callers drop the issue. Any
   * other language, including an empty or null one that is not replaced, throws
   * IllegalStateException.
   */
  public String getRepositoryKey(String errorCode, String language) {
    language = Message.getLanguageFromErrorCode_if_isSpecialDiagnostic(errorCode, language);

    // Checked after the language substitution but before any language test, so VTEST always lands
    // in the C# repository.
    if(errorCode.equals("VTEST")) return "pvs-studio-csharp-only";

    if ("c/c++/c#".equals(language)) {
      return "pvs-studio-cpp";
    }

    if ("cs".equals(language)) {
      return "pvs-studio-csharp-only";
    }

    if ("java".equals(language)) {
      return "pvs-studio-java-only";
    }

    if ("cpp".equals(language)) {
      return "pvs-studio-cpp-family";
    }

    if ("c".equals(language)) {
      return "pvs-studio-c-family";
    }

    if ("c++".equals(language) || "cxx".equals(language)) {
      if (currentCxxCommunityRepoKey != null) {
        return currentCxxCommunityRepoKey;
      }
    } else {
      LOGGER.error("Unknown repo language: " + language);
      throw new IllegalStateException("Unknown repo language: " + language);
    }

    // Reached only for c++ or cxx when nothing is cached yet.
    Collection<ActiveRule> activeRulesForLanguage = activeRules.findByLanguage(language);

    // No active rules for the language means the issue is dropped by the caller.
    if (activeRulesForLanguage.isEmpty()) {
      return null;
    }

    Optional<ActiveRule> firstActiveRule = activeRulesForLanguage.stream()
            .filter(rule -> rule.ruleKey().rule().equals(errorCode)).findFirst();

    if (firstActiveRule.isPresent()) {
      currentCxxCommunityRepoKey = firstActiveRule.get().ruleKey().repository();
      return currentCxxCommunityRepoKey;
    }

    return null;
  }

  /**
   * Turns report files into Sonar issues and measures. Messages are collected from every report,
   * deduplicated by hash, then grouped by file path. Each group is resolved to an input component.
   * Issues are saved per message and eleven count measures per component.
   */
  protected void parseAndSaveResults(final List<File> reports) {
    String sourceTreeRootPath = getSourceTreeRootPath();

    // The root is read from the settings file only on Windows, and only when no explicit source
    // tree root is configured and a settings path exists.
    if (PvsUtils.isWindows() && sourceTreeRootPath == null && this.getSettingsPath() != null) {
      sourceTreeRootPath =
              PvsUtils.getSourceTreeRootFromSettings(this.getSettingsPath(), fileSystem.baseDir().getAbsolutePath());
    }
    LOGGER.debug("PVS-Studio SourceTreeRoot: {}", sourceTreeRootPath);

    List<Message<?>> errors = new ArrayList<>();

    for (int i = 0; i < reports.size(); i++) {
      final File analysisResultsFile = reports.get(i);
      final String reportExtension = PvsUtils.getExtension(analysisResultsFile.getName());

      // The extension picks the parser, with plog and xml sharing one. A report with any other
      // extension is logged and contributes nothing, while the other reports still load.
      switch (reportExtension) {
        case "plog":
        case "xml":
          errors.addAll(
                  PlogMessage.GetMessagesFromReport(analysisResultsFile,
                          fileSystem.baseDir().getAbsolutePath(),
                          sourceTreeRootPath, isDisplayCwe(), isDisplayMisra()));
          break;
        case "json":
          errors.addAll(
                  JsonMessage.GetMessagesFromReport(analysisResultsFile,
                          fileSystem.baseDir().getAbsolutePath(),
                          sourceTreeRootPath, isDisplayCwe(), isDisplayMisra()));
          break;
        default:
          LOGGER.error("Unexpected report file format {}. The supported report formats are \'*.plog\' or \'*.json\'",
                  reportExtension);
      }
    }

    // Counted before deduplication so the number dropped can be logged; for example, 10 messages
    // of which 3 repeat an earlier hash leave 7 and log 3.
    final int mCount = errors.size();

    errors = errors.stream().filter(PvsUtils.distinctByKey(Message::getHash)).collect(Collectors.toList());

    // If anything was removed, at least one message remains, so the early return for an empty list
    // can only be needed in the else branch.
    if (errors.size() < mCount) {
      LOGGER.warn("Number of removed duplicated messages: {}", mCount - errors.size());
    } else if (errors.size() == 0) {
      LOGGER.warn("There aren\'t any messages in analysis report.");
      return;
    }

    // Cleared after the first renewal issue, so at most one renewal notice is saved per run, on
    // the first file component met in map iteration order.
    boolean expireLic = PelsaTecValidDays <= 30;

    // Messages with an empty file path form their own group, which getInputFile maps to the
    // project component.
    Map<String, List<Message<?>>> groupErrors =
            errors.stream()
                    .collect(
                            Collectors.groupingBy(
                                    Message::getFilePath
                            ));

    for (Map.Entry<String, List<Message<?>>> errorFile : groupErrors.entrySet()) {
      try {
        // Null when the path is not an indexed main source file; such groups are only warned
        // about.
        InputComponent inputComponent = this.getInputFile(errorFile.getKey());

        if (inputComponent != null) {
          // The renewal notice can land on a file that the language check below then skips.
          if (expireLic && inputComponent.isFile()) {
            saveRenewIssue((InputFile) inputComponent);
            expireLic = false;
          }

          // A file with no detected language is skipped entirely, both issues and measures.
          if (inputComponent.isFile() && ((InputFile) inputComponent).language() == null) {
            LOGGER.warn("Strange lang for file: " + inputComponent.key());
            continue;
          }

          for (Message<?> error : errorFile.getValue()) {
            saveIssue(inputComponent, error);
          }

          // Measures are saved on the component, which may be the project. Counts cover every
          // message of the group, including those whose issue was dropped for lack of an active
          // rule.
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_ALL_WARNINGS).on(inputComponent)
                  .withValue(errorFile.getValue().size()).save();

          // A message counts as CWE when its cweCategory is non-empty, and the same count feeds
          // both CWE metrics.
          int cweCount = (int) errorFile.getValue().stream().filter(x -> !x.cweCategory.isEmpty()).count();

          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_CWE_WARNINGS).on(inputComponent)
                  .withValue(cweCount).save();
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_CWE_WARNINGS_SECR).on(inputComponent)
                  .withValue(cweCount).save();

          // Each category count classifies messages by the AnalyzerType derived from their
          // errorCode.
          int misraCount = (int) errorFile.getValue().stream().filter(x -> AnalyzerType.GetAnalyzerType(x.errorCode) == AnalyzerType.MISRA).count();
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_MISRA_WARNINGS).on(inputComponent)
                  .withValue(misraCount).save();

          int autosarCount = (int) errorFile.getValue().stream().filter(x -> AnalyzerType.GetAnalyzerType(x.errorCode) == AnalyzerType.AUTOSAR).count();
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_AUTOSAR_WARNINGS).on(inputComponent)
                  .withValue(autosarCount).save();

          // One OWASP count feeds two metrics, in the same way as the CWE count above.
          int owaspCount = (int) errorFile.getValue().stream().filter(x -> AnalyzerType.GetAnalyzerType(x.errorCode) == AnalyzerType.OWASP).count();
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_OWASP_WARNINGS).on(inputComponent)
                  .withValue(owaspCount).save();
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_OWASP_WARNINGS_SECR).on(inputComponent)
                  .withValue(owaspCount).save();

          int gaCount = (int) errorFile.getValue().stream().filter(x -> AnalyzerType.GetAnalyzerType(x.errorCode) == AnalyzerType.General).count();
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_GA_WARNINGS).on(inputComponent)
                  .withValue(gaCount).save();

          int viva64Count = (int) errorFile.getValue().stream().filter(x -> AnalyzerType.GetAnalyzerType(x.errorCode) == AnalyzerType.Viva64).count();
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_64_WARNINGS).on(inputComponent)
                  .withValue(viva64Count).save();

          int opCount = (int) errorFile.getValue().stream().filter(x -> AnalyzerType.GetAnalyzerType(x.errorCode) == AnalyzerType.Optimization).count();
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_OP_WARNINGS).on(inputComponent)
                  .withValue(opCount).save();

          int csCount = (int) errorFile.getValue().stream().filter(x -> AnalyzerType.GetAnalyzerType(x.errorCode) == AnalyzerType.CustomerSpecific).count();
          context.<Integer>newMeasure().forMetric(PvsMetrics.PVS_CS_WARNINGS).on(inputComponent)
                  .withValue(csCount).save();
        } else {
          LOGGER.warn("All warnings will be skipped from the source file that is missing from the \'sonar.sources"
                  + "\' property: " + errorFile.getKey());
        }
      } catch (Exception e) {
        LOGGER.error("Can not add warnings for file " + errorFile.getKey() + ":\n"
                + e.getMessage());
      }
    }
  }

  private void saveRenewIssue(InputFile inputFile) {

    String message =
            "Renew: Your license will expire in "
            + PelsaTecValidDays
            + " days. "
            + "Click 'Renew' to learn more or contact us at support@vendor.example. "
            + "This is an information message. "
            + "You can continue using the analyzer with your current license.";

    LOGGER.warn(message);

    final String ruleKey = "Renew";

    String repositoryKey = getRepositoryKey(ruleKey, inputFile.language());

    if (repositoryKey == null) {
      return;
    }

    NewIssue newIssue = context.newIssue().forRule(RuleKey.of(repositoryKey, ruleKey))
            .overrideSeverity(Severity.BLOCKER);
    NewIssueLocation primaryLocation = newIssue.newLocation().on(inputFile).message(message)
            .at(inputFile.selectLine(1));

    newIssue.at(primaryLocation).save();
  }

  /**
   * Maps a report path to an indexed component. An empty path means the project. Otherwise the
   * path must equal the absolute path of a MAIN-type input file, so test or unindexed files yield
   * null.
   */
  private InputComponent getInputFile(String filePath) {
    String file = filePath;
    if (filePath.isEmpty()) {
      return context.project();
    }

    // On Windows the path is made canonical so relative segments resolve before matching; if that
    // throws IOException, the raw path is used.
    if (PvsUtils.isWindows()) {
      try {
        file = new File(filePath).getCanonicalPath();
      } catch (IOException ignored) {
      }
    }

    return fileSystem.inputFile(fileSystem.predicates().and(
            fileSystem.predicates().hasAbsolutePath(file), fileSystem.predicates().hasType(InputFile.Type.MAIN)
    ));
  }

  /**
   * A project-level issue has no line to point at, so only the primary location is attached.
   */
  private NewIssue setLocations(NewIssue issue, NewIssueLocation primaryLocation, InputProject inputProject) {
    issue.at(primaryLocation);
    return issue;
  }

  /**
   * Places the primary location on the message line, then adds secondary locations from one of two
   * sources. lineExtension is used when it has at least two entries and positions is empty;
   * positions is used when lineExtension is empty. If both are non-empty, or lineExtension has
   * exactly one entry and no positions, only the primary location is set.
   */
  private NewIssue setLocations(Message<?> plogMessage, NewIssue issue, NewIssueLocation primaryLocation, InputFile inputFile) {
    primaryLocation = primaryLocation.at(inputFile.selectLine(plogMessage.getLine()));
    issue.at(primaryLocation);

    if (plogMessage.lineExtension.size() >= 2 && plogMessage.positions.isEmpty()) {
      for (int i = 1; i < plogMessage.lineExtension.size(); i++) {
        issue.addLocation(
                issue.newLocation()
                        .on(inputFile)
                        .at(inputFile.selectLine(plogMessage.lineExtension.get(i)))
                        .message("Line " + plogMessage.lineExtension.get(i)));
      }
    } else if (plogMessage.lineExtension.isEmpty() && !plogMessage.positions.isEmpty()) {
      for (int i = 0; i < plogMessage.positions.size(); i++) {
        Message.Position position = plogMessage.positions.get(i);
        String file = position.file;

        // Positions without a file or without line numbers are skipped.
        if (file == null || position.linesNumbers == null || position.linesNumbers.isEmpty()) {
          continue;
        }

        InputFile filePosition = (InputFile) getInputFile(file);

        // Positions in files that are not indexed as main sources add nothing.
        if (filePosition == null) {
          continue;
        }

        // Each line becomes a secondary location on the position's own file, which may differ from
        // the issue's file. The skip below compares paths as raw strings and only for the first
        // position.
        for (Integer linesNumber : position.linesNumbers) {
          // the primary location is already set above
          if (i == 0 && file.equals(inputFile.file().getAbsolutePath()) && plogMessage.getLine() == linesNumber) {
            continue;
          }

          issue.addLocation(
                  issue.newLocation()
                          .on(filePosition)
                          .at(filePosition.selectLine(linesNumber))
                          .message("Line " + linesNumber));
        }
      }
    }

    return issue;
  }

  /**
   * Builds and saves one issue per message. The component's language, empty for the project,
   * selects the repository. The message's severity overrides the rule default. Whether the
   * component is a file decides which setLocations overload runs. A null repository drops the
   * message without logging.
   */
  private void saveIssue(InputComponent inputComponent, Message<?> plogMessage) {
    String language = inputComponent.isFile() ? ((InputFile) inputComponent).language() : "";
    String repositoryKey = getRepositoryKey(plogMessage.errorCode, language);

    if (repositoryKey == null) {
      return;
    }

    NewIssue newIssue = context.newIssue()
            .forRule(RuleKey.of(repositoryKey, plogMessage.errorCode))
            .overrideSeverity(plogMessage.getSeverity());

    NewIssueLocation primaryLocation = newIssue.newLocation()
            .on(inputComponent)
            .message(plogMessage.getDescription());

    newIssue = inputComponent.isFile()
            ? setLocations(plogMessage, newIssue, primaryLocation, (InputFile) inputComponent)
            : setLocations(newIssue, primaryLocation, (InputProject) inputComponent);

    newIssue.save();
  }

  /**
   * Only the Valid state passes. NotEnterprise and every other state log an error and return
   * false, which makes execute throw. The license and settings paths may be null when unset.
   */
  public boolean isEnterpriseLicence() {
    Registration.RegistrationState regState = Registration.CheckRegistration(
            this.getLicensePath(), this.getSettingsPath(), fileSystem.baseDir().getPath());

    if (regState != Registration.RegistrationState.Valid) {
      if (regState == Registration.RegistrationState.NotEnterprise) {
        LOGGER.error("SonarQube integration available with an Enterprise license only. "
                + "Please contact at support@vendor.example to order a license.");
      } else {
        LOGGER.error("Valid PVS-Studio license wasn't found.");
      }
      return false;
    }

    return true;
  }

  protected String reportPathKey() {
    return REPORT_PATH_KEY;
  }

  protected String licensePathKey() {
    return LICENSE_PATH_KEY;
  }

  /**
   * Returns null both when the key is absent and when it has no value, so callers need only a null
   * check.
   */
  protected String getLicensePath() {
    if (!config.hasKey(licensePathKey())) {
      return null;
    }

    Optional<String> o = config.get(licensePathKey());

    if (o.isPresent()) {
      return o.get();
    }

    return null;
  }
  protected String settingsPathKey() {
    return SETTINGS_PATH_KEY;
  }

  /**
   * Null when unset; it feeds the registration check and the Windows fallback for the source tree
   * root.
   */
  protected String getSettingsPath() {
    if (!config.hasKey(settingsPathKey())) {
      return null;
    }

    Optional<String> o = config.get(settingsPathKey());

    if (o.isPresent()) {
      return o.get();
    }

    return null;
  }

  protected String sourceTreeRootPathKey() {
    return SOURCE_TREE_ROOT_KEY;
  }

  /**
   * When this is null on Windows, parseAndSaveResults tries the settings file; otherwise null is
   * passed to the parsers as is.
   */
  protected String getSourceTreeRootPath() {
    if (!config.hasKey(sourceTreeRootPathKey())) {
      return null;
    }

    Optional<String> o = config.get(sourceTreeRootPathKey());

    if (o.isPresent()) {
      return o.get();
    }

    return null;
  }

  /**
   * Both display flags are handed unchanged to whichever report parser runs.
   */
  protected boolean isDisplayCwe() {
    return PvsUtils.booleanPropertyIsSet(config, PVS_DISPLAY_CWE_KEY);
  }

  protected boolean isDisplayMisra() {
    return PvsUtils.booleanPropertyIsSet(config, PVS_DISPLAY_MISRA_KEY);
  }
}
