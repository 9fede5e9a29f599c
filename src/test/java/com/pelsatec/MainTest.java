/*
 * Checks Main's command-line behaviour end to end by starting it in a separate JVM through
 * ChildJvm, then asserting on its exit code and the merged stdout and stderr text. Each test gets
 * a fresh temporary folder as the child's working directory, and its "home" subfolder is the
 * child's home. Global settings and relative outputs such as "out.txt" or "base.json" therefore
 * land inside it. Tests write their inputs there first (sources, configs, JSON reports, licence
 * files, an empty jar) and inspect files there after the run. A nested main reaches private Main
 * methods by reflection, so the Enterprise checks run without a real licence.
 */
package com.pelsatec;

import com.google.gson.Gson;
import com.pelsatec.ChildJvm.Run;
import com.pelsatec.warnings.SuppressBase;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs Main in its own process, as the jar does, since it ends with System.exit. The home folder
 * (global settings, licence file) is a temporary one.
 */
class MainTest {
    /**
     * JUnit injects a new empty folder for each test method; it serves both as working directory
     * and as the parent of the child's home folder.
     */
    @TempDir
    Path dir;

    /**
     * Runs Main itself; the overload below runs any class with a main, such as
     * EnterpriseRestrictions.
     */
    private Run run(String... args) throws IOException, InterruptedException {
        return run(Main.class, args);
    }

    /**
     * Blocks until the child exits; ChildJvm.run reads all output before waiting for the exit
     * code.
     */
    private Run run(Class<?> main, String... args) throws IOException, InterruptedException {
        return ChildJvm.run(ChildJvm.java(dir, main, args));
    }

    @Test
    void helpPrintsTheUsage() throws Exception {
        Run run = run("--help");
        // The output is the failure message, so a wrong exit code shows what the child printed.
        assertEquals(0, run.rc(), run.out());
        assertTrue(run.out().contains("Options:"), run.out());
    }

    @Test
    void noArgumentsPrintTheUsageAsAnError() throws Exception {
        Run run = run();
        // With no arguments the usage still prints, but the exit code is 51, the same as for an
        // unknown option below.
        assertEquals(51, run.rc(), run.out());
        assertTrue(run.out().contains("Options:"), run.out());
    }

    @Test
    void unknownOptionIsAnErrorWithTheUsage() throws Exception {
        Run run = run("--no-such-option");
        assertEquals(51, run.rc(), run.out());
        assertTrue(run.out().startsWith("Error: Unknown option: '--no-such-option'"), run.out());
        assertTrue(run.out().contains("Options:"), run.out());
    }

    @Test
    void commandLineWinsOverTheConfigFile() throws Exception {
        Path jsonProject = Files.createDirectories(dir.resolve("json-project"));
        Path cliProject = Files.createDirectories(dir.resolve("cli-project"));
        // This folder lies under the child's user.home, so global.json there is the global
        // settings file of the run.
        Path global = Files.createDirectories(dir.resolve("home/.config/PVS-Studio-Java"));
        Files.writeString(global.resolve("global.json"), "{\"threads\": 1}");
        Path config = Files.writeString(dir.resolve("config.json"),
                "{\"project\": \"" + jsonProject + "\", \"output-type\": \"xml\"}");

        // config.json names jsonProject, but -p names cliProject; the xml output type comes only
        // from the file, so the assertions show both that -p won and that the file's other keys
        // still applied.
        Run run = run("-c", config.toString(), "-p", cliProject.toString());

        // The licence is refused, and the report of that goes where the merged config says.
        assertEquals(52, run.rc(), run.out());
        assertTrue(Files.exists(cliProject.resolve("PVS-Studio.xml")), run.out());
        assertFalse(Files.exists(jsonProject.resolve(".PVS-Studio")), run.out());
    }

