/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a parsed file, named by write commands.
 */
package com.intellij.psi;

public interface PsiFile {
}
