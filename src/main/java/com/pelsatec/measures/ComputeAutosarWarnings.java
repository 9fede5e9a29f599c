/*
 * Declares PVS_AUTOSAR_WARNINGS as this measure computer's output and fills it through
 * PvsMetrics.CollectMeasure with the same key, because SonarQube accepts only declared outputs.
 */
package com.pelsatec.measures;

import org.sonar.api.ce.measure.MeasureComputer;

public class ComputeAutosarWarnings implements MeasureComputer {
  @Override
  public MeasureComputerDefinition define(MeasureComputerDefinitionContext def) {
    return def.newDefinitionBuilder()
      .setOutputMetrics(PvsMetrics.PVS_AUTOSAR_WARNINGS.key()).build();
  }

  @Override
  public void compute(MeasureComputerContext context) {
    PvsMetrics.CollectMeasure(context, PvsMetrics.PVS_AUTOSAR_WARNINGS.key());
  }
}
