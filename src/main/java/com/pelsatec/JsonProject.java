/*
 * Project description holding a module list that is never null and is empty by default; FILENAME
 * is a relative path built with Utils.joinPath.
 */
package com.pelsatec;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JsonProject {

    public static final String FILENAME = Utils.joinPath(".PVS-Studio", "project.json");

    @NotNull
    public List<JsonModule> modules = new ArrayList<>();
}
