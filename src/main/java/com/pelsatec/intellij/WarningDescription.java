/*
 * Holds one warning's name and description text together with the language and group that the
 * categorizer derives from the name.
 */
package com.pelsatec.intellij;

import com.pelsatec.WarningCategorizer;
import com.pelsatec.WarningGroup;
import com.pelsatec.WarningLanguage;

import org.apache.commons.lang3.tuple.Pair;
import org.jetbrains.annotations.NotNull;

/**
 * Equals and hashCode are not overridden, so sets of these compare by identity and two instances
 * with the same name are distinct members.
 */
public class WarningDescription {
    @NotNull
    private final WarningLanguage language;
    @NotNull private final WarningGroup group;
    @NotNull private final String name;
    @NotNull private final String description;

    public WarningDescription(@NotNull final String name, @NotNull final String description) {
        this.name = name;
        this.description = description;

        // The category is computed once here, so the getters never call the categorizer again.
        final Pair<WarningGroup, WarningLanguage> category = WarningCategorizer.byName(name);
        this.language = category.getRight();
        this.group = category.getLeft();
    }

    @NotNull
    public WarningLanguage getLanguage() {
        return language;
    }

    @NotNull
    public WarningGroup getGroup() {
        return group;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public String getDescription() {
        return description;
    }
}
