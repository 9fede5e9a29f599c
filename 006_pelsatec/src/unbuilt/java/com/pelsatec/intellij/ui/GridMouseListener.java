/*
 * Handles mouse clicks on the warnings table. A click in the favorite column toggles that
 * warning's flag, and a click in the code or CWE column opens a documentation page in the system
 * browser. Other clicks record the row as the last selected one, and a double click jumps to the
 * warning's source position. View row and column indexes are converted to model indexes before any
 * lookup, so sorting or reordering columns does not change which warning is hit.
 */
package com.pelsatec.intellij.ui;

import com.pelsatec.intellij.WarningsModel;
import com.pelsatec.warnings.Warning;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class GridMouseListener extends MouseAdapter {
  @NotNull
  private final PelsaTecWarningsForm mForm;
  @NotNull
  private final PelsaTecTipAllSuppressForm mPelsaTecTipAllSuppressForm;

  public GridMouseListener(@NotNull PelsaTecWarningsForm pelsaTecWarningsForm, @NotNull PelsaTecTipAllSuppressForm pelsaTecTipAllSuppressForm) {
    mForm = pelsaTecWarningsForm;
    mPelsaTecTipAllSuppressForm = pelsaTecTipAllSuppressForm;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // Shift-clicks are left to the table's own range selection and do nothing here.
    if (e.isShiftDown()) {
      return;
    }
    int row = mForm.getTable().rowAtPoint(e.getPoint());
    if (row >= 0) {
      int column = mForm.getTable().columnAtPoint(e.getPoint());
      final int modelRow = mForm.getTable().convertRowIndexToModel(row);
      // A click outside any column gives -1, which is kept unconverted and matches no column
      // ordinal.
      int final_column = column < 0 ? column : mForm.getTable().convertColumnIndexToModel(column);

      if (final_column == WarningsModel.Column.FAVORITE.ordinal()) {
        Warning warning = mForm.getModel().getWarningAtRow(modelRow);
        warning.favorite = !warning.favorite;
        // Marks the log as modified so the toggled flag gets saved. Only the one cell is
        // repainted, and returning skips the last-row update and navigation.
        mForm.getPelsaTec().setLogIsModified();
        mForm.getModel().fireTableCellUpdated(modelRow, WarningsModel.Column.FAVORITE.ordinal());
        return;
      } else {
        Warning warning = mForm.getModel().getWarningAtRow(modelRow);
        if (final_column == WarningsModel.Column.CODE.ordinal()) {
          OpenDiagnosticDocumentationInBrowser(warning);
        }
        if (final_column == WarningsModel.Column.CWE.ordinal()) {
          Optional<String> url = warning.getUrlCWE();
          // Returns only when the browser opened; with no URL or a failed browse the click falls
          // through to the normal row handling below.
          if (url.isPresent() && Desktop.isDesktopSupported()) {
            try {
              Desktop desktop = Desktop.getDesktop();
              desktop.browse(new URI(url.get()));
              return;
            } catch (Exception ignored) {
            }
          }
        }

        mForm.setLastRow(modelRow);
        // True for click counts 2, 4 and so on, so a double click navigates while a triple click
        // does not.
        if (e.getClickCount() % 2 == 0) {
          // Warnings that carry no source position open their documentation instead of navigating.
          if (WarningsModel.isSpecialDiagnosticWithoutPositionsErrorCodes(warning)) {
            OpenDiagnosticDocumentationInBrowser(warning);
          } else {
            mForm.navigate(modelRow, true);
            mPelsaTecTipAllSuppressForm.showIfNeeded(mForm);
          }
        }
      }
    }

  }

  private void OpenDiagnosticDocumentationInBrowser(Warning warning) {
    Optional<String> url = warning.getVivaUrl();
    if (url.isPresent() && Desktop.isDesktopSupported()) {
      try {
        Desktop desktop = Desktop.getDesktop();
        String urlString = url.get();
        // Switch the documentation link to the Russian pages unless help is set to English
        desktop.browse(new URI(mForm.getPelsaTec().helpLanguageIsEnglish() ? url.get() : urlString.replaceAll("/en/", "/ru/")));
      } catch (Exception ignored) {
      }
    }
  }
}
