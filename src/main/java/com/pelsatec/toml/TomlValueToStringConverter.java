/*
 * Supplies the string a value takes in a TOML file.
 */
package com.pelsatec.toml;

import org.jetbrains.annotations.NotNull;

public interface TomlValueToStringConverter
{
   @NotNull
   String getTomlString();
}
