// Stand-in for Forge 1.20.1 (net.minecraftforge): plain, only what the anime pack calls.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

// HUD overlays in drawing order (first drawn first); ids get the "anime" namespace, the mod loaded here.
public class RegisterGuiOverlaysEvent extends Event {
    private final List<Map.Entry<ResourceLocation, IGuiOverlay>> overlays;

    public RegisterGuiOverlaysEvent(List<Map.Entry<ResourceLocation, IGuiOverlay>> overlays) { this.overlays = overlays; }

    // Just above a registered overlay; vanilla overlays are not listed, so above one of them means at the end.
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        Map.Entry<ResourceLocation, IGuiOverlay> entry = Map.entry(new ResourceLocation("anime", id), overlay);
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i).getKey().equals(other)) {
                overlays.add(i + 1, entry);
                return;
            }
        }
        overlays.add(entry);
    }
}
