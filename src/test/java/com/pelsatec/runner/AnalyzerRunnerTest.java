package com.pelsatec.runner;

import com.pelsatec.AnalyzerConfig;
import com.pelsatec.projects.BasicProjectEvaluator;
import com.pelsatec.projects.Project;
import com.pelsatec.warnings.Warning;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The analysis behind the licence gate: the config and project are built as Main builds them, then
 * the runner is called.
 */
class AnalyzerRunnerTest {
    @TempDir
    Path dir;

    @Test
    void analysisOfASourcesProjectEndsWithoutAnalyzerErrors() throws Exception {
        Files.writeString(dir.resolve("A.java"), String.join("\n",
                "class A {",
                "  private int f = 1;",
                "  enum E { X(1); final int v; E(int v) { this.v = v; } }",
                "  int m(int x, java.util.List<String> l) {",
                "    int s = 0;",
                "    outer: for (String e : l) { for (int i = 0; i < x; i++) { if (i > 2 && x < 9) s += i; else continue outer; } }",
                "    do { s--; } while (s > 10);",
                "    switch (x) { case 1: s = 2; break; default: s = x > 0 ? 3 : -3; }",
                "    try { s = s / x; } catch (ArithmeticException e) { s = -1; } finally { f++; }",
                "    Runnable r = () -> System.out.println(f);",
                "    return s + this.f;",
                "  }",
                "}"));
        AnalyzerConfig config = AnalyzerConfig.blankConfig();
        config.projectPath = dir.toString();
        config.normalize();
        config.createProjectDirectory();
        Project project = new BasicProjectEvaluator().evaluate(config);

        AnalyzerRunner runner = new AnalyzerRunner(new StdOutProgress());
        runner.run(project);

        // No rule is built, so any warning is an analyzer error (V061) or no sources found.
        assertEquals("", runner.getWarnings().stream().map(w -> w.code + " " + w.message)
                .reduce("", String::concat));
    }
}
