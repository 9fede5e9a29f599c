/*
 * Command-line entry point that builds an analyzer configuration from arguments and an optional
 * JSON file, then either converts an existing report or runs an analysis and writes its warnings.
 * main drives the flow: readConfig parses and validates the configuration, the license and version
 * checks add notices to the runner's warning set, getProject picks an evaluator, and the runner
 * collects warnings. A second phase writes those warnings in the chosen format, plus optional
 * properties and benchmark files. Errors caught in the first phase are added to the same warning
 * set so they still reach the written report. Normal completion ends in System.exit with a code
 * that encodes the outcome.
 */
package com.pelsatec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.pelsatec.core.LicenseUtils;
import com.pelsatec.core.RegistrationInfo;
import com.pelsatec.formats.HTMLOutput;
import com.pelsatec.projects.BasicProjectEvaluator;
import com.pelsatec.projects.JsonEvaluator;
import com.pelsatec.projects.Project;
import com.pelsatec.projects.ProjectEvaluator;
import com.pelsatec.runner.AnalysisCancelledException;
import com.pelsatec.runner.AnalyzerRunner;
import com.pelsatec.runner.Benchmark;
import com.pelsatec.runner.NativeLoader;
import com.pelsatec.runner.StdOutProgress;
import com.pelsatec.warnings.JsonFormat;
import com.pelsatec.warnings.SuppressBase;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningsFormatFactory;
import com.pelsatec.warnings.WarningsInput;
import com.pelsatec.warnings.WarningsOutput;
import com.pelsatec.warnings.WarningsSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

import picocli.CommandLine;

public class Main {
  /**
   * Tries to read {@code config.json} file using Gson library.
   *
   * @param configFile config file name
   * @return {@link AnalyzerConfig} object
   * @throws PelsaTecException if object couldn't be read
   */
  private static AnalyzerConfig readConfig(String configFile) throws IOException {
    // Lenient mode lets Gson accept relaxed JSON, such as unquoted names or single-quoted strings,
    // in the config file.
    Gson gson = new GsonBuilder().setLenient().create();

    // With no explicit path, the file config.json in the working directory is tried instead.
    try (JsonReader fileReader = new JsonReader(new FileReader(configFile == null ? "config.json" : configFile))) {
      AnalyzerConfig config = gson.fromJson(fileReader, AnalyzerConfig.class);

      // Gson returns null for an empty document, so an empty config file is reported as invalid
      // rather than yielding a null config.
      if (config == null) {
        throw new PelsaTecException("invalid config.json");
      }

      return config;
    } catch (FileNotFoundException e) {
      // A missing default file is not an error: null is returned and passed to merge as the JSON
      // side. An explicitly named file that is missing fails.
      if(configFile == null) { // not specified
        return null;
      }
      throw new PelsaTecException("config.json was not found", e);
    }
  }

