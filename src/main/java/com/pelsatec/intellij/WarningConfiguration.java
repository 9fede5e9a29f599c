/*
 * Keeps per-language, per-group warning settings on top of storage that subclasses supply through
 * the abstract hooks. A group's status is not read back from storage but recomputed on each call:
 * FAILS and unknown categories get fixed answers, then the disabled flag wins, and otherwise the
 * enabled state of the group's warnings decides. Changing a group or a single warning writes the
 * recomputed status back and then calls saveAndNotifyListeners once. The warning catalogue is read
 * by reflection into a static set and split per language and group in a static cache that all
 * instances share.
 */
package com.pelsatec.intellij;

import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;
import com.pelsatec.WarningLanguage;
import com.pelsatec.warnings.Warning;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WarningConfiguration {

    /**
     * Labels for a group's state; statusText holds the display string for each one.
     */
    public enum GroupStatus {
        CUSTOM("Custom"),
        DISABLED("Disabled"),
        SHOW_ALL("Show All"),
        HIDE_ALL("Hide All");

        @NotNull
        public final String statusText;

        GroupStatus(@NotNull String statusText) {
            this.statusText = statusText;
        }
    }

    /**
     * True when no supported group is left enabled for any supported language, which includes the
     * case where either supported collection is empty.
     */
    public boolean allSupportedGroupsForAllSupportedLanguagesDisabled() {
        return getNotDisabledSupportedGroupsForSupportedLanguages()
                .isEmpty();
    }

    @NotNull
    public Set<WarningGroup> getNotDisabledSupportedGroupsForSupportedLanguages() {
        // Pairs each supported language with each supported group and keeps a group if it is not
        // DISABLED for at least one language; with languages A and B, a group disabled only for A
        // is still returned. The set collapses duplicate groups.
        @NotNull
        final Set<WarningGroup> result = getSupportedLanguages()
                .stream()
                .flatMap(lang ->
                        getSupportedGroups().stream()
                                .map(group -> Pair.of(lang, group)))
                .filter(pair -> {
                    final WarningLanguage language = pair.getLeft();
                    final WarningGroup group = pair.getRight();
                    return getGroupStatus(language, group) != GroupStatus.DISABLED;
                })
                .map(Pair::getRight)
                .collect(Collectors.toSet());
        return result;
    }

    @NotNull
    public final GroupStatus getGroupStatus(@NotNull final WarningLanguage language, @NotNull final WarningGroup group) {
        // Nothing is cached here: every call recomputes the status from the subclass hooks and the
        // current warning flags.
        return calculateActualGroupStatus(language, group);
    }

    protected abstract boolean groupIsDisabledForLanguage(@NotNull final WarningLanguage language,
                                                          @NotNull final WarningGroup group);

    public final void setGroupStatus(@NotNull final WarningLanguage language,
                                     @NotNull final WarningGroup group,
                             @NotNull final GroupStatus status) {
        // FAILS can never be disabled, and unknown categories are never stored; both cases return
        // before anything is saved or any listener runs.
        if ((group == WarningGroup.FAILS) && (status == GroupStatus.DISABLED)) {
            return;
        }

        if ((group == WarningGroup.UNKNOWN) || (language == WarningLanguage.UNKNOWN)) {
            return;
        }

        // The requested status is stored first. For SHOW_ALL and HIDE_ALL each warning of the
        // group is then switched without saving, and each switch rewrites the stored status from
        // the warnings, so it ends as SHOW_ALL or HIDE_ALL once all are switched. DISABLED and
        // CUSTOM leave the warning flags untouched.
        setGroupStatusForLanguageAndGroup(language, group, status);

        switch (status) {
            case SHOW_ALL : allWarningsFromLanguageAndGroupEnable(language, group, true, false); break;
            case HIDE_ALL : allWarningsFromLanguageAndGroupEnable(language, group, false, false); break;
        }

        // A single save and notification covers the whole batch of warning changes above.
        saveAndNotifyListeners();
    }

    protected abstract void setGroupStatusForLanguageAndGroup(@NotNull final WarningLanguage language,
                                                              @NotNull final WarningGroup group,
                                                     @NotNull final GroupStatus status);

    /**
     * Derives the group status from the enabled state of the group's warnings.
     */
    @NotNull
    private GroupStatus calculateActualGroupStatus(@NotNull final WarningLanguage language,
                                                   @NotNull final WarningGroup group) {

        @NotNull
        final GroupStatus result;
        // FAILS always reports CUSTOM, so its warnings are judged one by one; any UNKNOWN language
        // or group reports SHOW_ALL.
        if (group == WarningGroup.FAILS) {
            result = GroupStatus.CUSTOM;
        } else if ((language == WarningLanguage.UNKNOWN) && (group == WarningGroup.UNKNOWN)) {
            result = GroupStatus.SHOW_ALL;
        } else if (group == WarningGroup.UNKNOWN) {
            result = GroupStatus.SHOW_ALL;
        } else if (language == WarningLanguage.UNKNOWN) {
            switch (group) {
                default : result = GroupStatus.SHOW_ALL;
            }
        } else if (groupIsDisabledForLanguage(language, group)) {
            // The disabled flag overrides the warnings' own flags.
            result = GroupStatus.DISABLED;
        } else {
            // With three warnings in the group, all enabled gives SHOW_ALL, none enabled gives
            // HIDE_ALL and two enabled gives CUSTOM; a group with no known warnings counts as
            // SHOW_ALL.
            final Set<WarningDescription> warningsFromLanguageAndGroup = getAllWarningsDescriptionsForLanguageAndGroupInPlugin(language, group);
            if (warningsFromLanguageAndGroup.isEmpty()) {
                result = GroupStatus.SHOW_ALL;
            } else if (warningsFromLanguageAndGroup.stream().allMatch(it -> isWarningEnabled(it.getName()))) {
                result = GroupStatus.SHOW_ALL;
            } else if (warningsFromLanguageAndGroup.stream().noneMatch(it -> isWarningEnabled(it.getName()))) {
                result = GroupStatus.HIDE_ALL;
            } else {
                result = GroupStatus.CUSTOM;
            }
        }

        return result;
    }

    /**
     * Mark a check with this id as enabled or disabled.
     *
     * @param warning The warning ID. See PelsaTecWarnings.
     * @param enable {@code true} to enable the warning, {@code false} to disable.
     */
    public final void setWarningEnabled(@NotNull final Warning warning, final boolean enable) {
        setWarningEnabled(warning.code, enable, true);
    }

    /**
     * Mark a check with this id as enabled or disabled.
     *
     * @param warningDescription The warning description.
     * @param enable {@code true} to enable the warning, {@code false} to disable.
     */
    public final void setWarningEnabled(@NotNull final WarningDescription warningDescription, final boolean enable) {
        setWarningEnabled(warningDescription.getName(), enable, true);
    }

    /**
     * Mark a check with this id as enabled or disabled.
     *
     * @param warningErrorCode The PVS-Studio warning id. e.g. "V1037", etc.
     * @param enable {@code true} to enable the warning, {@code false} to disable.
     */
    private void setWarningEnabled(@NotNull final String warningErrorCode, final boolean enable, final boolean saveAndNotify) {
        // Language and group are derived from the code itself; codes that map to an UNKNOWN part
        // are ignored without saving or notifying.
        final Pair<WarningGroup, WarningLanguage> group = WarningCategorizer.byName(warningErrorCode);
        final WarningLanguage language = group.getRight();
        final WarningGroup pvsGroup = group.getLeft();
        if ((language == WarningLanguage.UNKNOWN) || (pvsGroup == WarningGroup.UNKNOWN)) {
            return;
        }
        // After the flag changes, the stored group status is brought in line with the derived one,
        // so enabling the last hidden warning of a group turns it to SHOW_ALL.
        disableOrEnableWarning(warningErrorCode, enable);
        final GroupStatus actualGroupStatus = calculateActualGroupStatus(language, pvsGroup);
        setGroupStatusForLanguageAndGroup(language, pvsGroup, actualGroupStatus);
        // Batch callers pass false and save once themselves.
        if (saveAndNotify) {
            saveAndNotifyListeners();
        }
    }

    protected abstract void disableOrEnableWarning(@NotNull final String warningErrorCode, boolean enable);

    public final boolean shouldExecuteRule(@NotNull final WarningDescription warningDescription) {
        return shouldExecuteRule(warningDescription.getName());
    }

    public final boolean shouldExecuteRule(@NotNull final Warning warning) {
        return shouldExecuteRule(warning.code);
    }

    public final boolean shouldExecuteRule(@NotNull final String warningErrorCode) {
        final Pair<WarningGroup, WarningLanguage> category = WarningCategorizer.byName(warningErrorCode);
        boolean shouldExecuteRule;
        // HIDE_ALL and SHOW_ALL ignore per-warning flags, CUSTOM consults them, and DISABLED falls
        // to the default and skips. A code with an unknown category reports SHOW_ALL and therefore
        // runs, while a FAILS code always goes by its own flag.
        switch (getGroupStatus(category.getRight(), category.getLeft())) {
            case HIDE_ALL: shouldExecuteRule = false; break;
            case SHOW_ALL: shouldExecuteRule = true; break;
            case CUSTOM: shouldExecuteRule = isWarningEnabled(warningErrorCode); break;
            default: shouldExecuteRule = false;
        }

        return shouldExecuteRule;
    }

    protected abstract boolean isWarningEnabled(@NotNull final String warningErrorCode);

    public final void addListener(@NotNull final Runnable listener) {
        // The list is created on first add; the same listener may be added twice and will then run
        // twice.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public final void removeListener(@NotNull final Runnable listener) {
        if (listeners == null) {
            return;
        }
        // Removes one matching registration if present.
        listeners.remove(listener);
    }

    protected void notifyListeners() {
        if (listeners != null) {
            // Listeners run synchronously, in the order they were added.
            listeners.forEach(Runnable::run);
        }
    }

    protected abstract void saveAndNotifyListeners();

    /**
     * Static, so each language-and-group subset is built once and shared by all instances.
     */
    private static final Map<Pair<WarningLanguage, WarningGroup>, Set<WarningDescription>> LANGUAGE_AND_GROUP_TO_WARNINGS_DESCRIPTIONS = new HashMap<>();

    protected final Set<WarningDescription> getAllWarningsDescriptionsForLanguageAndGroupInPlugin(@NotNull final WarningLanguage language,
                                                                                             @NotNull final WarningGroup group) {
        // The first call for a pair filters the catalogue of the calling instance and caches an
        // unmodifiable result; later calls, from any instance, reuse that set.
        return LANGUAGE_AND_GROUP_TO_WARNINGS_DESCRIPTIONS.computeIfAbsent(
                Pair.of(language, group),
                pair -> Collections.unmodifiableSet(
                        getWarningsDescriptions().stream()
                                .filter(it -> (it.getLanguage() == language) && (it.getGroup() == group))
                                .collect(Collectors.toSet())
                )
        );
    }

    @NotNull
    public abstract Collection<WarningLanguage> getSupportedLanguages();

    @NotNull
    public abstract Collection<WarningGroup> getSupportedGroups();

    /**
     * Built once by reflection: each nested class of PelsaTecWarnings gives a warning named by
     * its simple name. Its static "description" field supplies the text; classes without a
     * readable field are skipped.
     */
    @NotNull
    protected final static Set<WarningDescription> unmodifiableWarningsDescriptions =
            Collections.unmodifiableSet(
                    Arrays.stream(PelsaTecWarnings.class.getDeclaredClasses())
                            .map(warningClass -> {
                                final String name = warningClass.getSimpleName();
                                try {
                                    // get(null) reads a static field, and the cast expects a
                                    // String value.
                                    String description = (String) warningClass.getDeclaredField("description").get(null);
                                    return new WarningDescription(name, description);
                                } catch (NoSuchFieldException | IllegalAccessException e) {
                                    return null;
                                }
                            })
                            .filter(Objects::nonNull)
                            .collect(Collectors.toSet())
            );

    /**
     * Null until the first addListener; transient, so it is left out of Java serialization.
     */
    @Nullable private transient List<Runnable> listeners;

    protected final void allWarningsFromLanguageAndGroupEnable(@NotNull final WarningLanguage language,
                                                       @NotNull final WarningGroup group,
                                                       final boolean enable,
                                                       final boolean needSaveAndNotifyListeners
    ) {
        // Each warning goes through the single-warning path, so the stored group status is
        // recomputed after every change; the save flag is applied per warning, so passing true
        // saves once per warning.
        for (WarningDescription warningDescription : getAllWarningsDescriptionsForLanguageAndGroupInPlugin(language, group)) {
            setWarningEnabled(warningDescription.getName(), enable, needSaveAndNotifyListeners);
        }
    }

    @NotNull
    public Set<WarningDescription> getWarningsDescriptions() {
        // Returns the shared reflection-built set itself, which is unmodifiable, so callers cannot
        // change it.
        return unmodifiableWarningsDescriptions;
    }
}
