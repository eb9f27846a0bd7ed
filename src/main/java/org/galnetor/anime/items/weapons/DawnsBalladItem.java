/*
 * Defines a sword-like item whose use action branches on the holder's m_6047_ state. When it is
 * true, the item sets a 200-tick m_41524_ cooldown and plays the BURST_BLADE_STORM animation with
 * two sounds. When it is false, the item sets a 40-tick cooldown and, where the level's f_46443_
 * flag is false, launches a WindSlashEntity from the holder's eye position. Either branch acts
 * only when the item is in the m_21205_ hand, no animation is running, and the holder has no
 * character or wears an ArthurLeywin suit.
 */
package org.galnetor.anime.items.weapons;

import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.arthur_leywin.ArthurLeywin;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.projectiles.WindSlashEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class DawnsBalladItem extends Item {

    public DawnsBalladItem(Properties properties) {
        super(properties);
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Reports support for exactly the default sword actions, so Forge ToolAction checks treat this
     * item like a sword.
     */
    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return ToolActions.DEFAULT_SWORD_ACTIONS.contains(toolAction);
    }

    /**
     * Only the m_21205_ stack is compared with the registered DAWNS_BALLAD, so a copy held in the
     * other hand gives false.
     */
    public static boolean hasItem(Player player) {
        return player.m_21205_().m_41720_() == AnimeItems.DAWNS_BALLAD.get();
    }

    /**
     * Adds one translatable line, shown as the raw key if the language files lack it.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(ItemStack itemstack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        list.add(Component.m_237115_("tooltip.anime.dawns_ballad"));
    }

    /**
     * The m_19100_ result comes back only when m_41519_ is true for this item. Every other path,
     * including a failed suit check or unmet preconditions, falls through to m_19098_ at the end.
     */
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, Player entity, @NotNull InteractionHand hand) {
        if (entity.m_21205_().m_41720_() == AnimeItems.DAWNS_BALLAD.get() && entity.m_6047_() && !AnimationHelper.isInAnimation(entity) && !EntityHelper.isMovementImpaired(entity)) {
            if (!entity.m_36335_().m_41519_(this)) {
                // A holder with no character passes, and a character passes only with an
                // ArthurLeywin suit. Otherwise nothing happens, no cooldown is set, and the call
                // falls through.
                if (!ArmorHelper.isPlayerACharacter(entity) || ArmorHelper.getCharacter(entity).getSuit() instanceof ArthurLeywin) {
                    // The cooldown is set first, so a repeat use while the animation runs lands in
                    // the m_41519_ branch below.
                    entity.m_36335_().m_41524_(this, 200);
                    AnimationHelper.playAnimation(entity, AnimeAnimations.BURST_BLADE_STORM);
                    LegendsSounds.playSoundAtEntity(entity, LegendsSounds.SWING, 1, 1);
                    LegendsSounds.playSoundAtEntity(entity, AnimeSounds.SPECIAL_SLASH, 1, 1);
                }
            } else {
                return InteractionResultHolder.m_19100_(entity.m_21120_(hand));
            }
        } else if (entity.m_21205_().m_41720_() == AnimeItems.DAWNS_BALLAD.get() && !AnimationHelper.isInAnimation(entity) && !entity.m_6047_()) {
            if (!entity.m_36335_().m_41519_(this)) {
                if (!ArmorHelper.isPlayerACharacter(entity) || ArmorHelper.getCharacter(entity).getSuit() instanceof ArthurLeywin) {
                // The 40-tick cooldown is set whatever f_46443_ holds, while sounds, the m_6674_
                // call and the projectile happen only where f_46443_ is false.
                entity.m_36335_().m_41524_(this, 40);
                    if (!entity.m_9236_().f_46443_) {
                        LegendsSounds.playSoundAtEntity(entity, LegendsSounds.SWING, 1, 1);
                        LegendsSounds.playSoundAtEntity(entity, LegendsSounds.ENERGY_SLASH, 1, 1);
                        entity.m_6674_(InteractionHand.MAIN_HAND);
                        // Realmheart abilities strengthen the wind slash
                        if (!(PlayerHelper.isAbilityInUse(entity, AnimeAbilities.REALMHEART.get()) || PlayerHelper.isAbilityInUse(entity, AnimeAbilities.REALMHEART_UNLEASHED.get()))) {
                            WindSlashEntity bolt = new WindSlashEntity(entity.m_9236_(), entity, 15);
                            // The bolt is aimed from the holder's m_146909_ and m_6080_ angles
                            // with arguments 0, 4 and 1. After that, m_6034_ places it at the
                            // holder's m_20185_/m_20188_/m_20189_ coordinates and m_7967_ adds it
                            // to the level.
                            bolt.m_37251_(entity, entity.m_146909_(), entity.m_6080_(), 0, 4, 1);
                            bolt.m_6034_(entity.m_20185_(), (entity.m_20188_()), (entity.m_20189_()));
                            entity.m_9236_().m_7967_(bolt);
                        } else {
                            WindSlashEntity bolt = new WindSlashEntity(entity.m_9236_(), entity, 20);
                            bolt.m_37251_(entity, entity.m_146909_(), entity.m_6080_(), 0, 4, 1);
                            bolt.m_6034_(entity.m_20185_(), (entity.m_20188_()), (entity.m_20189_()));
                            entity.m_9236_().m_7967_(bolt);
                        }
                    }
                }
            } else {
                return InteractionResultHolder.m_19100_(entity.m_21120_(hand));
            }
        }
        return InteractionResultHolder.m_19098_(entity.m_21120_(hand));
    }

    // Dropped copies despawn immediately
    @Override
    public int getEntityLifespan(ItemStack itemStack, Level world) {
        return 0;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    /**
     * Returns 72000 as the use duration for any stack.
     */
    @Override
    public int m_8105_(ItemStack p_40680_) {
        return 72000;
    }

    /**
     * Every hit plays SLASH at the attacker at volume 0.35 and returns true.
     */
    @Override
    public boolean m_7579_(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
        LegendsSounds.playSoundAtEntity(sourceentity, AnimeSounds.SLASH, 0.35f, 1);
        return true;
    }
}
