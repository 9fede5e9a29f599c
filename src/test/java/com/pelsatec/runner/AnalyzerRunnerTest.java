/*
 * Builds a project in a JUnit temporary folder and turns command-line style arguments into a
 * config with picocli. A ProjectEvaluator turns that config into a project, an AnalyzerRunner is
 * run over it, and its warnings, written one per line as code and message, are compared with what
 * each case expects. Tests go through project() and then run(project); run(String...) does both
 * with the basic evaluator, and the JSON test calls them apart so it can check the modules first.
 * The mProgress field is read when a runner is made, so a test that replaces it, as the cancel
 * test does, must do so before running.
 */
package com.pelsatec.runner;

import com.google.gson.Gson;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.JsonModule;
import com.pelsatec.JsonProject;
import com.pelsatec.projects.BasicProjectEvaluator;
import com.pelsatec.projects.JsonEvaluator;
import com.pelsatec.projects.Module;
import com.pelsatec.projects.Project;
import com.pelsatec.projects.ProjectEvaluator;
import com.pelsatec.warnings.SuppressBase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The analysis behind the licence gate: the config and project are built as Main builds them from
 * the command line, then the runner is called. No rule is built, so a report holds only the
 * analyzer's own messages.
 */
class AnalyzerRunnerTest {
    /**
     * JUnit makes a new folder for each test; the sources, the library jar, the project file and
     * the suppress base all go under it, and it serves as the -p project path.
     */
    @TempDir
    Path dir;

    private AnalyzerProgress mProgress = new StdOutProgress();

    private Project project(ProjectEvaluator evaluator, String... args) {
        AnalyzerConfig config = AnalyzerConfig.merge(
                CommandLine.populateCommand(AnalyzerConfig.globalConfig(), args), null);
        config.createProjectDirectory();
        return evaluator.evaluate(config);
    }

    private AnalyzerRunner run(Project project) {
        // A new runner per call, so the warnings of an earlier run, as in the suppress test, never
        // mix into a later report.
        AnalyzerRunner runner = new AnalyzerRunner(mProgress);
        runner.run(project);
        return runner;
    }

    private AnalyzerRunner run(String... args) {
        return run(project(new BasicProjectEvaluator(), args));
    }

    /**
     * Joins the warnings as "code message" lines, each ending in a newline, so no warning gives ""
     * and one gives, say, "V065 Unable to start the analysis on 'x' module.\n".
     */
    private static String report(AnalyzerRunner runner) {
        return runner.getWarnings().stream().map(w -> w.code + " " + w.message + "\n")
                .collect(Collectors.joining());
    }

    /**
     * The name is resolved under the temporary folder and its parent folders are made first; lines
     * are joined with \n and the written path is returned.
     */
    private Path write(String file, String... lines) throws IOException {
        Path path = dir.resolve(file);
        Files.createDirectories(path.getParent());
        return Files.writeString(path, String.join("\n", lines));
    }

