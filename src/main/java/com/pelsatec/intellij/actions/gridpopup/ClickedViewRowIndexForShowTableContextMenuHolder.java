package com.pelsatec.intellij.actions.gridpopup;

/**
 * Keeps the view row index where the table context menu was opened, so popup actions can tell a
 * click on a row from a click elsewhere.
 */
public interface ClickedViewRowIndexForShowTableContextMenuHolder {

      /**
       * This value is for when the grid popup context menu was opened and you need to determine whether it is about the row on which the click was made or not the row.
       */
      int clickedViewRowIndexForShowTableContextMenu_DEFAULT_VALUE = -1;
      /**
       * Yes, actually zero is the first row index.
       */
      int clickedViewRowIndexForShowTableContextMenu_FIRST_ROW_INDEX_FOR_FIRST_UPDATE_GRID_POPUP_CONTEXT_MENU = 0;

      /**
       * Its code can be something like:
       * <code>
       * private int clickedViewRowIndexForShowTableContextMenu = clickedViewRowIndexForShowTableContextMenu_DEFAULT_VALUE;
       *
       * <p>public int getClickedViewRowIndexForShowTableContextMenu() {
       *    return clickedViewRowIndexForShowTableContextMenu;
       * }
       *
       * <p>public void setClickedViewRowIndexForShowTableContextMenu(int rowIndex) {
       *    clickedViewRowIndexForShowTableContextMenu = rowIndex;
       * }
       * </code>
       * @return The view row index on which the table context menu was opened.
       */
      int getClickedViewRowIndexForShowTableContextMenu();

      /**
       * Its code can be something like:
       * <code>
       * private int clickedViewRowIndexForShowTableContextMenu = clickedViewRowIndexForShowTableContextMenu_DEFAULT_VALUE;
       *
       * <p>public int getClickedViewRowIndexForShowTableContextMenu() {
       *    return clickedViewRowIndexForShowTableContextMenu;
       * }
       *
       * <p>public void setClickedViewRowIndexForShowTableContextMenu(int rowIndex) {
       *    clickedViewRowIndexForShowTableContextMenu = rowIndex;
       * }
       * </code>
       * @param rowIndex The view row index on which the table context menu was opened.
       */
      void setClickedViewRowIndexForShowTableContextMenu(int rowIndex);

      /**
       * It is always possible, not only in the case when you are inside an update grid popup context menu.
       * @return true if the table context menu was opened on a table row.
       */
      default boolean tableContextMenuOpenedOnTableRow() {
            // Any negative index, including the default -1, means the menu was not opened on a
            // row; 0 is a valid first row.
            return this.getClickedViewRowIndexForShowTableContextMenu() >= 0;
      }

}
