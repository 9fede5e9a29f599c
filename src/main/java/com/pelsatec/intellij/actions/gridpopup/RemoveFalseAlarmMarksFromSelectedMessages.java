/*
 * Strips the false-alarm marker from the source line of each selected warning in the visible
 * table. It then clears the warning's false-alarm flag, marks the log modified, refreshes the
 * filters and saves the document. Lines are located the same way as when marking: the warning's
 * first position gives a document and a one-based line, which is turned into offsets.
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

public class RemoveFalseAlarmMarksFromSelectedMessages extends GridPopupAction {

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
            int line = contextForm.getModel().findLine(position) - 1;
            int start = doc.getLineStartOffset(line);
            int end = doc.getLineEndOffset(line);
            String s = doc.getText(new TextRange(start, end));
            String code = w.code;
            if(StringUtils.isEmpty(code))
                return;
            String falseAlarmComment = "//-" + code;
            // The last occurrence is taken, so if a line holds several copies, only the final one
            // is removed per run.
            int commentStartOffset = s.lastIndexOf(falseAlarmComment);
            if(commentStartOffset != -1) {
                WriteCommandAction.runWriteCommandAction(e.getProject(), null, null, ()-> {
                    // Offsets into s are relative to the line, so the line's start offset is added
                    // to reach document offsets. Example: in the line "a = b; //-X1" the marker
                    // sits at index 7 with a space at 6, so the document range start+6 to start+12
                    // is deleted.
                    int commentStart = start + commentStartOffset;
                    int commentEndOffset = commentStart + falseAlarmComment.length();
                    // Also remove the space that was inserted before the comment
                    if(commentStartOffset > 0 && s.charAt(commentStartOffset - 1) == ' ')
                        commentStart--;
                    doc.replaceString(commentStart, commentEndOffset, "");
                }, new PsiFile[0]);
            }
            // The flag is cleared even when no marker was found on the line.
            w.falseAlarm = false;
            pelsaTec.setLogIsModified();
            contextForm.updateFilters();
            FileDocumentManager.getInstance().saveDocument(doc);
        }

        showMessageAfterUpdateFalseAlarmMark_IfNeed(pelsaTec.getProject());
    }
}
