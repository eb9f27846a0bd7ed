/*
 * Implements a held sword with two right-click moves: a sneaking quick-draw and a forward dash
 * strike called afterglow. Each move has a stronger variant while the wielder holds it with the
 * SOK_CHIDORI_KATANA ability active. The use handler only checks eligibility, starts a cooldown,
 * plays an animation and sounds, and returns. Targeting, dash direction, hit radius, hit timing
 * windows and damage are public static helpers that the use handler itself does not call. The
 * inventory tick keeps a per-stack tag mirroring the dispatcher's loop state and sets the reach
 * attribute. Melee hits deal extra chidori damage when empowered, and every variant value goes
 * through isChidoriKatanaEmpowered.
 */
package org.galnetor.anime.items.weapons;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.sasuke.Sasuke;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.client.animation.items.SwordOfKusanagiDispatcher;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

public class SwordOfKusanagiSasukeItem extends Item {

    /**
     * Stack tag key recording whether the dispatcher was last switched to the chidori loop. A
     * missing key means the state was never written, and inventoryTick treats that as needing an
     * idle switch.
     */
    private String tagChidoriLoopActive = "anime.sok_chidori_loop_active";
    /**
     * The minimum dot values are cosines of the allowed angle off the look vector: 0.35 accepts
     * targets up to about 70 degrees away, 0.12 up to about 83 degrees. The empowered (piercer)
     * search is therefore both wider and longer.
     */
    private static double afterglowTargetRange = 16.0;
    private static double afterglowTargetMinDot = 0.35;
    private static double piercerTargetRange = 22.0;
    private static double piercerTargetMinDot = 0.12;
    private static double normalAfterglowHitRadius = 3.0;
    private static double empoweredAfterglowHitRadius = 3.8;
    private static double normalQuickDrawRange = 9.0;
    private static double empoweredQuickDrawRange = 12.0;
    /**
     * Base values written into the entity reach attribute by inventoryTick. normalAttackRange is
     * also the value restored when the item is not held or is dropped.
     */
    private double normalAttackRange = 3.0;
    private double empoweredAttackRange = 7.0;
    /**
     * Cooldowns in ticks, chosen when the move starts. For example, the normal quick draw locks
     * the item for 300 ticks, while the empowered one locks it for only 75.
     */
    private int normalAfterglowCooldown = 100;
    private int normalQuickDrawCooldown = 300;
    private int empoweredPiercerCooldown = 40;
    private int empoweredQuickDrawCooldown = 75;
    /**
     * Tick bounds of the quick-draw hit window, returned by getQuickDrawStartTick and
     * getQuickDrawEndTick. The empowered window opens at tick 1 instead of tick 3.
     */
    private static int normalQuickDrawStartTick = 3;
    private static int normalQuickDrawEndTick = 8;
    private static int empoweredQuickDrawStartTick = 1;
    private static int empoweredQuickDrawEndTick = 7;
    /**
     * Used only for the empowered melee strike: 5, plus either 4 with curse mark V2 or 2 with V1,
     * never both.
     */
    private static float empoweredStrikeBonusDamage = 5.0F;
    private static float curseMarkStrikeBonusDamage = 2.0F;
    private static float curseMarkV2StrikeBonusDamage = 4.0F;

    /**
     * One dispatcher per item instance serves every stack of this item, so per-stack loop state is
     * kept in the stack tag rather than here.
     */
    public final SwordOfKusanagiDispatcher dispatcher;

    public SwordOfKusanagiSasukeItem(Properties properties) {
        super(properties);
        MinecraftForge.EVENT_BUS.register(this);
        dispatcher = new SwordOfKusanagiDispatcher();
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        // Answers tool-action queries with the default sword set, so logic keyed on sword actions
        // treats this item as a sword.
        return ToolActions.DEFAULT_SWORD_ACTIONS.contains(toolAction);
    }

