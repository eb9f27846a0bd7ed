// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.animation.play_behavior;

public class AzPlayBehavior {
    private final String name;
    public AzPlayBehavior(String name) { this.name = name; }
    public String name() { return name; }
    public String toString() { return name; }
}
