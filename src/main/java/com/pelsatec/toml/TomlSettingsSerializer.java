/*
 * Reads and writes settings TOML files with one fixed set of jtoml options, and defines type
 * adapters that convert settings values to and from TOML strings. Each adapter reads the primitive
 * as a string, parses it with a project parser or `Duration.parse`, and throws
 * `UnsupportedOperationException` when the text is not accepted. Serialization goes the other way
 * through `getTomlString()` or a trimmed `Duration.toString()`. All adapters are collected in
 * `TYPE_ADAPTERS` for reflection-based mapping, while the two file methods move whole `TomlTable`s
 * through the shared `CONFIGURED_TOML` instance.
 */
package com.pelsatec.toml;

import com.pelsatec.toml.format.parsers.AnalysisPath;
import com.pelsatec.toml.format.parsers.AnalysisPathsParser;
import com.pelsatec.toml.format.parsers.InvalidAnalysisPath;
import com.pelsatec.toml.format.parsers.InvalidRuleControl;
import com.pelsatec.toml.format.parsers.RuleControl;
import com.pelsatec.toml.format.parsers.RuleControlsParser;
import com.pelsatec.toml.format.parsers.ValidAnalysisPath;
import com.pelsatec.toml.format.parsers.ValidRuleControlInterface;
import com.pelsatec.toml.format.parsers.fails.FailValidRuleControlInterface;

