// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.armors;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.LegendsAbility;
import com.tihyo.legends.abilities.assignable.ArmorModelChangeAbility;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.client.LegendsClientProxy;
import java.util.function.Consumer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** One armour piece of a suit; the suit is worn when its four pieces are in the armour slots. */
public class LegendsArmorItem extends ArmorItem {
    private final LegendsSuit suit;

    public LegendsArmorItem(LegendsSuit suit, ArmorItem.Type type, Item.Properties properties) {
        super(suit.getSuitMaterial(), type, properties);
        this.suit = suit;
    }

    public LegendsSuit getSuit() { return suit; }

    /** Shiny variant: the stack's "Shiny" tag. */
    public static boolean isShiny(ItemStack stack) {
        return stack != null && stack.m_41783_() != null && stack.m_41783_().m_128471_("Shiny");
    }

    /** The texture of an active model-changing ability, else of a texture-changing ability the wearer holds (active first), else the suit's. */
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        if (!(entity instanceof LivingEntity living)) return suit.getSuitTexture(entity, slot);
        for (LegendsAbility a : LegendsAbilities.getActiveAbilities(living)) {
            if (a instanceof ArmorModelChangeAbility m) return m.getModelTexture(entity, slot);
            if (a instanceof ArmorTextureChangeAbility t) return t.getModelTexture(entity, slot, suit);
        }
        for (LegendsAbility a : LegendsAbilities.getHeldAbilities(living))
            if (a instanceof ArmorTextureChangeAbility t) return t.getModelTexture(entity, slot, suit);
        return suit.getSuitTexture(entity, slot);
    }

    /** The client renders the piece with the suit's armour model (LegendsClientProxy). */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                return LegendsClientProxy.getArmorModel(entity, suit, slot, original);
            }
        });
    }

    public String toString() { return suit.getId() + "_" + m_40402_().name().toLowerCase(); }
}
