/*
 * Registers the PVS-Studio rules from /cpp.json for language key "cxx", choosing the repository
 * key at define time. Normally the key is "pvs-studio-cxx-only". In sonar-cxx compatibility mode
 * it reuses the pvs-studio-cpp-only key, which CppCommunityRulesDefinition then leaves undefined.
 */
package com.pelsatec.rules;

import org.sonar.api.config.Configuration;
import org.sonar.api.resources.Languages;
import org.sonar.api.server.rule.RulesDefinition;

/**
 * Rules definitions for PVS-Studio for C/C++
 */
public class CxxCommunityRulesDefinition extends BaseRulesDefinition implements RulesDefinition {
  private static final String PATH_TO_RULES_JSON = "/cpp.json";
  private static final String DEFAULT_REPO_KEY = "pvs-studio-cxx-only";
  public static final String REPO_LANG = "cxx";

  private final Languages languages;
  private final Configuration config;

  public CxxCommunityRulesDefinition(Configuration config, Languages languages) {
    this.config = config;
    this.languages = languages;
  }

  /**
   * All three conditions are needed for the shared key; e.g. with the switch on but no "cxx"
   * language installed, the default "pvs-studio-cxx-only" key is returned.
   */
  public String getRepoKey() {
    // languages may be null
    if (languages != null
        && languages.get(REPO_LANG) != null
        && isCompatibilitySonarCxxRepositories(this.config))
      // In compatibility mode the rules use the pvs-studio-cpp-only key
      return CppCommunityRulesDefinition.REPO_KEY;
    else
      return DEFAULT_REPO_KEY;
  }

  @Override
  public void define(RulesDefinition.Context context) {
    // The key is computed on each call, so it reflects the configuration and languages supplied to
    // the constructor.
    defineRulesForLanguage(context, config, getRepoKey(), REPO_NAME, REPO_LANG, PATH_TO_RULES_JSON);
  }
}
