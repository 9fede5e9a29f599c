package com.pelsatec.toml.format.projectlevel;

import com.pelsatec.toml.format.commonlevel.CommonLevelSettingsObject;

import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

/**
 * Root of the project-level settings file.<br>
 * Holds the common settings and the working directory that relative analysis paths are resolved
 * against.
 *
 * @see CommonLevelSettingsObject
 */
@Defaulting
public class ProjectLevelSettingsObject extends CommonLevelSettingsObject {

    /**
     * Working directory of the analysis; empty means the project directory.<br>
     */
    @Key("working-directory")
    public String workingDirectory = "";
}
