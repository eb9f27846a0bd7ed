// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib;

public final class AzureLib {
    public static final String MOD_ID = "azurelib";
    public static void initialize() { }
}
