// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.utils;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.data.attributes.PlayerAttributes;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import net.minecraft.world.entity.player.Player;

/**
 * Mana and stamina of a player (kept in ILegendsPlayer / PlayerAttributes). STAMINA abilities cost
 * stamina, every other category costs mana. "AndSync" variants also send them to the client's copy at once
 * (else Legends' sync does with the player's next tick).
 */
public class AttributeHelper {
    private static PlayerAttributes attrs(Player p) { return LegendsPlayerProvider.get(p).getAttributes(); }

    public static int getMana(Player p) { return attrs(p).getMana(); }
    public static int getMaxMana(Player p) { return attrs(p).getMaxMana(); }
    public static int getStamina(Player p) { return attrs(p).getStamina(); }
    public static int getMaxStamina(Player p) { return attrs(p).getMaxStamina(); }

    public static void addMana(Player p, int amount) { attrs(p).addMana(amount); }
    public static void addManaAndSync(Player p, int amount) { addMana(p, amount); LegendsAbilities.syncToClient(p); }
    public static void consumeMana(Player p, int amount) { attrs(p).consumeMana(amount); }
    public static void consumeManaAndSync(Player p, int amount) { consumeMana(p, amount); LegendsAbilities.syncToClient(p); }
    public static void addStamina(Player p, int amount) { attrs(p).addStamina(amount); }
    public static void addStaminaAndSync(Player p, int amount) { addStamina(p, amount); LegendsAbilities.syncToClient(p); }
    public static void consumeStamina(Player p, int amount) { attrs(p).consumeStamina(amount); }
    public static void consumeStaminaAndSync(Player p, int amount) { consumeStamina(p, amount); LegendsAbilities.syncToClient(p); }

    /** The resource an ability category is paid from. */
    public static int getResource(Player p, AbilityCategory category) {
        return category == AbilityCategory.STAMINA ? getStamina(p) : getMana(p);
    }

    public static String resourceName(AbilityCategory category) {
        return category == AbilityCategory.STAMINA ? "stamina" : "mana";
    }

    /** Takes amount from the category's resource; false (nothing taken) when there is not enough. */
    public static boolean consume(Player p, AbilityCategory category, int amount) {
        if (getResource(p, category) < amount) return false;
        if (category == AbilityCategory.STAMINA) consumeStamina(p, amount); else consumeMana(p, amount);
        return true;
    }
}