  /**
   * Reads configuration from <code>config.json</code> and command line.
   * Command line has higher priority to overwrite some JSON config fields.
   *
   * If command line is empty, or it contains <code>--help</code>, or it
   * has invalid parameters, program will exit right after showing help
   * message.
   *
   * @param args CLI arguments
   * @return {@link AnalyzerConfig} that can be successfully used for analysis
   * @throws IOException if the config could not be read
   * @throws PelsaTecException if specified source directory does not exist
   */
  private static AnalyzerConfig readConfig(String[] args) throws IOException {
    // Unknown or malformed options make picocli throw a PicocliException, which main reports with
    // the help text and exit code 51.
    AnalyzerConfig argsConfig = CommandLine.populateCommand(AnalyzerConfig.globalConfig(), args);
    // Because && binds tighter than ||, help is shown either for an explicit help flag or for an
    // empty argument list. main then exits 0 for the first case and 51 for the second.
    if (argsConfig.helpRequired != null && argsConfig.helpRequired || args.length == 0) {
      throw new PelsaTecHelpException();
    }

    // configFile comes only from the command line and may be null, which selects the default file.
    AnalyzerConfig jsonConfig = readConfig(argsConfig.configFile);
    AnalyzerConfig config = AnalyzerConfig.merge(argsConfig, jsonConfig);

    if (config.externalsFile != null) {
      // The externals file holds one classpath string split on the platform path separator, e.g.
      // "a.jar:b.jar" on Unix gives {"a.jar", "b.jar"}. The set drops duplicates and replaces any
      // externals given elsewhere.
      String classpath = new String(Files.readAllBytes(Paths.get(config.externalsFile)), Charset.defaultCharset());
      config.externals = Arrays.stream(classpath.split(File.pathSeparator)).map(String::trim).collect(Collectors.toSet());
    }

    // A list file that does not exist is silently ignored. Each line is trimmed and stripped of
    // surrounding quotes, so ` "src/A.java" ` becomes the absolute path of src/A.java. Paths that
    // do not exist are dropped.
    if (config.analyzeOnlyList != null && Files.exists(Paths.get(config.analyzeOnlyList))) {
      List<String> lines = Files.readAllLines(Paths.get(config.analyzeOnlyList), StandardCharsets.UTF_8);
      lines.stream()
        .map(String::trim)
        .map(line -> StringUtils.strip(line, "\""))
        .map(File::new)
        .filter(File::exists)
        .forEach(file -> config.analyzeOnly.add(file.getAbsolutePath()));
    }

    // sources and externals must be non-null collections here, because Collection::stream is
    // applied to each of them. projectPath may be null.
    Collection<String> filenames = Stream.of(
      Collections.singletonList(config.projectPath), config.sources, config.externals
    ).flatMap(Collection::stream).collect(Collectors.toList());

    // Null entries are skipped. The first path that is missing on disk aborts configuration with
    // its name in the message.
    filenames.stream()
      .filter(s -> s != null && !Paths.get(s).toFile().exists())
      .findFirst()
      .ifPresent(s -> { throw new PelsaTecException(s + " does not exist"); });

    // The project directory and logger are set up only after every path has been validated.
    config.createProjectDirectory();
    config.configureLogger();
    return config;
  }

  /**
   * Gets {@link Project} object corresponding to project type specified
   * in the configuration.
   *
   * @param config {@link AnalyzerConfig} object portraying {@code config.json},
   *               plugin extension or CLI arguments
   * @return {@link Project} object instance corresponding to project type
   * @throws PelsaTecConfigException if project type had invalid value
   */
  private static Project getProject(AnalyzerConfig config) {
    ProjectEvaluator projectEvaluator = null;

    // projectType must be non-null, because a switch on a null String throws NullPointerException.
    switch (config.projectType) {
      case "sources":
        projectEvaluator = new BasicProjectEvaluator();
        break;
      case "json":
        projectEvaluator = new JsonEvaluator();
        break;
      default:
        // main catches this exception type, prints the message and the help text, and sets exit
        // code 51.
        throw new PelsaTecConfigException("unknown project type");
    }

    System.out.printf("Analyzing project at %s%n", config.projectPath);
    return projectEvaluator.evaluate(config);
  }

  /**
   * This method is just a better likeness of "usage" printed using picocli.
   */
  private static void showHelp() {
    CommandLine commandLine = new CommandLine(AnalyzerConfig.blankConfig());
    // These widths only shape the usage text printed below.
    commandLine.setUsageHelpLongOptionsMaxWidth(30);
    commandLine.setUsageHelpWidth(85);

    System.out.println("PVS-Studio is a static code analyzer and SAST (static application security\n" +
      "testing) tool that is available for C and C++ desktop and embedded development,\n" +
      " C# and Java under Windows, Linux and macOS.");

    commandLine.usage(System.out);
    System.out.println("Quick usage examples:");
    System.out.println("java -jar pvs-studio.jar -s A.java B.java C.java -e Lib1.jar Lib2.jar -j4 -o out.txt -O text");
    System.out.println("java -jar pvs-studio.jar -s src/main/java --ext-file classpath.txt -j4 -o out.txt -O text");
    System.out.println();
    System.out.println("See https://analyzer.example/en/docs/manual/0044/ for more details.");
  }

  /**
   * Only missing parent directories are created. The file itself is created later by the writer
   * that opens it. A bare file name has no parent and needs nothing.
   */
  private static void tryCreateFile(String path) {
    File outputFile = new File(path);

    if (!outputFile.exists()) {
      if (outputFile.getParentFile() != null && !outputFile.getParentFile().exists()) {
        if (!outputFile.getParentFile().mkdirs()) {
          throw new PelsaTecException(String.format("Unable to create %s", path));
        }
      }
    }
  }

