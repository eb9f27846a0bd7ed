/*
 * Defines a throwable kunai item. A player who is not a character, or who wears an INarutoGadget
 * suit, gets a cooldown of 20 on use, a throw sound, a KunaiEntity spawned when the level's side
 * flag is false, and one item consumed unless the abilities flag is set. createShootingEntity
 * builds the projectile and ties its pickup rule to that same flag. Main-hand modifiers come from
 * a multimap built once, and the AzureLib cache and controller supply a triggerable idle
 * animation.
 */
package org.galnetor.anime.items;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;

import mod.azure.azurelib.animatable.GeoItem;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.core.animation.Animation;
import mod.azure.azurelib.core.animation.AnimationController;
import mod.azure.azurelib.core.animation.RawAnimation;
import mod.azure.azurelib.core.object.PlayState;
import mod.azure.azurelib.util.AzureLibUtil;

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

import org.galnetor.anime.entity.projectiles.KunaiEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.interfaces.INarutoGadget;

/**
 * Thrown, retrievable kunai. The flow matches ExplosiveKunaiItem, but with a cooldown argument of
 * 20, ALLOWED pickup, and no synced-animatable registration. Its renderer, KunaiItemRenderer, is
 * registered in AnimeRenderRegistry through AzItemRendererRegistry.
 */
public class KunaiItem extends Item implements GeoItem
{
    /**
     * Built once in the constructor and shared by every stack of this item; it is immutable, so
     * returning it directly is fine.
     */
    protected Multimap<Attribute, AttributeModifier> weaponAttributes;
    public KunaiItem(Properties properties)
    {
        super(properties);

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // Adds 2.0 to the first attribute and -1.8 to the second, both as ADDITION, keyed by ids
        // inherited from Item.
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Tool modifier", (double)2.0F, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Tool modifier", (double)-1.8F, AttributeModifier.Operation.ADDITION));
        this.weaponAttributes = builder.build();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level worldIn, Player playerIn, InteractionHand handIn)
    {
        // Resolves the stack in the hand that was used, so off-hand throws consume from the
        // off-hand.
        ItemStack usedItem = playerIn.m_21120_(handIn);

        // Usable by non-characters, or by characters wearing a Naruto gadget suit
        if (!ArmorHelper.isPlayerACharacter(playerIn) || ArmorHelper.getCharacter(playerIn).getSuit() instanceof INarutoGadget)
        {
            //set cooldown
            playerIn.m_36335_().m_41524_(this, 20);

            //Sound
            worldIn.m_6263_(null, playerIn.m_20185_(), playerIn.m_20186_(), playerIn.m_20189_(), AnimeSounds.KUNAI_THROWN, SoundSource.PLAYERS, 1.0F, 1.0F / (worldIn.m_213780_().m_188501_() * 0.4F + 1.2F) + 0.5F);
            //Projectile
            if (!worldIn.f_46443_)
            {
                AbstractLegendsArrow shuriken = createShootingEntity(worldIn, playerIn);

                // Aims from the player's two rotation values with arguments 0, 3.0 and 1.0, then
                // sets base damage 10 before the entity is added to the world.
                shuriken.m_37251_(playerIn, playerIn.m_146909_(), playerIn.m_146908_(), 0.0F, 3.0F, 1.0F);
                shuriken.setBaseDamage(10d);
                worldIn.m_7967_(shuriken);
            }
            //shrink by one
            if (!playerIn.m_150110_().f_35937_)
            {
                // When the abilities flag is set, nothing is consumed. The pickup rule then
                // becomes CREATIVE_ONLY, so the thrown kunai cannot be collected to gain an extra
                // item.
                usedItem.m_41774_(1);
            }
        }

        // Also reached when the suit check fails; the stack comes back unchanged and the result
        // variant is chosen by the same side flag.
        return InteractionResultHolder.m_19092_(usedItem, worldIn.f_46443_);
    }

    public AbstractLegendsArrow createShootingEntity(Level worldIn, Player playerIn)
    {
        KunaiEntity kunaiEntity = new KunaiEntity(worldIn, playerIn);
        // With the abilities flag false, any player may pick the kunai back up.
        kunaiEntity.pickup = playerIn.m_150110_().f_35937_ ? AbstractLegendsArrow.Pickup.CREATIVE_ONLY : AbstractLegendsArrow.Pickup.ALLOWED;

        return kunaiEntity;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot equipmentSlot, ItemStack stack)
    {
        // Only the main hand gets the custom modifiers; every other slot falls back to Item's
        // defaults.
        return equipmentSlot == EquipmentSlot.MAINHAND ? this.weaponAttributes : super.getAttributeModifiers(equipmentSlot, stack);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers)
    {
        // The predicate always continues, so "idle" plays once only when triggered by name.
        controllers.add(new AnimationController<>(this, "controllerName", event -> PlayState.CONTINUE)
                        .triggerableAnim("idle", RawAnimation.begin().then("idle", Animation.LoopType.PLAY_ONCE)));
    }

    // Instantiate the instance cache
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);

    /**
     * Returns the cache created at field initialisation, which holds per-instance animation state.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }


    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker)
    {
        LegendsSounds.playSoundAtEntity(attacker, AnimeSounds.KUNAI_HIT, 0.7f, 1f);
        // Plays the hit sound at 0.7 volume on every hit and always reports the hit as handled.
        return true;
    }
}
