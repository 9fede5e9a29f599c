/*
 * Registers this plugin's extensions with SonarQube through its Plugin entry point: rule
 * definitions for several languages, an issue-loading sensor, the metric declarations, one
 * MeasureComputer per warning metric and the settings properties. SonarQube calls define when it
 * loads the plugin and builds the registered classes itself. Each computer publishes exactly one
 * metric from PvsMetrics, so PvsMetrics is registered next to them.
 */
package com.pelsatec;

import com.pelsatec.measures.ComputeAllWarnings;
import com.pelsatec.measures.ComputeAutosarWarnings;
import com.pelsatec.measures.ComputeCustomerSpecificWarnings;
import com.pelsatec.measures.ComputeCweWarnings;
import com.pelsatec.measures.ComputeCweWarningsSecr;
import com.pelsatec.measures.ComputeGeneralWarnings;
import com.pelsatec.measures.ComputeMisraWarnings;
import com.pelsatec.measures.ComputeOptimizationWarnings;
import com.pelsatec.measures.ComputeOwaspWarnings;
import com.pelsatec.measures.ComputeOwaspWarningsSecr;
import com.pelsatec.measures.ComputeViva64Warnings;
import com.pelsatec.measures.PvsMetrics;
import com.pelsatec.rules.CFamilyRulesDefinition;
import com.pelsatec.rules.CSharpRulesDefinition;
import com.pelsatec.rules.CppCommunityRulesDefinition;
import com.pelsatec.rules.CppFamilyRulesDefinition;
import com.pelsatec.rules.CxxCommunityRulesDefinition;
import com.pelsatec.rules.IssuesLoaderSensor;
import com.pelsatec.rules.JavaRulesDefinition;
import com.pelsatec.settings.PelsaTecProperties;

import org.sonar.api.Plugin;

/** This class is the entry point for all extensions. */
public final class PvsPlugin implements Plugin {

  @Override
  public void define(Context context) {
    // Each language family has its own rule definition class, and all six are registered.
    context.addExtension(CppCommunityRulesDefinition.class);
    context.addExtension(CxxCommunityRulesDefinition.class);
    context.addExtension(CSharpRulesDefinition.class);
    context.addExtension(JavaRulesDefinition.class);
    context.addExtension(CFamilyRulesDefinition.class);
    context.addExtension(CppFamilyRulesDefinition.class);
    // Registration order is not run order: SonarQube loads rule definitions at server start and
    // runs sensors during analysis.
    context.addExtension(IssuesLoaderSensor.class);

    /** Declares Measure Metrics. */
    context.addExtension(PvsMetrics.class);
    /** Declares Measure Computations. */
    context.addExtension(ComputeAllWarnings.class);
    context.addExtension(ComputeCweWarnings.class);
    context.addExtension(ComputeCweWarningsSecr.class);
    context.addExtension(ComputeMisraWarnings.class);
    context.addExtension(ComputeGeneralWarnings.class);
    context.addExtension(ComputeViva64Warnings.class);
    context.addExtension(ComputeOptimizationWarnings.class);
    context.addExtension(ComputeCustomerSpecificWarnings.class);
    context.addExtension(ComputeOwaspWarnings.class);
    context.addExtension(ComputeOwaspWarningsSecr.class);
    // A new warning category needs both a metric in PvsMetrics and a computer registered here.
    context.addExtension(ComputeAutosarWarnings.class);

    /** Declares Plugin Settings. */
    context.addExtensions(PelsaTecProperties.getProperties());
  }

  /**
   * Returns "PvsPlugin", because getSimpleName omits the package prefix.
   */
  @Override
  public String toString() {
    return this.getClass().getSimpleName();
  }
}
