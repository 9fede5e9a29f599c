/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a tabbed pane.
 */
package com.intellij.ui.components;

import javax.swing.JTabbedPane;

public class JBTabbedPane extends JTabbedPane {
}
