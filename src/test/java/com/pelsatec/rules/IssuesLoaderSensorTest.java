/*
 * Checks how the issues-loader sensor turns analyzer reports into platform issues and measures on
 * a SensorContextTester. project builds a temporary project with one source file per language and
 * writes two reports that share one warning; load then runs the sensor's report parsing directly
 * on that context. The tests cover routing of each code to a rules repository, duplicate and
 * false-alarm removal, secondary positions as flows, severities, per-file and project measures,
 * message prefixes from display settings, a licence renewal issue, and logging of reports that
 * cannot be read. The static valid-days field is shared, so it is set before each test and reset
 * after it.
 */
package com.pelsatec.rules;

import com.pelsatec.measures.PvsMetrics;
import com.pelsatec.warnings.JsonFormat;
import com.pelsatec.warnings.TextFormat;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;
import com.pelsatec.warnings.WarningsOutput;
import com.pelsatec.warnings.WarningsSet;
import com.pelsatec.warnings.XmlOutput;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.event.Level;
import org.sonar.api.batch.fs.InputFile;
import org.sonar.api.batch.fs.internal.TestInputFileBuilder;
import org.sonar.api.batch.rule.Severity;
import org.sonar.api.batch.rule.internal.ActiveRulesBuilder;
import org.sonar.api.batch.rule.internal.NewActiveRule;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.batch.sensor.issue.Issue;
import org.sonar.api.batch.sensor.issue.IssueLocation;
import org.sonar.api.measures.Metric;
import org.sonar.api.rule.RuleKey;
import org.sonar.api.testfixtures.log.LogTesterJUnit5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * What the sensor does behind its gates (the registration gate always refuses here): each test
 * calls the sensor's own steps after the gates, as execute joins them, on a project it makes.
 */
public class IssuesLoaderSensorTest {
    /**
     * Maps each path to a language key; each language leads its warnings to a different
     * repository, and the paths become measure component keys after the prefix "project:".
     */
    private static final Map<String, String> FILES = Map.of(
            "src/Calc.cpp", "c++", "src/Report.c", "c", "src/Store.cs", "cs", "src/Main.java", "java");

    /**
     * Captures log output down to DEBUG so the tests can assert on WARN and ERROR messages.
     */
    @RegisterExtension
    final LogTesterJUnit5 logTester = new LogTesterJUnit5().setLevel(Level.DEBUG);

    @TempDir
    Path dir;

    @BeforeEach
    void licenceValidForAYear() {
        // What a valid registration would leave; nothing sets it here.
        IssuesLoaderSensor.PelsaTecValidDays = 365;
    }

    @AfterEach
    void resetLicenceDays() {
        // Restores -1 so that a value set by one test, such as the 10 of the renewal test, does
        // not carry into the next.
        IssuesLoaderSensor.PelsaTecValidDays = -1;
    }

