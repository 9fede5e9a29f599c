/*
 * A text field that shows its prompt as placeholder text inside the field itself. Gaining focus
 * clears the prompt, and losing focus while empty puts it back. So getText returns the prompt
 * whenever the user has entered nothing.
 */
package com.pelsatec.intellij.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class PromptTextField extends JTextField
{
    private final String mPrompt;

    @NotNull
    public String getPrompt()
    {
        return mPrompt;
    }

    public PromptTextField(@NotNull String prompt)
    {
        super();
        mPrompt = prompt;
        setText(prompt);

        addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                // Text the user typed that exactly equals the prompt is also cleared here.
                if (getText().equals(prompt))
                {
                    setText("");
                }
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                if (getText().isEmpty())
                {
                    setText(prompt);
                }
            }
        });
    }

    public void clear()
    {
        // Clearing resets the field to the prompt, not to an empty string.
        setText(mPrompt);
    }
}
