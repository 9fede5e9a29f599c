/*
 * Registers the Java rule repository. define passes the repository key, display name, language and
 * the rules JSON resource path, together with the configuration, to the inherited
 * defineRulesForLanguage. REPO_KEY is the same key that IssuesLoaderSensor.getRepositoryKey
 * returns for java.
 */
package com.pelsatec.rules;

import org.sonar.api.config.Configuration;
import org.sonar.api.server.rule.RulesDefinition;

public class JavaRulesDefinition extends BaseRulesDefinition implements RulesDefinition {
  private static final String PATH_TO_RULES_JSON = "/java.json";
  public static final String REPO_KEY = "pvs-studio-java-only";
  public static final String REPO_LANG = "java";
  private final Configuration config;

  public JavaRulesDefinition(Configuration config) {
    this.config = config;
  }

  @Override
  public void define(Context context) {
    defineRulesForLanguage(
            context,
            config,
            REPO_KEY,
            "PVS-Studio",
            REPO_LANG,
            PATH_TO_RULES_JSON);
  }
}
