/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the thread an action wants its update on; here every
 * update runs on the thread that shows the action, the event dispatch thread.
 */
package com.intellij.openapi.actionSystem;

public enum ActionUpdateThread {
    EDT,
    BGT
}
