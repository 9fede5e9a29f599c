package com.pelsatec.toml;

import com.pelsatec.toml.format.parsers.AnalysisPathsParser;
import com.pelsatec.toml.format.parsers.InvalidAnalysisPath;
import com.pelsatec.toml.format.parsers.ValidAnalysisPath;
import com.pelsatec.toml.format.pathfilters.PathFilter;
import com.pelsatec.toml.format.pathfilters.PathFilterInterpreter;
import com.pelsatec.toml.format.pathfilters.RecursiveFilterAdapter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AnalysisPathsTest {

    @Test
    void foldersFilesAndGlobsDecideAndTheLastEntryWins(@TempDir Path project) throws IOException {
        for (String file : List.of("src/keep/a.go", "src/b.go", "src/c.go", "docs/x.md", "main.go"))
            Files.createDirectories(project.resolve(file).getParent()).resolve(Path.of(file).getFileName()).toFile().createNewFile();

        var parsed = AnalysisPathsParser.INSTANCE.parse(List.of("skip-analysis=src/", "analyze=src/keep/",
                "skip-analysis=*.md", "analyze=src/c.go", "skip-analysis:main.go"));
        assertInstanceOf(InvalidAnalysisPath.class, parsed.get(4));

        // as the plugin builds it: resolved against the working directory, the last entry asked first
        List<PathFilter> filters = new ArrayList<>();
        for (var path : parsed.subList(0, 4))
            filters.add(new PathFilterInterpreter().interpret(((ValidAnalysisPath) path).getAbsoluteNormalizedPathCandidate(project)));
        Collections.reverse(filters);
        RecursiveFilterAdapter filter = new RecursiveFilterAdapter(filters);

        assertFalse(filter.matches(project.resolve("src/b.go")));
        assertTrue(filter.matches(project.resolve("src/keep/a.go")));
        assertTrue(filter.matches(project.resolve("src/c.go")));
        assertFalse(filter.matches(project.resolve("docs/x.md")));
        assertTrue(filter.matches(project.resolve("main.go")));
    }
}
