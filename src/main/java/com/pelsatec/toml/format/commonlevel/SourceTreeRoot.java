package com.pelsatec.toml.format.commonlevel;

import io.github.wasabithumb.jtoml.serial.TomlSerializable;
import io.github.wasabithumb.jtoml.serial.reflect.Defaulting;
import io.github.wasabithumb.jtoml.serial.reflect.Key;

/**
 * Wraps the source tree root settings.<br>
 * Lives at {@code analyzers.<analyzer-id>.source-tree-root}.<br>
 * 
 * <pre>
 * <code>
 * source-tree-root = {
 *   use-project-directory = true,
 *   path = '/absolute/path',
 * }
 * </code>
 * </pre>
 */
@Defaulting
public class SourceTreeRoot implements TomlSerializable {

    /**
     * Whether the project directory is used as the source tree root.<br>
     */
    @Key("use-project-directory")
    public boolean useProjectDirectory = false;

    /**
     * Path of the source tree root.<br>
     */
    @Key("path")
    public String path = "";
}