    /**
     * A project with one source file per language the sensor routes and the analyzer's report of it
     * twice, report.json (JsonFormat) and report.plog (XmlOutput), with paths relative to the source
     * tree root. V3001 stands in both. The c++ rules are active in the community repository.
     */
    public static SensorContextTester project(Path dir) throws IOException {
        // Ten numbered lines, so every line used by a warning below, 1 to 9, exists in the indexed
        // file.
        final String content = IntStream.rangeClosed(1, 10).mapToObj(i -> "// line " + i + "\n").collect(Collectors.joining());
        final SensorContextTester context = SensorContextTester.create(dir);
        for (Map.Entry<String, String> file : FILES.entrySet()) {
            Files.createDirectories(dir.resolve(file.getKey()).getParent());
            Files.writeString(dir.resolve(file.getKey()), content);
            // The module key project yields component keys such as project:src/Store.cs, which
            // measure relies on.
            context.fileSystem().add(new TestInputFileBuilder("project", dir.toFile(), dir.resolve(file.getKey()).toFile())
                    .setLanguage(file.getValue()).initMetadata(content).build());
        }
        context.settings().setProperty(IssuesLoaderSensor.REPORT_PATH_KEY, "report.json,report.plog");
        // The report paths are made relative to dir, so the source tree root must be dir for them
        // to map back to the indexed files.
        context.settings().setProperty(IssuesLoaderSensor.SOURCE_TREE_ROOT_KEY, dir.toString());
        // Only V1001 and Renew are active, both in the c++ community repository; V501 being
        // inactive there is what repositoryKeysOfCxxCodesAndOfFailures relies on.
        context.setActiveRules(new ActiveRulesBuilder().addRule(cxxRule("V1001")).addRule(cxxRule("Renew")).build());

        final String root = dir.toString();
        // Added to both reports, so one copy is removed as a duplicate; CWE 570 gives the
        // [CWE-570] prefix when the CWE display is on.
        final Warning both = new Warning("V3001", "Identical sub-expressions 'a' to the left and to the right of '=='.",
                WarningLevel.LEVEL_1, at(root, "src/Store.cs", 3)).addSourcePosition(at(root, "src/Store.cs", 5)).setCwe(570);

        final WarningsSet json = WarningsSet.createNew();
        json.add(both);
        json.add(new Warning("V5601", "Storing credentials inside source code can lead to security issues.",
                WarningLevel.LEVEL_2, at(root, "src/Store.cs", 7)).addSourcePosition(at(root, "src/Main.java", 2)));
        json.add(new Warning("V6008", "Potential null dereference of 'name'.", WarningLevel.LEVEL_1, at(root, "src/Main.java", 4)));
        json.add(new Warning("V2502", "MISRA. The 'goto' statement should not be used.", WarningLevel.LEVEL_3,
                at(root, "src/Report.c", 8)).setSastId("MISRA-C-15.1"));
        // With no position, this issue is raised on the project itself.
        json.add(new Warning(Warning.V061, "The analyzer has failed.", WarningLevel.LEVEL_0));
        final Warning falseAlarm = new Warning("V6008", "Potential null dereference of 'id'.", WarningLevel.LEVEL_1, at(root, "src/Main.java", 9));
        // A false alarm is dropped, so it adds neither an issue nor a measure.
        falseAlarm.falseAlarm = true;
        json.add(falseAlarm);
        // Paths become relative before writing, so the sensor has to resolve them against the
        // source tree root.
        json.makeRelativePaths(root);
        write(new JsonFormat(), json, dir.resolve("report.json"));

        final WarningsSet plog = WarningsSet.createNew();
        plog.add(both);
        // With the duplicate V3001 dropped, this report adds three issues to the json report's
        // five, eight in all.
        plog.add(new Warning("V501", "Identical sub-expressions to the left and to the right of the '&&' operator.",
                WarningLevel.LEVEL_1, at(root, "src/Report.c", 2)).addSourcePosition(at(root, "src/Report.c", 6)));
        plog.add(new Warning("V2501", "MISRA. Octal constants should not be used.", WarningLevel.LEVEL_3, at(root, "src/Report.c", 4)));
        plog.add(new Warning("V1001", "The 'x' variable is assigned but is not used by the end of the function.",
                WarningLevel.LEVEL_2, at(root, "src/Calc.cpp", 5)));
        plog.makeRelativePaths(root);
        write(new XmlOutput(), plog, dir.resolve("report.plog"));
        return context;
    }

    private static NewActiveRule cxxRule(String rule) {
        return new NewActiveRule.Builder().setRuleKey(RuleKey.of(CppCommunityRulesDefinition.REPO_KEY, rule))
                .setLanguage(CppCommunityRulesDefinition.REPO_LANG).build();
    }

    private static WarningPosition at(String root, String file, int line) {
        // The start and end lines are the same, and the column range is 1 to 1.
        return new WarningPosition(root + "/" + file, line, line, 1, 1, null);
    }

