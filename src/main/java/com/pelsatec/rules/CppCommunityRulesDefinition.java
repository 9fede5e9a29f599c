/*
 * Registers the PVS-Studio rules from /cpp.json in the repository "pvs-studio-cpp-only" for
 * language key "c++", except in sonar-cxx compatibility mode, where it defines nothing.
 */
package com.pelsatec.rules;

import org.sonar.api.config.Configuration;
import org.sonar.api.server.rule.RulesDefinition;

/**
 * Rules definitions for PVS-Studio for C/C++
 */
public class CppCommunityRulesDefinition extends BaseRulesDefinition implements RulesDefinition {
  private static final String PATH_TO_RULES_JSON = "/cpp.json";
  public static final String REPO_LANG = "c++";
  /**
   * In compatibility mode CxxCommunityRulesDefinition takes this same key, so this class must not
   * create the repository too.
   */
  public static final String REPO_KEY = "pvs-studio-cpp-only";

  private final Configuration config;

  public CppCommunityRulesDefinition(Configuration config) {
    this.config = config;
  }

  @Override
  public void define(RulesDefinition.Context context) {
    if (isCompatibilitySonarCxxRepositories(config))
      // In compatibility mode the pvs-studio-cpp-only repository is defined by CxxCommunityRulesDefinition
      return;
    defineRulesForLanguage(context, config, REPO_KEY, REPO_NAME, REPO_LANG, PATH_TO_RULES_JSON);
  }
}
