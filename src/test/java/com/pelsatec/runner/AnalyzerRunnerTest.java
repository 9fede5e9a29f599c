package com.pelsatec.runner;

import com.google.gson.Gson;
import com.pelsatec.AnalyzerConfig;
import com.pelsatec.projects.BasicProjectEvaluator;
import com.pelsatec.projects.Project;
import com.pelsatec.projects.ProjectEvaluator;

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
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The analysis behind the licence gate: the config and project are built as Main builds them from
 * the command line, then the runner is called. No rule is built, so a report holds only the
 * analyzer's own messages.
 */
class AnalyzerRunnerTest {
    @TempDir
    Path dir;

    private AnalyzerProgress mProgress = new StdOutProgress();

    private AnalyzerRunner run(ProjectEvaluator evaluator, String... args) {
        AnalyzerConfig config = AnalyzerConfig.merge(
                CommandLine.populateCommand(AnalyzerConfig.globalConfig(), args), null);
        config.createProjectDirectory();
        Project project = evaluator.evaluate(config);
        AnalyzerRunner runner = new AnalyzerRunner(mProgress);
        runner.run(project);
        return runner;
    }

    private static String report(AnalyzerRunner runner) {
        return runner.getWarnings().stream().map(w -> w.code + " " + w.message + "\n")
                .collect(Collectors.joining());
    }

    private Path write(String file, String... lines) throws IOException {
        Path path = dir.resolve(file);
        Files.createDirectories(path.getParent());
        return Files.writeString(path, String.join("\n", lines));
    }

    /** A library jar of one class, compiled here. */
    private Path libraryJar() throws IOException {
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
        Benchmark.setActive(true);
        AnalyzerRunner runner;
        try {
            runner = run(new BasicProjectEvaluator(), "-p", dir.toString(), "-s", dir.resolve("src").toString(),
                    "-e", libraryJar().toString());
        } finally {
            Benchmark.setActive(false);
        }

        assertEquals("", report(runner));
        Set<String> methods = new Gson().toJsonTree(Benchmark.collect()).getAsJsonObject()
                .getAsJsonObject("functions").keySet().stream()
                .map(name -> name.substring(name.lastIndexOf('.') + 1)).collect(Collectors.toSet());
        assertTrue(methods.containsAll(List.of("m", "g", "inRhs", "inThen", "inElse", "inTernary", "inLoop",
                "inPost")), methods.toString());
    }
}