    /** A library jar of one class, compiled here. */
    private Path libraryJar() throws IOException {
        // javac is run with no output folder, so L.class lands next to its source in lib/src/lib,
        // which is where it is read from below; a result other than 0 means the compile failed.
        Path source = write("lib/src/lib/L.java",
                "package lib;", "public class L { public static int one() { return 1; } }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));
        Path jar = dir.resolve("lib/lib.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("lib/L.class"));
            out.write(Files.readAllBytes(dir.resolve("lib/src/lib/L.class")));
        }
        return jar;
    }

    @Test
    void projectOfSourcesAndALibraryIsWalkedWholeWithoutAnalyzerErrors() throws Exception {
        // A uses B and lib.L.one(), so both the second source and the jar given with -e must
        // resolve for the run to end without messages.
        write("src/p/A.java",
                "package p;",
                "class A {",
                "  private int f = 1;",
                "  enum E { X(1); final int v; E(int v) { this.v = v; } }",
                "  int m(int x, java.util.List<String> l) {",
                "    int s = new B().g(x);",
                "    outer: for (String e : l) { for (int i = 0; i < x; i++) { if (i > 2 && x < 9) s += i; else continue outer; } }",
                "    do { s--; } while (s > 10);",
                "    switch (x) { case 1: s = 2; break; default: s = x > 0 ? 3 : -3; }",
                "    try { s = s / x; } catch (ArithmeticException e) { s = -1; } finally { f++; }",
                "    Runnable r = () -> System.out.println(f);",
                "    return s + this.f + lib.L.one();",
                "  }",
                "}");
        // Each method below is only reached through the code the core is handed as an AstVisitor.
        write("src/p/B.java",
                "package p;",
                "class B {",
                "  int g(int x) {",
                "    Object rhs = new Object() { void inRhs() {} };",
                "    if (x > 0) { new Object() { void inThen() {} }; } else { new Object() { void inElse() {} }; }",
                "    Object t = x > 1 ? new Object() { void inTernary() {} } : null;",
                "    while (x > 0 && new Object() { boolean inLoop() { return false; } }.inLoop()) { x--; }",
                "    do { x++; } while (new Object() { boolean inPost() { return false; } }.inPost());",
                "    return x;",
                "  }",
                "}");
        // Benchmark is active only around the run; the finally turns it off even when the run
        // throws, so it doesn't stay on for later tests, and collect is read after that.
        Benchmark.setActive(true);
        AnalyzerRunner runner;
        try {
            runner = run("-p", dir.toString(), "-s", dir.resolve("src").toString(),
                    "-e", libraryJar().toString());
        } finally {
            Benchmark.setActive(false);
        }

        assertEquals("", report(runner));
        // Each key of the functions object is cut after its last dot, so a key ending in ".g"
        // gives "g", and a key with no dot stays whole because lastIndexOf gives -1.
        Set<String> methods = new Gson().toJsonTree(Benchmark.collect()).getAsJsonObject()
                .getAsJsonObject("functions").keySet().stream()
                .map(name -> name.substring(name.lastIndexOf('.') + 1)).collect(Collectors.toSet());
        assertTrue(methods.containsAll(List.of("m", "g", "inRhs", "inThen", "inElse", "inTernary", "inLoop",
                "inPost")), methods.toString());
    }

    @Test
    void fileWithASyntaxErrorGivesTheModelBuildMessage() throws Exception {
        write("src/Broken.java", "class Broken { void m() { int x = ; } }");

        AnalyzerRunner runner = run("-p", dir.toString(), "-s", dir.resolve("src").toString());

        // The module is named after the project folder, so the expected message holds the last
        // segment of dir.
        assertEquals("V065 Unable to start the analysis on '" + dir.getFileName() + "' module.\n", report(runner));
    }

    @Test
    void suppressBaseDropsTheWarningsItLists() throws Exception {
        write("src/Broken.java", "class Broken { void m() { int x = ; } }");
        String[] args = {"-p", dir.toString(), "-s", dir.resolve("src").toString(),
                "--suppress-base", dir.resolve("suppress.json").toString()};
        AnalyzerRunner first = run(args);
        assertFalse(first.getWarnings().isEmpty());
        // As --convert toSuppress makes a suppress base of a report.
        SuppressBase suppressBase = new SuppressBase();
        first.getWarnings().stream().map(SuppressBase.SuppressedWarning::new)
                .forEach(suppressBase.suppressedWarnings::add);
        // Gson writes the suppress base to the path the arguments name, so the second run with the
        // same arguments reads it.
        Files.writeString(dir.resolve("suppress.json"), new Gson().toJson(suppressBase));

        assertEquals("", report(run(args)));
    }

    @Test
    void jsonProjectIsReadFromItsProjectFile() throws Exception {
        write("core/C.java", "class C { int one() { return 1; } }");
        JsonProject jsonProject = new JsonProject();
        // One module named core whose first set is the folder holding C.java and whose second set
        // holds the library jar; the other arguments are null.
        jsonProject.modules.add(new JsonModule("core", null, Set.of(dir.resolve("core").toString()), null,
                Set.of(libraryJar().toString()), null));
        write(JsonProject.FILENAME, new Gson().toJson(jsonProject));

        Project project = project(new JsonEvaluator(), "-p", dir.toString(), "-t", "json");
        assertEquals(List.of("core"), project.getModules().stream().map(Module::getName).collect(Collectors.toList()));
        // Sources were found and analysed.
        assertEquals("", report(run(project)));
    }

    @Test
    void cancelFileEndsTheRunAsCancelled() throws Exception {
        write("src/A.java", "class A {}");
        Path cancelFile = dir.resolve(".PVS-Studio/cancelAnalyze");
        // The file is made once the module starts, and again until the checker has seen it.
        mProgress = new StdOutProgress() {
            @Override
            public void progressModule(long percents, String name) {
                try {
                    for (int i = 0; i < 100 && !isCancelled(); i++) {
                        Files.deleteIfExists(cancelFile);
                        Files.createFile(cancelFile);
                        Thread.sleep(200);
                    }
                } catch (IOException | InterruptedException e) {
                    // Cancelling interrupts the thread of the run.
                }
            }
        };

        assertThrows(AnalysisCancelledException.class, () -> run("-p", dir.toString()));
        // The run's thread is this one; its interrupt is not left to the next test.
        Thread.interrupted();
        assertTrue(mProgress.isCancelled());
    }
}
