package com.pelsatec;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One module of a {@link JsonProject}, as stored in {@link JsonProject#FILENAME}. A null set is
 * passed on to the module as it is (e.g. no test sources means they are found heuristically).
 */
public class JsonModule {
    /**
     * The serialized names are the keys in the project file; a field can be renamed freely, but
     * changing a key stops existing files from reading.
     */
    @SerializedName("name") public @NotNull String name;
    @SerializedName("project-path") public @Nullable String projectPath;
    @SerializedName("source-files") public @Nullable Set<String> sources;
    @SerializedName("test-source-files") public @Nullable Set<String> testSources;
    @SerializedName("classpath") public @Nullable Set<String> classpath;
    @SerializedName("generated-source-files") public @Nullable Set<String> generatedSources;

    /**
     * Every argument is stored as given, nulls included, and the sets are kept by reference, so
     * later changes made through the caller's sets show up here.
     */
    public JsonModule(@NotNull String name, @Nullable String projectPath, @Nullable Set<String> sources,
                      @Nullable Set<String> testSources, @Nullable Set<String> classpath,
                      @Nullable Set<String> generatedSources) {
        this.name = name;
        this.projectPath = projectPath;
        this.sources = sources;
        this.testSources = testSources;
        this.classpath = classpath;
        this.generatedSources = generatedSources;
    }
}
