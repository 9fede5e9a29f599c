/*
 * Declares PVS_64_WARNINGS as this computer's only output metric and fills it by passing the same
 * key to PvsMetrics.CollectMeasure.
 */
package com.pelsatec.measures;

import org.sonar.api.ce.measure.MeasureComputer;

public class ComputeViva64Warnings implements MeasureComputer {
  @Override
  public MeasureComputerDefinition define(MeasureComputerDefinitionContext def) {
    return def.newDefinitionBuilder()
      .setOutputMetrics(PvsMetrics.PVS_64_WARNINGS.key()).build();
  }

  @Override
  public void compute(MeasureComputerContext context) {
    PvsMetrics.CollectMeasure(context, PvsMetrics.PVS_64_WARNINGS.key());
  }
}