    /**
     * Switches the dispatcher to the chidori loop for the stack from m_21205_, but only when
     * m_5776_ is false. It does not write tagChidoriLoopActive, so inventoryTick's stored state is
     * left unchanged.
     */
    public void chidoriActive(Player player) {
        ItemStack stack = player.m_21205_();
        if (!player.m_9236_().m_5776_()) {
            dispatcher.chidori(player, stack);
        }
    }

    public static boolean hasItem(Player player) {
        // Compares the item in the m_21205_ stack with the registered sword. An identical item
        // held elsewhere does not count.
        return player.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get();
    }

    public static boolean isChidoriKatanaEmpowered(Player player) {
        // Both conditions are required: the ability alone never empowers the moves unless the
        // sword is also in the m_21205_ slot.
        return hasItem(player) && EntityHelper.checkAbilityActive(player, AnimeAbilities.SOK_CHIDORI_KATANA.get());
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        // Adds one translated line to the tooltip.
        list.add(Component.m_237115_("tooltip.anime.sword_of_kusanagi_sasuke"));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        // Refuses unless this sword is in the m_21205_ slot and no animation is already playing,
        // so a move cannot interrupt another.
        if (pPlayer.m_21205_().m_41720_() == AnimeItems.SWORD_OF_KUSANAGI_SASUKE.get() && !AnimationHelper.isInAnimation(pPlayer)) {
            // While the cooldown set below is still running, returns the m_19100_ result without
            // restarting the animation or extending the cooldown.
            if (pPlayer.m_36335_().m_41519_(this)) {
                return InteractionResultHolder.m_19100_(pPlayer.m_21120_(pUsedHand));
            }

            // Players who are not characters pass this check. Only characters whose suit is
            // something other than Sasuke are refused.
            if (ArmorHelper.isPlayerACharacter(pPlayer) && !(ArmorHelper.getCharacter(pPlayer).getSuit() instanceof Sasuke)) {
                return InteractionResultHolder.m_19098_(pPlayer.m_21120_(pUsedHand));
            }

            // Read once so that the cooldown length and the extra chidori sound always agree for
            // this press.
            boolean empowered = isChidoriKatanaEmpowered(pPlayer);
            // Sneaking performs the quick draw, otherwise the afterglow dash
            if (pPlayer.m_6047_()) {
                // The quick draw skips the movement-impairment check that the dash applies below.
                pPlayer.m_36335_().m_41524_(this, empowered ? empoweredQuickDrawCooldown : normalQuickDrawCooldown);
                AnimationHelper.playAnimation(pPlayer, AnimeAnimations.UCHIHA_KENJUTSU);
                LegendsSounds.playSoundAtEntity(pPlayer, LegendsSounds.SWING, 1.0F, 1.0F);
                LegendsSounds.playSoundAtEntity(pPlayer, AnimeSounds.SPECIAL_SLASH, 1.0F, 1.0F);
                if (empowered) {
                    LegendsSounds.playSoundAtEntity(pPlayer, AnimeSounds.CHIDORI, 0.8F, 1.15F);
                }
                return InteractionResultHolder.m_19090_(pPlayer.m_21120_(pUsedHand));
            }

            // The dash starts only if movement is not impaired. Otherwise the press is refused
            // without setting any cooldown.
            if (!EntityHelper.isMovementImpaired(pPlayer)) {
                pPlayer.m_36335_().m_41524_(this, empowered ? empoweredPiercerCooldown : normalAfterglowCooldown);
                LegendsSounds.playSoundAtEntity(pPlayer, AnimeSounds.QUICK_SLASH, 1.0F, 1.0F);
                LegendsSounds.playSoundAtEntity(pPlayer, LegendsSounds.SWING, 1.0F, 1.0F);
                if (empowered) {
                    LegendsSounds.playSoundAtEntity(pPlayer, AnimeSounds.CHIDORI, 0.75F, 1.1F);
                }
                AnimationHelper.playAnimation(pPlayer, AnimeAnimations.AFTERGLOW);
                return InteractionResultHolder.m_19090_(pPlayer.m_21120_(pUsedHand));
            }
            // The m_19098_ result is returned for every refusal that is not a running cooldown.
            return InteractionResultHolder.m_19098_(pPlayer.m_21120_(pUsedHand));
        }
        return InteractionResultHolder.m_19098_(pPlayer.m_21120_(pUsedHand));
    }