    private static void write(WarningsOutput format, WarningsSet warnings, Path file) throws IOException {
        // try-with-resources closes the writer, so the report is flushed before the sensor reads
        // it.
        try (BufferedWriter writer = Files.newBufferedWriter(file)) {
            format.write(null, warnings, writer);
        }
    }

    private static IssuesLoaderSensor load(SensorContextTester context) {
        final IssuesLoaderSensor sensor = new IssuesLoaderSensor(context.config(), context.fileSystem(), context.activeRules());
        // context is assigned before parsing because the issues and measures checked below are
        // read back from it.
        sensor.context = context;
        sensor.parseAndSaveResults(sensor.getReports());
        return sensor;
    }

    private static Issue issue(SensorContextTester context, String rule) {
        // orElseThrow fails the test when no issue has this rule; with two issues of one rule, the
        // first found is used.
        return context.allIssues().stream().filter(issue -> issue.ruleKey().rule().equals(rule)).findFirst().orElseThrow();
    }

    private static String place(IssueLocation location) {
        return ((InputFile) location.inputComponent()).filename() + ":" + location.textRange().start().line();
    }

    private static List<String> secondaryPlaces(Issue issue) {
        // Each secondary position is one flow; its first location gives filename:line.
        return issue.flows().stream().map(flow -> place(flow.locations().get(0))).collect(Collectors.toList());
    }

    private static Integer measure(SensorContextTester context, String file, Metric<Integer> metric) {
        // Files are measured by component key, which is "project:" followed by the relative path.
        return context.measure("project:" + file, metric).value();
    }

    @Test
    void reportsBecomeIssuesOnTheRepositoriesOfTheirLanguages() throws IOException {
        final SensorContextTester context = project(dir);
        load(context);

        // Collectors.toMap throws on a repeated key, so this also fails if the duplicate V3001 or
        // the false-alarm V6008 becomes an issue.
        final Map<String, String> repositories = context.allIssues().stream()
                .collect(Collectors.toMap(issue -> issue.ruleKey().rule(), issue -> issue.ruleKey().repository()));
        assertEquals(Map.of(
                "V3001", CSharpRulesDefinition.REPO_KEY, "V5601", CSharpRulesDefinition.REPO_KEY,
                "V6008", JavaRulesDefinition.REPO_KEY, "V061", JavaRulesDefinition.REPO_KEY,
                "V501", CFamilyRulesDefinition.REPO_KEY, "V2501", CFamilyRulesDefinition.REPO_KEY,
                "V2502", CFamilyRulesDefinition.REPO_KEY, "V1001", CppCommunityRulesDefinition.REPO_KEY), repositories);

        // The same message in both reports is one issue; the false alarm is none.
        assertEquals(8, context.allIssues().size());
        assertTrue(logTester.logs(Level.WARN).contains("Number of removed duplicated messages: 1"));

        final Issue v3001 = issue(context, "V3001");
        assertEquals("Store.cs:3", place(v3001.primaryLocation()));
        assertEquals(List.of("Store.cs:5"), secondaryPlaces(v3001));
        // V3001 has LEVEL_1 and comes out CRITICAL.
        assertEquals(Severity.CRITICAL, v3001.overriddenSeverity());
        // Secondary positions in indexed files become flows: V5601's Main.java:2 and V501's
        // Report.c:6; V2501 has none.
        assertEquals(List.of("Main.java:2"), secondaryPlaces(issue(context, "V5601")));
        assertEquals(List.of("Report.c:6"), secondaryPlaces(issue(context, "V501")));
        assertEquals(List.of(), secondaryPlaces(issue(context, "V2501")));

        // V061 has no file, so it lands on the project as BLOCKER with its text unchanged.
        final Issue failure = issue(context, Warning.V061);
        assertEquals(context.project(), failure.primaryLocation().inputComponent());
        assertEquals(Severity.BLOCKER, failure.overriddenSeverity());
        assertEquals("The analyzer has failed.", failure.primaryLocation().message());

        // Store.cs holds V3001 and V5601; each of the three narrower counts below is one of these
        // two.
        assertEquals(2, measure(context, "src/Store.cs", PvsMetrics.PVS_ALL_WARNINGS));
        assertEquals(1, measure(context, "src/Store.cs", PvsMetrics.PVS_CWE_WARNINGS_SECR));
        assertEquals(1, measure(context, "src/Store.cs", PvsMetrics.PVS_OWASP_WARNINGS));
        assertEquals(1, measure(context, "src/Store.cs", PvsMetrics.PVS_GA_WARNINGS));
        // Report.c holds V501, V2501 and V2502; the two MISRA codes count as MISRA, and none of
        // the three carries a CWE number.
        assertEquals(3, measure(context, "src/Report.c", PvsMetrics.PVS_ALL_WARNINGS));
        assertEquals(2, measure(context, "src/Report.c", PvsMetrics.PVS_MISRA_WARNINGS));
        assertEquals(0, measure(context, "src/Report.c", PvsMetrics.PVS_CWE_WARNINGS));
        // The project itself holds only V061.
        assertEquals(1, context.<Integer>measure(context.project().key(), PvsMetrics.PVS_ALL_WARNINGS).value());
    }

