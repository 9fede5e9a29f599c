/*
 * Console implementation of `AnalyzerProgress`. Module and class progress go to standard output
 * with a right-aligned percentage. Errors print their message, an optional position and the stack
 * trace.
 */
package com.pelsatec.runner;

import com.google.common.base.Strings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StdOutProgress extends AnalyzerProgress {

  public StdOutProgress() {
  }

  @Override
  public void progressModule(long percents, @NotNull String name) {
    // Example: percents 5 and name core print "[  5%] Analyze module core".
    System.out.printf("[%3d%%] Analyze module %s%n", percents, name);
  }

  @Override
  public void progressClass(long percents, @NotNull String name) {
    System.out.printf("[%3d%%] Analyze %s%n", percents, name);
  }

  @Override
  public void handleException(@NotNull Throwable exception, @Nullable String position) {
    System.out.println("Error: " + exception.getMessage());
    // A null or empty position skips the "at" line.
    if (!Strings.isNullOrEmpty(position)) {
      System.out.println("at " + position);
    }
    // The stack trace goes to standard error, while the lines above go to standard output.
    exception.printStackTrace();
  }
}
