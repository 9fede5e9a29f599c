/*
 * Contract for turning the analyzer config into a Project.
 */
package com.pelsatec.projects;

import com.pelsatec.AnalyzerConfig;

public interface ProjectEvaluator {
  Project evaluate(AnalyzerConfig mainConfig);
}
