package com.pelsatec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a class's main in a JVM of its own on the tests' class path, for a main that ends with
 * System.exit or needs a home folder or PATH of its own: it runs in a folder of the test's, whose
 * "home" is its home folder (global settings, licence file, the analyzer's place).
 */
final class ChildJvm {
    record Run(int rc, String out) {}

    private ChildJvm() {
    }

    /** The JVM for main with the args, in dir, stderr joined to stdout; not started. */
    static ProcessBuilder java(Path dir, Class<?> main, String... args) {
        // Uses the tests' own Java and class path. user.home points at dir/home, so global
        // settings and the licence file are looked up inside the test's folder.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + dir.resolve("home"), "-cp", System.getProperty("java.class.path"), main.getName()));
        command.addAll(List.of(args));
        return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
    }

    /** Starts the JVM and gives its exit code and what it printed. */
    static Run run(ProcessBuilder java) throws IOException, InterruptedException {
        Process process = java.start();
        // Output is read to the end before waitFor. A child that fills the pipe would otherwise
        // block and never exit.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Run(process.waitFor(), out);
    }
}
