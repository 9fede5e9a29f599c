/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a group whose disabled children are left out of menus.
 */
package com.intellij.openapi.actionSystem;

public class DefaultCompactActionGroup extends DefaultActionGroup {
}
