/*
 * Contract for a queueable task with a finish callback and cancellation check.
 */
package com.pelsatec.intellij;

public interface AnalyzeTask {
  void queue();

  void setOnFinished(Runnable finished);

  /**
   * Reports not canceled unless an implementation overrides it.
   */
  default boolean isCanceled() {
    return false;
  }
}
