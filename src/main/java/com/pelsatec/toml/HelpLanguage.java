/*
 * Defines the two help languages that settings can name, each mapped to the lowercase string
 * stored for it in TOML.
 */
package com.pelsatec.toml;

import io.github.wasabithumb.jtoml.serial.TomlSerializable;

import org.jetbrains.annotations.NotNull;

public enum HelpLanguage implements TomlValueToStringConverter, TomlSerializable
{
   RU("ru"),
   EN("en");

   private final String tomlValue;

   HelpLanguage(@NotNull String tomlValue)
   {
      this.tomlValue = tomlValue;
   }

   @Override
   public @NotNull String getTomlString() { return tomlValue; }
}
