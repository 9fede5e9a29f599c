/*
 * Keeps analyzer warnings as rows of a Swing table model and maps a warning's stored position back
 * to a line in the current editor document. A WarningsSet rejects duplicates, while a parallel
 * ArrayList keeps display order; each add or clear method changes both under the object lock and
 * then fires the matching table event. findLine resolves the document through getDocument, then
 * compares line hashes near the stored line with the hashes saved in the warning's NavigationInfo,
 * choosing between two search strategies.
 */
package com.pelsatec.intellij;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.ui.Messages;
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
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WarningsModelImpl extends AbstractTableModel implements WarningsModel {
    public static final Warning ANALYSIS_CANCELED = new Warning("", UIBundle.message("analysis_canceled"), WarningLevel.LEVEL_1);
    public static final Warning ANALYZER_REPORT_LOADING_CANCELED = new Warning("", UIBundle.message("analyzer_report_loading_canceled"), WarningLevel.LEVEL_1);
    public static final Warning SUPPRESS_ALL_CANCELED = new Warning("", UIBundle.message("suppress_all_canceled"), WarningLevel.LEVEL_1);
    public static final Warning ANALYZER_PROCESS_WAS_NOT_LAUNCHED = new Warning("", UIBundle.message("analysis_not_launched"), WarningLevel.LEVEL_1);
    public static final Warning REMOTE_TOOLCHAIN = new Warning("", "Analysis under remote toolchains is not supported. Please select a local toolchain to start the analysis.", WarningLevel.LEVEL_0);
    public static final Warning NO_BEST = new Warning("", "Analyzer was unable to select any interesting warnings. Consider inspecting full analysis report for some warnings that the analyzer could have missed.", WarningLevel.LEVEL_1);
    public static final Warning ALL_FILTERED = new Warning("V015", "All analyzer messages were filtered out or marked as false positive. Use filter buttons or 'Don't Check Files' settings to enable message display.", WarningLevel.LEVEL_1);
    public static final Warning NO_SOURCES_FOUND_INCREMENTAL = new Warning("", "No changes are present for the incremental analysis.", WarningLevel.LEVEL_1);

    /**
     * Search radius: the searches check lines from curLine - 10 to curLine + 10, moving outward
     * one step per iteration.
     */
    private static final int LINES_TO_SEARCH = 10;

    static public final String CODE_RENEW = "Renew";
    static public final String CODE_UPDATE = "Update";
    static public final String CODE_TRIAL = "Trial";
    /**
     * True for the Renew, Update and Trial codes; add_NO_ISSUES_NotificationAndWarningIfNeed
     * treats a set holding only such warnings as if it held no warnings.
     */
    static public final Predicate<Warning> needShowNoIssues = arg -> {
        return arg.code.equals(CODE_RENEW) || arg.code.equals(CODE_UPDATE) || arg.code.equals(CODE_TRIAL);
    };

    @NotNull
    protected final PelsaTecPlugin<?, ?> mPelsaTec;
    @NotNull
    protected final WarningsSet mWarnings = WarningsSet.createNew();
    @NotNull
    protected final List<Warning> mWarningsList = new ArrayList<>();
    @Nullable
    private JTable mParentTableModel = null;

    public WarningsModelImpl(@NotNull PelsaTecPlugin<?, ?> pelsaTec) {
        mPelsaTec = pelsaTec;
    }

    @Override
    synchronized public void add(@NotNull Warning warning) {
        // NO_SOURCES_FOUND is never stored as a row; it only raises a notification.
        if (warning.equals(Warning.NO_SOURCES_FOUND)) {
            PelsaTecPlugin.showInformationNotification(mPelsaTec.getProject(), warning.message);
            return;
        }
        // A duplicate is dropped without any event; an accepted warning is appended and announced
        // at its new last index.
        if (mWarnings.add(warning)) {
            mWarningsList.add(warning);
            fireTableRowsInserted(mWarningsList.size() - 1, mWarningsList.size() - 1);
        }
    }

    @Override
    synchronized public void addCanceledWarning(@NotNull Warning warning) {
        // Duplicates are ignored here too, so no second notification is shown for the same
        // cancellation.
        if (mWarnings.add(warning)) {
            // The cancellation warning goes to the beginning of the list
            mWarningsList.add(0, warning);
            // Inserting at row 0 shifts every existing row down by one, which the insert event at
            // 0 tells the table.
            fireTableRowsInserted(0, 0);
            PelsaTecPlugin.showInformationNotification(mPelsaTec.getProject(), warning.message);
        }
    }

    @Override
    synchronized public void addAllToModelList(@NotNull List<Warning> warnings) {
        if (warnings.isEmpty()) {
            return;
        }
        // One event covers the whole batch, e.g. 5 rows before, 4 given with 1 duplicate: size
        // becomes 8 and rows 5 to 7 are announced.
        int modelListSizeBeforeAdding = mWarningsList.size();
        for (Warning warning : warnings) {
            if (mWarnings.add(warning)) {
                mWarningsList.add(warning);
            }
        }
        int modelListSizeAfterAdding = mWarningsList.size();

        boolean anyWarningsAdded = modelListSizeAfterAdding > modelListSizeBeforeAdding;
        if (anyWarningsAdded) {
            int toRowIndex = modelListSizeAfterAdding - 1;
            int fromRowIndex = modelListSizeBeforeAdding;
            fireTableRowsInserted(fromRowIndex, toRowIndex);
        }
    }

    @Override
    synchronized public void clearWarningsWhere(@NotNull Predicate<Warning> warningDeleteCondition) {
        // The same predicate filters both collections so they stay in step; a full data-changed
        // event is fired even when nothing matched.
        mWarnings.removeIf(warningDeleteCondition);
        mWarningsList.removeIf(warningDeleteCondition);
        fireTableDataChanged();
    }

    @Override
    synchronized public void clearAllWarnings() {
        mWarnings.clear();
        mWarningsList.clear();
        fireTableDataChanged();
    }

    /**
     * @return Return the value for the cell at `columnIndex` and `rowIndex`.
     */
    @Nullable
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        final List<Warning> list = mWarningsList;

        // A row index past the end yields null instead of an exception.
        if (rowIndex < list.size()) {
            return Column.values()[columnIndex].getter.apply(list.get(rowIndex));
        }

        return null;
    }

    @Override
    public int getRowCount() {
        return mWarningsList.size();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @NotNull
    @Override
    public String getLine(@NotNull Document document, int line) {
        int startLine = document.getLineStartOffset(line - 1);
        int endLine = document.getLineEndOffset(line - 1);
        return document.getText(new TextRange(startLine, endLine));
    }

    @Override
    public int getLineHash(@NotNull Document document, int line) {
        // The result is compared with the currentLine, previousLine and nextLine hashes stored in
        // NavigationInfo.
        return Warning.getHashCodePVS(getLine(document, line));
    }

    /**
     * Walks outward from curLine, checking curLine + i and then curLine - i for each i. An exact
     * currentLine hash returns at once. Otherwise the first neighbour hit fixes the fallback: a
     * previousLine match at k points to k + 1, a nextLine match at k to k - 1. Example: curLine
     * 50, previous hash found at 53, no exact match within 40..60, result 54. A hash of 0 counts
     * as no information.
     */
    private int findLineBasic(@NotNull Document document, int curLine, @NotNull NavigationInfo navigation) {
        int discoveredLine = -1;
        boolean searchForNeighbours = true;
        int lineToGo = curLine;

        for (int i = 0; i <= LINES_TO_SEARCH; i++) {
            if (curLine + i < document.getLineCount()) {
                discoveredLine = curLine + i;
                int hash1 = getLineHash(document, discoveredLine);
                if (hash1 == navigation.currentLine) {
                    return discoveredLine;
                }
                if ((hash1 == navigation.previousLine) && navigation.previousLine != 0) {
                    if (searchForNeighbours && (curLine + i + 1) < document.getLineCount()) {
                        lineToGo = curLine + i + 1;
                        searchForNeighbours = false;
                    }
                }
                if ((hash1 == navigation.nextLine) && navigation.nextLine != 0) {
                    if (searchForNeighbours && ((curLine + i - 1) < document.getLineCount()) && ((curLine + i - 1) >= 1)) {
                        lineToGo = curLine + i - 1;
                        searchForNeighbours = false;
                    }
                }
            }
            if ((curLine - i) >= 1) {
                discoveredLine = curLine - i;
                int hash2 = getLineHash(document, discoveredLine);
                if (hash2 == navigation.currentLine) {
                    return discoveredLine;
                }
                if ((hash2 == navigation.previousLine) && navigation.previousLine != 0) {
                    if (searchForNeighbours && (curLine - i + 1) < document.getLineCount()) {
                        lineToGo = curLine - i + 1;
                        searchForNeighbours = false;
                    }
                }
                if ((hash2 == navigation.nextLine) && navigation.nextLine != 0) {
                    if (searchForNeighbours && ((curLine - i - 1) >= 1)) {
                        lineToGo = curLine - i - 1;
                        searchForNeighbours = false;
                    }
                }
            }
            // After the last iteration the fallback chosen from neighbours, or curLine if none
            // matched, becomes the result.
            if (i == LINES_TO_SEARCH) {
                discoveredLine = lineToGo;
            }
        }
        return discoveredLine;
    }

    /**
     * First collects the hash of each line near curLine, the hash of curLine + d going to index
     * LINES_TO_SEARCH + d; slots of lines outside the document stay 0. If no exact match is found,
     * it looks for a line whose upper neighbour matches previousLine and whose lower neighbour
     * matches nextLine.
     */
    private int findLineAlternative(@NotNull Document document, int curLine, @NotNull NavigationInfo navigation) {
        int discoveredLine = -1;
        boolean searchForNeighbours = true;
        int[] lineHashes = new int[(LINES_TO_SEARCH * 2) + 2];
        for (int i = 0; i <= LINES_TO_SEARCH; i++) {
            if (curLine + i < document.getLineCount()) {
                discoveredLine = curLine + i;
                int hash1 = getLineHash(document, discoveredLine);
                //store hashes for all lines near the previously found line in [curLine - LINES_TO_SEARCH, curLine + LINES_TO_SEARCH]
                lineHashes[LINES_TO_SEARCH + i] = hash1;
                if (hash1 == navigation.currentLine) {
                    return discoveredLine;
                }
            }
            if ((curLine - i) >= 1) {
                discoveredLine = curLine - i;
                int hash2 = getLineHash(document, discoveredLine);
                lineHashes[LINES_TO_SEARCH - i] = hash2;
                if (hash2 == navigation.currentLine) {
                    return discoveredLine;
                }
            }
            if (i == LINES_TO_SEARCH) {
                // alternative path - look for a place where both the previous and the next line hashes match
                if (navigation.previousLine == 0) {
                    discoveredLine = curLine;
                    return discoveredLine;
                }
                // Candidates lie at distances 1 to LINES_TO_SEARCH - 2, with the forward side
                // tested before the backward side at each distance. Example j = 2: indexes 13 and
                // 11 are checked for candidate curLine + 2.
                for (int j = 1; j < LINES_TO_SEARCH - 1; j++) {
                    if ((lineHashes[LINES_TO_SEARCH + 1 + j] == navigation.nextLine) && (lineHashes[LINES_TO_SEARCH - 1 + j] == navigation.previousLine)) {
                        discoveredLine = curLine + j;
                        searchForNeighbours = false;
                        break;
                    }
                    if ((lineHashes[LINES_TO_SEARCH + 1 - j] == navigation.nextLine) && (lineHashes[LINES_TO_SEARCH - 1 - j] == navigation.previousLine)) {
                        discoveredLine = curLine - j;
                        searchForNeighbours = false;
                        break;
                    }
                }

                // No candidate was bracketed by matching neighbours, so the stored line is used.
                if (searchForNeighbours) {
                    discoveredLine = curLine;
                }
            }
        }
        return discoveredLine;
    }

    @Nullable
    @Override
    public VirtualFile getVirtualFile(@NotNull WarningPosition position) {
        // The plugin turns the position into a path and may return null, in which case no lookup
        // is made.
        String filePath = mPelsaTec.getFile(position);

        if (filePath == null) {
            return null;
        }
        return LocalFileSystem.getInstance().findFileByPath(filePath);
    }

    @Nullable
    @Override
    public Document getDocument(@NotNull WarningPosition position, boolean showSourceTreeRootDialogWarning) {
        VirtualFile vf = getVirtualFile(position);
        if (vf != null) {
            return FileDocumentManager.getInstance().getDocument(vf);
        }

        // The file of the warning was not found, tell the user about it
        if (position.file == null || position.file.startsWith("|?|")) {
            if (showSourceTreeRootDialogWarning) {
                String sourceTreeRoot = mPelsaTec.getSourceTreeRoot();
                String filePath = mPelsaTec.getFile(position);
                if (filePath == null) {
                    return null;
                }
                String message;
                // A blank root gets the unspecified-root message; otherwise the root is removed
                // from the path shown and named separately.
                if (sourceTreeRoot.isBlank()) {
                    message = String.format(UIBundle.message("dialog.source_tree_root_unspecified.warning"), filePath);
                } else {
                    message = String.format(UIBundle.message("dialog.source_tree_root.warning"), filePath.replace(sourceTreeRoot, ""), sourceTreeRoot);
                }
                int openSettingsOrNot =
                        Messages.showYesNoDialog(
                                message,
                                PelsaTecPlugin.EXTENSION_ID,
                                Messages.getQuestionIcon());
                // Answering yes opens the settings; in both cases no document is returned.
                if (openSettingsOrNot == Messages.YES) {
                    mPelsaTec.openSettings();
                }
            }
            return null;
        }

        // This dialog does not depend on showSourceTreeRootDialogWarning, so findLine, which
        // passes false, can still show it.
        Messages.showWarningDialog(String.format("File '%s' was not found", position.file), PelsaTecPlugin.EXTENSION_ID);

        return null;
    }

    @Override
    public int findLine(@NotNull WarningPosition position) {
        // Without navigation hashes the stored line is returned unchanged and no document is read.
        NavigationInfo navigation = position.navigation;
        if (navigation == null) {
            return position.line;
        }

        Document document = getDocument(position, false);
        if (document == null) {
            // -1 means the document could not be loaded.
            return -1;
        }

        int curLine = Math.min(position.line, document.getLineCount());
        int curLineHash = getLineHash(document, curLine);
        if (curLineHash == navigation.currentLine) {
            return curLine;
        }
        // Equal previous and next hashes, including both 0, give no direction to follow from a
        // single neighbour hit, so the paired neighbour search is used instead.
        if ((navigation.nextLine == navigation.previousLine) || (navigation.equals(NavigationInfo.EMPTY))) {
            return findLineAlternative(document, curLine, navigation);
        }
        return findLineBasic(document, curLine, navigation);
    }

    @NotNull
    @Override
    public Warning getWarningAtRow(int modelRowIndex) {
        // Out-of-range indexes throw from List.get rather than returning null as getValueAt does.
        return mWarningsList.get(modelRowIndex);
    }

    @Override
    @NotNull
    public List<Warning> getWarnings() {
        // Returns the live backing list, so changes made through it bypass the duplicate set and
        // fire no table events.
        return mWarningsList;
    }

    @Override
    public void setParentTableModel(@NotNull JTable parentTableModel) {
        mParentTableModel = parentTableModel;
    }

    @Override
    public int getCountVisibleWarnings() {
        // -1 means setParentTableModel has not been called yet.
        return (mParentTableModel != null) ?
                mParentTableModel.getRowCount() : -1;
    }

    @Override
    public synchronized void add_ANALYZER_PROCESS_WAS_NOT_LAUNCHED() {
        // Goes through add, so a second call adds no row.
        add(ANALYZER_PROCESS_WAS_NOT_LAUNCHED);
    }

    @Override
    public synchronized void add_NO_ISSUES_NotificationAndWarningIfNeed() {
        // 1. no loaded warnings
        // 2. loaded only license warnings
        if (mWarnings.isEmpty() || mWarnings.stream().allMatch(needShowNoIssues)) {
            add(Warning.NO_ISSUES);
            PelsaTecPlugin.showInformationNotification(mPelsaTec.getProject(), Warning.NO_ISSUES.message);

            // Fires a full refresh on top of the insert event already sent by add.
            fireTableDataChanged();
        }
    }


}
