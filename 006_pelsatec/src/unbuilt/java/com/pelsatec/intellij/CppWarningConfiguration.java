/*
 * Maps C and C++ warning group choices onto boolean disable flags and a disabled-warnings name
 * list, both held in a shared ApplicationSettings object. It also keeps a set of groups marked
 * custom, which lives only on this object. setGroupStatus writes the flag, updates the custom set
 * and, when enabling, clears the group's individually disabled warnings, then calls save and
 * notifies listeners. getGroupStatus reads the same state back. shouldExecuteRule combines both
 * levels, so a warning's own switch counts only when its group is fully enabled.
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

/**
 * Represents user configuration for warnings
 */
public class CppWarningConfiguration extends WarningConfiguration {
    /**
     * Only C_CPP is reported as supported, although the group switches below also read and write a
     * CS flag for GA.
     */
    private static final Collection<WarningLanguage> supportedLanguages =
            Collections.unmodifiableCollection(Arrays.asList(
                    WarningLanguage.C_CPP
            ));
    private static final Collection<WarningGroup> supportedGroups =
            Collections.unmodifiableCollection(Arrays.asList(
                    WarningGroup.GA,
                    WarningGroup.OPTIMIZATION,
                    WarningGroup.VIVA64,
                    WarningGroup.MISRA,
                    WarningGroup.AUTOSAR,
                    WarningGroup.OWASP,
                    WarningGroup.CUSTOMER_SPECIFIC
            ));


    /**
     * Backing settings passed in by the creator; every status read and write goes straight to its
     * fields.
     */
    private ApplicationSettings configuration;
    /**
     * Groups the user set to CUSTOM, held only in this field, so the set starts empty for each new
     * instance.
     */
    private Set<WarningGroup> runtimeCustomGroups = new HashSet<>();
        

    public CppWarningConfiguration(ApplicationSettings backingConfig) {
        configuration = backingConfig;
    }
 
    @Override
    public void setGroupStatus(WarningLanguage language, WarningGroup group, GroupStatus status) {
        // CUSTOM and ENABLED both give false and clear the group's disable flag; only DISABLED
        // sets it.
        boolean flag = (status == GroupStatus.DISABLED);
        switch(group) {
            case GA:
                // Languages other than C_CPP and CS match no case, leaving both GA flags
                // unchanged; OWASP below likewise reacts only to C_CPP.
                switch(language) {
                    case C_CPP: 
                        configuration.DisableGAAnalysis = flag; break;
                    case CS:
                        configuration.DisableGAAnalysisCs = flag; break;
                }
                break;
            case OPTIMIZATION:
                configuration.DisableOPAnalysis = flag; break;
            case VIVA64:
                configuration.Disable64BitAnalysis = flag; break;
            case MISRA:
                configuration.DisableMISRAAnalysis = flag; break;
            case AUTOSAR:
                configuration.DisableAUTOSARAnalysis = flag; break;
            case OWASP:
                switch(language) {
                    case C_CPP:
                        configuration.DisableOWASPAnalysis = flag; break;
                }
                break;
            case CUSTOMER_SPECIFIC:
                configuration.DisableCSAnalysis = flag; break;
        }

        if (status == GroupStatus.CUSTOM) {
            runtimeCustomGroups.add(group);
        } else {
            runtimeCustomGroups.remove(group);
        }

        // Enabling a group also drops every disabled warning whose name maps to that group, so
        // getGroupStatus then reports ENABLED instead of CUSTOM; DISABLED and CUSTOM leave the
        // per-warning list as it is.
        if (status == GroupStatus.ENABLED) {
            Set<String> warningsToEnable = configuration.disabledWarnings.stream()
                    .filter(it -> WarningGroup.byName(it) == group)
                    .collect(Collectors.<String>toSet());
            configuration.disabledWarnings.removeAll(warningsToEnable);
        }

        // save does nothing in this class, so no exception is raised here; listeners are notified
        // after the settings change either way.
        try {
            this.save();
        } catch(IOException e) {
        }
        this.notifyListeners();
    }
    @Override
    public GroupStatus getGroupStatus(WarningLanguage language, WarningGroup group) {
        // A group marked CUSTOM at runtime wins over the stored flags, even if its disable flag is
        // set.
        if (runtimeCustomGroups.contains(group)) {
            return GroupStatus.CUSTOM;
        }

        boolean hasDisabledWarnings = configuration.disabledWarnings.stream()
                .map(WarningGroup::byName)
                .anyMatch(it -> it == group);

        boolean isDisabled = false;
        
        switch(group) {
            case GA:
                switch(language) {
                    case C_CPP:
                        isDisabled = configuration.DisableGAAnalysis; break;
                    case CS:
                        isDisabled = configuration.DisableGAAnalysisCs; break;
                }
                break;
            case OPTIMIZATION:
                isDisabled = configuration.DisableOPAnalysis; break;
            case VIVA64:
                isDisabled = configuration.Disable64BitAnalysis; break;
            case MISRA:
                isDisabled = configuration.DisableMISRAAnalysis; break;
            case AUTOSAR:
                isDisabled = configuration.DisableAUTOSARAnalysis; break;
            case OWASP:
                switch(language) {
                    case C_CPP:
                        isDisabled = configuration.DisableOWASPAnalysis; break;
                }
                break;
            case CUSTOMER_SPECIFIC:
                isDisabled = configuration.DisableCSAnalysis; break;
        }

        // The group flag outranks individual warnings: MISRA with DisableMISRAAnalysis true is
        // DISABLED even when some MISRA warnings are listed as disabled, while with the flag false
        // and one such warning listed it is CUSTOM.
        if (isDisabled) {
            return GroupStatus.DISABLED;
        }

        if (hasDisabledWarnings) {
            return GroupStatus.CUSTOM;
        }
        
        return GroupStatus.ENABLED;
    }

    @Override
    public void setWarningEnabled(String name, boolean enabled) {
        if (enabled) {
            // A warning counts as enabled exactly when its name is absent from disabledWarnings;
            // group flags are not touched here.
            configuration.disabledWarnings.remove(name);
        } else {
            configuration.disabledWarnings.add(name);
        }

        try {
            this.save();
        } catch(IOException e) {
        }
        this.notifyListeners();
    }
    @Override
    public boolean isWarningEnabled(String name) {
        return !configuration.disabledWarnings.contains(name);
    }
    
    @Override
    public boolean shouldExecuteRule(String name) {
        // WarningCategorizer gives the rule's group and language; only when that group is fully
        // ENABLED does the individual warning setting decide, and DISABLED or CUSTOM groups are
        // left to the superclass.
        Pair<WarningGroup, WarningLanguage> category = WarningCategorizer.byName(name);
        if (getGroupStatus(category.getRight(), category.getLeft()) == WarningConfiguration.GroupStatus.ENABLED) {
            return isWarningEnabled(name);
        }
        return super.shouldExecuteRule(name);
    }

    @Override
    public void save() throws IOException {
        // Nothing to do here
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
