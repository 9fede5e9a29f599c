/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): thrown when a task is cancelled.
 */
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
