/*
 * Builds a PVS-Studio rule repository for one language from a JSON resource on the classpath.
 * Subclasses call defineRulesForLanguage from their define method. It parses the resource into
 * RuleMetadata objects with lenient Gson, reads the vulnerability switch once, registers each rule
 * through addRule and then closes the repository with done. Two boolean settings shape the result:
 * the sonar-cxx compatibility switch, which subclasses read to choose or skip repository keys, and
 * the switch that turns rules with CWE or OWASP references into vulnerabilities.
 */
package com.pelsatec.rules;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelsatec.utils.PvsUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Stream;

import org.sonar.api.config.Configuration;
import org.sonar.api.rule.Severity;
import org.sonar.api.rules.RuleType;
import org.sonar.api.server.rule.RulesDefinition;

public abstract class BaseRulesDefinition {
  public static final String REPO_NAME = "PVS-Studio";
  /**
   * Both property keys are read through PvsUtils.booleanPropertyIsSet.
   */
  public static final String PVS_WARNINGS_AS_VULNERABILITIES_KEY = "sonar.pvs-studio.treatPVSWarningsAsVulnerabilities";
  public static final String ENABLE_COMPATIBILITY_SONAR_CXX_REPOSITORIES = "sonar.pvs-studio.enableCompatibilitySonarCXXRepositories";

  public static boolean isCompatibilitySonarCxxRepositories(Configuration config) {
    return PvsUtils.booleanPropertyIsSet(config, ENABLE_COMPATIBILITY_SONAR_CXX_REPOSITORIES);
  }

  private static boolean isPVSWarningsAsVulnerabilities(Configuration config) {
    return PvsUtils.booleanPropertyIsSet(config, PVS_WARNINGS_AS_VULNERABILITIES_KEY);
  }

  /**
   * Provide the "rule" repositories for {@code language}
   *
   * @param context RulesDefinition.Context
   * @param config Configuration
   * @param languageRepoKey Rule Language Repository key
   * @param languageRepoName Rule Language Repository  name
   * @param language Rule Language
   * @param rulesPath Resource path of the JSON rules file
   */
  protected void defineRulesForLanguage(RulesDefinition.Context context, Configuration config,
        String languageRepoKey, String languageRepoName, String language, String rulesPath) {
    RulesDefinition.NewRepository repository = context.createRepository(languageRepoKey, language).setName(languageRepoName);

    RuleMetadata[] rules;
    // If the resource is missing, getResourceAsStream returns null and the reader constructor
    // throws a NullPointerException, which the Throwable branch reports as invalid JSON.
    try (Reader readerJson = new InputStreamReader(getClass().getResourceAsStream(rulesPath), StandardCharsets.UTF_8.name())) {
      final Gson gson = new GsonBuilder().setLenient().create();
      // Gson returns null for an empty document, which is handled below.
      rules = gson.fromJson(readerJson, RuleMetadata[].class);
    } catch (IOException e) {
      throw new IllegalStateException("Failed to read: " + rulesPath, e);
    } catch (Throwable e) {
      throw new IllegalStateException("Json is not valid", e);
    }

    final boolean isVulnerability = isPVSWarningsAsVulnerabilities(config);

    // With no parsed rules the repository is still created and closed, just empty.
    if (rules != null) {
      for (RuleMetadata ruleMetadata : rules) {
        addRule(repository, ruleMetadata, isVulnerability);
      }
    }
    // done() is what registers the repository, so it must come after every rule has been added.
    repository.done();
  }

  private void addRule(final RulesDefinition.NewExtendedRepository repo, final RuleMetadata ruleMetadata,
                       final boolean isVulnerability) {
    String key = null;
    String name = null;
    String htmlDescription = null;
    // Used when the JSON entry has no severity.
    String severity = Severity.defaultSeverity();
    String type = null;

    if (ruleMetadata.key != null) {
      key = ruleMetadata.key.trim();
    }
    if (ruleMetadata.name != null) {
      name = ruleMetadata.name.trim();
    }
    if (ruleMetadata.htmlDescription != null) {
      htmlDescription = ruleMetadata.htmlDescription.trim();
    }
    if (ruleMetadata.severity != null) {
      // Severity is normalised to upper case, e.g. " major " becomes "MAJOR", to match the
      // Severity constants.
      severity = ruleMetadata.severity.trim().toUpperCase(Locale.US);
    }
    if (ruleMetadata.type != null) {
      type = ruleMetadata.type.trim();
    }

    try {
      final RulesDefinition.NewRule newRule = repo.createRule(key)
        .setSeverity(severity)
        .setName(name)
        .setHtmlDescription(htmlDescription)
        .setTags(Stream.of(ruleMetadata.tags)
          .filter(Objects::nonNull)
          .map(String::trim)
          .toArray(String[]::new));

      try {
        // CWE numbers are added before OWASP entries, so a failure there skips the OWASP ones; an
        // OWASP string that is not an OwaspTop10 constant makes valueOf throw and stops the
        // remaining entries, yet the rule itself is kept.
        newRule.addCwe(ruleMetadata.securityStandards.CWE);
        for (String s : ruleMetadata.securityStandards.OWASP)
          newRule.addOwaspTop10(RulesDefinition.OwaspTop10.valueOf(s));
      } catch (Throwable ignored) {
        // Failures while adding security standards are ignored
      }

      // Example: with the switch on and CWE [476], the rule becomes a VULNERABILITY whatever its
      // JSON type; otherwise the type string must be a RuleType name such as "BUG", and a null
      // type makes valueOf throw, which is reported below.
      if (isVulnerability &&
        (ruleMetadata.securityStandards.CWE.length > 0 || ruleMetadata.securityStandards.OWASP.length > 0))
        newRule.setType(RuleType.VULNERABILITY);
      else
        newRule.setType(RuleType.valueOf(type));
    } catch (Exception e) {
      // The message names both repository key and rule key so the failing JSON entry can be found.
      throw new IllegalStateException(String.format("Fail to load the rule with key [%s:%s]", repo.key(), key), e);
    }
  }

  /**
   * Field names match the JSON keys; the empty-array defaults make missing tags or security
   * standards count as length zero.
   */
  private static class RuleMetadata {
    public String key = null;
    public String severity = null;
    public String name = null;
    public String type = null;
    public String htmlDescription = null;
    public String[] tags = new String[]{};
    public SecurityStandards securityStandards = new SecurityStandards();

    @SuppressWarnings("unused")
    static class SecurityStandards {
      public int[] CWE = new int[]{};
      public String[] OWASP = new String[]{};
    }
  }
}
