/*
 * Registers the PVS-Studio rules from the /cs.json resource in the repository
 * "pvs-studio-csharp-only" for language key "cs".
 */
package com.pelsatec.rules;

import org.sonar.api.config.Configuration;
import org.sonar.api.server.rule.RulesDefinition;

/**
 * Rules definitions for PVS-Studio for C#
 */
public class CSharpRulesDefinition extends BaseRulesDefinition implements RulesDefinition {
  private static final String PATH_TO_RULES_JSON = "/cs.json";
  public static final String REPO_KEY = "pvs-studio-csharp-only";
  public static final String REPO_LANG = "cs";

  private final Configuration config;

  public CSharpRulesDefinition(Configuration config) {
    this.config = config;
  }

  @Override
  public void define(RulesDefinition.Context context) {
    // The stored configuration decides whether rules with CWE or OWASP references become
    // vulnerabilities.
    defineRulesForLanguage(context, config, REPO_KEY, REPO_NAME, REPO_LANG, PATH_TO_RULES_JSON);
  }
}