  /**
   * Development builds skip the network check. The global version is compared first, and only when
   * its major.minor is newer is the Java release version fetched. An update warning is added only
   * when that version differs from the current one and is also newer. Any IOException, such as
   * having no network access, ends the check without a warning.
   */
  private static void checkVersion(WarningsSet warnings) {
    if(Version.isDevelopment()) {
      return;
    }

    try {
      // Compares only the major and minor parts of the versions
      Predicate<String> isNewer = (String ver) -> {
        // split takes a regex, so the dot is escaped; "3.2.1" gives ["3", "2", "1"].
        String[] split1 = ver.split("\\.");
        String[] split2 = Version.CURRENT_VERSION.split("\\.");

        if (split1.length < 2 || split2.length < 2) {
          return false;
        }

        // Parts are compared as strings. For "3.2" against a current "3.1", the majors are equal
        // and "2".compareTo("1") > 0, so the result is newer.
        return split1[0].compareTo(split2[0]) > 0 ||
          split1[0].compareTo(split2[0]) == 0 && split1[1].compareTo(split2[1]) > 0;
      };

      //===||            first check global version            ||
      String readVersion;
      URL    urlGlobalVersion     = new URL("https://analyzer.example/version.xml");
      String contentFromUrl       = IOUtils.toString(urlGlobalVersion, StandardCharsets.UTF_8).trim();
      String globalVersionsPrefix = "<Version>";
      // Text without "<Version>" (e.g. an error page) ends the optional check quietly.
      String[] globalVersionParts = contentFromUrl.split(globalVersionsPrefix);
      if (globalVersionParts.length < 2) {
        return;
      }
      String parsedGlobalVersion  = globalVersionParts[1];
      // The version is the text between the first <Version> and the next </Version>;
      // "<Version>3.2</Version>" gives "3.2".
      readVersion                 = parsedGlobalVersion.split("</Version>")[0];

      if (isNewer.test(readVersion)) {
        URL urlJavaReleaseVersion  = new URL(String.format("%s/latest.version", "http://files.analyzer.example/java"));
        readVersion                = IOUtils.toString(urlJavaReleaseVersion, StandardCharsets.UTF_8).trim();

        // The equality test stops a warning when the release version matches the running one
        // exactly.
        if (!readVersion.equals(Version.CURRENT_VERSION) && isNewer.test(readVersion)) {
          warnings.add(Warning.updateMessage(readVersion));
        }
      }
    } catch (IOException ignored) {}
  }

  /**
   * Enterprise licenses and the IDEA launch mode skip every restriction. Otherwise incremental
   * mode and file-list mode end the process with code 54, while the properties output is only
   * switched off.
   */
  private static void checkEnterpriseRestrictions(AnalyzerConfig config, License license) {
    if (license.isEnterprise() || config.launchMode == AnalyzerConfig.LaunchMode.IDEA) {
      return;
    }

    if (config.incremental) {
      System.out.println("The incremental analysis mode for the command-line analyzer is" +
                         " available only under Enterprise license.");
      System.exit(54);
    }

    // A non-null analyzeOnlyList counts even when its file does not exist.
    if (!config.analyzeOnly.isEmpty() || config.analyzeOnlyList != null) {
      System.out.println("Source files list analysis mode is available only under Enterprise license.");
      System.exit(54);
    }

    if (config.sonarQubeData != null) {
      System.out.println("The SonarQube integration is available for an Enterprise license only.");
      // Nulling the path stops main from writing the properties file after the analysis.
      config.sonarQubeData = null;
    }
  }

