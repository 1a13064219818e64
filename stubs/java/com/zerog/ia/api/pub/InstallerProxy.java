/*
 * Stand-in for the installer host's InstallerProxy: the installer variables of one install run,
 * $NAME$ substitution, the abort that ends the install with a status, and the registry service.
 */
package com.zerog.ia.api.pub;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallerProxy {
    private final Map<String, String> variables;
    private final SimpleRegistryManager registryManager;

    /**
     * @param variables the installer variables by name, without the dollar signs; setVariable
     *        writes to this map
     * @param registryManager the registry service handed out by getService
     */
    public InstallerProxy(Map<String, String> variables, SimpleRegistryManager registryManager) {
        this.variables = variables;
        this.registryManager = registryManager;
    }

    /** Replaces each $NAME$ that names a set variable with its value; others stay as they are. */
    public String substitute(String text) {
        Matcher matcher = Pattern.compile("\\$(\\w+)\\$").matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value = variables.get(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /** Sets a variable, named with or without its dollar signs. */
    public void setVariable(String name, String value) {
        variables.put(name.replace("$", ""), value);
    }

    /** Ends the install with the status. */
    public void abortInstallation(int status) {
        System.out.println("abortInstallation(" + status + ")");
        System.exit(status);
    }

    public Object getService(Class service) {
        return service.isInstance(registryManager) ? registryManager : null;
    }
}
