/*
 * Registers the PVS-Studio rules from the shared /cpp.json resource in the repository
 * "pvs-studio-c-family" for language key "c".
 */
package com.pelsatec.rules;

import org.sonar.api.config.Configuration;
import org.sonar.api.server.rule.RulesDefinition;

/**
 * Rules definitions for PVS-Studio for C-Family
 */
public class CFamilyRulesDefinition extends BaseRulesDefinition implements RulesDefinition {
  private static final String PATH_TO_RULES_JSON = "/cpp.json";
  public static final String REPO_KEY = "pvs-studio-c-family";
  public static final String REPO_LANG = "c";

  private final Configuration config;

  public CFamilyRulesDefinition(Configuration config) {
    this.config = config;
  }

  @Override
  public void define(RulesDefinition.Context context) {
    // The stored configuration decides whether rules with CWE or OWASP references become
    // vulnerabilities.
    defineRulesForLanguage(context, config, REPO_KEY, REPO_NAME, REPO_LANG, PATH_TO_RULES_JSON);
  }
}
