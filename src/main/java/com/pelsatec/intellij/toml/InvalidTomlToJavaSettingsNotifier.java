/*
 * Turns the problems found while loading a TOML settings file into one warning in the plugin's
 * warnings model, and offers to open a report of them. notifyIfNecessary sorts the loaded object's
 * invalid keys into error kinds and adds any conflicting key pairs that are both present. It
 * writes the grouped lists to a temporary log file and attaches that file as the warning's source
 * position. When nothing is wrong, it only removes an earlier warning with the same message. The
 * message, built from the settings file path, is what links one run's warning to the next.
 */
package com.pelsatec.intellij.toml;

import com.intellij.openapi.ui.Messages;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.intellij.toml.format.BaseTomlSettings;
import com.pelsatec.intellij.toml.format.TomlToJavaObjectVerificator.ErrorType;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.toml.format.commonlevel.CommonLevelSettingsObject;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import io.github.wasabithumb.jtoml.key.TomlKey;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InvalidTomlToJavaSettingsNotifier<U extends CommonLevelSettingsObject, T extends BaseTomlSettings<U>> {

    @NotNull private final PelsaTecPlugin<?,?> pelsaTecPlugin;
    public InvalidTomlToJavaSettingsNotifier(@NotNull PelsaTecPlugin<?,?> pelsaTecPlugin) {
        this.pelsaTecPlugin = pelsaTecPlugin;
    }

    public void notifyIfNecessary(@NotNull T tomlSettings) {
        Set<TomlKey> knownKeys = tomlSettings.getVerificator().getKnownKeys();
        Map<ErrorType, List<String>> mappingResult = new EnumMap<>(ErrorType.class);
        for (TomlKey invalidTomlKey : tomlSettings.invalidTomlKeysInLoadedFile) {
            // A key the verificator knows but still reported as invalid had a value of the wrong
            // type; a key it does not know is classed as unknown. The EnumMap keeps the groups in
            // the enum's declaration order when they are written to the log.
            ErrorType errorType = knownKeys.contains(invalidTomlKey)
                    ? ErrorType.INVALID_TOML_VALUE_TYPE
                    : ErrorType.UNKNOWN_TOM_KEY;
            mappingResult
                    .computeIfAbsent(errorType, k -> new ArrayList<>())
                    .add(invalidTomlKey.toString());
        }

        String tomsSettingsFilePath = tomlSettings.getPathToTomlSettingsFile(pelsaTecPlugin.getProjectPath());
        String warningMessage = String.format(UIBundle.message("toml.settings.invalid.settings.loaded.fail.in.plugin.table.message"), tomsSettingsFilePath);
        // Only combinations whose two keys both appear in the loaded table count. Each pair is
        // flattened into two consecutive strings, so the list always has even length, which the
        // step-by-two loop below relies on.
        List<Map.Entry<TomlKey, TomlKey>> invalidSettingsTomlKeysCombinations = tomlSettings.getInvalidSettingsCombinations()
                .stream()
                .filter((combination) -> tomlSettings.hasTomlKey(combination.getKey()) && tomlSettings.hasTomlKey(combination.getValue()))
                .toList();
        if (!invalidSettingsTomlKeysCombinations.isEmpty()) {
            mappingResult.put(
                    ErrorType.INVALID_SETTINGS_COMBINATION,
                    invalidSettingsTomlKeysCombinations
                            .stream()
                            .flatMap(e -> Stream.of(e.getKey().toString(), e.getValue().toString())).toList()
            );
        }

        // With no errors, any warning left from an earlier load of the same file is removed, and
        // that removal is queued on the UI thread.
        if (mappingResult.isEmpty()) {
            pelsaTecPlugin.invokeLaterInUIThread(() -> pelsaTecPlugin.getModel().clearWarningsWhere(w -> w.message.equals(warningMessage)));
            return;
        }

        Warning warningToFileWithInvalidSettingsMessages = new Warning();
        warningToFileWithInvalidSettingsMessages.level = WarningLevel.LEVEL_0;
        warningToFileWithInvalidSettingsMessages.message = warningMessage;
        warningToFileWithInvalidSettingsMessages.addSourcePosition(new WarningPosition(
                createAndLogToTempFile(mappingResult
                        .entrySet()
                        .stream()
                        .map(pair -> {
                            ErrorType key = pair.getKey();
                            List<String> value = pair.getValue();
                            if (key == ErrorType.INVALID_SETTINGS_COMBINATION) {
                                // Combination keys were stored in pairs, so stepping by two gives
                                // one section per pair; for example, the strings [a, b, c, d] give
                                // two sections, one listing a and b and one listing c and d.
                                return String.join(System.lineSeparator(), IntStream.iterate(0, i -> i < value.size(), i -> i +2 )
                                        .mapToObj( i -> errorTypeToKeysOnNewLines(key, List.of(value.get(i), value.get(i+1))))
                                        .toList());
                            }
                            return errorTypeToKeysOnNewLines(key, value);
                        })
                        .toList()),
                1,1,1,1,null
        ));

        WarningsModel warningsModel = pelsaTecPlugin.getModel();
        // Dropping any warning with the same message before adding keeps a single warning per
        // settings file across repeated loads.
        warningsModel.clearWarningsWhere(w -> w.message.equals(warningMessage));
        warningsModel.add(warningToFileWithInvalidSettingsMessages);

        pelsaTecPlugin.openWindow();

        pelsaTecPlugin.invokeLaterInUIThread(() -> {
            // showYesNoDialog returns 0 when the Yes button is chosen.
            int YES = 0;
            int dialogResult = Messages.showYesNoDialog(
            String.format(UIBundle.message("toml.settings.invalid.settings.loaded.message"), tomsSettingsFilePath),
                    PelsaTecPlugin.EXTENSION_ID,
            Messages.getQuestionIcon()
            );
            // The index is looked up after the dialog closes because the model's list may have
            // changed meanwhile; -1 means the warning is no longer there, and the editor is then
            // not opened.
            int addedWarningIndex = pelsaTecPlugin.getModel().getWarnings().lastIndexOf(warningToFileWithInvalidSettingsMessages);

            if (dialogResult == YES && addedWarningIndex > -1) {
                pelsaTecPlugin.openInEditor(addedWarningIndex,false);
            }
        });
    }

    /**
     * Builds one report section: the error type's message, a colon, then each key on its own line.
     */
    @NotNull
    private static String errorTypeToKeysOnNewLines(@NotNull ErrorType errorType, @NotNull List<String> keys) {
        return errorType.message + ":" + System.lineSeparator() + String.join(System.lineSeparator(), keys);
    }

    /**
     * Writes each string as lines of a new temp file and returns its absolute path; on any
     * exception the failure is reported through the plugin and null is returned, so the warning
     * position gets null as its file.
     */
    @Nullable
    private String createAndLogToTempFile(@NotNull List<String> lines) {
        try {
            final Path specificTempFile = Files.createTempFile("PVS-Studio_InvalidSettings_", ".log");
            Files.write(specificTempFile, lines, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            return specificTempFile.toAbsolutePath().toString();
        } catch (Exception e) {
            pelsaTecPlugin.addPluginFailToTable(e);
            return null;
        }
    }

}
