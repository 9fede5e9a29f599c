/*
 * Base for settings objects read from a TOML table. The constructor asks the subclass's
 * verificator which keys are invalid, then deserializes a copy of the table without those keys, so
 * the Java object holds only accepted values. The loaded table is kept, so getTableForSavingToFile
 * can write the object's values back into it while keeping user comments and entries the object
 * does not produce, and hasTomlKey can answer presence questions. Field adapters pair a TOML key
 * with a getter and optionally a setter on the deserialized object. Subclasses supply the
 * verificator, the conflicting key pairs and the settings file location.
 */
package com.pelsatec.intellij.toml.format;

import com.pelsatec.toml.format.commonlevel.CommonLevelSettingsObject;

import io.github.wasabithumb.jtoml.comment.Comment;
import io.github.wasabithumb.jtoml.key.TomlKey;
import io.github.wasabithumb.jtoml.value.TomlValue;
import io.github.wasabithumb.jtoml.value.table.TomlTable;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseTomlSettings<T extends CommonLevelSettingsObject> {

    public static final int MIN_THREADS_COUNT = 1;


    public static final TomlKey HELP_LANGUAGE = TomlKey.parse("help-language");
    public static final TomlKey ANALYSIS_THREADS = TomlKey.parse("analysis-threads");
    public static final TomlKey FILE_ANALYSIS_TIMEOUT = TomlKey.parse("file-analysis-timeout");
    public static final TomlKey USE_PROJECT_DIRECTORY = TomlKey.parse("use-project-directory");
    public static final TomlKey PATH = TomlKey.parse("path");
    public static final TomlKey SOURCE_TREE_ROOT = TomlKey.parse("source-tree-root");
    public static final TomlKey RULES = TomlKey.parse("rules");
    public static final TomlKey FAILS = TomlKey.parse("fails");
    public static final TomlKey ANALYSIS_PATHS = TomlKey.parse("analysis-paths");
    public static final TomlKey KEEP_INTERMEDIATE_FILES = TomlKey.parse("keep-intermediate-files");

    /**
     * Built once in the constructor and serialized again by getTableForSavingToFile, so changes
     * made to it through adapter setters show up in the saved table.
     */
    @NotNull protected final T deserializedObjectWithOnlyValidKeysAndValues;
    /**
     * Unmodifiable; getValueFromSerializedObject also uses it to hide values whose keys failed
     * validation.
     */
    @NotNull public final Set<TomlKey> invalidTomlKeysInLoadedFile;
    /**
     * Not final, because getTableForSavingToFile replaces it with the merged table it returns.
     */
    @NotNull private TomlTable tomlTableFromFile;

    public interface TomlKeyProvider {
        @NotNull TomlKey tomlKey();
    }

    /**
     * Lets callers read a field of the settings object by its TOML key.
     */
    public interface ReadFieldAdapter<T extends CommonLevelSettingsObject, R> extends TomlKeyProvider {
        @NotNull Function<@NotNull T, @NotNull R> fieldGetter();
    }

    public interface WriteFieldAdapter<T extends CommonLevelSettingsObject, A> {
        @NotNull BiConsumer<@NotNull T, @NotNull A> fieldSetter();
    }

    /**
     * Plain adapter holding a key and a getter, with no setter.
     */
    record OnlyReadFieldAdapter<T extends CommonLevelSettingsObject, R>(
            @NotNull TomlKey tomlKey,
            @NotNull Function<@NotNull T, @NotNull R> fieldGetter) implements ReadFieldAdapter<T, R> {

        @Override
            public @NotNull Function<@NotNull T, @NotNull R> fieldGetter() {
                return fieldGetter;
            }

            @Override
            public @NotNull TomlKey tomlKey() {
                return tomlKey;
            }
        }

    /**
     * Adds a setter to an existing read adapter and delegates key and getter to it, so one object
     * can both read and write a setting.
     */
    public record ReadAndWriteFieldAdapter<T extends CommonLevelSettingsObject, R>(
            @NotNull ReadFieldAdapter<@NotNull T, @NotNull R> readFieldAdapter,
            @NotNull BiConsumer<@NotNull T, @NotNull R> fieldSetter) implements ReadFieldAdapter<T, R>, WriteFieldAdapter<T, R> {

        @Override
        public @NotNull TomlKey tomlKey() {
            return readFieldAdapter.tomlKey();
        }

        @Override
        public @NotNull Function<@NotNull T, @NotNull R> fieldGetter() {
            return readFieldAdapter.fieldGetter();
        }

        public @NotNull ReadFieldAdapter<@NotNull T, @NotNull R> readFieldAdapter() {
            return readFieldAdapter;
        }

        @Override
        public @NotNull BiConsumer<@NotNull T, @NotNull R> fieldSetter() {
            return fieldSetter;
        }
    }

    @NotNull public abstract TomlToJavaObjectVerificator<T> getVerificator();
    @NotNull public abstract List<Map.Entry<TomlKey, TomlKey>> getInvalidSettingsCombinations();
    @NotNull public abstract String getPathToTomlSettingsFile(@NotNull final String projectBaseDir);

    /**
     * getVerificator runs here, before subclass fields are initialised, so implementations must
     * not depend on subclass instance state. Invalid keys are stripped first, so only keys that
     * passed validation reach fromToml.
     */
    protected BaseTomlSettings(@NotNull TomlTable tomlTableFromFile) {
        this.tomlTableFromFile = tomlTableFromFile;

        TomlToJavaObjectVerificator<T> verificator = getVerificator();
        invalidTomlKeysInLoadedFile = Collections.unmodifiableSet(verificator.getInvalidTomKeys(this.tomlTableFromFile));
        deserializedObjectWithOnlyValidKeysAndValues = verificator.reflectTomlSerializer.fromToml(
                TomlToJavaObjectVerificator.createTableCopyWithoutKeys(
                        this.tomlTableFromFile,
                        invalidTomlKeysInLoadedFile.toArray(TomlKey[]::new)));
    }

    @NotNull
    public TomlTable getTableForSavingToFile() {
        // Start by creating a new TomlTable with only valid key-value pairs. Invalid or unknown keys
        // from the original file are excluded during this process. The resulting table is created
        // using reflection, ensuring that all mapped Java fields are properly represented.
        TomlTable tomlTableWithOnlyValidKeysAndValues =
                getVerificator().reflectTomlSerializer.toToml(deserializedObjectWithOnlyValidKeysAndValues);

        Set<TomlKey> tomlKeysWithEmptyArraysOrEmptyStrings = new HashSet<>();
        for (TomlKey tomlKey : tomlTableWithOnlyValidKeysAndValues.keys()) {
            TomlValue tomlValue = tomlTableWithOnlyValidKeysAndValues.get(tomlKey);
            if (tomlValue != null) {
                // If a key existed in the original loaded file, retain its associated comments by copying
                // them into the new table. This ensures that user-defined comments are preserved.
                TomlValue previousValue = tomlTableFromFile.get(tomlKey);
                // Clearing first means the value carries exactly the comments from the file, not
                // any set by the serializer.
                if (previousValue != null) {
                    tomlValue.comments().clear();
                    for (Comment previousValueComment : previousValue.comments().all()) {
                        tomlValue.comments().add(previousValueComment);
                    }
                }

                // Identify any keys associated with empty arrays or empty strings. These keys are
                // flagged for removal during later processing to avoid including them in the output file.
                if ((tomlValue.isArray() && tomlValue.asArray().size() == 0) ||
                        (tomlValue.isPrimitive() && tomlValue.asPrimitive().isString()
                                && tomlValue.asPrimitive().asString().isEmpty())) {
                    tomlKeysWithEmptyArraysOrEmptyStrings.add(tomlKey);
                }


                // Values are written into the loaded table rather than returned as the serialized
                // one, so file entries the serializer did not produce, including invalid keys,
                // stay in the saved output.
                tomlTableFromFile.put(tomlKey, tomlValue);
            }
        }
        // Empty strings and arrays are removed after merging, so a key that was empty also
        // disappears from the loaded entries. The stored table is replaced, and later hasTomlKey
        // calls see this saved state.
        tomlTableFromFile = TomlToJavaObjectVerificator.createTableCopyWithoutKeys(
                tomlTableFromFile,
                tomlKeysWithEmptyArraysOrEmptyStrings.toArray(TomlKey[]::new));


        return tomlTableFromFile;
    }

    /**
     * Checks the current table, which after getTableForSavingToFile is the merged one, not the
     * table first loaded.
     */
    public boolean hasTomlKey(@NotNull TomlKey tomlKey) {
        if (tomlTableFromFile.isEmpty()) {
            return false;
        }

        return tomlTableFromFile.get(tomlKey) != null;
    }

    /**
     * Resolves an override/append pair of list settings, where exactly one may be non-empty. It
     * returns (true, override) when only override has items, (false, append) when only append has
     * items, and (false, empty) when both or neither do. For example, override [] and append [x]
     * gives (false, [x]). Keys that are missing, null or invalid count as empty lists.
     */
    @NotNull
    protected <E> Map.Entry<@NotNull Boolean, @NotNull List<E>> getOverrideOrAppendList(@NotNull ReadFieldAdapter<T,List<E>> adapterOverride,
                                                    @NotNull ReadFieldAdapter<T,List<E>> adapterAppend) {
        final List<E> elementsListOverride = Objects.requireNonNullElse(getValueFromSerializedObject(adapterOverride), Collections.emptyList());
        final List<E> elementsListAppend = Objects.requireNonNullElse(getValueFromSerializedObject(adapterAppend),  Collections.emptyList());

        if ((elementsListOverride.isEmpty() && elementsListAppend.isEmpty())
                || (!elementsListOverride.isEmpty() && !elementsListAppend.isEmpty())) {
            return Map.entry(false, Collections.emptyList());
        } if (!elementsListOverride.isEmpty()) {
            return Map.entry(true, elementsListOverride);
        } else {
            return Map.entry(false, elementsListAppend);
        }
    }

    /**
     * Returns null for keys that failed validation, rather than whatever the field holds after the
     * key was stripped before deserialization.
     */
    @Nullable
    protected <D> D getValueFromSerializedObject(@NotNull ReadFieldAdapter<T,D> adapter) {
        if (invalidTomlKeysInLoadedFile.contains(adapter.tomlKey())) {
            return null;
        }

        return adapter.fieldGetter().apply(deserializedObjectWithOnlyValidKeysAndValues);
    }
}
