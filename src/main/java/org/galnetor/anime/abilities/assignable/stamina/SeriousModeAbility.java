/*
 * Implements a long-lasting stance ability that cuts incoming damage and switches the worn suit's
 * upper texture. Activation is refused with a message while the CASUAL_CLOTHES ability is active;
 * otherwise setAbility starts it with a 32767-tick duration. While active, onHurt scales each
 * non-bypassing hit to 83 percent and plays a sound, and getModelTexture picks the serious texture
 * for non-leg slots.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ArmorTextureChangeAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.renders.settings.SuitSkinType;
import com.tihyo.legends.config.LegendsClientConfig;
import com.tihyo.legends.core.LegendsDamageTags;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.util.AnimeSounds;

public class SeriousModeAbility extends ArmorTextureChangeAbility {
    /**
     * Shown in the description and passed as the cooldown to setAbility.
     */
    private int cooldown = 40;

    public SeriousModeAbility(String nameIn, MobEffectCategory category, AbilityCategory abilityIn, AbilityType type, int cost) {
        super(nameIn, category, abilityIn, type, cost);
    }

    public List<Component> getDescription() {
        List<Component> list = new ArrayList<Component>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(ChatFormatting.GRAY + "Enter Serious State, you become Stronger, Faster, and more Durable. Giving you 17% Damage Reduction."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keys) {
        if (EntityHelper.checkAbilityActive(player, (LegendsAssignableAbility)AnimeAbilities.CASUAL_CLOTHES.get())) {
            // The refusal message is sent only when f_46443_ is false, so it appears once rather
            // than from both sides.
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component.m_237113_("Must change into Hero Clothes.").m_130940_(ChatFormatting.RED).m_130940_(ChatFormatting.ITALIC), false);
            }
        }
        else {
            // Damage and range are 0 since this ability hits nothing itself.
            LegendsAbilities.setAbility(player, this, 32767, this.getDefaultCost(), 0.0f, this.cooldown, 0.0f);
        }
    }

    public void onHurt(LivingHurtEvent event) {
        super.onHurt(event);
        if (this.isActive(event.getEntity())) {
            // Tagged sources return before the sound and the reduction, so they deal full damage
            // silently.
            if (event.getSource().m_269533_(LegendsDamageTags.BYPASSES_DAMAGE_REDUCTION)) {
                return;
            }
            LegendsSounds.playSoundAtEntity(event.getEntity(), AnimeSounds.OKAY, 1.0f, 1.0f);
            // 0.83 is the 17 percent reduction in the description; a 10-damage hit becomes 8.3.
            // The sound plays on every reduced hit.
            event.setAmount(event.getAmount() * 0.83f);
        }
    }

    public String getModelTexture(Entity entity, EquipmentSlot equipmentSlot, LegendsSuit suit) {
        boolean flagInvisible = false;
        String tex = (equipmentSlot == EquipmentSlot.LEGS) ? "layer_1" : "layer_0";
        // The suffix is empty only when the configured skin type is not PLAYER and the entity is a
        // Player; every other case uses "_skinless".
        String keyWord = !((String) LegendsClientConfig.SKIN_TYPE.get()).equals(SuitSkinType.PLAYER.name()) && entity instanceof Player ? "" : "_skinless";
        String blank = "legendsmod:textures/suits/blank.png";

        if (entity instanceof LivingEntity) {
            LivingEntity livingEntity = (LivingEntity)entity;
            // Invisible entities get the blank texture, unless their persistent data sets
            // LegendsDisplayMannequin.
            flagInvisible = (livingEntity.m_20145_() && !livingEntity.getPersistentData().m_128471_("LegendsDisplayMannequin"));
            // Legs always use layer_1; other slots use layer_0_serious only while this ability is
            // active on the entity.
            tex = (equipmentSlot == EquipmentSlot.LEGS) ? "layer_1" : (isActive(livingEntity) ? "layer_0_serious" : "layer_0");
        }
        // For suit id ns:hero on an active player's chest with a non-PLAYER skin setting, this
        // yields ns:textures/suits/hero/layer_0_serious.png.
        return flagInvisible ? blank : suit.getRegistryName().m_135827_() + ":textures/suits/" + suit.getRegistryName().m_135815_() + "/" + tex + keyWord + ".png";
    }
}
