/*
 * Makes a throwable kunai that also serves as a melee weapon. A right-click is refused for players
 * playing a character whose suit is not an INarutoGadget. Otherwise the use applies a 40-tick
 * cooldown and plays a throw sound. On the server it builds an ExplosiveKunaiEntity via
 * createShootingEntity, sets its speed and damage and lets GalePalmAbility adjust it before
 * spawning. Outside creative mode one kunai is used up per throw.
 */
package org.galnetor.anime.items;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.galnetor.anime.abilities.assignable.stamina.GalePalmAbility;
import org.galnetor.anime.entity.projectiles.ExplosiveKunaiEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.interfaces.INarutoGadget;

public class ExplosiveKunaiItem extends Item {

    /**
     * Built once in the constructor and returned only for the main-hand slot.
     */
    protected Multimap<Attribute, AttributeModifier> weaponAttributes;

    public ExplosiveKunaiItem(Item.Properties prop) {
        super(prop);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Both modifiers are additive, using the base item's shared modifier UUIDs: +2 on the
        // first attribute and -1.8 on the second.
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Tool modifier", (double)2, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Tool modifier", (double)-1.8F, AttributeModifier.Operation.ADDITION));
        this.weaponAttributes = builder.build();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level worldIn, Player playerIn, InteractionHand handIn) {
        ItemStack itemstack = playerIn.m_21120_(handIn);
        if (ArmorHelper.isPlayerACharacter(playerIn) && !(ArmorHelper.getCharacter(playerIn).getSuit() instanceof INarutoGadget)) {
            return InteractionResultHolder.m_19092_(itemstack, worldIn.f_46443_);
        }
        playerIn.m_36335_().m_41524_(this, 40);

        // Pitch is 1 / (r * 0.4 + 1.2) + 0.5 for r in [0, 1), so it ranges from about 1.33 down to
        // 1.125.
        worldIn.m_6263_(null, playerIn.m_20185_(), playerIn.m_20186_(), playerIn.m_20189_(), AnimeSounds.KUNAI_THROWN, SoundSource.PLAYERS, 1.0F, 1.0F / (worldIn.m_213780_().m_188501_() * 0.4F + 1.2F) + 0.5F);
        if (!worldIn.f_46443_) {
            AbstractLegendsArrow shootable = this.createShootingEntity(worldIn, playerIn);
            // Thrown along the player's current aim at velocity 3.0 with inaccuracy 1.0.
            shootable.m_37251_(playerIn, playerIn.m_146909_(), playerIn.m_146908_(), 0.0f, 3.0f, 1.0f);
            shootable.setBaseDamage(10.0);
            // Called after the base damage is set, so whatever the ability does to the projectile
            // is applied on top of the base damage of 10.
            GalePalmAbility.consumeAndEmpowerProjectile(playerIn, shootable);
            worldIn.m_7967_(shootable);
        }

        if (!playerIn.m_150110_().f_35937_) {
            itemstack.m_41774_(1);
        }

        return InteractionResultHolder.m_19092_(itemstack, worldIn.f_46443_);
    }

    public AbstractLegendsArrow createShootingEntity(Level worldIn, Player playerIn) {
        ExplosiveKunaiEntity shootable = new ExplosiveKunaiEntity(worldIn, playerIn);
        // A creative player's kunai can be picked back up only in creative mode, while other
        // players' kunai cannot be picked up at all.
        shootable.pickup = playerIn.m_150110_().f_35937_ ? AbstractLegendsArrow.Pickup.CREATIVE_ONLY : AbstractLegendsArrow.Pickup.DISALLOWED;
        return shootable;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot equipmentSlot, ItemStack stack) {
        return equipmentSlot == EquipmentSlot.MAINHAND ? this.weaponAttributes : super.getAttributeModifiers(equipmentSlot, stack);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Returning true marks the hit as handled; apart from this sound the hit does nothing
        // here.
        LegendsSounds.playSoundAtEntity(attacker, AnimeSounds.KUNAI_HIT, 0.7f, 1f);
        return true;
    }
}