    private Path report(int version) throws IOException {
        Files.createDirectories(dir.resolve("proj/src"));
        Files.write(dir.resolve("proj/src/Main.java"), List.of("class Main {", "  int a = 1 / 0;", "  int b = a & a;", "}"));
        return Files.writeString(dir.resolve("r.json"), "{\"version\": " + version + ", \"warnings\": ["
                + "{\"code\": \"V6020\", \"level\": 1, \"message\": \"Division by zero.\","
                + " \"positions\": [{\"file\": \"|?|/src/Main.java\", \"line\": 2}]},"
                + "{\"code\": \"V6001\", \"level\": 2, \"message\": \"Identical sub-expressions.\","
                + " \"positions\": [{\"file\": \"|?|/src/Main.java\", \"line\": 3}]}]}");
    }

    @Test
    void convertToFullhtmlWritesTheReportWithAbsolutePaths() throws Exception {
        Run run = run("--convert", "toFullhtml", "--src-convert", report(3).toString(),
                "--dst-convert", "out", "--sourcetree-root", dir.resolve("proj").toString());

        assertEquals(0, run.rc(), run.out());
        String index = Files.readString(dir.resolve("out/fullhtml/index.html"));
        // The index links to source1.html at the warning's line anchor, #L3 for the V6001 warning,
        // and shows the absolute path dir/proj/src/Main.java.
        assertTrue(index.contains("<a href=\"source1.html#L3\">" + dir.resolve("proj/src/Main.java") + " (3)</a>"), index);
        assertTrue(Files.readString(dir.resolve("out/fullhtml/source1.html")).contains("<span id=\"L2\" class=\"warned\""));
    }

    @Test
    void convertToSuppressExtendsTheBase() throws Exception {
        Path base = Files.writeString(dir.resolve("base.json"), "{\"version\": 1, \"warnings\": [{\"FileName\": \"Old.java\","
                + " \"ErrorCode\": \"V6008\", \"Message\": \"Null dereference.\"}]}");

        Run run = run("--convert", "toSuppress", "--src-convert", report(3).toString(), "--dst-convert", base.toString());

        assertEquals(0, run.rc(), run.out());
        SuppressBase read = new Gson().fromJson(Files.readString(base), SuppressBase.class);
        // Expected: the old entry kept plus one entry per report warning, keyed by bare file name
        // and code. Comparing as sets ignores order and would also hide duplicates.
        assertEquals(Set.of("Old.java V6008", "Main.java V6020", "Main.java V6001"), read.suppressedWarnings.stream()
                .map(w -> w.fileName + " " + w.errorCode).collect(Collectors.toSet()));
    }

    @Test
    void convertToSuppressRefusesWhatItCannotRead() throws Exception {
        // Without an extension the report's format cannot be told, so the run exits 50 with an
        // extension error.
        Path noExtension = Files.move(report(3), dir.resolve("report"));
        Run run = run("--convert", "toSuppress", "--src-convert", noExtension.toString(), "--dst-convert", "base.json");
        assertEquals(50, run.rc(), run.out());
        assertTrue(run.out().contains("Incorrect file extension"), run.out());

        // Version 4 is above the supported 3: the run prints a notice and exits 0, yet writes no
        // base file.
        run = run("--convert", "toSuppress", "--src-convert", report(4).toString(), "--dst-convert", "base.json");
        assertEquals(0, run.rc(), run.out());
        assertTrue(run.out().contains("log with version 4 while currently supported version is 3"), run.out());
        assertFalse(Files.exists(dir.resolve("base.json")));
    }

    @Test
    void checkLicensePrintsTheRefusedLicenceAndExits0() throws Exception {
        // "u" and "k" are no valid licence, yet --check-license exits 0 and prints the licence as
        // JSON, parsed back here to check that valid is false.
        Run run = run("--check-license", "--username", "u", "--serial-number", "k");
        assertEquals(0, run.rc(), run.out());
        assertFalse(new Gson().fromJson(run.out(), License.class).valid, run.out());
    }

