// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.abilities.assignable;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.client.gui.radial.RadialMenuScreen;
import com.tihyo.legends.data.menu.RadialMenu;
import java.util.*;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A radial menu of abilities. Pressing its key runs the selected entry; with entry 0 (the wheel itself)
 * selected it opens the menu (openRadialWheel). The host picks an entry with selectWheelSlot.
 */
public class LegendsWeaponWheelAbility extends LegendsAssignableAbility {
    private static final Map<UUID, Map<LegendsWeaponWheelAbility, Wheel>> WHEELS = new HashMap<>();

    public static class Wheel {
        public final Map<Integer, LegendsAssignableAbility> abilities = new TreeMap<>();
        public final Map<Integer, ItemStack> icons = new HashMap<>();
        public int selected;
    }

    public LegendsWeaponWheelAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost);
    }

    public LegendsWeaponWheelAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
        super(name, category, categoryType, type, 0);
    }

    public Wheel getWheel(Player player) {
        return WHEELS.computeIfAbsent(player.m_20148_(), k -> new HashMap<>()).computeIfAbsent(this, k -> new Wheel());
    }

    /** Fills the wheel's entries (subclasses add theirs after super). */
    public void initWheel(Player player) {
        Wheel w = getWheel(player);
        w.abilities.clear();
        w.icons.clear();
    }

    public void setWheelAbility(Player player, int slot, LegendsAssignableAbility ability, ItemStack icon) {
        Wheel w = getWheel(player);
        w.abilities.put(slot, ability);
        w.icons.put(slot, icon);
    }

    public LegendsAssignableAbility getWheelAbility(Player player, int slot) {
        return getWheel(player).abilities.get(slot);
    }

    public int getSelectedSlot(Player player) { return getWheel(player).selected; }

    /** Chooses the entry the key runs; false when the wheel has no such entry. */
    public boolean selectWheelSlot(Player player, int slot) {
        if (getWheel(player).abilities.isEmpty()) initWheel(player);
        if (!getWheel(player).abilities.containsKey(slot)) return false;
        getWheel(player).selected = slot;
        return true;
    }

    /** Opens the radial menu (client side: RadialMenuScreen). */
    public void openRadialWheel(Player player) {
        if (getWheel(player).abilities.isEmpty()) initWheel(player);
        if (player.m_9236_().f_46443_) {
            RadialMenu.resetTimer();
            RadialMenuScreen.activate();
        }
    }
}
