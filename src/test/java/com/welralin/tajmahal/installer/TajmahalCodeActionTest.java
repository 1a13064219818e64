/*
 * Starts ActionHost directly in a new empty "Installer" directory, with no Installer.zip in it.
 * FinishAction is then expected to show a 460×170 window and end with abortInstallation(1) once
 * its button is clicked.
 */
package com.welralin.tajmahal.installer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TajmahalCodeActionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void missingInstallerZipAborts() throws Exception {
        // java is started directly rather than through stubs/run-action, so the working directory
        // is the new folder and the classpath holds only target/classes.
        ActionRun run = new ActionRun(folder.newFolder("Installer"), System.getProperty("java.home") + "/bin/java",
                "-cp", new File("target/classes").getAbsolutePath(), "installerhost.ActionHost", "FinishAction", "install");
        ActionRun.press(460, 170, 0);
        assertEquals(1, run.exitValue());
        assertTrue(run.output().contains("abortInstallation(1)"));
    }
}
