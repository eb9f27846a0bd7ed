/*
 * A throwable item that the player holds in use and that fires a ShurikenEntity on release. The
 * use handler decides whether holding may start. On release, the item applies a 20-tick cooldown
 * and, on the server, spawns the projectile with GalePalmAbility's possible boost. It then removes
 * one item and swings the main hand. A melee hit only plays a hit sound.
 */
package org.galnetor.anime.items;

import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.PlayerHelper;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.galnetor.anime.abilities.assignable.stamina.GalePalmAbility;
import org.galnetor.anime.entity.projectiles.ShurikenEntity;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.interfaces.INarutoGadget;

public class ShurikenItem extends Item {
    public ShurikenItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // A use length of 72000 ticks keeps the item in use until the player lets go, so the
        // release handler, not a timer, ends each throw.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        // Use is refused, with the stack unchanged, when PlayerHelper.canUseAbility returns true
        // or when the player is both flying and m_20142_ holds.
        if (PlayerHelper.canUseAbility(player, null) || (PlayerHelper.isFlying(player) && player.m_20142_()))
            return InteractionResultHolder.m_19100_(player.m_21120_(usedHand));
        player.m_6672_(usedHand);
        return InteractionResultHolder.m_19098_(player.m_21120_(usedHand));
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeCharged) {
        if (livingEntity instanceof Player player) {
            // Character players whose suit is not an INarutoGadget get nothing: no cooldown, no
            // projectile and no item loss.
            if (ArmorHelper.isPlayerACharacter(player) && !(ArmorHelper.getCharacter(player).getSuit() instanceof INarutoGadget)) return;

            player.m_36335_().m_41524_(this, 20);
            // Only the server creates the entity; the cooldown, stack shrink and swing run on both
            // sides.
            if (!level.f_46443_) {
                ShurikenEntity shurikenEntity = new ShurikenEntity(level, player, 6.0, true);
                // Aimed along the player's pitch and yaw at speed 3 with zero inaccuracy.
                shurikenEntity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0, 3, 0);
                GalePalmAbility.consumeAndEmpowerProjectile(player, shurikenEntity);
                player.m_9236_().m_7967_(shurikenEntity);
                LegendsSounds.playSoundAtEntity(player, AnimeSounds.SHURIKEN_THROWN, 1f, 1f);
            }
            // One item is removed on every completed throw, with no check of the player's
            // abilities.
            stack.m_41774_(1);
            player.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        LegendsSounds.playSoundAtEntity(attacker, AnimeSounds.SHURIKEN_HIT, 0.7f, 1f);
        return true;
    }
}
