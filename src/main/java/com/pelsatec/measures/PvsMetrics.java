/*
 * Declares the integer metrics that count PVS-Studio warnings and supplies a helper that rolls
 * those counts up the component tree. Nine metrics use the PVS-Studio domain and two use the core
 * security domain. All eleven are qualitative and use DIRECTION_WORST, so a higher count is rated
 * worse. getMetrics exposes them to the platform as one fixed list. CollectMeasure is meant to run
 * inside a measure computer and stores, on each non-file component, the sum of its children's
 * values for one metric key.
 */
package com.pelsatec.measures;

import java.util.Arrays;
import java.util.List;

import org.sonar.api.ce.measure.Component;
import org.sonar.api.ce.measure.Measure;
import org.sonar.api.ce.measure.MeasureComputer;
import org.sonar.api.measures.CoreMetrics;
import org.sonar.api.measures.Metric;
import org.sonar.api.measures.Metric.ValueType;
import org.sonar.api.measures.Metrics;

public class PvsMetrics implements Metrics {
    /**
     * Domain label shared by every metric here except the two security-domain ones.
     */
    private static final String DOMAIN_PVS_STUDIO = "PVS-Studio";

    /**
     * Its key is uppercase, unlike the lowercase keys below, so callers of CollectMeasure must
     * pass exactly "PVS-STUDIO-CPP" to aggregate it.
     */
    public static final Metric<Integer> PVS_ALL_WARNINGS = new Metric.Builder(
        "PVS-STUDIO-CPP", "All Issues", Metric.ValueType.INT)
          .setDirection(Metric.DIRECTION_WORST)
          .setQualitative(true)
          .setDomain(DOMAIN_PVS_STUDIO)
          .create();

    public static final Metric<Integer> PVS_CWE_WARNINGS = new Metric.Builder(
        "pvs-studio-cwe", "CWE Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(DOMAIN_PVS_STUDIO)
            .create();

    public static final Metric<Integer> PVS_MISRA_WARNINGS = new Metric.Builder(
        "pvs-studio-misra", "MISRA Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(DOMAIN_PVS_STUDIO)
            .create();

    public static final Metric<Integer> PVS_AUTOSAR_WARNINGS = new Metric.Builder(
        "pvs-studio-autosar", "AUTOSAR Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(DOMAIN_PVS_STUDIO)
            .create();

    public static final Metric<Integer> PVS_OWASP_WARNINGS = new Metric.Builder(
        "pvs-studio-owasp", "OWASP Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(DOMAIN_PVS_STUDIO)
            .create();

    // These two metrics belong to the security domain instead of "PVS-Studio"
    public static final Metric<Integer> PVS_OWASP_WARNINGS_SECR = new Metric.Builder(
        "pvs-studio-owasp-secr", "PVS-Studio OWASP Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(CoreMetrics.DOMAIN_SECURITY)
            .create();

    public static final Metric<Integer> PVS_CWE_WARNINGS_SECR = new Metric.Builder(
        "pvs-studio-cwe-secr", "PVS-Studio CWE Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(CoreMetrics.DOMAIN_SECURITY)
            .create();

    public static final Metric<Integer> PVS_GA_WARNINGS = new Metric.Builder(
        "pvs-studio-ga", "General Analysis Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(DOMAIN_PVS_STUDIO)
            .create();

    public static final Metric<Integer> PVS_64_WARNINGS = new Metric.Builder(
        "pvs-studio-64", "64-bit Portability Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(DOMAIN_PVS_STUDIO)
            .create();

    public static final Metric<Integer> PVS_OP_WARNINGS = new Metric.Builder(
        "pvs-studio-op", "Optimization Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(DOMAIN_PVS_STUDIO)
            .create();

    public static final Metric<Integer> PVS_CS_WARNINGS = new Metric.Builder(
        "pvs-studio-cs", "Customer Specific Issues", ValueType.INT)
            .setDirection(Metric.DIRECTION_WORST)
            .setQualitative(true)
            .setDomain(DOMAIN_PVS_STUDIO)
            .create();

    /**
     * The raw type is needed because the Metrics interface declares a List of raw Metric.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List<Metric> getMetrics() {

        // A new metric constant must also be added to this list, or this class never hands it to
        // the platform.
        return Arrays.asList(
            PVS_ALL_WARNINGS,
            PVS_CWE_WARNINGS,
            PVS_MISRA_WARNINGS,
            PVS_AUTOSAR_WARNINGS,
            PVS_OWASP_WARNINGS,
            PVS_OWASP_WARNINGS_SECR,
            PVS_CWE_WARNINGS_SECR,
            PVS_GA_WARNINGS,
            PVS_64_WARNINGS,
            PVS_OP_WARNINGS,
            PVS_CS_WARNINGS
        );
    }

    // Sums the children's values of the measure for every non-file component
    public static void CollectMeasure(MeasureComputer.MeasureComputerContext context, String measureKey) {
        // The sum starts at zero, so a non-file component whose children have no values for the
        // key still gets 0 stored.
        int measure = 0;
        Component.Type componentType = context.getComponent().getType();
        // Files get no measure from this method; only directories, modules and the project are
        // summed.
        if (componentType == Component.Type.FILE) {
            return;
        }

        // Example: two child directories holding 3 and 4 give 7 for their parent.
        for (Measure childrenMeasure : context.getChildrenMeasures(measureKey)) {
            measure += childrenMeasure.getIntValue();
        }

        // The sum is stored under the same key, so when the computer runs for the parent, this
        // value is among its children's measures.
        context.addMeasure(measureKey, measure);
    }
}
