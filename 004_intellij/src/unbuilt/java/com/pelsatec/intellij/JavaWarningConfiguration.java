/*
 * Stores Java warning settings as pretty-printed JSON at a file path and decides which analysis
 * rules should run. loadOrGetEmpty builds an instance from the file, or an empty one on failure.
 * Each setter updates the in-memory maps, rewrites the whole file and then notifies listeners.
 * shouldExecuteRule checks the rule's group status first and then its per-warning setting.
 */
package com.pelsatec.intellij;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;
import com.pelsatec.WarningInfo;
import com.pelsatec.WarningLanguage;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;

public class JavaWarningConfiguration extends WarningConfiguration {
    /**
     * Per-group overrides for one language; a group missing from the map falls back to the
     * defaults in getGroupStatus.
     */
    private static class LanguageConfiguration {
        public final @NotNull Map<WarningGroup, GroupStatus> groups = new HashMap<>();
    }

    private static final @NotNull Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private static final @NotNull Collection<WarningLanguage> supportedLanguages = Collections.singleton(WarningLanguage.JAVA);
    private static final @NotNull Collection<WarningGroup> supportedGroups = Collections.unmodifiableCollection(Arrays.asList(WarningGroup.GA, WarningGroup.OWASP));

    /**
     * Gson skips transient fields, so the path is never written to the JSON and must be set again
     * after loading.
     */
    private transient @NotNull Path path;
    private final @NotNull Map<WarningLanguage, LanguageConfiguration> languages = new HashMap<>();
    /**
     * Explicit per-warning switches keyed by warning name; a missing name falls back to the
     * WarningInfo default.
     */
    private final @NotNull Map<String, Boolean> warnings = new HashMap<>();

    public static @NotNull JavaWarningConfiguration loadOrGetEmpty(@NotNull Path path) {
        try (Reader reader = Files.newBufferedReader(path)) {
            JavaWarningConfiguration configuration = gson.fromJson(reader, JavaWarningConfiguration.class);
            configuration.path = path;
            return configuration;
        } catch (Throwable e) {
            return getEmpty(path);
        }
    }

    private JavaWarningConfiguration(@NotNull Path path) {
        this.path = path;
    }

    public static JavaWarningConfiguration getEmpty(@NotNull Path path) {
        return new JavaWarningConfiguration(path);
    }

    @Override
    public @NotNull GroupStatus getGroupStatus(@NotNull WarningLanguage language, @NotNull WarningGroup group) {
        // UNKNOWN language or group always reads as enabled and is never stored by setGroupStatus.
        if (language == WarningLanguage.UNKNOWN || group == WarningGroup.UNKNOWN) {
            return GroupStatus.ENABLED;
        }

        LanguageConfiguration config = languages.get(language);
        if (config != null) {
            GroupStatus explicitConfig = config.groups.get(group);
            if (explicitConfig != null) {
                return explicitConfig;
            }
        }

        // Default with no override: GA and FAILS are enabled and every other group, OWASP for
        // example, is disabled.
        return group == WarningGroup.GA || group == WarningGroup.FAILS ? GroupStatus.ENABLED : GroupStatus.DISABLED;
    }

    @Override
    public void setGroupStatus(@NotNull WarningLanguage language, @NotNull WarningGroup group, @NotNull GroupStatus status) {
        if (language == WarningLanguage.UNKNOWN || group == WarningGroup.UNKNOWN) {
            return;
        }

        // The language entry is created on the first group change for that language.
        LanguageConfiguration config = languages.computeIfAbsent(language, it -> new LanguageConfiguration());
        config.groups.put(group, status);
        // A failed save is ignored, so the in-memory change still applies and listeners still hear
        // of it, but the file keeps its old contents.
        try {
            save();
        } catch (IOException e) {}
        notifyListeners();
    }

    private boolean isWarningEnabledByDefault(final @NotNull String name) {
        WarningInfo info = WarningInfo.WARNINGS.get(name);
        // Names unknown to WarningInfo.WARNINGS count as enabled.
        return info == null || !info.isDisabledByDefault();
    }

    @Override
    public boolean isWarningEnabled(final @NotNull String name) {
        Boolean explicitConfig = warnings.get(name);
        if (explicitConfig != null) {
            return explicitConfig;
        }

        return isWarningEnabledByDefault(name);
    }

    @Override
    public void setWarningEnabled(final @NotNull String name, boolean enabled) {
        warnings.put(name, enabled);
        try {
            save();
        } catch (IOException e) {}
        notifyListeners();
    }

    @Override
    public boolean shouldExecuteRule(final @NotNull String name) {
        Pair<WarningGroup, WarningLanguage> category = WarningCategorizer.byName(name);
        // When the rule's group is enabled, the rule's explicit per-warning setting decides,
        // falling back to the rule's own default.
        if (getGroupStatus(category.getRight(), category.getLeft()) == GroupStatus.ENABLED) {
            return isWarningEnabled(name);
        }
        // For example, an OWASP rule with no group override finds its group disabled by default,
        // so the superclass decides.
        return super.shouldExecuteRule(name);
    }

    @Override
    public void save() throws IOException {
        // CREATE with TRUNCATE_EXISTING makes the file if it is absent and otherwise replaces its
        // whole content.
        try (Writer writer = Files.newBufferedWriter(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
            gson.toJson(this, writer);
        }
    }

    @Override
    public @NotNull Collection<WarningLanguage> getSupportedLanguages() {
        return supportedLanguages;
    }

    @Override
    public @NotNull Collection<WarningGroup> getSupportedGroups() {
        return supportedGroups;
    }
}