import io.github.wasabithumb.jtoml.JToml;
import io.github.wasabithumb.jtoml.option.JTomlOption;
import io.github.wasabithumb.jtoml.option.JTomlOptions;
import io.github.wasabithumb.jtoml.option.prop.ArrayStrategy;
import io.github.wasabithumb.jtoml.option.prop.IndentationPolicy;
import io.github.wasabithumb.jtoml.option.prop.LineSeparator;
import io.github.wasabithumb.jtoml.option.prop.OrderMarkPolicy;
import io.github.wasabithumb.jtoml.option.prop.PaddingPolicy;
import io.github.wasabithumb.jtoml.option.prop.SortMethod;
import io.github.wasabithumb.jtoml.option.prop.SpacingPolicy;
import io.github.wasabithumb.jtoml.option.prop.SpecVersion;
import io.github.wasabithumb.jtoml.serial.reflect.adapter.TypeAdapter;
import io.github.wasabithumb.jtoml.serial.reflect.adapter.TypeAdapters;
import io.github.wasabithumb.jtoml.value.primitive.TomlPrimitive;
import io.github.wasabithumb.jtoml.value.table.TomlTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class TomlSettingsSerializer
{
   /**
    * Singleton access point; the constructor is private and the class has no instance fields, so
    * every caller shares the same static configuration.
    */
   @NotNull
   private static final TomlSettingsSerializer INSTANCE = new TomlSettingsSerializer();
   @NotNull
   public static TomlSettingsSerializer getInstance() { return INSTANCE; }
   private TomlSettingsSerializer() {}
   /**
    * Empty tables are left out on write, and comments are both read and written so they survive a
    * read-then-write cycle. Output is indented with tabs, uses the system line separator, and
    * writes a byte order mark only under the IF_PRESENT policy.
    */
   @NotNull
   public static final JTomlOptions TOML_CONFIGURATION_OPTIONS = JTomlOptions.builder()
     .set(JTomlOption.WRITE_EMPTY_TABLES, false)
     .set(JTomlOption.READ_COMMENTS, true)
     .set(JTomlOption.WRITE_COMMENTS, true)
     .set(JTomlOption.EXTENSION_GUARD, true)
     .set(JTomlOption.SPACING, SpacingPolicy.STANDARD)
     .set(JTomlOption.PADDING, PaddingPolicy.STANDARD)
     .set(JTomlOption.SORTING, SortMethod.STRATIFIED)
     .set(JTomlOption.ARRAY_STRATEGY, ArrayStrategy.TALL)
     .set(JTomlOption.INDENTATION, (new IndentationPolicy.Builder()).indentChar('\t').build())
     .set(JTomlOption.LINE_SEPARATOR, LineSeparator.SYSTEM)
     .set(JTomlOption.TIME_ZONE, ZoneOffset.UTC)
     .set(JTomlOption.READ_BOM, OrderMarkPolicy.IF_PRESENT)
     .set(JTomlOption.WRITE_BOM, OrderMarkPolicy.IF_PRESENT)
     .set(JTomlOption.COMPLIANCE, SpecVersion.latest())
     .build();
   /**
    * Built once from the options above; both file methods use it, so changing the options changes
    * reading and writing together.
    */
   @NotNull
   private static final JToml CONFIGURED_TOML = JToml.jToml(TOML_CONFIGURATION_OPTIONS);
   /**
    * Maps a TOML string to the `HelpLanguage` whose TOML string matches it exactly and
    * case-sensitively, so "en" is accepted but "EN" is not.
    */
   @NotNull
   public static final TypeAdapter<HelpLanguage> HELP_LANGUAGE_TYPE_ADAPTER = TypeAdapter.of(HelpLanguage.class,
                                                                                            (tomlValue) ->
                                                                                            {
                                                                                               // Scans the constants in declaration order; a string
                                                                                               // that matches none, such as "de", throws
                                                                                               // `UnsupportedOperationException` instead of
                                                                                               // yielding null.
                                                                                               return Arrays.stream(HelpLanguage.values())
                                                                                                 .filter((hl) -> hl.getTomlString()
                                                                                                   .equals(tomlValue.asPrimitive().asString()))
                                                                                                 .findFirst().orElseThrow(UnsupportedOperationException::new);
                                                                                            }, (javaValue) ->
                                                                                            {
                                                                                               return TomlPrimitive.of(javaValue.getTomlString());
                                                                                            });
   /**
    * Accepts any rule control the parser does not mark as invalid, and writes it back through its
    * own TOML string.
    */
   @NotNull
   private static final TypeAdapter<ValidRuleControlInterface> RULE_CONTROL_TYPE_ADAPTER = TypeAdapter.of(ValidRuleControlInterface.class,
                                                                                                          (tomlValue) ->
                                                                                                          {
                                                                                                             RuleControl javaObject = RuleControlsParser.INSTANCE
                                                                                                               .parse(tomlValue.asPrimitive().asString());
                                                                                                             // Without this check, an invalid result would fail
                                                                                                             // later at the cast as a `ClassCastException`
                                                                                                             // instead of the adapter's usual exception.
                                                                                                             if(javaObject instanceof InvalidRuleControl)
                                                                                                                throw new UnsupportedOperationException();
                                                                                                             return (ValidRuleControlInterface) javaObject;
                                                                                                          }, (javaValue) ->
                                                                                                          {
                                                                                                             return TomlPrimitive.of(javaValue.getTomlString());
                                                                                                          });
   /**
    * Stricter than the rule-control adapter: the string must parse to a valid control and also be
    * a `FailValidRuleControlInterface`.
    */
   @NotNull
   private static final TypeAdapter<FailValidRuleControlInterface> FAIL_CONTROL_TYPE_ADAPTER = TypeAdapter.of(FailValidRuleControlInterface.class, (tomlValue) ->
   {
      RuleControl javaObject = RuleControlsParser.INSTANCE.parse(tomlValue.asPrimitive().asString());
      if(javaObject instanceof InvalidRuleControl) throw new UnsupportedOperationException();
      // A control that is valid but not a fail control reaches the throw below, so it is rejected
      // just like an invalid one.
      if(javaObject instanceof FailValidRuleControlInterface result)
         return result;
      throw new UnsupportedOperationException();
   }, (javaValue) ->
   {
      return TomlPrimitive.of(javaValue.getTomlString());
   });
   /**
    * Same pattern as the rule-control adapter, using the analysis-path parser and rejecting
    * `InvalidAnalysisPath` results.
    */
   @NotNull
   private static final TypeAdapter<ValidAnalysisPath> ANALYSIS_PATH_TYPE_ADAPTER = TypeAdapter.of(ValidAnalysisPath.class,
                                                                                                   (tomlValue) ->
                                                                                                   {
                                                                                                      AnalysisPath javaObject = AnalysisPathsParser.INSTANCE
                                                                                                        .parse(tomlValue.asPrimitive().asString());
                                                                                                      if(javaObject instanceof InvalidAnalysisPath)
                                                                                                         throw new UnsupportedOperationException();
                                                                                                      return (ValidAnalysisPath) javaObject;
                                                                                                   }, (javaValue) ->
                                                                                                   {
                                                                                                      return TomlPrimitive.of(javaValue.getTomlString());
                                                                                                   });
   /**
    * Every time-only ISO-8601 duration starts with this prefix, so the TOML form leaves it out and
    * the adapter adds it back.
    */
   private static final String PT_PREFIX = "PT";
   /**
    * Reads a short lowercase duration by adding the prefix and upper-casing, so "5m" becomes
    * "PT5M", which is five minutes, and "1m30s" becomes "PT1M30S". Because the prefix already
    * contains T, day units such as "1d" fail to parse and become `UnsupportedOperationException`.
    */
   @NotNull
   public static final TypeAdapter<Duration> FILE_ANALYSIS_TIMEOUT_TYPE_ADAPTER = TypeAdapter.of(Duration.class,
                                                                                                 (tomlValue) ->
                                                                                                 {
                                                                                                    try
                                                                                                    { return Duration.parse(PT_PREFIX + tomlValue.asPrimitive().asString().toUpperCase()); }
                                                                                                    catch(DateTimeParseException e)
                                                                                                    { throw new UnsupportedOperationException(e); }
                                                                                                 }, (javaValue) ->
                                                                                                 {
                                                                                                    // Reverses the read: `Duration.toString()` for 90
                                                                                                    // seconds gives "PT1M30S", lower-casing gives
                                                                                                    // "pt1m30s", and cutting the two-character prefix
                                                                                                    // leaves "1m30s".
                                                                                                    return TomlPrimitive
                                                                                                      .of(javaValue.toString().toLowerCase().substring(PT_PREFIX.length()));
                                                                                                 });
   /**
    * The standard jtoml adapters are added first, then the five custom ones. The help-language and
    * timeout adapters are public, while the rule-control and path adapters are reachable only
    * through this collection.
    */
   @NotNull
   public static final TypeAdapters TYPE_ADAPTERS = TypeAdapters.builder().add(TypeAdapters.standard()).add(HELP_LANGUAGE_TYPE_ADAPTER)
     .add(RULE_CONTROL_TYPE_ADAPTER).add(FAIL_CONTROL_TYPE_ADAPTER).add(ANALYSIS_PATH_TYPE_ADAPTER).add(FILE_ANALYSIS_TIMEOUT_TYPE_ADAPTER).build();

   /**
    * Writes the table as UTF-8. `Files.newBufferedWriter` with no open options creates the file or
    * truncates an existing one, so earlier content is replaced. The try-with-resources block
    * closes the writer even if `write` throws.
    */
   public void serializeToFile(@NotNull String filePath, @NotNull TomlTable tomlTable) throws IOException
   {
      try(BufferedWriter fileWriter = Files.newBufferedWriter(Path.of(filePath), StandardCharsets.UTF_8))
      {
         CONFIGURED_TOML.write(fileWriter, tomlTable);
      }
   }

   /**
    * Reads UTF-8 text from the file and parses it with the shared options. I/O failures propagate
    * as `IOException`.
    */
   @NotNull
   public TomlTable deserializeFromFile(@NotNull String filePath) throws IOException
   {
      try(BufferedReader fileReader = Files.newBufferedReader(Path.of(filePath), StandardCharsets.UTF_8))
      {
         // The cast assumes the parsed document is a `TomlTable`.
         return (TomlTable) CONFIGURED_TOML.read(fileReader);
      }
   }
}