    @Test
    void displaySettingsPutTheIdentifiersBeforeTheText() throws IOException {
        final SensorContextTester context = project(dir);
        // The values yes and active, not true, still turn both displays on.
        context.settings().setProperty(IssuesLoaderSensor.PVS_DISPLAY_CWE_KEY, "yes");
        context.settings().setProperty(IssuesLoaderSensor.PVS_DISPLAY_MISRA_KEY, "active");
        load(context);

        assertEquals("[CWE-570] Identical sub-expressions 'a' to the left and to the right of '=='.",
                issue(context, "V3001").primaryLocation().message());
        // The SAST id set in the json report becomes the MISRA prefix.
        assertEquals("[MISRA-C-15.1] MISRA. The 'goto' statement should not be used.",
                issue(context, "V2502").primaryLocation().message());
        // The .plog report holds no SAST identifier.
        assertEquals("MISRA. Octal constants should not be used.", issue(context, "V2501").primaryLocation().message());
    }

    @Test
    void anExpiringLicenceAddsOneRenewIssue() throws IOException {
        final SensorContextTester context = project(dir);
        // Ten days left instead of the 365 set in BeforeEach brings the renewal issue; the other
        // tests see none.
        IssuesLoaderSensor.PelsaTecValidDays = 10;
        load(context);

        final Issue renew = issue(context, Warning.ERROR_CODE_RENEW);
        // Exactly one renewal issue is raised, although two reports are loaded.
        assertEquals(1, context.allIssues().stream().filter(issue -> issue.ruleKey().rule().equals(Warning.ERROR_CODE_RENEW)).count());
        assertEquals(Severity.BLOCKER, renew.overriddenSeverity());
        assertEquals(1, renew.primaryLocation().textRange().start().line());
        assertTrue(renew.primaryLocation().message().contains("expire in 10 days"));
    }