  private static void checkLicense(AnalyzerConfig config, WarningsSet warnings) {
    // username and serialNumber must be non-null because isEmpty is called on both. The three
    // checks give a separate message for each kind of empty input.
    if (config.username.isEmpty() && config.serialNumber.isEmpty()) {
      throw new PelsaTecEmptyLicenseException("License was not entered." +
              " Please enter a valid PVS-Studio license or request a trial license" +
              " at https://analyzer.example/en/try-free/");
    }

    if (config.username.isEmpty()) {
      throw new PelsaTecEmptyLicenseException("Empty username. Please enter a valid PVS-Studio license or request" +
              " a trial license at https://analyzer.example/en/try-free/");
    }

    if (config.serialNumber.isEmpty()) {
      throw new PelsaTecEmptyLicenseException("Empty serial number. Please enter a valid PVS-Studio license or" +
              " request a trial license at https://analyzer.example/en/try-free/");
    }

    RegistrationInfo registrationInfo = LicenseUtils.checkLicense(config.username, config.serialNumber);
    License license = new License();
    license.valid = registrationInfo.getValid();
    license.type = registrationInfo.getLicenseType();
    license.timeout = registrationInfo.getTimeout();
    // Registration is sent before the validity checks, so it also runs for invalid and timed-out
    // licenses.
    LicenseRegistration.sendLicenseRegistration(config.serialNumber, license);

    // In license-check mode the license is printed as JSON and the process exits 0 whatever its
    // validity.
    if (config.checkLicense) {
      new Gson().toJson(license, System.out);
      System.exit(0);
    }
    if (!license.valid) {
      throw new PelsaTecLicenseException("Invalid License");
    }
    if (license.isTimedOut()) {
      throw new PelsaTecLicenseException("Timed Out License");
    }

    checkEnterpriseRestrictions(config, license);
    // With 12 days left a warning is added; with 31 or more days, none is added.
    if(license.getDaysLeft() < 31L) {
      warnings.add(Warning.monthExpirationMessage(license.getDaysLeft()));
    }
  }

  /**
   * Only the fullhtml subdirectory is removed; other contents of the path are left untouched.
   */
  private static void deleteIfFullhtmlExist(String path) {
    if (new File(path).exists()) {
      if (new File(path, "fullhtml").exists()) {
        try {
          FileUtils.deleteDirectory(new File(path, "fullhtml"));
        } catch (IOException e) {
          throw new PelsaTecException(String.format("Unable to remove old HTML report: %s.",new File(path, "fullhtml").getAbsolutePath()));
        }
      }
    }
  }

  private static void printInfoAboutIncorrectVersionJson(int fact, int expected) {
    System.out.printf("You are trying to load a PVS-Studio log with version %s" +
            " while currently supported version is %s." +
            " Please update your PVS-Studio installation.%n", fact, expected);
  }

  /**
   * Reads a report; null means the log version was unsupported and the message has been printed.
   */
  private static WarningsSet readReport(WarningsInput format, BufferedReader reader) throws IOException {
    // A one-element array is used because the lambda cannot assign to a local variable.
    boolean[] supported = {true};
    // The callback runs when the log's version differs from the supported one, receiving the found
    // and expected versions.
    WarningsSet report = format.read(reader, (fact, expected) -> {
      printInfoAboutIncorrectVersionJson(fact, expected);
      supported[0] = false;
    });
    return supported[0] ? report : null;
  }

  /**
   * Converts a JSON log at srcConvert into an HTML report under the dstConvert directory.
   */
  private static void convertReportToFullHTML(AnalyzerConfig config) {
    if (config.srcConvert == null || config.dstConvert == null) {
      throw new PelsaTecException("Invalid arguments. Check --src-convert or --dst-convert.");
    }
    // Any old fullhtml output is removed before the destination directory is created or reused.
    deleteIfFullhtmlExist(config.dstConvert);
    if (!new File(config.dstConvert).exists()) {
      if (!new File(config.dstConvert).mkdirs()) {
        throw new PelsaTecException(String.format("Couldn't create directory for HTML report:  %s", config.dstConvert));
      }
    }
    if (!new File(config.srcConvert).exists()) {
      throw new PelsaTecException(String.format("%s does not exist", config.srcConvert));
    }

    WarningsSet report;

    try (BufferedReader reader = new BufferedReader(new FileReader(config.srcConvert))) {
      report = readReport(new JsonFormat(), reader);

      // An unsupported log version ends the conversion without writing anything; main then exits
      // 0.
      if (report == null) {
        return;
      }
    } catch (IOException e) {
      throw new PelsaTecException("Couldn't read log " + config.srcConvert, e);
    }

    if (config.sourceTreeRoot != null) {
      report.makeAbsolutePaths(config.sourceTreeRoot);
    }

    new HTMLOutput().write(config.dstConvert, report);
  }

