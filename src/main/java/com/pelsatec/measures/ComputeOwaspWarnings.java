/*
 * A measure computer for PVS_OWASP_WARNINGS. Only this metric is declared as output, and compute
 * passes the same key to PvsMetrics.CollectMeasure.
 */
package com.pelsatec.measures;

import org.sonar.api.ce.measure.MeasureComputer;

public class ComputeOwaspWarnings implements MeasureComputer {
  @Override
  public MeasureComputerDefinition define(MeasureComputerDefinitionContext def) {
    return def.newDefinitionBuilder()
      .setOutputMetrics(PvsMetrics.PVS_OWASP_WARNINGS.key()).build();
  }

  @Override
  public void compute(MeasureComputerContext context) {
    PvsMetrics.CollectMeasure(context, PvsMetrics.PVS_OWASP_WARNINGS.key());
  }
}
