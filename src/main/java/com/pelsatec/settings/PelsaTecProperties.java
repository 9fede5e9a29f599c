/*
 * Builds the list of setting definitions that the host registers for the plugin. Project settings
 * come from one helper that names them, files them under the plugin's category and restricts them
 * to the project qualifier. Boolean settings pass through a second helper that types them as
 * BOOLEAN with a false default and builds them. The last two flags start from a bare builder, so
 * they carry the category but no qualifier.
 */
package com.pelsatec.settings;

import com.pelsatec.rules.BaseRulesDefinition;
import com.pelsatec.rules.IssuesLoaderSensor;

import java.util.Arrays;
import java.util.List;

import org.sonar.api.PropertyType;
import org.sonar.api.config.PropertyDefinition;
import org.sonar.api.resources.Qualifiers;

/**
 * Declares the plugin's settings to the host: the keys the issues loader sensor reads for a
 * project, and the two server switches the rules definitions read.
 */
public final class PelsaTecProperties {
  /**
   * Private, because the class offers only static methods.
   */
  private PelsaTecProperties() {
  }

  public static List<PropertyDefinition> getProperties() {
    // Report paths is the only multi-valued key, and the string settings get no default value.
    return Arrays.asList(
        projectProperty(IssuesLoaderSensor.REPORT_PATH_KEY, "Report paths").multiValues(true).build(),
        projectProperty(IssuesLoaderSensor.SETTINGS_PATH_KEY, "Settings file path").build(),
        projectProperty(IssuesLoaderSensor.SOURCE_TREE_ROOT_KEY, "Source tree root").build(),
        projectProperty(IssuesLoaderSensor.LICENSE_PATH_KEY, "License file path").build(),
        flag(projectProperty(IssuesLoaderSensor.PVS_DISPLAY_MISRA_KEY, "Display MISRA identifiers")),
        flag(projectProperty(IssuesLoaderSensor.PVS_DISPLAY_CWE_KEY, "Display CWE identifiers")),
        flag(PropertyDefinition.builder(BaseRulesDefinition.PVS_WARNINGS_AS_VULNERABILITIES_KEY)
            .name("Treat warnings with CWE or OWASP identifiers as vulnerabilities")
            .category(BaseRulesDefinition.REPO_NAME)),
        flag(PropertyDefinition.builder(BaseRulesDefinition.ENABLE_COMPATIBILITY_SONAR_CXX_REPOSITORIES)
            .name("Compatibility with the cxx language repositories")
            .category(BaseRulesDefinition.REPO_NAME)));
  }

  private static PropertyDefinition.Builder projectProperty(String key, String name) {
    return PropertyDefinition.builder(key)
        .name(name)
        .category(BaseRulesDefinition.REPO_NAME)
        .onQualifiers(Qualifiers.PROJECT);
  }

  /**
   * The default is the string "false" because PropertyDefinition defaults are strings. Since
   * build() ends the builder here, callers pass it unbuilt.
   */
  private static PropertyDefinition flag(PropertyDefinition.Builder builder) {
    return builder.type(PropertyType.BOOLEAN).defaultValue("false").build();
  }
}
