/*
 * Holds analysis warnings as rows of a Swing table and maps a warning's stored position back to a
 * line in the current file text. Rows live in mWarningsList in display order, beside a WarningsSet
 * that rejects repeats on single adds. Each method that changes the rows is synchronized and fires
 * a table-model event so views refresh. loadWarnings replaces the whole content after dropping
 * suppressed entries, while the add methods append or prepend. findLine relocates a position whose
 * file may have shifted by comparing subclass-defined line hashes against the recorded line and
 * its neighbours within ten lines either way.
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
	public static final Warning ANALYSIS_CANCELED = new Warning("", UIBundle.message("analysis_canceled"), WarningLevel.LEVEL_1);
	public static final Warning SUPPRESS_ALL_CANCELED = new Warning("", UIBundle.message("suppress_all_canceled"), WarningLevel.LEVEL_1);

	public static final String CODE_RENEW = "Renew";
	public static final String CODE_UPDATE = "Update";
	public static final String CODE_TRIAL = "Trial";

	/**
	 * True for warnings whose code is Renew, Update or Trial; loadWarnings treats a set made only
	 * of these as having no real issues.
	 */
	public static Predicate<Warning> needShowNoIssues = arg -> arg.code.equals(CODE_RENEW) || arg.code.equals(CODE_UPDATE) || arg.code.equals(CODE_TRIAL);

	@NotNull
	private final Project mProject;
	@NotNull
	private final PelsaTecPlugin mPelsaTec;

	@NotNull
	private final WarningsSet mWarnings = new WarningsSet();
	@NotNull
	private final List<Warning> mWarningsList = new ArrayList<>();

	public AbstractWarningsModel(@NotNull PelsaTecPlugin pelsaTec) {
		super();
		mPelsaTec = pelsaTec;
		mProject = pelsaTec.getProject();
	}

	public synchronized void add(@NotNull Warning warning) {
		// This warning never becomes a row; it is shown as an information notification instead.
		if (warning.equals(Warning.NO_SOURCES_FOUND)) {//special case handling
			PelsaTecPlugin.showInformationNotification(mProject, warning.message);
			return;
		}

		if (mWarnings.add(warning)) {
			mWarningsList.add(warning);
			// The new warning is the last row, so the inserted range is that single index.
			fireTableRowsInserted(mWarningsList.size() - 1, mWarningsList.size() - 1);
		}
	}

	/**
	 * Puts the warning at the top row so it is seen first; like the other adders this one is
	 * synchronized.
	 */
	public synchronized void addCanceledWarning(@NotNull Warning warning) {
		if (mWarnings.add(warning)) {
			mWarningsList.add(0, warning);
			fireTableRowsInserted(0, 0);
		}
	}

	public synchronized void add(@NotNull List<Warning> warnings) {
		// Returning early avoids firing an insert event with an inverted range of oldSize to
		// oldSize - 1.
		if (warnings.isEmpty()) return;

		// New rows occupy oldSize through size - 1; with 3 existing and 2 new, rows 3 to 4 are
		// reported.
		int oldSize = mWarningsList.size();
		mWarningsList.addAll(warnings);
		fireTableRowsInserted(oldSize, mWarningsList.size() - 1);
	}

	public synchronized void removeWarningsIfSuppressed(@NotNull WarningsSet ws) {
		// Mutates the caller's set in place, dropping each warning the plugin's suppress base
		// marks as suppressed.
		ws.removeIf(mPelsaTec.getSuppressBase()::isSuppressed);
	}

	public synchronized void loadWarnings(@NotNull WarningsSet ws) {
		removeWarningsIfSuppressed(ws);

		// When nothing is left, or only Renew/Update/Trial notices remain, a NO_ISSUES row is
		// added and the user is notified.
		if (ws.isEmpty() || ws.stream().allMatch(needShowNoIssues)) {
			ws.add(Warning.NO_ISSUES);
			PelsaTecPlugin.showInformationNotification(mProject, Warning.NO_ISSUES.message);
		}

		//update cached, then update table
		mWarnings.clear();
		// Both caches are refilled from the same filtered set, so they hold the same warnings.
		mWarningsList.clear();
		mWarnings.addAll(ws);
		mWarningsList.addAll(ws);
		fireTableDataChanged();
	}

	public synchronized void clearWarningsWhere(@NotNull Predicate<Warning> warningDeleteCondition) {
		mWarnings.removeIf(warningDeleteCondition);
		// Applied to both collections so they stay in step; a full data-changed event is used
		// because removed rows need not be contiguous.
		mWarningsList.removeIf(warningDeleteCondition);
		fireTableDataChanged();
	}

	public synchronized void clearAllWarnings() {
		mWarnings.clear();
		mWarningsList.clear();
		fireTableDataChanged();
	}

	@Override
	@Nullable
	public synchronized Object getValueAt(int rowIndex, int columnIndex) {
		List<Warning> list = mWarningsList;
		// Rows past the end give null instead of throwing; columnIndex picks the getter by
		// position in Column.values().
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

	public String getLine(Document document, int line) {
		// line is 1-based here, while Document line indices are 0-based, hence line - 1.
		int startLine = document.getLineStartOffset(line - 1);
		int endLine = document.getLineEndOffset(line - 1);
		return document.getText(new TextRange(startLine, endLine));
	}

	public abstract int getLineHash(Document document, int line);

	private int findLineBasic(Document document, int curLine, int linesToSearch, NavigationInfo navigation) {
		// Preference order of the result: an exact currentLine hash match, else the line implied
		// by the first neighbour hash found, else curLine.
		int discoveredLine = -1;
		boolean searchForNeighbours = true;
		int lineToGo = curLine;
		// Each step i checks curLine + i (kept below getLineCount()) and curLine - i (kept at or
		// above 1), widening the window outward from curLine.
		for (int i = 0; i <= linesToSearch; i++) {
			int hash;

			//line goes down
			if (curLine + i < document.getLineCount()) {
				discoveredLine = curLine + i;
				hash = getLineHash(document, discoveredLine);
				if (hash == navigation.currentLine) {
					return discoveredLine;
				}

				// Matching the stored previous line means the target is the line right after it; a
				// stored hash of 0 is treated as absent. Example: curLine 20, previous hash found
				// at 23, so lineToGo becomes 24.
				if ((hash == navigation.previousLine) && (navigation.previousLine != 0)
				    && searchForNeighbours && (curLine + i + 1 < document.getLineCount())) {
					lineToGo = curLine + i + 1;
					// Only the first neighbour match is kept, though a later exact match can still
					// return directly.
					searchForNeighbours = false;
				}

				// Matching the stored next line points to the line just above it.
				if ((hash == navigation.nextLine) && (navigation.nextLine != 0)
				    && searchForNeighbours && (curLine + i - 1 < document.getLineCount()) && (curLine + i - 1 >= 1)) {
					lineToGo = curLine + i - 1;
					searchForNeighbours = false;
				}
			}

			//line goes up
			if (curLine - i >= 1) {
				discoveredLine = curLine - i;
				hash = getLineHash(document, discoveredLine);
				if (hash == navigation.currentLine) {
					return discoveredLine;
				}

				if ((hash == navigation.previousLine) && (navigation.previousLine != 0)
				    && searchForNeighbours && (curLine - i + 1 >= 1) && (curLine - i + 1 < document.getLineCount())) {
					lineToGo = curLine - i + 1;
					searchForNeighbours = false;
				}

				if ((hash == navigation.nextLine) && (navigation.nextLine != 0)
				    && searchForNeighbours && (curLine - i - 1 >= 1)) {
					lineToGo = curLine - i - 1;
					searchForNeighbours = false;
				}
			}

			// At the final step no exact match was found, so fall back to lineToGo, which is still
			// curLine if no neighbour matched.
			if (i == linesToSearch) {
				discoveredLine = lineToGo;
			}
		}

		return discoveredLine;
	}

	private int findLineAlternative(Document document, int curLine, int linesToSearch, NavigationInfo navigation) {
		int discoveredLine = -1;
		boolean searchForNeighbours = true;

		// Slot linesToSearch + d holds the hash of line curLine + d for d from -linesToSearch to
		// linesToSearch; lines outside the document leave 0.
		int[] lineHashes = new int[(linesToSearch + 1) * 2];
		for (int i = 0; i <= linesToSearch; i++) {
			//line goes down
			if (curLine + i < document.getLineCount()) {
				discoveredLine = curLine + i;
				int hash = getLineHash(document, discoveredLine);
				lineHashes[linesToSearch + i] = hash;
				if (hash == navigation.currentLine) {
					return discoveredLine;
				}
			}

			//line goes up
			if (curLine - i >= 1) {
				discoveredLine = curLine - i;
				int hash = getLineHash(document, discoveredLine);
				lineHashes[linesToSearch - i] = hash;
				if (hash == navigation.currentLine) {
					return discoveredLine;
				}
			}

			if (i == linesToSearch) {
				// Without a stored previous hash the neighbour pair cannot be checked, so the
				// result stays at curLine.
				if (navigation.previousLine == 0) {
					discoveredLine = curLine;
					return discoveredLine;
				}

				// Looks for a line whose following line hashes to nextLine and preceding line to
				// previousLine, trying offsets j and -j outward. With linesToSearch 10, j runs 1
				// to 8; for j = 1 going down, slots 12 and 10 (lines curLine + 2 and curLine) are
				// compared and curLine + 1 is returned on a match.
				for (int j = 1; j < linesToSearch - 1; j++) {
					//down the middle
					if ((lineHashes[linesToSearch + 1 + j] == navigation.nextLine)
					    && (lineHashes[linesToSearch - 1 + j] == navigation.previousLine)) {
						discoveredLine = curLine + j;
						searchForNeighbours = false;
						break;
					}

					//up the middle
					if ((lineHashes[linesToSearch + 1 - j] == navigation.nextLine)
					    && (lineHashes[linesToSearch - 1 - j] == navigation.previousLine)) {
						discoveredLine = curLine - j;
						searchForNeighbours = false;
						break;
					}
				}

				// No neighbour pair matched anywhere in the window.
				if (searchForNeighbours) {
					discoveredLine = curLine;
				}
			}
		}

		return discoveredLine;
	}

	@Override
	@Nullable
	public VirtualFile getVirtualFile(@NotNull WarningPosition position) {
		// A null from getFile or from the file-system lookup empties the Optional, so the method
		// returns null.
		return Optional.of(position).map(p -> PelsaTecPlugin.getFile(p, mPelsaTec.getConfig()))
		       .map(LocalFileSystem.getInstance()::findFileByPath).orElse(null);
	}

	@Nullable
	public Document getDocument(@NotNull WarningPosition position) {
		VirtualFile vf = getVirtualFile(position);
		if (vf == null) {
			return null;
		}

		return FileDocumentManager.getInstance().getDocument(vf);
	}

	public int findLine(@Nullable WarningPosition position) {
		if (position == null) {
			return -1;
		}

		NavigationInfo navigation = position.navigation;
		// Without navigation hashes the stored line number is used as is.
		if (navigation == null) {
			return position.line;
		}

		Document document = getDocument(position);
		if (document != null) {
			// Clamped to the current line count so a file that got shorter still yields a valid
			// starting line.
			int curLine = Math.min(position.line, document.getLineCount());
			int curLineHash = getLineHash(document, curLine);
			// Fast path: the line is still where it was recorded.
			if (curLineHash == navigation.currentLine) {
				return curLine;
			}

			final int linesToSearch = 10;
			// Equal next and previous hashes, or EMPTY navigation, select the pair-based search;
			// otherwise the single-neighbour search runs.
			return (navigation.nextLine == navigation.previousLine || navigation.equals(NavigationInfo.EMPTY))
			       ? findLineAlternative(document, curLine, linesToSearch, navigation)
			       : findLineBasic(document, curLine, linesToSearch, navigation);
		} else {
			return -1;
		}
	}

	@Override
	@NotNull
	public Warning getWarningAtRow(int row) {
		return mWarningsList.get(row);
	}

	@Override
	@NotNull
	public List<Warning> getWarnings() {
		// Returns the backing row list itself, not a copy.
		return mWarningsList;
	}

	public int getCountVisibleWarnings() {
		return -1;
	}

	@Override
	@NotNull
	public Collection<Warning> getWarningsCollection() {
		return mWarningsList;
	}

	@Override
	@NotNull
	public Project getProject() {
		return mProject;
	}

	@Override
	public void setParentTableModel(@NotNull JTable parentTableModel) {
	}
}
