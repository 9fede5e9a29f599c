/*
 * A concrete warnings model built on AbstractWarningsModel for PelsaTecPluginImpl. Its
 * removeWarningsIfSuppressed does nothing, and line hashes come from Warning.getHasCodePVS applied
 * to the line's text.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.editor.Document;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningsSet;

import org.jetbrains.annotations.NotNull;

public class WarningsModelImpl extends AbstractWarningsModel {

	public WarningsModelImpl(@NotNull PelsaTecPluginImpl pelsaTec) {
		super(pelsaTec);
	}

	@Override
	public synchronized void removeWarningsIfSuppressed(@NotNull WarningsSet ws) {

	}

	@Override
	public int getLineHash(Document document, int line) {
		return Warning.getHasCodePVS(getLine(document, line), true);
	}
}
