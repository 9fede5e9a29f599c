/*
 * Describes settings objects that can be serialized to TOML. It keeps the key names used in the
 * settings file, parsed `TomlKey`s for the keys handled directly, and static helpers that build
 * default values. The rule and path defaults are built as project parser objects, so they have the
 * same types the TOML adapters produce. The path helpers decide whether a configured path or glob
 * mask is absolute, removing characters the platform rejects before the check.
 */
package com.pelsatec.toml.format;

import com.pelsatec.toml.format.parsers.AllRulesScriptRuleControl;
import com.pelsatec.toml.format.parsers.AnalysisPathType;
import com.pelsatec.toml.format.parsers.AnalysisPathsParser;
import com.pelsatec.toml.format.parsers.GaGroupRuleControls;
import com.pelsatec.toml.format.parsers.ValidAnalysisPath;
import com.pelsatec.toml.format.parsers.ValidRuleControlInterface;

import io.github.wasabithumb.jtoml.key.TomlKey;
import io.github.wasabithumb.jtoml.serial.TomlSerializable;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TomlToJavaObjectSerializableSettings extends TomlSerializable
{
   String workingDirectoryStr = "working-directory";
   String versionStr = "version";
   String pluginsStr = "plugins";
   String analyzersStr = "analyzers";
   String WebStormStr = "WebStorm";
   String GoLandStr = "GoLand";
   String javascriptStr = "javascript";
   String golangStr = "golang";
   String helpLanguageStr = "help-language";
   String analysisThreadsStr = "analysis-threads";
   String rulesStr = "rules";
   String failsStr = "fails";
   String analysisPathsStr = "analysis-paths";
   String fileAnalysisTimeoutStr = "file-analysis-timeout";
   String useProjectDirectoryStr = "use-project-directory";
   String pathStr = "path";
   String sourcetreeRootStr = "source-tree-root";
   String keepIntermediateFilesStr = "keep-intermediate-files";
   String overrideStr = "override";
   String appendStr = "append";

   @NotNull
   TomlKey OVERRIDE = TomlKey.parse(overrideStr);
   @NotNull
   TomlKey APPEND = TomlKey.parse(appendStr);
   @NotNull
   TomlKey PLUGINS = TomlKey.parse(pluginsStr);
   @NotNull
   TomlKey ANALYZERS = TomlKey.parse(analyzersStr);
   @NotNull
   TomlKey VERSION = TomlKey.parse(versionStr);

   /**
    * Returns a new mutable list holding the all-rules "disabled" entry followed by the GA-group
    * "enabled" entry, so callers may add to it.
    */
   @NotNull
   static List<ValidRuleControlInterface> getAllRulesOffAndGaGroupOn()
   {
      final ArrayList<ValidRuleControlInterface> result = new ArrayList<>();
      result.add(AllRulesScriptRuleControl.DISABLED);
      result.add(GaGroupRuleControls.ENABLED);
      return result;
   }

   // generate exclude analysis paths from patterns like: pattern1, pattern2, *.bat, tmp*.md, ...
   @NotNull
   static List<ValidAnalysisPath> getDefaultAnalysisPathsFromExcludePatterns(@NotNull String... excludePatterns)
   {
      // Turns each pattern into an exclude-type TOML string and parses the whole batch at once.
      // Each result is then cast to `ValidAnalysisPath`, so a pattern the parser marks invalid
      // raises `ClassCastException`. The result is copied into an `ArrayList` so callers can
      // change it.
      return new ArrayList<>(AnalysisPathsParser.INSTANCE.parse(Arrays.stream(excludePatterns)
                                                           .map(excludePattern -> ValidAnalysisPath
                                                             .createTomlString(AnalysisPathType.EXCLUDE, excludePattern))
                                                           .toList()).stream()
                               .map(ValidAnalysisPath.class::cast).toList());
   }

   /**
    * Looks only at the first character: "*.bat" gives true, "tmp*.md" gives false, and an empty
    * string gives false.
    */
   static boolean startedWithGlobPatternSpecialCharacter(@NotNull String value)
   {
      return value.startsWith("*") || value.startsWith("?");
   }

   //   Characters that are invalid in a path (e.g. glob symbols) are removed before the check
   static boolean isAbsolutePathOrPathMask(@NotNull String pathOrPathMask)
   {
      // A null result means no parsable path could be built, and this returns false in that case.
      final Path pathOrPathMaskWithOnlyValidCharacters = removeAllInvalidPathCharacters(pathOrPathMask);
      return pathOrPathMaskWithOnlyValidCharacters != null ? pathOrPathMaskWithOnlyValidCharacters.isAbsolute() : false;
   }
   @Nullable
   private static Path removeAllInvalidPathCharacters(@NotNull String pathOrPathMask)
   {
      // Each failed parse removes exactly one character, so the loop runs at most once per
      // character of the input. On Windows, "C:\tmp\*.md" loses the '*' and becomes the absolute
      // path "C:\tmp\.md".
      String currentPathOrPathMask = pathOrPathMask;
      while(true)
      {
         try
         {
            return Paths.get(currentPathOrPathMask);
         }catch(InvalidPathException e)
         {
            int invalidIndex = e.getIndex();
            // A negative index means the exception does not point at a character, so nothing can
            // be removed and the method gives up with null.
            if(invalidIndex < 0) return null;
            currentPathOrPathMask = new StringBuilder(currentPathOrPathMask).deleteCharAt(invalidIndex).toString();
         }
      }
   }
}
