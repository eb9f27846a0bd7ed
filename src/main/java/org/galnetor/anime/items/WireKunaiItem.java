/*
 * A kunai that is thrown straight away on use, with no charging. The player gets a 60-tick
 * cooldown and hears a throw sound. On the server, a WireKunaiEntity is built, aimed, given base
 * damage and possibly boosted by GalePalmAbility, then added to the level. Its pickup rule follows
 * the same ability flag that decides whether the stack shrinks. In the main hand the item also
 * acts as a melee weapon through a prebuilt attribute map, and hits play a sound.
 */
package org.galnetor.anime.items;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.EntityHelper;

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
import org.galnetor.anime.entity.projectiles.WireKunaiEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.interfaces.INarutoGadget;

public class WireKunaiItem extends Item {
    /**
     * Built once in the constructor and returned for every main-hand query.
     */
    protected Multimap<Attribute, AttributeModifier> weaponAttributes;

    public WireKunaiItem(Properties properties) {
        super(properties);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Adds 2.0 to attribute f_22281_ and -1.8 to f_22283_, keyed by the Item base ids f_41374_
        // and f_41375_.
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Tool modifier", 2.0, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Tool modifier", -1.8F, AttributeModifier.Operation.ADDITION));
        this.weaponAttributes = builder.build();
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level worldIn, Player playerIn, InteractionHand handIn) {
        ItemStack itemstack = playerIn.m_21120_(handIn);

        // Character players without an INarutoGadget suit, or anyone whose movement is impaired,
        // get back the unchanged stack with no cooldown or sound.
        if ((ArmorHelper.isPlayerACharacter(playerIn) && !(ArmorHelper.getCharacter(playerIn).getSuit() instanceof INarutoGadget))
                || (EntityHelper.isMovementImpaired(playerIn)))
            return InteractionResultHolder.m_19092_(itemstack, worldIn.f_46443_);

        playerIn.m_36335_().m_41524_(this, 60);
        // Pitch is 1/(0.4r + 1.2) + 0.5 for random r in [0, 1): r = 0 gives about 1.33, and r near
        // 1 gives about 1.21.
        worldIn.m_6263_(null, playerIn.m_20185_(), playerIn.m_20186_(), playerIn.m_20189_(), AnimeSounds.KUNAI_THROWN, SoundSource.PLAYERS,
                1.0F, 1.0F / (worldIn.m_213780_().m_188501_() * 0.4F + 1.2F) + 0.5F);

        if (!worldIn.f_46443_) {
            AbstractLegendsArrow abstractarrowentity = this.createShootingEntity(worldIn, playerIn);
            // Speed 3 with inaccuracy 1, aimed along the player's pitch and yaw.
            abstractarrowentity.m_37251_(playerIn, playerIn.m_146909_(), playerIn.m_146908_(), 0.0F, 3.0F, 1.0F);
            // Base damage is set before GalePalmAbility runs, so any boost it applies is not
            // overwritten.
            abstractarrowentity.setBaseDamage(3.2D);
            GalePalmAbility.consumeAndEmpowerProjectile(playerIn, abstractarrowentity);

            worldIn.m_7967_(abstractarrowentity);
        }

        // Runs on both sides; players with the ability flag set keep the item.
        if (!playerIn.m_150110_().f_35937_) itemstack.m_41774_(1);

        return InteractionResultHolder.m_19092_(itemstack, worldIn.f_46443_);
    }

    public AbstractLegendsArrow createShootingEntity(Level worldIn, Player playerIn) {
        WireKunaiEntity wireKunaiEntity = new WireKunaiEntity(worldIn, playerIn);
        // A throw that cost no item is marked CREATIVE_ONLY, so picking it up does not add a kunai
        // the player never spent.
        wireKunaiEntity.pickup = playerIn.m_150110_().f_35937_
                ? AbstractLegendsArrow.Pickup.CREATIVE_ONLY
                : AbstractLegendsArrow.Pickup.ALLOWED;

        return wireKunaiEntity;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot equipmentSlot, ItemStack stack) {
        // Other slots fall back to the Item defaults, so the damage and speed changes apply only
        // while held in the main hand.
        return equipmentSlot == EquipmentSlot.MAINHAND
                ? this.weaponAttributes
                : super.getAttributeModifiers(equipmentSlot, stack);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        LegendsSounds.playSoundAtEntity(attacker, AnimeSounds.KUNAI_HIT, 0.7f, 1f);
        return true;
    }
}
