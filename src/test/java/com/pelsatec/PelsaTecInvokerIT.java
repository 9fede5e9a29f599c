package com.pelsatec;

import com.pelsatec.runner.StdOutProgress;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs the invoker on the analyzer jar the build made (so after package), in a JVM of its own
 * whose home folder is a temporary one: the invoker finds the jar there, at
 * {@link AnalyzerConfig#ANALYZER_PATH}, with the native core stand-in beside it.
 */
class PelsaTecInvokerIT {
    @TempDir
    Path dir;

    /** Runs {@link #main} for the job, which must end well, and gives what it printed. */
    private String caller(String job) throws Exception {
        // The child gets the job as args[0] and the jar as args[1]. The path is made absolute
        // because the child works in dir, where the relative target path would not resolve.
        final ChildJvm.Run run = ChildJvm.run(ChildJvm.java(dir, PelsaTecInvokerIT.class, job,
                Path.of("target", "pelsatec-" + BuildInfo.VERSION + "-jar-with-dependencies.jar").toAbsolutePath().toString()));
        // A nonzero exit code fails the test, with the child's output as the message.
        assertEquals(0, run.rc(), run.out());
        return run.out();
    }

    @Test
    void analysisEndsAtTheLicenceRefusal() throws Exception {
        final String output = caller("run");
        // No credentials reach the analyzer as no credentials, not as a pair of quotes.
        assertTrue(output.contains("Error: License was not entered."), output);
        assertTrue(output.contains("Analysis finished in"), output);
        // The child created "project" relative to its working folder, so it is looked for under
        // dir.
        final String projectFile = Files.readString(dir.resolve("project").resolve(JsonProject.FILENAME));
        assertTrue(projectFile.contains("\"name\":\"app\""), projectFile);
    }

    @Test
    void licenceCheckReadsTheRefusal() throws Exception {
        assertTrue(caller("license").contains("license: Invalid License, valid false"));
    }

    @Test
    void progressLinesOfTheAnalyzerAreRead() {
        final PrintStream stdout = System.out;
        final ByteArrayOutputStream lines = new ByteArrayOutputStream();
        // StdOutProgress prints to System.out, so its line is caught here. The finally block gives
        // the real stdout back to every later test.
        System.setOut(new PrintStream(lines, true, StandardCharsets.UTF_8));
        try {
            new StdOutProgress().progressClass(7, "com.example.A");
        } finally {
            System.setOut(stdout);
        }
        final Matcher matcher = PelsaTecInvoker.PROGRESS_PATTERN.matcher(lines.toString(StandardCharsets.UTF_8).trim());
        assertTrue(matcher.find());
        // The pattern must keep the number and the text in separate groups, as the invoker reads
        // them apart.
        assertEquals("7", matcher.group(1));
        assertEquals("Analyze com.example.A", matcher.group(2));
    }

    /**
     * The caller's side: places the jar given in args[1] and its native core where the invoker
     * looks for them, then runs the job args[0] as the IDE would, its console being stdout.
     */
    public static void main(String[] args) throws Exception {
        final Path jar = Path.of(args[1]);
        // The native library must sit under native/nix of the analyzer location.
        // System.mapLibraryName gives the platform's file name, for example libanalysis-core.so on
        // Linux.
        final Path nativeDir = Files.createDirectories(Path.of(AnalyzerConfig.ANALYZER_LOCATION, "native", "nix"));
        // Files.copy without a replace option throws if the target exists, so every run needs a
        // fresh home folder.
        Files.copy(jar, Path.of(AnalyzerConfig.ANALYZER_PATH));
        final String library = System.mapLibraryName("analysis-core");
        Files.copy(jar.resolveSibling(Path.of("native", "nix", library)), nativeDir.resolve(library));

        final AnalyzerConfig config = AnalyzerConfig.blankConfig();
        config.javaPath = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // user.home is passed on so that the analyzer's own JVM sees the same temporary home.
        config.jvmArguments = List.of("-Xss64m", "-Duser.home=" + System.getProperty("user.home"));
        if (args[0].equals("license")) {
            config.username = "someone";
            config.serialNumber = "0000-0000-0000-0000";
            final License license = PelsaTecInvoker.checkLicense(config);
            System.out.printf("license: %s, valid %s%n", license.getStatusText(), license.valid);
            return;
        }
        final Path project = Files.createDirectories(Path.of("project"));
        final Path sources = Files.createDirectories(project.resolve("src"));
        Files.writeString(sources.resolve("A.java"), "class A {}\n");
        config.projectPath = project.toString();
        // Verbose keeps the project file after the run.
        config.verbose = true;
        final JsonProject jsonProject = new JsonProject();
        jsonProject.modules.add(new JsonModule("app", project.toAbsolutePath().toString(),
                Set.of(sources.resolve("A.java").toAbsolutePath().toString()), null, null, null));
        new PelsaTecInvoker().onOutput(System.out::println).run(jsonProject, config);
    }
}
