/*
 * Runs StartupAction through stubs/run-action in a child process. It answers each 480×200 dialog
 * by clicking at an offset from its centre with ActionRun.press. It then checks the exit status,
 * the abort line and the installer variables that ActionHost prints.
 */
package com.welralin.tajmahal.installer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartupActionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void browserEditionBlocksTheInstall() throws Exception {
        // A single running arcpd row is enough for the install to be refused with status 1.
        ActionRun.services("arcpd\tWelralin Web Server\t/opt/arcpd/arcpd.exe\trunning");
        ActionRun run = ActionRun.action("StartupAction", "install", "USER_INSTALL_DIR=" + folder.getRoot());
        // dx 0 clicks the middle of the button row.
        ActionRun.press(480, 200, 0);
        assertEquals(1, run.exitValue());
        assertTrue(run.output().contains("abortInstallation(1)"));
    }

    @Test
    public void earlierInstallIsOverwrittenOnYesAndAbortedOnNo() throws Exception {
        String old = folder.newFolder("old").getPath();
        ActionRun.services("HostRAIDAlertUtility\tWelralin HostRAID Alert Utility\t" + old + "/AlertUtility.exe\trunning",
                "IOManager\tWelralin IO Manager Server 1.0\t" + old + "/iomgr.exe\trunning");

        ActionRun yes = ActionRun.action("StartupAction", "install", "USER_INSTALL_DIR=" + folder.getRoot());
        // -18 px clicks the button left of the centre; the assertions require it to accept the
        // overwrite.
        ActionRun.press(480, 200, -18);
        assertEquals(0, yes.exitValue());
        // ActionHost prints each variable as NAME=value. USER_INSTALL_DIR must now be the
        // directory cut from the table's binary paths.
        assertTrue(yes.output().contains("USER_INSTALL_DIR=" + old + "\n"));
        assertTrue(yes.output().contains("PREV_INSTALL_DIR=" + old + "\n"));

        ActionRun no = ActionRun.action("StartupAction", "install", "USER_INSTALL_DIR=" + folder.getRoot());
        // +20 px clicks the button right of the centre.
        ActionRun.press(480, 200, 20);
        assertEquals(0, no.exitValue());
        // Exit status 0 alone matches the Yes run too; only the "abortInstallation(0)" line shows
        // the install was stopped.
        assertTrue(no.output().contains("abortInstallation(0)"));
    }
}
