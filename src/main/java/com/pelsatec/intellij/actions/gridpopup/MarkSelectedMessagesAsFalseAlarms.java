/*
 * Appends a false-alarm marker comment to the source line of each warning selected in the visible
 * warnings table. It then flags the warning, marks the log modified, refreshes the filters and
 * saves the document. Each line is found through the warning's first position, which the form's
 * model maps to an open document and a line number.
 */
package com.pelsatec.intellij.actions.gridpopup;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.pelsatec.intellij.PelsaTecPlugin;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningPosition;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class MarkSelectedMessagesAsFalseAlarms extends GridPopupAction {

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        var contextForm = getVisiblePelsaTecWarningsForm(e);
        if(contextForm == null)
            return;

        List<Warning> warnings = contextForm.getSelectedWarnings();
        if(warnings.isEmpty())
            return;

        PelsaTecPlugin<?,?> pelsaTec = contextForm.getPelsaTec();
        for(Warning w : warnings){
            if(!w.getFirstPosition().isPresent())
                continue;
            WarningPosition position = w.getFirstPosition().get();
            Document doc = contextForm.getModel().getDocument(position, false);
            if(doc == null)
                continue;
            // Document line indices start at zero, so the line number from findLine is shifted
            // down by one before it is turned into start and end offsets.
            int line = contextForm.getModel().findLine(position) - 1;
            int start = doc.getLineStartOffset(line);
            int end = doc.getLineEndOffset(line);
            String s = doc.getText(new TextRange(start, end));
            String code = w.code;
            if(StringUtils.isEmpty(code))
                return;
            // For a code "X1" the marker is "//-X1", inserted after a space at the end of the
            // line.
            String falseAlarmComment = "//-" + code;
            // Skipping the insert when the line already holds the marker keeps repeated runs from
            // stacking copies, while the flag, log and save steps still run.
            if(!s.contains(falseAlarmComment)) {
                // Document edits must run inside a write command, which also makes the insertion
                // undoable.
                WriteCommandAction.runWriteCommandAction(e.getProject(), null, null, () -> doc.insertString(end, " " + falseAlarmComment), new PsiFile[0]);
            }
            w.falseAlarm = true;
            pelsaTec.setLogIsModified();
            contextForm.updateFilters();
            FileDocumentManager.getInstance().saveDocument(doc);
        }

        showMessageAfterUpdateFalseAlarmMark_IfNeed(pelsaTec.getProject());
    }
}
