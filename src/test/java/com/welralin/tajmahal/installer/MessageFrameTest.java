/*
 * Drives MessageFrame through its AWT components. One test shows a frame, clicks its No button
 * with the mouse and expects waitButtonClicked to report that button. The other checks that
 * appendMessage adds to the existing label's text, with or without an image panel in front of it.
 */
package com.welralin.tajmahal.installer;

import org.junit.Test;

import java.awt.Button;
import java.awt.Dimension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class MessageFrameTest {
    @Test
    public void givesThePressedButton() throws Exception {
        MessageFrame frame = new MessageFrame("Test", new Dimension(300, 150));
        frame.setMessage("Overwrite?");
        frame.setButton(MessageFrame.YES_BUTTON);
        frame.setButton(MessageFrame.NO_BUTTON);
        // The frame is packed and shown first: getLocationOnScreen in ActionRun.press needs a
        // component that is showing.
        frame.pack();
        frame.show();
        try {
            ActionRun.press(ActionRun.find(frame, Button.class, "No"));
            // Test code after the click is expected to give NO_BUTTON.
            assertEquals(MessageFrame.NO_BUTTON, frame.waitButtonClicked());
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            frame.dispose();
        }
    }

    @Test
    public void appendMessageKeepsTheEarlierText() {
        MessageFrame frame = new MessageFrame("Test", new Dimension(300, 150));
        frame.setMessage("one\ntwo");
        frame.appendMessage("\nthree");
        MultiLineLabel label = ActionRun.find(frame, MultiLineLabel.class, null);
        // "one\ntwo" + "\nthree" splits into 3 lines. If the append had replaced the text,
        // "\nthree" would split into 2 lines ("" and "three"), so 3 line heights prove the earlier
        // text was kept.
        assertEquals(3 * label.getFontMetrics(label.getFont()).getHeight(), label.getPreferredSize().height);
        frame.dispose();

        frame = new MessageFrame("Test", new Dimension(300, 150));
        frame.setMessage(new ImagePanel(), "one\ntwo");
        frame.appendMessage("\nthree");
        label = ActionRun.find(frame, MultiLineLabel.class, null);
        // The image panel must still be there after the append.
        assertNotNull(ActionRun.find(frame, ImagePanel.class, null));
        assertEquals(3 * label.getFontMetrics(label.getFont()).getHeight(), label.getPreferredSize().height);
        frame.dispose();
    }
}