    @Test
    void reportsThatCanNotBeReadAreLoggedAndSkipped() throws IOException {
        final SensorContextTester context = project(dir);
        final WarningsSet text = WarningsSet.createNew();
        text.add(new Warning("V6008", "Potential null dereference of 'x'.", WarningLevel.LEVEL_1,
                at(dir.toString(), "src/Main.java", 6)));
        write(new TextFormat(), text, dir.resolve("report.txt"));
        Files.writeString(dir.resolve("broken.plog"), "<NewDataSet><entry>");
        Files.writeString(dir.resolve("future.json"), "{\"version\": 9, \"warnings\": []}");
        // Four reports fail in different ways before the readable report.json: an unsupported
        // extension, malformed XML, unsupported version 9, and a missing file.
        context.settings().setProperty(IssuesLoaderSensor.REPORT_PATH_KEY,
                "report.txt,broken.plog,future.json,missing.json,report.json");
        load(context);

        // Each failure is logged and skipped, not fatal: report.json alone gives its five issues.
        assertEquals(5, context.allIssues().size());
        final List<String> errors = logTester.logs(Level.ERROR);
        assertTrue(errors.contains("Unexpected report file format txt. The supported report formats are '*.plog' or '*.json'"));
        assertTrue(errors.stream().anyMatch(log -> log.startsWith("Can not read the report " + dir.resolve("broken.plog"))));
        assertTrue(errors.stream().anyMatch(log -> log.contains("future.json is of version 9")));
        assertTrue(logTester.logs(Level.WARN).contains("Analysis report doesn't exist: missing.json"));
    }

    @Test
    void aSecondaryPositionInAFileNotIndexedAddsNoLocation() throws IOException {
        final SensorContextTester context = project(dir);
        final String root = dir.toString();
        final WarningsSet json = WarningsSet.createNew();
        // gen/Names.java was never added to the file system, so this secondary position has no
        // input file.
        json.add(new Warning("V6008", "Potential null dereference of 'name'.", WarningLevel.LEVEL_1,
                at(root, "src/Main.java", 4)).addSourcePosition(at(root, "gen/Names.java", 2)));
        json.add(new Warning("V6008", "Potential null dereference of 'id'.", WarningLevel.LEVEL_1, at(root, "src/Main.java", 9)));
        json.makeRelativePaths(root);
        write(new JsonFormat(), json, dir.resolve("gen.json"));
        context.settings().setProperty(IssuesLoaderSensor.REPORT_PATH_KEY, "gen.json");
        load(context);

        assertEquals(List.of("Main.java:4", "Main.java:9"), context.allIssues().stream()
                .map(issue -> place(issue.primaryLocation())).sorted().collect(Collectors.toList()));
        // Either V6008 issue may be found first, and neither has a flow.
        assertEquals(List.of(), secondaryPlaces(issue(context, "V6008")));
        // Both issues still count toward Main.java.
        assertEquals(2, measure(context, "src/Main.java", PvsMetrics.PVS_ALL_WARNINGS));
    }

    @Test
    void repositoryKeysOfCxxCodesAndOfFailures() throws IOException {
        final SensorContextTester context = project(dir);
        final IssuesLoaderSensor sensor = new IssuesLoaderSensor(context.config(), context.fileSystem(), context.activeRules());

        // V501 is not active in the community repository, so no key is found for it yet.
        assertNull(sensor.getRepositoryKey("V501", CppCommunityRulesDefinition.REPO_LANG));
        assertEquals(CppCommunityRulesDefinition.REPO_KEY, sensor.getRepositoryKey("V1001", CppCommunityRulesDefinition.REPO_LANG));
        // Once found, that repository serves every later c++ or cxx code.
        assertEquals(CppCommunityRulesDefinition.REPO_KEY, sensor.getRepositoryKey("V501", CxxCommunityRulesDefinition.REPO_LANG));
        // Failures go by their code.
        assertEquals(JavaRulesDefinition.REPO_KEY, sensor.getRepositoryKey("V062", ""));
        // V051 goes to the C# repository despite the c language passed, and V010 goes to the
        // general repository with no language at all.
        assertEquals(CSharpRulesDefinition.REPO_KEY, sensor.getRepositoryKey("V051", CFamilyRulesDefinition.REPO_LANG));
        assertEquals(PvsRulesDefinition.REPO_KEY, sensor.getRepositoryKey("V010", ""));
        assertEquals(CFamilyRulesDefinition.REPO_KEY, sensor.getRepositoryKey("V008", CFamilyRulesDefinition.REPO_LANG));
    }
}
