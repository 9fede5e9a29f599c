/*
 * Backs a Swing table of analysis warnings and relocates a warning's line in a document that may
 * have been edited. Rows live in mWarningsList in display order, while mWarnings is the set that
 * decides whether a single warning is new. The methods that change rows are synchronized and fire
 * the matching table event so the attached JTable redraws. findLine resolves a stored position by
 * comparing hashes of nearby lines, taken from the subclass's getLineHash, with the hashes saved
 * in the warning's NavigationInfo, and hands off to one of two outward searches.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.pelsatec.intellij.ui.UIBundle;
import com.pelsatec.warnings.NavigationInfo;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;
import com.pelsatec.warnings.WarningsSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractWarningsModel extends AbstractTableModel implements WarningsModel {

    /**
     * Shared notice rows with an empty code and level 1, whose message text comes from UIBundle.
     */
    public static final Warning ANALYSIS_CANCELED = new Warning(
            "", UIBundle.message("analysis_canceled"), WarningLevel.LEVEL_1);

    public static final Warning SUPPRESS_ALL_CANCELED = new Warning(
            "", UIBundle.message("suppress_all_canceled"), WarningLevel.LEVEL_1);

    public static final String CODE_RENEW  = "Renew";
    public static final String CODE_UPDATE = "Update";
    public static final String CODE_TRIAL  = "Trial";

    /**
     * Matches warnings whose code is one of the three codes above; loadWarnings treats a set made
     * only of these as having no real issues. The field is public and not final, so other code can
     * replace the rule.
     */
    public static Predicate<Warning> needShowNoIssues =
                    arg -> (arg.code.equals(CODE_RENEW)
                            || arg.code.equals(CODE_UPDATE)
                            || arg.code.equals(CODE_TRIAL));

    @NotNull protected final PelsaTecPlugin mPelsaTec;
    @NotNull protected final Project mProject;

    /**
     * mWarningsList holds the rows in display order and is what the table reads; the two
     * collections are cleared and refilled together.
     */
    @NotNull protected final WarningsSet mWarnings     = new WarningsSet();
    @NotNull protected final List<Warning> mWarningsList = new ArrayList<>();

    /**
     * Table showing this model, set through setParentTableModel; only getCountVisibleWarnings
     * reads it.
     */
    @Nullable
    private JTable mParentTableModel = null;

    public AbstractWarningsModel(@NotNull PelsaTecPlugin pelsaTec) {
        mPelsaTec = pelsaTec;
        mProject    = pelsaTec.getProject();
    }

    @Override
    public synchronized void add(@NotNull final Warning warning) {
        // This sentinel becomes an information notification instead of a row.
        if (warning.equals(Warning.NO_SOURCES_FOUND)) {
            PelsaTecPlugin.showInformationNotification(
                    mProject, warning.message
            );
            return;
        }

        // A warning becomes a row only if mWarnings accepts it, so repeats the set rejects never
        // reach the table. The event names only the new last row: with 3 rows before, it reports
        // rows 3 to 3.
        if (mWarnings.add(warning)) {
            mWarningsList.add(warning);
            fireTableRowsInserted(mWarningsList.size() - 1, mWarningsList.size() - 1);
        }
    }

    /**
     * Puts the warning at row 0 so the cancel notice sits above the other results. Like the other
     * mutators it is synchronized.
     */
    public synchronized void addCanceledWarning(@NotNull Warning warning) {
        if (mWarnings.add(warning)) {
            mWarningsList.add(0, warning);
            // Inserting at 0 shifts every existing row down by one, which an insert event at index
            // 0 tells the table.
            fireTableRowsInserted(0, 0);
        }
    }

    @Override
    public synchronized void add(@NotNull final List<Warning> warnings) {
        if (warnings.isEmpty()) {
            return;
        }
        // Appends the batch straight to the row list, without passing through mWarnings, and fires
        // one event for the whole range: 5 existing rows plus 2 new ones gives rows 5 to 6. An
        // empty batch returns early because its range would run from 5 down to 4.
        final int oldSize = mWarningsList.size();
        mWarningsList.addAll(warnings);
        fireTableRowsInserted(oldSize, mWarningsList.size() - 1);
    }

    @Override
    public synchronized void removeWarningsIfSuppressed(@NotNull WarningsSet ws) {
        // Filters the caller's set in place using the plugin's suppress base; the model's own rows
        // are untouched.
        ws.removeIf(mPelsaTec.getSuppressBase()::isSuppressed);
    }

    @Override
    public synchronized void loadWarnings(@NotNull WarningsSet ws) {
        // Suppression runs before the emptiness test, so a set whose warnings are all suppressed
        // shows NO_ISSUES. A set holding only Renew, Update or Trial warnings also gets NO_ISSUES
        // added alongside them, plus a notification.
        removeWarningsIfSuppressed(ws);
        if (ws.isEmpty() || ws.stream().allMatch(needShowNoIssues)) {
            ws.add(Warning.NO_ISSUES);
            PelsaTecPlugin.showInformationNotification(
                    mProject, Warning.NO_ISSUES.message
            );
        }
        // Replaces rather than merges: both collections are emptied and refilled from the filtered
        // set, then one data-changed event redraws every row.
        mWarnings.clear();
        mWarningsList.clear();

        mWarnings.addAll(ws);
        mWarningsList.addAll(ws);
        fireTableDataChanged();
    }

    @Override
    public synchronized void clearWarningsWhere(@NotNull final Predicate<Warning> warningDeleteCondition) {
        // Both collections are filtered with the same predicate so they stay in step; a full
        // data-changed event is used because the removed rows need not be contiguous.
        mWarnings.removeIf(warningDeleteCondition);
        mWarningsList.removeIf(warningDeleteCondition);
        fireTableDataChanged();
    }

    @Override
    public synchronized void clearAllWarnings() {
        mWarnings.clear();
        mWarningsList.clear();
        fireTableDataChanged();
    }

    @Nullable
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        final List<Warning> list = mWarningsList;
        // Rows at or past the end yield null instead of an exception. The column index picks a
        // WarningsModel.Column by declaration order and applies its getter to the warning.
        if (rowIndex < list.size()) {
            return WarningsModel.Column.values()[columnIndex].getter.apply(list.get(rowIndex));
        } else {
            return null;
        }
    }

    @Override
    public int getRowCount() {
        return mWarningsList.size();
    }

    @Override
    public int getColumnCount() {
        return WarningsModel.Column.values().length;
    }

    /**
     * Get string from file by characters string.
     *
     * @param document document
     * @param line     string number
     * @return Return string
     */
    @Override
    public String getLine(Document document, int line) {
        // line is 1-based while Document numbers lines from 0, hence the minus one; the range ends
        // before the line separator, so the text has no trailing newline.
        int startLine = document.getLineStartOffset(line - 1);
        int endLine = document.getLineEndOffset(line - 1);
        return document.getText(new TextRange(startLine, endLine));
    }

    /**
     * Get hash of string.
     *
     * @param document document
     * @param line     string number
     * @return Return string hash
     */
    public abstract int getLineHash(Document document, int line);

    /*
    * "Extremely basic" algorithm of search of a line that contains current warning.
    * This algorithm is used when warning's neighbouring lines with hashes are respectively
    * equal to navigation.nextLine and navigation.previousLine.
    */

    private int findLineBasic(Document document, int curLine, int linesToSearch, NavigationInfo navigation){
        // Scans outward from curLine, checking the line i below and then the line i above for i
        // from 0 to linesToSearch, and returns at once when a hash equals navigation.currentLine.
        // Lines below must stay under getLineCount and lines above at 1 or more. A zero in
        // previousLine or nextLine counts as no neighbour hash.
        int discoveredLine = -1;
        // Only the first neighbour hint is kept: the flag turns off after one match. lineToGo
        // starts at curLine and is the result when no exact match turns up.
        boolean searchForNeighbours = true;
        int lineToGo = curLine;

        for (int i = 0; i <= linesToSearch; i++) {

            if (curLine + i < document.getLineCount()) {
                discoveredLine = curLine + i;
                int hash = this.getLineHash(document, discoveredLine);

                if (hash == navigation.currentLine)
                    return discoveredLine;

                // A line matching the saved previous-line hash means the target sits just after
                // it: with curLine 20 and a match at 23, lineToGo becomes 24.
                if (hash == navigation.previousLine && navigation.previousLine != 0) {
                    if (searchForNeighbours && curLine + i + 1 < document.getLineCount()) {
                        lineToGo = curLine + i + 1;
                        searchForNeighbours = false;
                    }
                }
                // A match on the saved next-line hash points one line back, and is kept only if
                // that line is at least 1.
                if (hash == navigation.nextLine && navigation.nextLine != 0) {
                    if (searchForNeighbours && curLine + i - 1 < document.getLineCount() && curLine + i - 1 >= 1) {
                        lineToGo = curLine + i - 1;
                        searchForNeighbours = false;
                    }
                }
            }
            if (curLine - i >= 1) {
                discoveredLine = curLine - i;
                int hash = this.getLineHash(document, discoveredLine);

                if (hash == navigation.currentLine)
                    return discoveredLine;

                if (hash == navigation.previousLine && navigation.previousLine != 0) {
                    if (searchForNeighbours && curLine - i + 1 >= 1 && curLine - i + 1 < document.getLineCount()) {
                        lineToGo = curLine - i + 1;
                        searchForNeighbours = false;
                    }
                }
                if (hash == navigation.nextLine && navigation.nextLine != 0) {
                    if (searchForNeighbours && curLine - i - 1 >= 1) {
                        lineToGo = curLine - i - 1;
                        searchForNeighbours = false;
                    }
                }
            }

            // On the last step the best guess replaces whatever line was inspected last, so the
            // method returns lineToGo.
            if (i == linesToSearch) {
                discoveredLine = lineToGo;
            }
        }

        return discoveredLine;
    }

    /*
    * Alternative algorithm of search of a line that contains current warning.
    * This algorithm is used when warning's neighbouring lines with hashes aren't equal to
    * navigation.nextLine and navigation.previousLine, but they still can be found.
    * For example, if the user has changed the code, but only slightly.
    */

    private int findLineAlternative(Document document, int curLine, int linesToSearch, NavigationInfo navigation){
        int discoveredLine = -1;
        boolean searchForNeighbours = true;
        // Stores each scanned hash so that curLine sits at index linesToSearch, line curLine+i at
        // linesToSearch+i and curLine-i at linesToSearch-i. With 10 that uses indices 0 to 20 of
        // 22, and slots for lines outside the document stay 0.
        int[] lineHashes = new int[(linesToSearch + 1) * 2];

        for (int i = 0; i <= linesToSearch; i++) {

            if (curLine + i < document.getLineCount()) {
                discoveredLine = curLine + i;
                int hash = this.getLineHash(document, discoveredLine);
                lineHashes[linesToSearch + i] = hash;

                if (hash == navigation.currentLine)
                    return discoveredLine;
            }
            if (curLine - i >= 1) {
                discoveredLine = curLine - i;
                int hash = this.getLineHash(document, discoveredLine);
                lineHashes[linesToSearch - i] = hash;

                if (hash == navigation.currentLine)
                    return discoveredLine;
            }

            if (i == linesToSearch) {
                // Without a saved previous-line hash no pair can match, so the stored line is
                // kept.
                if (navigation.previousLine == 0){
                    discoveredLine = curLine;
                    return discoveredLine;
                }
                // Looks for a line whose two neighbours both match the saved hashes, trying
                // offsets j from 1 to linesToSearch-2, below before above. With 10 and j = 3,
                // indices 14 and 12 hold lines curLine+4 and curLine+2, so a match gives
                // curLine+3.
                for (int j = 1; j < linesToSearch - 1; j++) {

                    if (lineHashes[linesToSearch + 1 + j] == navigation.nextLine && lineHashes[linesToSearch - 1 + j] == navigation.previousLine) {
                        discoveredLine = curLine + j;
                        searchForNeighbours = false;
                        break;
                    }
                    else if (lineHashes[linesToSearch + 1 - j] == navigation.nextLine && lineHashes[linesToSearch - 1 - j] == navigation.previousLine){
                        discoveredLine = curLine - j;
                        searchForNeighbours = false;
                        break;
                    }
                }
                // No pair found: fall back to the stored line.
                if (searchForNeighbours)
                    discoveredLine = curLine;
            }
        }

        return discoveredLine;
    }


    @Nullable
    @Override
    public VirtualFile getVirtualFile(@NotNull WarningPosition position) {
        // Resolves the position to a path through the plugin config, then to a local VirtualFile;
        // a null at either step empties the Optional and the method returns null.
        return Optional.of(position)
                .map(p -> PelsaTecPlugin.getFile(p, mPelsaTec.getConfig()))
                .map(LocalFileSystem.getInstance()::findFileByPath)
                .orElse(null);
    }

    @Nullable
    @Override
    public Document getDocument(@NotNull final WarningPosition position) {
        final VirtualFile vf = getVirtualFile(position);
        if (vf == null) {
            return null;
        }
        // A null from the file lookup or from FileDocumentManager is passed back, and findLine
        // turns it into -1.
        return FileDocumentManager.getInstance().getDocument(vf);
    }

    /**
     * Returns -1 when there is no position or its document cannot be opened, and the stored line
     * unchanged when no navigation hashes were saved. The start line is clamped to the document's
     * line count, and a hash match there ends the search before any scan.
     */
    @Override
    public int findLine(@Nullable final WarningPosition position) {

        if (position == null) {
            return -1;
        }

        final NavigationInfo navigation = position.navigation;

        if (navigation == null) {
            return position.line;
        }

        final Document document = getDocument(position);
        if (document == null) {
            return -1;
        }

        final int curLine = Math.min(position.line, document.getLineCount());
        final int curLineHash = getLineHash(document, curLine);
        if (curLineHash == navigation.currentLine) {
            return curLine;
        }

        // Ten lines each way, 21 lines in all. Differing, non-EMPTY neighbour hashes go to the
        // hint-based search. Equal ones, such as both 0, go to the pair search, which with a zero
        // previous hash only checks for an exact match before returning curLine.
        int linesToSearch = 10;
        if (navigation.nextLine != navigation.previousLine && !navigation.equals(NavigationInfo.EMPTY)){
            return findLineBasic(document, curLine, linesToSearch, navigation);
        }
        else {
            return findLineAlternative(document, curLine, linesToSearch, navigation);
        }
    }

    @NotNull
    @Override
    public Warning getWarningAtRow(int row) {
        return mWarningsList.get(row);
    }

    @NotNull
    @Override
    public List<Warning> getWarnings() {
        // Returns the live row list, not a copy, so callers see later changes as they happen.
        return mWarningsList;
    }

    @NotNull
    @Override
    public Collection<Warning> getWarningsCollection() {
        // Same backing list, typed as a Collection.
        return mWarningsList;
    }

    @Override
    @NotNull
    public Project getProject() {
        return mProject;
    }

    @Override
    public void setParentTableModel(@NotNull JTable parentTableModel) {
        mParentTableModel = parentTableModel;
    }

    @Override
    public int getCountVisibleWarnings() {
        // Uses the view's row count, which differs from getRowCount when the table filters rows;
        // -1 means no table has been attached yet.
        if (mParentTableModel != null)
            return mParentTableModel.getRowCount();
        return -1;
    }
}
