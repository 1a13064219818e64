/*
 * Calls Readme.main in this JVM and finds its window among the open frames. A readable file's
 * lines appear in a TextArea. A missing file brings up a MessageFrame titled "Error", and main
 * does not return until its Exit button is pressed.
 */
package com.welralin.tajmahal.installer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.Button;
import java.awt.Frame;
import java.awt.TextArea;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ReadmeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls Frame.getFrames every 100 ms, up to 100 times (about 10 seconds), for a showing frame
     * of the type.
     */
    private static Frame showing(Class type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Frame frame : Frame.getFrames())
                if (type.isInstance(frame) && frame.isShowing())
                    return frame;
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " window");
    }

    @Test
    public void showsTheFileLines() throws Exception {
        File file = folder.newFile("readpop.txt");
        // Files.write puts a line end after each line, so the expected text ends with '\n' after
        // "second line".
        Files.write(file.toPath(), Arrays.asList("first line", "second line"));
        // main runs on the test thread here, so the test expects it to return while the window
        // stays open.
        Readme.main(new String[] {file.getPath()});
        Frame readme = showing(Readme.class);
        assertEquals("first line\nsecond line\n", ActionRun.find(readme, TextArea.class, null).getText());
        readme.dispose();
    }

    @Test
    public void missingFileShowsTheErrorWindowUntilExit() throws Exception {
        // main gets its own thread here because it stays in main while the error window is open.
        Thread main = new Thread(() -> Readme.main(new String[] {new File(folder.getRoot(), "missing.txt").getPath()}));
        main.start();
        Frame error = showing(MessageFrame.class);
        assertEquals("Error", error.getTitle());
        ActionRun.press(ActionRun.find(error, Button.class, "Exit"));
        // The 10-second limit stops the test hanging; isAlive then shows whether the Exit click
        // let main end.
        main.join(10000);
        assertFalse(main.isAlive());
    }
}
