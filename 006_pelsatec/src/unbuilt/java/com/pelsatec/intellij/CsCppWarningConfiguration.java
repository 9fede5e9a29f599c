/*
 * Maps per-language warning group statuses onto the Disable flags and the disabledWarnings name
 * list of an ApplicationSettings object, for C/C++ and C#. setGroupStatus writes the matching
 * flag, remembers CUSTOM groups in memory, clears per-warning blocks when a group becomes ENABLED,
 * then saves and notifies listeners. getGroupStatus reverses the mapping: a remembered CUSTOM
 * wins, then the group's Disable flag, then any disabled warning belonging to the group.
 * shouldExecuteRule checks the individual warning only for ENABLED groups and defers to the
 * superclass otherwise.
 */
package com.pelsatec.intellij;

import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;
import com.pelsatec.WarningLanguage;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;

public class CsCppWarningConfiguration extends WarningConfiguration {

    private static final Collection<WarningLanguage> supportedLanguages =
            Collections.unmodifiableCollection(Arrays.asList(WarningLanguage.C_CPP, WarningLanguage.CS));
    private static final Collection<WarningGroup> supportedGroups =
            Collections.unmodifiableCollection(Arrays.asList(
                    WarningGroup.GA,
                    WarningGroup.OPTIMIZATION,
                    WarningGroup.VIVA64,
                    WarningGroup.MISRA,
                    WarningGroup.AUTOSAR,
                    WarningGroup.OWASP,
                    WarningGroup.CUSTOMER_SPECIFIC));

    private ApplicationSettings configuration;
    /**
     * Held only in memory and keyed by group alone, so marking GA as CUSTOM for C# also makes
     * getGroupStatus report CUSTOM for C/C++ GA.
     */
    private Set<WarningGroup> runtimeCustomGroups = new HashSet<>();

    public CsCppWarningConfiguration(ApplicationSettings backingConfig) {
        this.configuration = backingConfig;
    }

    @Override
    public void setGroupStatus(WarningLanguage language, WarningGroup group, GroupStatus status) {
        // Only DISABLED sets the flag; CUSTOM and ENABLED both clear it, so a CUSTOM group is
        // distinguished from ENABLED by runtimeCustomGroups and disabledWarnings, not by the flag.
        boolean flag = status == GroupStatus.DISABLED;
        // GA and OWASP have one flag per language; the other groups share a single flag across
        // both languages.
        switch (group) {
        case GA: switch (language) {
                case C_CPP: configuration.DisableGAAnalysis = flag; break;
                case CS: configuration.DisableGAAnalysisCs = flag; break;
            } break;
        case OPTIMIZATION: configuration.DisableOPAnalysis = flag; break;
        case VIVA64: configuration.Disable64BitAnalysis = flag; break;
        case MISRA: configuration.DisableMISRAAnalysis = flag; break;
        case AUTOSAR: configuration.DisableAUTOSARAnalysis = flag; break;
        case OWASP: switch (language) {
                case C_CPP: configuration.DisableOWASPAnalysis = flag; break;
                case CS: configuration.DisableOWASPAnalysisCs = flag; break;
            } break;
        case CUSTOMER_SPECIFIC: configuration.DisableCSAnalysis = flag; break;
        }

        if (status == GroupStatus.CUSTOM)
            runtimeCustomGroups.add(group);
        else
            runtimeCustomGroups.remove(group);

        // Если нужно включить всю группу в настройках, то все внутренние блокировки необходимо убрать.
        if (status == GroupStatus.ENABLED) {
            // Matching names are collected into a separate set first so the list is not modified
            // while it is being streamed.
            Set<String> warningsToEnable = configuration.disabledWarnings.stream().filter(it ->
                    WarningGroup.byName(it) == group).collect(Collectors.toSet());
            configuration.disabledWarnings.removeAll(warningsToEnable);
        }

        // An IOException from save is dropped so that notifyListeners still runs.
        try { save(); } catch (IOException e) { }

        notifyListeners();
    }

    @Override
    public GroupStatus getGroupStatus(WarningLanguage language, WarningGroup group) {
        // Не разделяем Отключено и Пользовательская в настройках, поэтому в рантайме отдельно запоминаем, что
        // была настроена группа, тогда не downgrade'им её до "Отключена", если ранее она была "Пользовательская".
        if (runtimeCustomGroups.contains(group))
            return GroupStatus.CUSTOM;

        // Group membership comes from WarningGroup.byName and ignores the language argument.
        boolean hasDisabledWarnings = configuration.disabledWarnings.stream().map(WarningGroup::byName).anyMatch(it -> it == group);
        boolean isDisabled = false;

        switch (group) {
            case GA: switch (language) {
                case C_CPP: isDisabled = configuration.DisableGAAnalysis; break;
                case CS: isDisabled = configuration.DisableGAAnalysisCs; break;
            } break;
            case OPTIMIZATION: isDisabled = configuration.DisableOPAnalysis; break;
            case VIVA64: isDisabled = configuration.Disable64BitAnalysis; break;
            case MISRA: isDisabled = configuration.DisableMISRAAnalysis; break;
            case AUTOSAR: isDisabled = configuration.DisableAUTOSARAnalysis; break;
            case OWASP: switch (language) {
                case C_CPP: isDisabled = configuration.DisableOWASPAnalysis; break;
                case CS: isDisabled = configuration.DisableOWASPAnalysisCs; break;
            } break;
            case CUSTOMER_SPECIFIC: isDisabled = configuration.DisableCSAnalysis; break;
        }

        // The Disable flag takes precedence over individual warnings: with DisableMISRAAnalysis
        // false and one MISRA warning in disabledWarnings the result is CUSTOM, and with the flag
        // true it is DISABLED.
        if (isDisabled)
            return GroupStatus.DISABLED;
        else if (hasDisabledWarnings)
            return GroupStatus.CUSTOM;
        else
            return GroupStatus.ENABLED;
    }

    @Override
    public void setWarningEnabled(String name, boolean enabled) {
        // Only the name list changes here; group flags and runtimeCustomGroups are left as they
        // are.
        if (enabled)
            configuration.disabledWarnings.remove(name);
        else
            configuration.disabledWarnings.add(name);

        try { save(); } catch (IOException e) { }

        //TODO во все настроечные файлы не пишу.

        notifyListeners();
    }

    @Override
    public boolean isWarningEnabled(String name) {
        // Any name absent from disabledWarnings, including an unknown one, counts as enabled.
        return !configuration.disabledWarnings.contains(name);
    }

    @Override
    public boolean shouldExecuteRule(String name) {
        // TODO перенести код в кор, с которым работают каталоги
        // в группе ENABLED проверяем конкретные правила
        Pair<WarningGroup, WarningLanguage> category = WarningCategorizer.byName(name);
        // Only an ENABLED group consults the per-warning list; DISABLED and CUSTOM groups go to
        // the superclass decision.
        if (this.getGroupStatus(category.getRight(), category.getLeft()) == GroupStatus.ENABLED)
            return isWarningEnabled(name);

        return super.shouldExecuteRule(name);
    }

    @Override
    public void save() throws IOException {
        // no-op
    }

    @Override
    public Collection<WarningLanguage> getSupportedLanguages() {
        return supportedLanguages;
    }

    @Override
    public Collection<WarningGroup> getSupportedGroups() {
        return supportedGroups;
    }
}