  private static void convertReportToSuppress(AnalyzerConfig config) {
    if (config.srcConvert == null || config.dstConvert == null) {
      throw new PelsaTecException("Invalid arguments. Check --src-convert or --dst-convert.");
    }

    // The extension is taken after the last dot: "report.json" gives "json", while "report" or
    // "report." is rejected.
    int extensionIndex = config.srcConvert.lastIndexOf('.');
    if (extensionIndex == -1 || extensionIndex == config.srcConvert.length() - 1) {
      throw new PelsaTecException("Incorrect file extension " + config.srcConvert);
    }

    WarningsSet report;

    try {
      // The reader is chosen from the extension, so any input format registered with the factory
      // can be converted.
      WarningsInput format = WarningsFormatFactory.getFormatByExtension(
              config.srcConvert.substring(extensionIndex + 1),
              WarningsInput.class);
      try (BufferedReader reader = new BufferedReader(new FileReader(config.srcConvert))) {
        report = readReport(format, reader);

        if (report == null) {
          return;
        }
      }
    } catch (IOException e) {
      throw new PelsaTecException("Couldn't read report " + config.srcConvert, e);
    }

    SuppressBase suppressBase = new SuppressBase();

    // An existing suppress file is loaded and the new entries are appended to it. Repeated
    // conversions therefore accumulate entries, since no deduplication happens here.
    if (new File(config.dstConvert).exists()) {
      try(JsonReader reader = new JsonReader(new FileReader(config.dstConvert))) {
        suppressBase = new GsonBuilder().setLenient().create().fromJson(reader, SuppressBase.class);
      } catch (Exception e) {
        throw new PelsaTecException("Couldn't read suppressBase " + config.dstConvert, e);
      }
    }

    // Each warning in the report becomes one suppressed entry.
    report.stream().map(SuppressBase.SuppressedWarning::new).forEach(suppressBase.suppressedWarnings::add);
    File parentFile = new File(config.dstConvert).getParentFile();
    if (parentFile != null && !parentFile.exists()) {
      //noinspection ResultOfMethodCallIgnored
      parentFile.mkdirs();
    }
    // The whole suppress base is rewritten, pretty-printed, over the destination file.
    try(FileWriter writer = new FileWriter(config.dstConvert)) {
      new GsonBuilder().setPrettyPrinting().create().toJson(suppressBase, writer);
    } catch (IOException e) {
      throw new PelsaTecException("Couldn't save suppressBase " + config.dstConvert, e);
    }
  }

