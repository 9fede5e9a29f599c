/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): a range of offsets in a text.
 */
package com.intellij.openapi.util;

public record TextRange(int getStartOffset, int getEndOffset) {
}
