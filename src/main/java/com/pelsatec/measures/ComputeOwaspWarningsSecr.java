/*
 * Publishes PVS_OWASP_WARNINGS_SECR by declaring it as the computer's output and delegating the
 * per-component value to PvsMetrics.CollectMeasure with that key.
 */
package com.pelsatec.measures;

import org.sonar.api.ce.measure.MeasureComputer;

public class ComputeOwaspWarningsSecr implements MeasureComputer {
  @Override
  public MeasureComputerDefinition define(MeasureComputerDefinitionContext def) {
    return def.newDefinitionBuilder()
      .setOutputMetrics(PvsMetrics.PVS_OWASP_WARNINGS_SECR.key()).build();
  }

  @Override
  public void compute(MeasureComputerContext context) {
    PvsMetrics.CollectMeasure(context, PvsMetrics.PVS_OWASP_WARNINGS_SECR.key());
  }
}
