package com.pelsatec.toml;

import com.pelsatec.toml.format.userlevel.UserLevelSettingsObject;

import io.github.wasabithumb.jtoml.serial.reflect.ReflectTomlSerializer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class TomlSettingsSerializerTest {

    private static final TomlSettingsSerializer SERIALIZER = TomlSettingsSerializer.getInstance();
    private static final ReflectTomlSerializer<UserLevelSettingsObject> REFLECT =
            new ReflectTomlSerializer<>(UserLevelSettingsObject.class, TomlSettingsSerializer.TYPE_ADAPTERS);

    @Test
    void readsAFileWithMissingKeysAndWritesItBack(@TempDir Path dir) throws IOException {
        String file = dir.resolve("settings.toml").toString();
        Files.writeString(Path.of(file), "[analyzers.golang]\nfile-analysis-timeout = \"1m30s\"\nrules.append = [\"V501=off\"]\n");

        UserLevelSettingsObject read = REFLECT.fromToml(SERIALIZER.deserializeFromFile(file));
        assertEquals(HelpLanguage.EN, read.plugins.GoLand.helpLanguage);
        read.plugins.GoLand.helpLanguage = HelpLanguage.RU;
        SERIALIZER.serializeToFile(file, REFLECT.toToml(read));

        UserLevelSettingsObject again = REFLECT.fromToml(SERIALIZER.deserializeFromFile(file));
        assertEquals(Duration.ofSeconds(90), again.analyzers.golang.fileAnalysisTimeout);
        assertEquals(List.of("V501=off"), again.analyzers.golang.rules.append.stream().map(r -> r.getTomlString()).toList());
        assertEquals(HelpLanguage.RU, again.plugins.GoLand.helpLanguage);

        Files.writeString(Path.of(file), "[plugins.GoLand]\nhelp-language = \"de\"\n");
        assertThrows(UnsupportedOperationException.class, () -> REFLECT.fromToml(SERIALIZER.deserializeFromFile(file)));
    }
}
