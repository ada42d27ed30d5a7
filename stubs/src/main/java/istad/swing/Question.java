// Stand-in for the host program's two-option question dialog (not the real host).
package istad.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;

/**
 * A modal question with two option buttons. Returns the chosen option's text, or null when the
 * dialog is closed (or when there is no display to show it on).
 */
public class Question
{
	public static String question(Component cmp, String title, String message, String option1, String option2)
	{
		System.out.println("[Question] " + title + ": " + message + " [" + option1 + "/" + option2 + "]");
		if (GraphicsEnvironment.isHeadless())
		{
			return null;
		}
		Object[] options = {option1, option2};
		AtomicReference<String> answer = new AtomicReference<>();
		Runnable r = () ->
		{
			int n = JOptionPane.showOptionDialog(cmp, message, title, JOptionPane.DEFAULT_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			if (n >= 0 && n < options.length)
			{
				answer.set((String) options[n]);
			}
		};
		Message.runOnEventThread(r);
		System.out.println("[Question] answer: " + answer.get());
		return answer.get();
	}
}