    @Test
    void noCredentialsIsTheEmptyLicence() throws Exception {
        Run run = run("--check-license");
        assertEquals(52, run.rc(), run.out());
        assertTrue(run.out().startsWith("Error: License was not entered."), run.out());
    }

    @Test
    void licensePathReadsTheTwoLineLicenceFile() throws Exception {
        // The user name is on the first line and the serial number on the second, giving the same
        // refused licence as the options above.
        Path licence = Files.writeString(dir.resolve("l.lic"), "u\nk\n");
        Run run = run("--check-license", "--license-path", licence.toString());
        assertEquals(0, run.rc(), run.out());
        assertFalse(new Gson().fromJson(run.out(), License.class).valid, run.out());

        run = run("--check-license", "--license-path", dir.resolve("missing.lic").toString());
        assertEquals(52, run.rc(), run.out());
        assertTrue(run.out().contains("missing.lic) was not found."), run.out());
    }

    @Test
    void analysisIsRefusedAndItsReportHoldsWhy() throws Exception {
        Path sources = Files.createDirectories(dir.resolve("src"));
        Files.writeString(sources.resolve("A.java"), "class A {}");
        Path jar = dir.resolve("lib.jar");
        // An empty but well-formed jar, passed with -e.
        new JarOutputStream(Files.newOutputStream(jar)).close();

        // The report is not empty, but the licence error code is kept: 53 refines only a run that
        // ended well.
        Run run = run("-s", sources.toString(), "-e", jar.toString(), "-o", "out.txt", "-O", "text",
                "--username", "u", "--serial-number", "k", "--fail-on-warnings");
        // The licence is refused, yet -o out.txt still receives a text report that starts with the
        // failure.
        assertEquals(52, run.rc(), run.out());
        assertTrue(run.out().startsWith("Error: Invalid License"), run.out());
        assertTrue(Files.readString(dir.resolve("out.txt")).startsWith("Fail:  Invalid License."));
    }

    @Test
    void missingSourceIsAnError() throws Exception {
        Run run = run("-s", dir.resolve("missing").toString());
        assertEquals(50, run.rc(), run.out());
        assertTrue(run.out().startsWith("Error: " + dir.resolve("missing") + " does not exist"), run.out());
    }

    /**
     * Main's Enterprise restrictions, which come after the licence check, with the config Main
     * reads from the arguments and the licence the core gives: not Enterprise.
     */
    static class EnterpriseRestrictions {
        /**
         * Both Main methods are private static, so they need setAccessible and are invoked with a
         * null receiver. If the check calls System.exit the child ends with its code; if it
         * returns, main ends and the child exits 0.
         */
        public static void main(String[] args) throws Exception {
            Method readConfig = Main.class.getDeclaredMethod("readConfig", String[].class);
            Method check = Main.class.getDeclaredMethod("checkEnterpriseRestrictions", AnalyzerConfig.class,
                    License.class);
            readConfig.setAccessible(true);
            check.setAccessible(true);
            // The cast to Object makes args one argument of invoke instead of being spread as its
            // varargs.
            check.invoke(null, readConfig.invoke(null, (Object) args), new License());
        }
    }

    @Test
    void incrementalAndAnalyzeOnlyNeedAnEnterpriseLicence() throws Exception {
        Path source = Files.writeString(dir.resolve("A.java"), "class A {}");
        // Incremental mode with a non-Enterprise licence is refused with exit 54 and an explaining
        // message.
        Run run = run(EnterpriseRestrictions.class, "-s", source.toString(), "-i");
        assertEquals(54, run.rc(), run.out());
        assertTrue(run.out().startsWith("The incremental analysis mode"), run.out());

        run = run(EnterpriseRestrictions.class, "-s", source.toString(), "--analyze-only", source.toString());
        assertEquals(54, run.rc(), run.out());
        assertTrue(run.out().startsWith("Source files list analysis mode"), run.out());

        // With neither mode requested the check returns normally, so the child exits 0.
        assertEquals(0, run(EnterpriseRestrictions.class, "-s", source.toString()).rc());
    }
}
