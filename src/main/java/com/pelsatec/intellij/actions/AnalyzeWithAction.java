package com.pelsatec.intellij.actions;

/**
 * Has no behavior of its own; it acts exactly like AnalyzeAction.
 */
public class AnalyzeWithAction extends AnalyzeAction {
}
