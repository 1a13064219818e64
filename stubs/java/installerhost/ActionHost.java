/*
 * Stand-in for the installer host's start of a custom code action. It plays the host on this
 * machine: starts AWT and its fonts, then sets os.name to "Windows NT" as the Windows host has it,
 * makes the proxies over the installer variables and the registry stand-in, calls the action and
 * prints the installer variables afterwards. After an install action it copies what the installed
 * files hold that the code needs: SCManager.dll into the install directory and
 * UninstallerData/Uninstaller.jar. Run it from the directory the host uses (stubs/run-action does).
 *
 * Usage: ActionHost <action class> install|uninstall [NAME=value ...]
 */
package installerhost;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActionHost {

    public static void main(String[] args) throws Exception {
        startAsWindows();
        Map<String, String> variables = new LinkedHashMap<String, String>();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            variables.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        String actionClass = args[0].indexOf('.') < 0 ? "com.welralin.tajmahal.installer." + args[0] : args[0];
        CustomCodeAction action = (CustomCodeAction) Class.forName(actionClass).newInstance();
        SimpleRegistryManager registryManager = new SimpleRegistryManager();

        if (args[1].equals("uninstall")) {
            action.uninstall(new UninstallerProxy(registryManager));
        } else {
            action.install(new InstallerProxy(variables, registryManager));
            installFiles(variables.get("USER_INSTALL_DIR"));
        }
        for (Map.Entry<String, String> variable : variables.entrySet())
            System.out.println(variable.getKey() + "=" + variable.getValue());
        System.exit(0);
    }

    /** Loads AWT and its fonts for this machine, then names the OS as the Windows host does. */
    public static void startAsWindows() {
        Toolkit.getDefaultToolkit();
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        System.setProperty("os.name", "Windows NT");
    }

    private static void installFiles(String installDir) throws Exception {
        if (installDir == null)
            return;
        File data = new File(".." + File.separator + "InstallerData");
        File uninstallerData = new File(installDir, "UninstallerData");
        uninstallerData.mkdirs();
        Files.copy(new File(data, "SCManager.dll").toPath(), new File(installDir, "SCManager.dll").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(new File(data, "Uninstaller.jar").toPath(), new File(uninstallerData, "Uninstaller.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
