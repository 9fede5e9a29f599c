/*
 * Registers the PVS-Studio rules from the shared /cpp.json resource in the repository
 * "pvs-studio-cpp-family" for language key "cpp".
 */
package com.pelsatec.rules;

import org.sonar.api.config.Configuration;
import org.sonar.api.server.rule.RulesDefinition;

/**
 * Rules definitions for PVS-Studio for C/C++
 */
public class CppFamilyRulesDefinition extends BaseRulesDefinition implements RulesDefinition {
  private static final String PATH_TO_RULES_JSON = "/cpp.json";
  public static final String REPO_KEY = "pvs-studio-cpp-family";
  public static final String REPO_LANG = "cpp";

  private final Configuration config;

  public CppFamilyRulesDefinition(Configuration config) {
    this.config = config;
  }

  @Override
  public void define(RulesDefinition.Context context) {
    // The stored configuration decides whether rules with CWE or OWASP references become
    // vulnerabilities.
    defineRulesForLanguage(context, config, REPO_KEY, REPO_NAME, REPO_LANG, PATH_TO_RULES_JSON);
  }
}
