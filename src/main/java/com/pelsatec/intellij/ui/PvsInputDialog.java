package com.pelsatec.intellij.ui;

import com.intellij.openapi.project.Project;
import com.pelsatec.intellij.utils.InputValidator;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Map;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class PvsInputDialog extends JDialog {
	// Панель диалога
	@NotNull private final PvsInputDialogPanel dialogPanel;
	
	
	/**
	 * Показать существующий диалог ввода
	 * @param project - проект
	 * @param inputValidator - валидатор введённых данных
	 * @param title - заголовок диалога
	 * @param defaultValue - значение по-умолчанию для результата
	 * @param chooseFile - возможность выбирать существующие файлы или сохранять данные в новый
	 * @param chooseFolder - возможность выбирать папку
	 * @param additionalPanelsToPanelHeight - доп. панели выше кнопок и их высота
	 */
	@SafeVarargs
	public PvsInputDialog(@NotNull Project project,
						  final @NotNull InputValidator<String, String> inputValidator,
						  final @NotNull String title, final @NotNull String defaultValue,
						  boolean chooseFile,
						  boolean chooseFolder,
						  final @NotNull Map.Entry<JPanel, Integer>... additionalPanelsToPanelHeight) {
		super();
		setTitle(title);
		// The panel gets this dialog so that it can close it when the input is accepted or
		// cancelled.
		dialogPanel = new PvsInputDialogPanel(this, project, inputValidator, defaultValue, 
			chooseFile, chooseFolder, additionalPanelsToPanelHeight);
		setContentPane(dialogPanel);
		setResizable(true);
		setModal(true);

		// Установка позиции диалога по центру экрана
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		// The size is still zero before pack(), so this centers the dialog's top-left corner
		// rather than the dialog itself.
		int x = (screenSize.width - getWidth()) / 2;
		int y = (screenSize.height - getHeight()) / 2;
		setLocation(x, y);

		// The minimum size is the panel's preferred size plus 30 pixels on each axis, which leaves
		// room for the window frame.
		final var additionalForDialogMinSize = 30;
		setMinimumSize(new Dimension(dialogPanel.getPreferredSize().width + additionalForDialogMinSize,
									 dialogPanel.getPreferredSize().height + additionalForDialogMinSize));
		pack();
		// The dialog is modal, so the constructor blocks here until it is closed, and getResult
		// can be read right after construction.
		setVisible(true);
	}
	
	
	/** 
	 * Закрыть диалог
	 */
	void close() {
		setVisible(false);
		dispose();
	}
	
	
	/**
	 * Получить результат
	 * @return результат или Optional#empty в случае отмены
	 */
	public @NotNull Optional<String> getResult() {
		return dialogPanel.getResult();
	}
}