  /**
   * The main entrypoint of built JAR.
   *
   * Before starting a static analyzer, reads configuration from {@code config.json},
   * CLI arguments and finalizes configuration to ensure that all the required
   * configuration parameters were found and properly specified.
   *
   * Runs the analysis of the evaluated project and writes the results
   * to a file or, for the HTML format, to a directory.
   *
   * @param args CLI arguments
   */
  public static void main(String[] args) {
    // The start time feeds the total duration printed after output.
    long tStart = System.currentTimeMillis();

    WarningsOutput output = null;
    AnalyzerConfig config = null;
    Project project = null;
    // The runner is created before the try so that its progress and warning set can be used by the
    // catch blocks and the output phase.
    AnalyzerRunner runner = new AnalyzerRunner(new StdOutProgress());
    // Exit codes: 0 success, 50 general failure or cancellation, 51 usage error, 52 license
    // failure, 53 warnings with failOnWarnings. checkEnterpriseRestrictions exits with 54
    // directly.
    int rc = 0;

    try {
      // Read analyzer config
      config = readConfig(args);

      // Removing the leftover cancel file from the previous analysis, if necessary
      File cancelAnalyzeFile = new File(Utils.absolutePath(config.projectPath, ".PVS-Studio", "cancelAnalyze"));
      // If the leftover file cannot be deleted, the run aborts before any analysis.
      if (cancelAnalyzeFile.exists() && !cancelAnalyzeFile.delete()) {
        throw new PelsaTecException("Unable to delete: " + cancelAnalyzeFile.getAbsolutePath());
      }

      NativeLoader.load();

      if (config.licensePath != null) {
        if (!new File(config.licensePath).exists()) {
          throw new PelsaTecLicenseException(String.format("Path to the license file (%s) was not found.",config.licensePath));
        }
        // A license file is read only after its path has been confirmed to exist.
        config.readLicenseFile(config.licensePath);
      }

      // Conversion modes exit inside the switch, so they never reach the license check, the
      // analysis or the output phase. The break lines are not reached.
      if (config.convert != null) {
        switch (config.convert) {
          case "toFullhtml":
            convertReportToFullHTML(config);
            System.exit(0);
            break;
          case "toSuppress":
            convertReportToSuppress(config);
            System.exit(0);
            break;
          default:
            throw new PelsaTecException("Unknown conversion type: " + config.convert);
        }
      }

      // outputType is required; if it is null, the resulting exception is handled by the Throwable
      // catch, and output stays null so no report is written.
      output = WarningsFormatFactory.getFormatByName(Objects.requireNonNull(config.outputType), WarningsOutput.class);

      if (output instanceof HTMLOutput) {
        String pathToHTMLReport = config.outputFile != null ? config.outputFile : config.projectPath;
        // The HTML target defaults to the project path, matching the directory the output phase
        // writes to later.
        deleteIfFullhtmlExist(pathToHTMLReport);
      }

      // Check license
      checkLicense(config, runner.getWarnings());
      // Check version
      checkVersion(runner.getWarnings());

      // Start benchmarking
      Benchmark.setActive(config.benchmark);

      // Project evaluation is timed on its own before the runner starts.
      long startEvaluation = System.currentTimeMillis();
      project = getProject(config);
      Benchmark.instance().step("Project evaluation", System.currentTimeMillis() - startEvaluation);

      runner.run(project);
    } catch (AnalysisCancelledException e) {
      System.out.println("Cancelled");
    } catch (PelsaTecHelpException e) {
      showHelp();

      // An empty argument list counts as a usage error (51), while an explicit help request exits
      // 0.
      if (args.length == 0) {
        System.exit(51);
      } else {
        System.exit(0);
      }
    } catch (PelsaTecConfigException | CommandLine.PicocliException e) {
      System.out.println("Error: " + e.getMessage());
      showHelp();
      // An unknown project type lands here after output has been resolved, so the output phase
      // still writes a report. No warning is added for this error.
      rc = 51;
    } catch (Throwable e) {
      // Handle all the other exceptions
      runner.getProgress().handleException(e);
      // Recording the error as a warning lets the written report show why the run failed.
      runner.getWarnings().add(new Warning(e));
      rc = 50;

      // License failures override the general code 50 with 52.
      if (e instanceof PelsaTecLicenseException) {
        rc = 52;
      }
    }

    // The output phase runs even after a caught failure, provided the output format was resolved
    // first.
    try {
      if (output != null) {
        long startOutputting = System.currentTimeMillis();

        if (output instanceof HTMLOutput) {
          // HTML output treats outputFile as a directory, defaulting to the project path.
          if (config.outputFile == null) {
            config.outputFile = config.projectPath;
          }
          if (!new File(config.outputFile).exists()) {
            if (!new File(config.outputFile).mkdirs()) {
              throw new PelsaTecException(String.format("Couldn't create directory for HTML report:  %s", config.outputFile));
            }
          }

          if (config.sourceTreeRoot != null) {
            runner.getWarnings().makeAbsolutePaths(config.sourceTreeRoot);
          }

          ((HTMLOutput) output).write(config.outputFile, runner.getWarnings());
        } else {
          if (config.outputFile == null) {
            // The default file sits in the project directory and is named after the format's first
            // extension.
            config.outputFile = Utils.absolutePath(config.projectPath, "PVS-Studio." + output.extensions()[0]);
          }


          tryCreateFile(config.outputFile);

          try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(config.outputFile),StandardCharsets.UTF_8))) {
            String projectPath = config.projectPath;
            // A project path beginning with "|?|" has that prefix replaced by sourceTreeRoot, e.g.
            // "|?|/app" with root "/src" gives "/src/app".
            if (config.sourceTreeRoot != null && projectPath.startsWith("|?|")) {
              projectPath = config.sourceTreeRoot + projectPath.substring("|?|".length());
            }
            output.write(projectPath, runner.getWarnings(), writer);
          }
        }

