/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a shortcut of an action.
 */
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
}
