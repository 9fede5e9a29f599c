/*
 * A measure computer that declares PVS_ALL_WARNINGS as its only output metric and fills it by
 * passing that same key to PvsMetrics.CollectMeasure.
 */
package com.pelsatec.measures;

import org.sonar.api.ce.measure.MeasureComputer;

public class ComputeAllWarnings implements MeasureComputer {
  @Override
  public MeasureComputerDefinition define(MeasureComputerDefinitionContext def) {
    return def.newDefinitionBuilder()
      .setOutputMetrics(PvsMetrics.PVS_ALL_WARNINGS.key()).build();
  }

  @Override
  public void compute(MeasureComputerContext context) {
    PvsMetrics.CollectMeasure(context, PvsMetrics.PVS_ALL_WARNINGS.key());
  }
}
