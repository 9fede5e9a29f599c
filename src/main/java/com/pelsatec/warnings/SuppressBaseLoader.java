/*
 * Loads a suppress base from a JSON file with Gson, optionally in lenient mode, and formats the
 * error text that callers can show when the file is invalid.
 */
package com.pelsatec.warnings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Вспомогательный класс.
 * Используется для загрузки базы подавленных предупреждений.
 */
public class SuppressBaseLoader {

    private static final String SUPPRESS_BASE_INVALID_MESSAGE_FORMAT = "ERROR: %s is invalid.%n";
    private final Gson gson;
    @NotNull
    private final File suppressBasePath;

    public SuppressBaseLoader(@NotNull final File suppressBasePath, boolean lenient) {
        this.suppressBasePath = suppressBasePath;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient mode lets Gson accept relaxed JSON, such as unquoted names or single-quoted
        // strings.
        if (lenient) {
            gsonBuilder = gsonBuilder.setLenient();
        }
        this.gson = gsonBuilder.create();
    }

    @NotNull
    public String getSuppressBaseInvalidMessage() {
        // For path base.json this gives "ERROR: base.json is invalid." followed by a line break.
        return String.format(SUPPRESS_BASE_INVALID_MESSAGE_FORMAT, this.suppressBasePath.getPath());
    }

    @Nullable
    public SuppressBase load() throws JsonParseException, IOException {
        // A missing file is not an error, and an empty base with version 1 is returned. An
        // existing but empty file makes Gson return null, hence the nullable result; parse and
        // read errors propagate to the caller.
        if (!suppressBasePath.exists()) return new SuppressBase();

        try (FileReader reader = new FileReader(suppressBasePath)) {
            return gson.fromJson(reader, SuppressBase.class);
        }
    }
}