    // Picks the visible target closest along the player's look direction
    @Nullable
    public static LivingEntity findAfterglowTarget(Player player) {
        LivingEntity best = null;
        double bestAlong = Double.MAX_VALUE;
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();

        for (LivingEntity living : findVisibleTargets(player, getAfterglowTargetRange(player), getAfterglowTargetMinDot(player))) {
            // Projects the target's eye offset onto the look vector, so the smallest forward
            // distance wins rather than the nearest straight-line one. For example, a target 4
            // ahead and 5 to the side (along 4) beats one 6 straight ahead. Ties keep the first
            // entity found, and an empty list yields null.
            double along = living.m_20299_(1.0F).m_82546_(eye).m_82526_(look);
            if (along < bestAlong) {
                bestAlong = along;
                best = living;
            }
        }

        return best;
    }

    public static Vec3 getAfterglowDashDirection(Player player) {
        // Finding a target also turns the player toward it through faceTarget, even when the
        // horizontal fallback below is used.
        LivingEntity target = findAfterglowTarget(player);
        if (target != null) {
            Vec3 targetCenter = target.m_20191_().m_82399_();
            faceTarget(player, targetCenter);
            // Zeroing Y keeps the dash level. A target almost directly above or below leaves a
            // squared length of 0.0001 or less and falls through to the look direction.
            Vec3 towardTarget = targetCenter.m_82546_(player.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            if (towardTarget.m_82556_() > 0.0001) {
                return towardTarget.m_82541_();
            }
        }

        Vec3 look = player.m_20154_().m_82542_(1.0, 0.0, 1.0);
        // When looking nearly straight up or down, the flattened look vector vanishes, so a
        // direction is rebuilt from m_146908_ with a zero first angle before normalising.
        if (look.m_82556_() < 0.0001) {
            look = Vec3.m_82498_(0.0F, player.m_146908_());
        }
        return look.m_82541_();
    }

    public static void faceTarget(Player player, Vec3 targetPos) {
        Vec3 delta = targetPos.m_82546_(player.m_20182_());
        // The offset is taken from m_20182_, not from the eye point used when searching for
        // targets.
        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        // Yaw is atan2(-dx, dz) in degrees and pitch is the negated atan2 of dy over horizontal
        // distance. For example, a target 5 blocks along +X gives yaw -90, and one 3 up at
        // horizontal distance 3 gives pitch -45. The same yaw is written to all three yaw setters
        // so the body and head do not lag behind.
        float yRot = (float) Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_));
        float xRot = (float) -Math.toDegrees(Math.atan2(delta.f_82480_, horizontal));
        player.m_146922_(yRot);
        player.m_5616_(yRot);
        player.m_5618_(yRot);
        player.m_146926_(xRot);
    }

    public static double getAfterglowTargetRange(Player player) {
        return isChidoriKatanaEmpowered(player) ? piercerTargetRange : afterglowTargetRange;
    }

    public static double getAfterglowTargetMinDot(Player player) {
        return isChidoriKatanaEmpowered(player) ? piercerTargetMinDot : afterglowTargetMinDot;
    }

    public static double getAfterglowDashBoost(Player player) {
        if (isChidoriKatanaEmpowered(player)) {
            // Adds 0.15 (empowered) or 0.1 (normal) only when both m_20142_ and m_20096_ are
            // false.
            return (!player.m_20142_() && !player.m_20096_()) ? 3.15 : 3.0;
        }
        return (!player.m_20142_() && !player.m_20096_()) ? 2.4 : 2.3;
    }

    public static double getAfterglowHitRadius(Player player) {
        return isChidoriKatanaEmpowered(player) ? empoweredAfterglowHitRadius : normalAfterglowHitRadius;
    }

    public static int getQuickDrawStartTick(Player player) {
        return isChidoriKatanaEmpowered(player) ? empoweredQuickDrawStartTick : normalQuickDrawStartTick;
    }

    public static int getQuickDrawEndTick(Player player) {
        return isChidoriKatanaEmpowered(player) ? empoweredQuickDrawEndTick : normalQuickDrawEndTick;
    }

    public static double getQuickDrawRange(Player player) {
        return isChidoriKatanaEmpowered(player) ? empoweredQuickDrawRange : normalQuickDrawRange;
    }

    public static void emitLightningAura(Player player, int count) {
        // Does nothing for a count of zero or less, or outside a ServerLevel. Particles appear at
        // 70 percent of the player's height.
        if (count > 0 && player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(LegendsParticles.LIGHTNING.get(), player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.7F, player.m_20189_(), count, 0.15, 0.25, 0.15, 0.15);
        }
    }

    public static boolean applyAfterglowHit(Player player, LivingEntity target) {
        if (isChidoriKatanaEmpowered(player)) {
            // Effects and sounds are applied only if the hurt call returns true. Empowered damage
            // is 18 plus the bonus below, so 26 to 38, against a fixed 15 slashing damage
            // otherwise.
            if (hurtWithChidoriKatana(player, target, getEmpoweredPiercerDamage(player))) {
                applyBleed(target);
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 5);
                LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 20, 1);
                LegendsSounds.playSoundAtEntity(target, AnimeSounds.PIERCING_THRUST, 1.0F, 1.0F);
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.ELECTRIC_IMPACT, 1.0F, 1.0F);
                spawnLightningImpact(target, 5);
                return true;
            }
            return false;
        } else {
            if (target.m_6469_(LegendsDamageSource.slashing(target.m_9236_(), target, player, 40, false, false), 15.0F)) {
                applyBleed(target);
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
                LegendsSounds.playSoundAtEntity(target, AnimeSounds.PIERCING_THRUST, 1.0F, 1.0F);
                return true;
            }
            return false;
        }
    }

    public static boolean applyQuickDrawHit(Player player, LivingEntity target) {
        if (isChidoriKatanaEmpowered(player)) {
            // Mirrors the afterglow hit with a 20 base, giving 28 to 40 when empowered or a fixed
            // 20 otherwise. Both branches also add f_19613_ and the slash burst.
            if (hurtWithChidoriKatana(player, target, getEmpoweredQuickDrawDamage(player))) {
                applyBleed(target);
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 10);
                LegendsAbilities.addEffect(target, MobEffects.f_19613_, 40, 10);
                LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 20, 1);
                LegendsSounds.playSoundAtEntity(target, AnimeSounds.PIERCING_THRUST, 1.0F, 1.0F);
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.ELECTRIC_IMPACT, 1.0F, 1.0F);
                spawnLightningImpact(target, 5);
                spawnQuickDrawSlashes(target);
                return true;
            }
            return false;
        } else {
            if (target.m_6469_(LegendsDamageSource.slashing(target.m_9236_(), target, player, 40, false, true), 20.0F)) {
                applyBleed(target);
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 10);
                LegendsAbilities.addEffect(target, MobEffects.f_19613_, 40, 10);
                LegendsSounds.playSoundAtEntity(target, AnimeSounds.PIERCING_THRUST, 1.0F, 1.0F);
                spawnQuickDrawSlashes(target);
                return true;
            }
            return false;
        }
    }

    private static float getEmpoweredStrikeDamage(Player player) {
        // Returns only the strike bonus. It is applied as a separate hurt call during m_7579_, on
        // top of the ordinary melee hit.
        return getEmpoweredStrikeBonusDamage(player);
    }

    private static float getEmpoweredPiercerDamage(Player player) {
        return 18.0F + getEmpoweredBonusDamage(player);
    }

    private static float getEmpoweredQuickDrawDamage(Player player) {
        return 20.0F + getEmpoweredBonusDamage(player);
    }

    private static float getEmpoweredBonusDamage(Player player) {
        // Both curse marks stack here: 8, then 12 with V1, 16 with V2 alone, or 20 with both.
        float damage = 8.0F;

        if (AnimePlayerUtil.isCurseMarkV1Active(player)) {
            damage += 4.0F;
        }

        if (AnimePlayerUtil.isCurseMarkV2Active(player)) {
            damage += 8.0F;
        }

        return damage;
    }

    private static float getEmpoweredStrikeBonusDamage(Player player) {
        float damage = empoweredStrikeBonusDamage;

        // Checking V2 first and returning early makes the marks exclusive here, giving 5, 7 or 9,
        // unlike the additive bonus above.
        if (AnimePlayerUtil.isCurseMarkV2Active(player)) {
            return damage + curseMarkV2StrikeBonusDamage;
        }

        if (AnimePlayerUtil.isCurseMarkV1Active(player)) {
            return damage + curseMarkStrikeBonusDamage;
        }

        return damage;
    }

    private static boolean hurtWithChidoriKatana(Player player, LivingEntity target, float damage) {
        // Returns the hurt call's result, which every caller uses to decide whether to apply
        // bleeding, effects and particles.
        return target.m_6469_(AnimeDamageSources.chidoriKatana(target.m_9236_(), target, player, 40, false, false), damage);
    }

    private static void applyBleed(LivingEntity target) {
        // Bleeding for 40 is set only on entities that have blood. Others still receive the
        // slowdown effects.
        if (EntityHelper.hasBlood(target)) {
            EntityHelper.setBleeding(target, 40);
        }
    }

    private static void spawnLightningImpact(LivingEntity target, int count) {
        if (target.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(LegendsParticles.LIGHTNING.get(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.7F, target.m_20189_(), count, 0.0, 0.0, 0.0, 0.5);
        }
    }

    private static void spawnQuickDrawSlashes(LivingEntity target) {
        // Ten single slash particles are scattered around the target using random offsets from the
        // level's random source. Random values are drawn even when the level is not a ServerLevel
        // and nothing spawns.
        for (int i = 0; i < 10; i++) {
            float x = target.m_9236_().f_46441_.m_188501_() - 0.5F;
            float y = target.m_9236_().f_46441_.m_188501_();
            float z = target.m_9236_().f_46441_.m_188501_() - 0.5F;
            if (target.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(AnimeParticles.SLASHES.get(), target.m_20185_() + x, target.m_20186_() + 0.5 + y, target.m_20189_() + z, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    // Valid targets within range, inside the view cone and with a clear line of sight
    private static List<LivingEntity> findVisibleTargets(Player player, double range, double minDot) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_().m_82541_();
        // Coarse prefilter: the player's box swept along the look vector by the range and grown by
        // 2 on every side. Exact distance and angle are checked per entity below.
        AABB box = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(2.0);
        List<LivingEntity> targets = new ArrayList<>();

        for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, box)) {
            if (!isValidTarget(player, living)) {
                continue;
            }
            Vec3 to = living.m_20299_(1.0F).m_82546_(eye);
            double len = to.m_82553_();
            // Skips entities whose eye is at the player's eye point, which would otherwise require
            // normalising a near-zero vector, and those beyond the true range the box allowed.
            if (len < 0.0001 || len > range) {
                continue;
            }
            // The normalised direction dotted with the look vector is the cosine of the angle
            // between them, compared against the cone threshold.
            if (to.m_82541_().m_82526_(look) < minDot) {
                continue;
            }
            // Ray from eye to eye against block colliders only, with fluids ignored. Any block hit
            // drops the target, while other entities in between never block it.
            var hit = player.m_9236_().m_45547_(new ClipContext(eye, living.m_20299_(1.0F), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                continue;
            }
            targets.add(living);
        }

        return targets;
    }

    private static boolean isValidTarget(Player player, LivingEntity entity) {
        // Excludes the player itself, entities failing m_6084_, allies by m_7307_, substitution
        // logs, armor stands passing m_31677_, tamable animals owned by this player, and players
        // flagged by m_20145_, m_7500_ or m_5833_.
        return entity != player
                && entity.m_6084_()
                && !player.m_7307_(entity)
                && !(entity instanceof SubstitutionLogEntity)
                && !(entity instanceof ArmorStand armorStand && armorStand.m_31677_())
                && !(entity instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == player)
                && !(entity instanceof Player targetPlayer && (targetPlayer.m_20145_() || targetPlayer.m_7500_() || targetPlayer.m_5833_()));
    }

    @Override
    public int getEntityLifespan(ItemStack itemStack, Level level) {
        // A dropped stack's item entity gets a lifespan of zero ticks.
        return 0;
    }

    @Override
    public UseAnim m_6164_(ItemStack pStack) {
        return UseAnim.NONE;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Every stack reports the same fixed duration of 72000, paired with no use animation.
        return 72000;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The slash sound plays on every hit, on both sides. Extra damage is added only when
        // m_5776_ is false and the attacker is an empowered player.
        LegendsSounds.playSoundAtEntity(attacker, AnimeSounds.SLASH, 0.35F, 1.0F);
        if (!attacker.m_9236_().m_5776_() && attacker instanceof Player player && isChidoriKatanaEmpowered(player)) {
            if (hurtWithChidoriKatana(player, target, getEmpoweredStrikeDamage(player))) {
                applyBleed(target);
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 3);
                // Stagger chance is 55 percent when m_20142_ is true and 35 percent otherwise.
                if (player.m_9236_().f_46441_.m_188501_() < (player.m_20142_() ? 0.55F : 0.35F)) {
                    LegendsAbilities.addEffect(target, LegendsAbilities.STAGGERED.get(), 12, 1);
                }
                LegendsSounds.playSoundAtEntity(target, LegendsSounds.ELECTRIC_IMPACT, 1.0F, 1.0F);
                spawnLightningImpact(target, 5);
            }
        }
        // Always reports the hit as handled, whether or not the extra damage landed.
        return true;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean isSelected) {
        super.m_6883_(stack, level, entity, slot, isSelected);
        if (entity instanceof Player player && !level.m_5776_()) {
            // Reference equality with the m_21205_ stack, so another copy of the sword in a
            // different slot never counts as held.
            boolean selectedMainHand = isSelected && player.m_21205_() == stack;
            boolean empowered = selectedMainHand && isChidoriKatanaEmpowered(player);
            CompoundTag tag = stack.m_41784_();
            boolean hasAnimationState = tag.m_128441_(this.tagChidoriLoopActive);
            boolean chidoriLoopActive = hasAnimationState && tag.m_128471_(this.tagChidoriLoopActive);

            // Switch the dispatcher animation only when the stored loop state changes
            if (empowered) {
                if (!chidoriLoopActive) {
                    dispatcher.chidori(player, stack);
                    tag.m_128379_(this.tagChidoriLoopActive, true);
                }
            } else if (!hasAnimationState || chidoriLoopActive) {
                dispatcher.idle(player, stack);
                tag.m_128379_(this.tagChidoriLoopActive, false);
            }

            // Extended reach while held; reset to normal otherwise
            if (selectedMainHand && player.m_21051_(ForgeMod.ENTITY_REACH.get()) != null) {
                // Written on every tick while held, with 7 when empowered and 3 otherwise. When
                // not held, the value is rewritten only if it differs, so any copy of this sword
                // sitting in the inventory keeps resetting the base reach to 3.
                player.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22100_(empowered ? this.empoweredAttackRange : this.normalAttackRange);
            } else if (player.m_21051_(ForgeMod.ENTITY_REACH.get()) != null && player.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22115_() != this.normalAttackRange) {
                player.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22100_(this.normalAttackRange);
            }
        }
    }

    @Override
    public boolean onDroppedByPlayer(ItemStack item, Player player) {
        if (player.m_21051_(ForgeMod.ENTITY_REACH.get()) != null) {
            // Restores the base reach before the stack leaves the inventory, since inventoryTick
            // no longer runs for it afterwards to reset the value.
            player.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22100_(this.normalAttackRange);
        }
        return super.onDroppedByPlayer(item, player);
    }
}
