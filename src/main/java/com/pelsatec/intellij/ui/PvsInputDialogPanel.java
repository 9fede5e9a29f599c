package com.pelsatec.intellij.ui;

import com.intellij.openapi.project.Project;
import com.intellij.util.ui.JBInsets;
import com.pelsatec.intellij.utils.InputValidator;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

import org.jetbrains.annotations.NotNull;

public class PvsInputDialogPanel extends JPanel {
	// Кнопка принятия
	@NotNull private final JButton ok = new JButton("OK");

	// Текстовое поле для ввода или выбора пути/имени файла
	@NotNull private final EditOrSelectPathTextBox	editOrSelectPathTextBox;


	/**
	 * Получить результат
	 *
	 * @return результат или Optional#empty в случае отмены
	 */
	@NotNull Optional<String> getResult() {
		return editOrSelectPathTextBox.getResult();
	}


	/**
	 * Конструктор класса
	 * @param panelDialog - диалог, куда будет вставлена эта панель
	 * @param project - проект
	 * @param inputValidator - валидатор введённых данных
	 * @param defaultValue - значение по-умолчанию для результата
	 * @param chooseFile - возможность выбирать существующие файлы или сохранять данные в новый
	 * @param chooseFolder - возможность выбирать папку
	 * @param additionalPanelsToPanelHeight - панели отображаемые выше основной и их высота
	 */
	@SafeVarargs
	PvsInputDialogPanel(@NotNull PvsInputDialog panelDialog, @NotNull Project project,
						@NotNull InputValidator<String, String> inputValidator,
						@NotNull String defaultValue, boolean chooseFile,
						boolean chooseFolder,
						@NotNull Map.Entry<JPanel, Integer>... additionalPanelsToPanelHeight) {
		super();

		// Поле для ввода или выбора пути/имени файла
		editOrSelectPathTextBox = new EditOrSelectPathTextBox(panelDialog, project, inputValidator, defaultValue,
				chooseFile, chooseFolder);
		// OK is enabled only while no validation error is shown.
		editOrSelectPathTextBox.setOnHideErrorLabel(() -> ok.setEnabled(true));
		editOrSelectPathTextBox.setOnShowErrorLabel(errorText -> ok.setEnabled(false));

		setLayout(new GridBagLayout());
		
		// Rows go in top to bottom: the input field at row 0, the extra panels at rows 1 to n, and
		// the buttons at row n+1.
		var yPanelIndex = 0;
		// Размещаем вверху основную панель
		var gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = yPanelIndex;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new JBInsets(5, 0, 0, 5);
		add(editOrSelectPathTextBox, gbc);

		// Размещаем доп. панели под основной
		for (final Map.@NotNull Entry<JPanel, Integer> additionalPanelToPanelHeight : additionalPanelsToPanelHeight) {
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			++yPanelIndex;
			gbc.gridy = yPanelIndex;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new JBInsets(0, 10, 0, 0);
			add(additionalPanelToPanelHeight.getKey(), gbc);
		}

		// Добавляем кнопки
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		//  Добавляем ОК
		buttonsPanel.add(ok);
		// Добавляем Cancel
		final var cancel = new JButton("Cancel");
		buttonsPanel.add(cancel);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		++yPanelIndex;
		gbc.gridy = yPanelIndex;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(buttonsPanel, gbc);
		
		// The preferred height is 100 plus the declared heights of the extra panels; with two
		// extra panels of 40 and 60 it is 200.
		final var additionalPanelsHeight = Arrays.stream(additionalPanelsToPanelHeight).mapToInt(Map.Entry::getValue).sum();
		final var dimension = new Dimension(600, 100 + additionalPanelsHeight);
		setPreferredSize(dimension);

		ok.addKeyListener(new KeyAdapter() {
			// Событие "Клавиша нажата"
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter on OK checks for invalid characters because a keypress bypasses the
				// disabled-button check that the mouse handler uses.
				if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
					editOrSelectPathTextBox.revertResultAndTryCloseInputPanel();
				} else if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					if (!editOrSelectPathTextBox.isHaveIncorrectCharacters()) {
						editOrSelectPathTextBox.setResultAndTryCloseInputPanel();
					}
				}
			}
		});

		ok.addMouseListener(new MouseInputAdapter() {
			// Событие Мышь нажата
			public void mouseClicked(MouseEvent e) {
				// mouseClicked still fires on a disabled button, so the enabled state has to be
				// checked here.
				if(ok.isEnabled()) {
					editOrSelectPathTextBox.setResultAndTryCloseInputPanel();
				}
			}
		});

		cancel.addKeyListener(new KeyAdapter() {
			// Событие "Клавиша нажата"
			@Override
			public void keyPressed(KeyEvent e) {
				// On Cancel, both Escape and Enter discard the input.
				if (e.getKeyChar() == KeyEvent.VK_ESCAPE
						|| e.getKeyChar() == KeyEvent.VK_ENTER) {
					editOrSelectPathTextBox.revertResultAndTryCloseInputPanel();
				}
			}
		});

		cancel.addMouseListener(new MouseInputAdapter() {
			// Событие Мышь нажата
			public void mouseClicked(MouseEvent e) {
				editOrSelectPathTextBox.revertResultAndTryCloseInputPanel();
			}
		});
	}
}
