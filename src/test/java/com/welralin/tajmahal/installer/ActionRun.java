/*
 * Test helper: runs one action as its user does, through stubs/run-action (the host stand-in) in a
 * child process, against the service table and registry files that the build names in
 * SCMANAGER_TABLE and REGISTRY_FILE; and presses the buttons of a window with the mouse.
 */
package com.welralin.tajmahal.installer;

import installerhost.ActionHost;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

class ActionRun {
    static final File SERVICES = new File(System.getenv("SCMANAGER_TABLE"));
    static final File REGISTRY = new File(System.getenv("REGISTRY_FILE"));

    private final Process process;
    private final File output;

    ActionRun(File directory, String... command) throws IOException {
        output = File.createTempFile("action", ".txt");
        process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).redirectOutput(output).start();
    }

    /** stubs/run-action with these arguments, as the README gives it. */
    static ActionRun action(String... arguments) throws IOException {
        String[] command = new String[arguments.length + 2];
        command[0] = "bash";
        command[1] = "stubs/run-action";
        System.arraycopy(arguments, 0, command, 2, arguments.length);
        return new ActionRun(new File("."), command);
    }

    /** Empties the registry and sets the service table to these tab-separated lines. */
    static void services(String... lines) throws IOException {
        REGISTRY.delete();
        Files.write(SERVICES.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    static String table() throws IOException {
        return new String(Files.readAllBytes(SERVICES.toPath()), StandardCharsets.UTF_8);
    }

    /** Waits for the process to end and gives its exit status. */
    int exitValue() throws Exception {
        assertTrue("the action did not end: " + output(), process.waitFor(60, TimeUnit.SECONDS));
        return process.exitValue();
    }

    String output() throws IOException {
        return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Waits for a MessageFrame of that size, centred on the screen as MessageFrame places it, and
     * clicks its button row dx pixels right of the centre.
     */
    static void press(int width, int height, int dx) throws Exception {
        Robot robot = new Robot();
        int left = (Toolkit.getDefaultToolkit().getScreenSize().width - width) / 2;
        int top = (Toolkit.getDefaultToolkit().getScreenSize().height - height) / 2;
        for (int i = 0; i < 300 && !robot.getPixelColor(left + 2, top + 2).equals(Color.lightGray); i++)
            Thread.sleep(100);
        Thread.sleep(500);
        click(robot, left + width / 2 + dx, top + height - 44);
    }

    /** Clicks the middle of a component that is showing. */
    static void press(Component component) throws Exception {
        Thread.sleep(500);
        Point at = component.getLocationOnScreen();
        click(new Robot(), at.x + component.getWidth() / 2, at.y + component.getHeight() / 2);
    }

    /** The first component of that type inside the container, a Button only with that label. */
    static <T extends Component> T find(Container container, Class<T> type, String label) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (label == null || label.equals(((Button) component).getLabel())))
                return type.cast(component);
            T found = component instanceof Container ? find((Container) component, type, label) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Plays the Windows host in this JVM, as ActionHost does, and loads the service manager stand-in. */
    static void startAsWindows() {
        ActionHost.startAsWindows();
        assertTrue(InstallUtil.loadNativeLibrary(TajmahalConstants.SC_MANAGER, "target/native", "target/none.zip"));
    }

    private static void click(Robot robot, int x, int y) {
        robot.mouseMove(x, y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }
}
