package com.pelsatec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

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
    @TempDir
    Path dir;

    private record Run(int rc, String out) {}

    private Run run(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + dir.resolve("home"),
                "-cp", System.getProperty("java.class.path"), Main.class.getName()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new Run(process.waitFor(), out);
    }

    @Test
    void helpPrintsTheUsage() throws Exception {
        Run run = run("--help");
        assertEquals(0, run.rc(), run.out());
        assertTrue(run.out().contains("Options:"), run.out());
    }

    @Test
    void noArgumentsPrintTheUsageAsAnError() throws Exception {
        Run run = run();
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
        Path global = Files.createDirectories(dir.resolve("home/.config/PVS-Studio-Java"));
        Files.writeString(global.resolve("global.json"), "{\"threads\": 1}");
        Path config = Files.writeString(dir.resolve("config.json"),
                "{\"project\": \"" + jsonProject + "\", \"output-type\": \"xml\"}");

        Run run = run("-c", config.toString(), "-p", cliProject.toString());

        // The licence is refused, and the report of that goes where the merged config says.
        assertEquals(52, run.rc(), run.out());
        assertTrue(Files.exists(cliProject.resolve("PVS-Studio.xml")), run.out());
        assertFalse(Files.exists(jsonProject.resolve(".PVS-Studio")), run.out());
    }
}
