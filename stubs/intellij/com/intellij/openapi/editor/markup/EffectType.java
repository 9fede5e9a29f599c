/*
 * Stand-in for the IntelliJ platform API (a host program no registry serves): the effect drawn around a highlighted range.
 */
package com.intellij.openapi.editor.markup;

public enum EffectType {
    BOXED
}