        // This needs an evaluated project, and the path is null when the enterprise restrictions
        // switched it off.
        if (config.sonarQubeData != null && project != null) {
          if(!new File(config.sonarQubeData).isAbsolute()) {
            // A relative path is resolved against the project path.
            config.sonarQubeData = Utils.absolutePath(config.projectPath, config.sonarQubeData);
          }

          tryCreateFile(config.sonarQubeData);

          try (BufferedWriter writer = new BufferedWriter(new FileWriter(config.sonarQubeData))) {
            writer.write(String.format("sonar.projectBaseDir=%s%n", config.projectPath));
            writer.write(String.format("sonar.java.binaries=.%n"));
            writer.write(String.format("sonar.sources=\\%n"));
            // Files are joined with ",\" plus a line break, so the properties value continues over
            // lines, e.g. "/p/A.java,\" then "/p/B.java".
            writer.write(project.getUniqueFiles().stream().map(file ->
                    Utils.normalizePath(file.getAbsolutePath())).collect(Collectors.joining(String.format(",\\%n"))));
          }
        }

        Benchmark.instance().step("Output", System.currentTimeMillis() - startOutputting);
      }

      // The pattern prints 83500 ms as "00:01:23.500".
      System.out.printf("Analysis finished in %s.%n", DurationFormatUtils.formatDuration(System.currentTimeMillis() - tStart, "HH:mm:ss.S"));

      // Report where the results were saved
      if (rc == 0 && config != null && config.outputFile != null) {
        // The HTML writer places its report in a fullhtml subdirectory when one exists, so the
        // message points there.
        if (output instanceof HTMLOutput) {
          if (new File(config.outputFile, "fullhtml").exists()) {
            config.outputFile = Utils.absolutePath(config.outputFile, "fullhtml");
          }
        }
        System.out.println("The results are saved to " + config.outputFile  + '.');
      }

      // Writing benchmark results
      if (Benchmark.isActive()) {
        // collect gathers the measurements recorded by the Benchmark steps during this run.
        Benchmark benchmark = Benchmark.collect();

        // Print measured values
        benchmark.dump();

        // Write benchmark results to output files if specified
        if (config != null) {
          Gson gson = new GsonBuilder().setPrettyPrinting().create();

          if (config.benchmarkPath != null) {
            // Entries are sorted before saving so the written file has a stable order.
            benchmark.sort();

            tryCreateFile(config.benchmarkPath);

            try (Writer writer = new FileWriter(config.benchmarkPath)) {
              gson.toJson(benchmark, writer);
            }
          }

          // An existing merge file is loaded and combined with this run's measurements, then
          // sorted and rewritten. A missing file starts from an empty Benchmark.
          if (config.mergeBenchmarkPath != null) {
            Benchmark merged = new Benchmark();

            if (new File(config.mergeBenchmarkPath).exists()) {
              try (Reader reader = new FileReader(config.mergeBenchmarkPath)) {
                merged = gson.fromJson(reader, Benchmark.class);
              }
            }

            merged.merge(benchmark);
            merged.sort();
            tryCreateFile(config.mergeBenchmarkPath);
            try (Writer writer = new FileWriter(config.mergeBenchmarkPath)) {
              gson.toJson(merged, writer);
            }
          }
        }
      }
    } catch (IOException e) {
      // Output errors set code 50. The warning is added after writing, so it does not appear in a
      // report that has already been written.
      runner.getProgress().handleException(e);
      runner.getWarnings().add(new Warning(e));
      rc = 50;
    } catch (Throwable e) {
      // Other throwables are reported and rethrown, which skips the final System.exit.
      runner.getProgress().handleException(e);
      throw e;
    }

    // A successful run can still end with 50 if it was cancelled, or with 53 if failOnWarnings is
    // set and any warning exists, including the update and license-expiry notices added earlier.
    if (rc == 0) {
      if (runner.getProgress().isCancelled()) {
        rc = 50;
      } else if (config != null && config.failOnWarnings && !runner.getWarnings().isEmpty()) {
        rc = 53;
      }
    }

    System.exit(rc);
  }
}
