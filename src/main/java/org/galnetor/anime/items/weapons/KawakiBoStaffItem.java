/*
 * Implements a staff with two abilities, chosen on use by the m_6047_ state and run only where the
 * level's f_46443_ is false. One is a single swipe that damages and knocks back every valid target
 * in range; the other is a timed rapid-strike window. The window's state lives in three long tags
 * in the player's persistent data: use writes start and end ticks, and onPlayerTick (reached
 * through the constructor's event-bus registration) hits front-facing targets every 10 ticks, then
 * removes the tags. Both abilities gather targets through getTargets and isValidTarget, and the
 * main hand also gets a +1.0 ENTITY_REACH modifier.
 */
package org.galnetor.anime.items.weapons;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.DamageHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeFxHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class KawakiBoStaffItem extends Item {

    /**
     * These tick counts are compared with level game time. A 40-tick window gives at most four
     * strikes, at elapsed 0, 10, 20 and 30, because elapsed 40 already fails isRapidStriking.
     */
    private int rapidStrikeDuration = 40;
    private int rapidStrikeCooldown = 100;
    private int staffSwipeCooldown = 300;
    /**
     * Ranges are measured from the eye. rapidStrikeViewDot 0.5 is a cosine threshold, about 60
     * degrees either side of the look direction.
     */
    private double rapidStrikeRange = 4.5;
    private double staffSwipeRange = 6.0;
    private double rapidStrikeViewDot = 0.5;
    /**
     * Keys in the player's persistent data holding the start, end and last-hit game times as
     * longs.
     */
    private final String rapidStrikeStartTag = "anime_kawaki_staff_rapid_strike_start";
    private final String rapidStrikeEndTag = "anime_kawaki_staff_rapid_strike_end";
    private final String rapidStrikeLastHitTag = "anime_kawaki_staff_rapid_strike_last_hit";
    private final ResourceLocation rapidStrikeImpactFx = ResourceLocation.fromNamespaceAndPath("anime", "karma_staffexplosion_impact");
    private final ResourceLocation staffSwipeFx = ResourceLocation.fromNamespaceAndPath("anime", "kawaki_staff_sweep");
    private final ResourceLocation staffImpactFx = ResourceLocation.fromNamespaceAndPath("anime", "kawaki_staff_impact");
    /**
     * Fixed UUID identifying the reach modifier built in the constructor.
     */
    private final UUID reachModifierId = UUID.fromString("de652b87-a39d-4d55-a4e6-7cb6ce07d860");
    private final Multimap<Attribute, AttributeModifier> staffAttributes;

    public KawakiBoStaffItem(Properties properties) {
        super(properties);
        // The multimap is built once and the same instance is returned for every main-hand query.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(reachModifierId, "Kawaki bo staff range", 1.0, AttributeModifier.Operation.ADDITION));
        staffAttributes = builder.build();
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return ToolActions.DEFAULT_SWORD_ACTIONS.contains(toolAction);
    }

    public static boolean hasItem(Player player) {
        return player.m_21205_().m_41720_() == AnimeItems.KAWAKI_BO_STAFF.get();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(ItemStack itemstack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        list.add(Component.m_237115_("tooltip.anime.kawaki_bo_staff.rapid_strikes"));
        list.add(Component.m_237115_("tooltip.anime.kawaki_bo_staff.staff_swipe"));
        list.add(Component.m_237115_("tooltip.anime.kawaki_bo_staff.range"));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand usedHand) {
        ItemStack stack = player.m_21120_(usedHand);
        if (usedHand != InteractionHand.MAIN_HAND || stack.m_41720_() != this) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        long now = level.m_46467_();
        if (player.m_6047_()) {
            // A swipe is refused while a strike window is open, and a red message goes through
            // m_5661_ with true as the second argument.
            if (isRapidStriking(player, now)) {
                player.m_5661_(Component.m_237113_("Rapid Strikes is still active.").m_130940_(ChatFormatting.RED), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            performStaffSwipe(player);
            player.m_36335_().m_41524_(this, staffSwipeCooldown);
        } else {
            startRapidStrikes(player, now);
            player.m_36335_().m_41524_(this, rapidStrikeCooldown);
        }
        return InteractionResultHolder.m_19092_(stack, false);
    }

    private void startRapidStrikes(Player player, long now) {
        // Last-hit is set to Long.MIN_VALUE, so it never equals the tick of the first eligible
        // strike.
        player.getPersistentData().m_128356_(rapidStrikeStartTag, now);
        player.getPersistentData().m_128356_(rapidStrikeEndTag, now + rapidStrikeDuration);
        player.getPersistentData().m_128356_(rapidStrikeLastHitTag, Long.MIN_VALUE);
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING_ALT, 1.0f, 1.0f);
    }

    private void performStaffSwipe(Player player) {
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWING, 1.0f, 0.9f);
        AnimeFxHelper.playEntityEffect(player, staffSwipeFx);
        // The swipe adds 0.05 times the look vector horizontally and raises vertical speed to at
        // least 0.5.
        applyForwardBoost(player, 0.05, 0.5);
        // The swipe ignores facing, and the 5.0 knockback applies only to targets whose damage
        // call returned true.
        for (LivingEntity target : getTargets(player, staffSwipeRange, false)) {
            if (damageTarget(player, target, staffImpactFx)) {
                DamageHelper.knockback(target, player, 5.0f);
            }
        }
    }

    /**
     * Nothing changes when either impairment check is true. Example: look x 0.8, current x speed
     * 0.1 and boost 0.05 give 0.1 + 0.04 = 0.14, while a current y speed of 0.7 is kept because it
     * exceeds 0.5.
     */
    private static void applyForwardBoost(Player player, double horizontalBoost, double verticalBoost) {
        if (EntityHelper.isMobilityImpaired(player) || EntityHelper.isMovementImpaired(player)) {
            return;
        }
        Vec3 look = player.m_20154_();
        double yMovement = Math.max(player.m_20184_().f_82480_, verticalBoost);
        player.m_20334_(player.m_20184_().f_82479_ + look.f_82479_ * horizontalBoost, yMovement, player.m_20184_().f_82481_ + look.f_82481_ * horizontalBoost);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase and where f_46443_ is false, matching the side on which use
        // writes the tags.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }

        Player player = event.player;
        long now = player.m_9236_().m_46467_();
        // Once the window has passed, leftover tags are removed, but only when the stored end tick
        // is above zero.
        if (!isRapidStriking(player, now)) {
            if (player.getPersistentData().m_128454_(rapidStrikeEndTag) > 0) {
                clearRapidStrikeState(player);
            }
            return;
        }
        // Moving the staff out of the main hand ends the strikes at once, even with ticks left.
        if (!hasItem(player)) {
            clearRapidStrikeState(player);
            return;
        }

        // Strike once every 10 ticks while the rapid strikes are active
        long start = player.getPersistentData().m_128454_(rapidStrikeStartTag);
        long elapsed = now - start;
        // Negative elapsed means game time is behind the stored start. The last-hit check stops a
        // second strike if this handler runs twice in one game tick at, say, elapsed 20.
        if (elapsed < 0 || elapsed % 10 != 0 || player.getPersistentData().m_128454_(rapidStrikeLastHitTag) == now) {
            return;
        }

        player.getPersistentData().m_128356_(rapidStrikeLastHitTag, now);
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        LegendsSounds.playSoundAtEntity(player, LegendsSounds.SWORD_SLASH, 0.8f, 1.1f);
        // Front view is required here, so only targets inside the cone are struck. Each damaged
        // target gets two effects for 40 ticks at amplifier 4.
        for (LivingEntity target : getTargets(player, rapidStrikeRange, true)) {
            LegendsSounds.playSoundAtEntity(target, LegendsSounds.KNIFE_STAB, 0.8f, 1.1f);
            LegendsSounds.playSoundAtEntity(target, LegendsSounds.SLASHED, 0.8f, 1.1f);
            if (damageTargetRapid(player, target, rapidStrikeImpactFx)) {
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
                LegendsAbilities.addEffect(target, MobEffects.f_19613_, 40, 4);
            }
        }
    }

    /**
     * The broad phase takes living entities in the player's box grown by range that pass
     * isValidTarget. The narrow phase keeps those whose box centre lies within range plus half
     * their m_20205_ of the eye and for which m_142582_ is true. Example: range 6.0 and width 0.6
     * allow 6.3, compared as a squared length against 39.69.
     */
    private List<LivingEntity> getTargets(Player player, double range, boolean requireFrontView) {
        List<LivingEntity> targets = new ArrayList<>();
        Vec3 eyePosition = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        for (LivingEntity target : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(range), candidate -> isValidTarget(player, candidate))) {
            Vec3 targetCenter = target.m_20191_().m_82399_();
            Vec3 offset = targetCenter.m_82546_(eyePosition);
            double allowedRange = range + target.m_20205_() * 0.5;
            if (offset.m_82556_() > allowedRange * allowedRange || !player.m_142582_(target)) {
                continue;
            }
            // A dot product below 0.5 between the unit offset and the unit look vector rejects the
            // target.
            if (requireFrontView && offset.m_82541_().m_82526_(look) < rapidStrikeViewDot) {
                continue;
            }
            targets.add(target);
        }
        return targets;
    }

    /**
     * Excludes the player and any target failing m_6084_ or m_6097_, any for which m_7307_ is
     * true, armor stands with m_31677_ true, and tamables whose m_269323_ is this player.
     */
    private boolean isValidTarget(Player player, LivingEntity target) {
        return target != player && target.m_6084_() && target.m_6097_() && !player.m_7307_(target)
                && !(target instanceof ArmorStand armorStand && armorStand.m_31677_())
                && !(target instanceof TamableAnimal tamable && tamable.m_269323_() == player);
    }

    /**
     * Swipe damage is the player's melee damage plus 6. The effect and the IMPACT sound play only
     * when m_6469_ returns true.
     */
    private boolean damageTarget(Player player, LivingEntity target, ResourceLocation impactFx) {
        float damage = (float) EntityHelper.getMeleeDamage(player) + 6.0f;
        if (target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), damage)) {
            AnimeFxHelper.playStaticEffect(player.m_9236_(), impactFx, target.m_20191_().m_82399_(), 96.0);
            LegendsSounds.playSoundAtEntity(target, LegendsSounds.IMPACT, 0.9f, 1.0f);
            return true;
        }
        return false;
    }

    /**
     * Same flow as damageTarget but with +2 damage. A hit plays KNIFE_STAB here too, so a struck
     * target hears it twice per strike tick.
     */
    private boolean damageTargetRapid(Player player, LivingEntity target, ResourceLocation impactFx) {
        float damage = (float) EntityHelper.getMeleeDamage(player) + 2.0f;
        if (target.m_6469_(LegendsDamageSource.bludgeoning(target.m_9236_(), target, player, 40, false, false), damage)) {
            AnimeFxHelper.playStaticEffect(player.m_9236_(), impactFx, target.m_20191_().m_82399_(), 96.0);
            LegendsSounds.playSoundAtEntity(target, LegendsSounds.KNIFE_STAB, 0.9f, 1.0f);
            return true;
        }
        return false;
    }

    /**
     * The window is half-open: with start 1000 and duration 40 it is active through tick 1039.
     */
    private boolean isRapidStriking(Player player, long now) {
        return now < player.getPersistentData().m_128454_(rapidStrikeEndTag);
    }

    private void clearRapidStrikeState(Player player) {
        player.getPersistentData().m_128473_(rapidStrikeStartTag);
        player.getPersistentData().m_128473_(rapidStrikeEndTag);
        player.getPersistentData().m_128473_(rapidStrikeLastHitTag);
    }

    /**
     * Only the main hand gets the reach bonus, and other slots fall back to the superclass.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return slot == EquipmentSlot.MAINHAND ? staffAttributes : super.getAttributeModifiers(slot, stack);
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

    @Override
    public int m_8105_(ItemStack p_40680_) {
        return 72000;
    }

    /**
     * Every hit plays SLASH at the attacker at volume 0.45 and returns true.
     */
    @Override
    public boolean m_7579_(ItemStack itemstack, LivingEntity entity, LivingEntity sourceentity) {
        LegendsSounds.playSoundAtEntity(sourceentity, AnimeSounds.SLASH, 0.45f, 1);
        return true;
    }
}
