/*
 * Implements a Sharingan-copyable jutsu in which the caster charges a lightning spear and thrusts
 * it along the look direction. onActivate registers duration, cost, damage, cooldown and range and
 * starts the spear animation. execute runs each active tick: it sets the spear's reach, plays the
 * cast sounds and, on the server during ticks 11–19, handles what the crosshair hits. That means
 * damaging the entity or altering the block under the crosshair, plus sweeping a box along the
 * look vector for more living targets. getCastDamage supplies the damage, and curse marks can
 * raise it. On the client, the armour-layer and first-person hand hooks draw the spear from tick
 * 10, faded by getAlpha and tinted by getEffectColor.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.math.Axis;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsColor;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.IEyeModifier;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;

import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.client.AnimeClientUtil;

public class ChidoriSharpSpearAbility extends LegendsAssignableAbility implements ISharinganCopyable {

    private float damage = 20.0F;
    private int duration = 20;
    private int cooldown;
    private float range = 50.0F;
    private int relativeMax;

    public ChidoriSharpSpearAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
        // 20 + 120 = 140 ticks in total; the tooltip subtracts the duration and shows 120.
        this.cooldown = this.duration + 120;
        // Tick at which the spear reaches full reach and full opacity; it also gates block
        // breaking and is the divisor for the hardness cap.
        this.relativeMax = 10;
    }

    public List<Component> getDescription() {
        List<Component> tooltip = new ArrayList<>();
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
        tooltip.add(Component
                .m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE
                + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
        tooltip.add(Component.m_237113_(" "));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY
                + "Charge up a lightning spear in your hand and thrust it forward, piercing through enemies and objects in its path. The spear will extend to its maximum range over time."));
        return tooltip;
    }

    public SoundEvent getCastSound(LivingEntity entity) {
        return AnimeSounds.CHIDORI;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> map) {
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, this.cooldown, this.range);
        setUsedAbility(player, this);
        AnimationHelper.playAnimation(player, AnimeAnimations.CHIDORI_SHARP_SPEAR);
    }

    @Override
    public void execute(LivingEntity entity) {
        super.execute(entity);
        double distance;
        // Before relativeMax the reach is clamp((tick − 15) × 10, 0, range). For every tick below
        // 10 that product is negative (tick 9 gives −60), so the reach stays 0 until tick 10 and
        // then jumps to the full range of 50.
        if (this.getCurrentTick(entity) < this.relativeMax) {
            distance = Mth.m_14008_(((double) this.getCurrentTick(entity) - (double) 15) * 10.0, 0.0, (double) this.getRange(entity));
        } else {
            distance = this.getRange(entity);
        }

        // The reach is stored so that getDistance below ray-casts exactly this far.
        this.setDistance(entity, distance, false);
        // Hand-sign sounds on ticks 1, 3 and 5, then the cast sound on tick 7.
        if (this.getCurrentTick(entity) == 1 || this.getCurrentTick(entity) == 3 || this.getCurrentTick(entity) == 5) {
            LegendsSounds.playSoundAtEntity(entity, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
        }

        if (this.getCurrentTick(entity) == 7) {
            LegendsSounds.playSoundAtEntity(entity, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
        }

        HitResult hitResult = EntityHelper.getPosLookingAt(entity, this.getDistance(entity));

        // Hits are resolved only on the server and only on ticks 11 to 19, when the reach is
        // already at its full value.
        if (hitResult.m_6662_() != HitResult.Type.MISS && !entity.m_9236_().f_46443_ && (this.getCurrentTick(entity) > 10 && this.getCurrentTick(entity) < 20)) {
            if (hitResult instanceof EntityHitResult) {
                EntityHitResult entityHitResult = (EntityHitResult) hitResult;
                if (entity instanceof Player) {
                    Player player = (Player) entity;
                    // Targets must not be the caster, must be in line of sight, must not be allied
                    // and must not be a marker armour stand; the sweep below applies the same
                    // test.
                    if (entityHitResult.m_82443_() != entity && entity.m_142582_(entityHitResult.m_82443_()) && !entity.m_7307_(entityHitResult.m_82443_())
                            && (!(entityHitResult.m_82443_() instanceof ArmorStand)
                                    || !((ArmorStand) entityHitResult.m_82443_()).m_31677_())) {
                        this.onHitEntity(entity, entityHitResult);
                    }
                }
            } else if (hitResult instanceof BlockHitResult) {
                BlockHitResult blockHitResult = (BlockHitResult) hitResult;
                // Block effects are skipped entirely when the disableAbilityGrief game rule is on.
                if (!LegendsGameRules.isEnabled(entity.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                    this.onHitBlock(entity, blockHitResult);
                }
            }
        }

        if (entity instanceof Player) {
            Player player = (Player) entity;
            // Lightning particles around the caster run on both sides during the same 11–19
            // window.
            if (this.getCurrentTick(player) > 10 && this.getCurrentTick(player) < 20) {
                RenderHelper.spawnParticleAtEntity(player, (ParticleOptions) LegendsParticles.LIGHTNING.get(), 4,
                        1.0, 0.4F, 0.4F, 0.4F, 0.8, true);
            }

            Vec3 look = entity.m_20252_(1.0F);
            if (!entity.m_9236_().f_46443_ && (this.getCurrentTick(entity) > 10 && this.getCurrentTick(entity) < 20)) {
                // The search box is the caster's bounding box stretched along the look vector by
                // the reach, so it covers the spear's path; with reach 50 and a look along +X it
                // extends 50 blocks in +X.
                AABB searchBox = entity.m_20191_().m_82369_(look.m_82542_(distance, distance, distance));

                for (LivingEntity livingEntity : entity.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
                    if (livingEntity != entity && entity.m_142582_(livingEntity) && !entity.m_7307_(livingEntity)
                            && (!(livingEntity instanceof ArmorStand) || !((ArmorStand) livingEntity).m_31677_())) {
                        Vec3 start = entity.m_146892_();
                        Vec3 end = livingEntity.m_146892_();
                        BlockHitResult blockHitResult = entity.m_9236_()
                                .m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                        // A block ray from the caster's eyes to the target's eyes must miss, or
                        // stop on the block at the target's own position; otherwise targets behind
                        // walls would be hit. Forty ticks of bleeding follow only if hurt returns
                        // true and the target has blood.
                        if ((blockHitResult.m_6662_() == HitResult.Type.MISS || blockHitResult.m_82425_().equals(livingEntity.m_20183_()))
                                && livingEntity.m_6469_(AnimeDamageSources.shockJutsu(livingEntity.m_9236_(), livingEntity, player, 40, true, false),
                                        this.getCastDamage(entity))
                                && EntityHelper.hasBlood(livingEntity)) {
                            EntityHelper.setBleeding(livingEntity, 40);
                        }
                    }
                }
            }
        }

    }

    /**
     * Curse mark level 2 is checked first, so it wins when both marks are active: 30, then 25, and
     * otherwise the per-entity getDamage value.
     */
    private float getCastDamage(LivingEntity entity) {
        if (AnimePlayerUtil.isCurseMarkV2Active(entity)) {
            return 30.0F;
        }
        if (AnimePlayerUtil.isCurseMarkV1Active(entity)) {
            return 25.0F;
        }
        return this.getDamage(entity);
    }

    private void onHitEntity(LivingEntity caster, EntityHitResult entityHitResult) {
        // A 40-tick effect at amplifier 4 and bleeding are applied only when hurt reports damage
        // and the hit entity is living; the side check keeps them on the server.
        if (entityHitResult.m_82443_().m_6469_(
                AnimeDamageSources.shockJutsu(entityHitResult.m_82443_().m_9236_(), entityHitResult.m_82443_(), caster, 40, true, false),
                this.getCastDamage(caster)) && entityHitResult.m_82443_() instanceof LivingEntity) {
            LivingEntity target = (LivingEntity) entityHitResult.m_82443_();
            if (!target.m_9236_().f_46443_) {
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 40, 4);
                if (EntityHelper.hasBlood(target)) {
                    EntityHelper.setBleeding(target, 40);
                }

                RenderHelper.spawnParticleAtEntity(target, (ParticleOptions) LegendsParticles.LIGHTNING.get(), 4,
                        1.0, 0.4F, 0.4F, 0.4F, 0.8, true);
            }
        }

    }

    private void onHitBlock(LivingEntity caster, BlockHitResult blockHitResult) {
        BlockPos blockPos = blockHitResult.m_82425_();
        BlockState blockState = caster.m_9236_().m_8055_(blockPos);
        // Sand is always replaced by another block's default state with flag value 11, whatever
        // the tick or hardness.
        if (blockState.m_60734_() instanceof SandBlock) {
            caster.m_9236_().m_7731_(blockPos, Blocks.f_50058_.m_49966_(), 11);
        } else {
            float blockHardness = blockState.m_60800_(caster.m_9236_(), blockPos);
            // Other blocks break, without drops, only from relativeMax onward and only when the
            // position holds no fluid and the block is not unbreakable (hardness −1). Their
            // hardness must also be within tick / (relativeMax / 2) clamped to 1..5; with integer
            // division the cap is 2 for ticks 10–14 and 3 for ticks 15–19.
            if (this.getCurrentTick(caster) >= this.relativeMax && blockState.m_60819_().m_76178_() && blockHardness != -1.0F
                    && blockHardness <= Mth.m_14036_((float) (this.getCurrentTick(caster) / (this.relativeMax / 2)), 1.0F, 5.0F)) {
                caster.m_9236_().m_46961_(blockPos, false);
            }
        }

        // Ten rounds, on a server level only, each sending two particle kinds at a random point
        // within half a block of the block's centre. With count 0, the values 0, 0.1, 0 act as a
        // motion vector scaled by 1.0, so the particles drift upward.
        for (int i = 0; i < 10 && caster.m_9236_() instanceof ServerLevel serverLevel; ++i) {
            serverLevel
                    .m_8767_(ParticleTypes.f_123769_,
                            blockPos.m_123341_() + 0.5 + (caster.m_9236_().m_213780_().m_188500_() - 0.5),
                            blockPos.m_123342_() + 0.5 + (caster.m_9236_().m_213780_().m_188500_() - 0.5),
                            blockPos.m_123343_() + 0.5 + (caster.m_9236_().m_213780_().m_188500_() - 0.5), 0, 0.0,
                            0.1, 0.0, 1.0);
            serverLevel
                    .m_8767_(ParticleTypes.f_123795_,
                            blockPos.m_123341_() + 0.5 + (caster.m_9236_().m_213780_().m_188500_() - 0.5),
                            blockPos.m_123342_() + 0.5 + (caster.m_9236_().m_213780_().m_188500_() - 0.5),
                            blockPos.m_123343_() + 0.5 + (caster.m_9236_().m_213780_().m_188500_() - 0.5), 0, 0.0,
                            0.1, 0.0, 1.0);
        }

    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        if (this.isActive(event.getLivingEntity()) && event.getLivingEntity() instanceof Player player) {
            // The third-person spear is drawn on ticks 10 to 20 inclusive.
            if (this.getCurrentTick(player) >= 10 && this.getCurrentTick(player) <= 20) {
                Color color = this.getEffectColor(event.getLivingEntity());
                float alpha = this.getAlpha(player, event.getPartialTicks());
                HitResult hitResult = EntityHelper.getPosLookingAt(player, this.getRange(player));
                // This branch starts at tick 10, so the tick < relativeMax case never applies
                // here. The length is the full distance from the eyes to the looked-at point
                // within range, so the drawn spear stops at blocks or entities.
                double distance = this.getCurrentTick(player) < this.relativeMax
                        ? Mth.m_14008_(((double) this.getCurrentTick(player) - (double) 15) * 10.0, 0.0,
                                player.m_146892_().m_82554_(hitResult.m_82450_()))
                        : player.m_146892_().m_82554_(hitResult.m_82450_());
                if (alpha > 0.0F) {
                    // The pose is pushed before and popped after whether or not the model is
                    // humanoid, which keeps the pose stack balanced.
                    event.getPoseStack().m_85836_();
                    if (event.getRenderer().m_7200_() instanceof HumanoidModel<?> humanoid) {
                        // Enters the right arm's transform so the spear follows the arm animation,
                        // then scales, rotates it 90° and offsets it toward the hand before
                        // drawing.
                        humanoid.f_102811_.m_104299_(event.getPoseStack());
                        event.getPoseStack().m_85841_(0.45F, 0.72F, 1.0F);
                        event.getPoseStack().m_252781_(Axis.f_252529_.m_252977_(90.0F));
                        event.getPoseStack().m_85837_(-0.2, -0.04, -0.5);
                        event.getPoseStack().m_85841_(0.9F, 0.9F, 1.0F);
                        AnimeClientUtil.renderLightningSpear(event.getPoseStack(), event.getMultiBufferSource(), player,
                                event.getPackedLight(), distance, 0.55F, 5, color, alpha);
                    }
                    event.getPoseStack().m_85849_();
                }
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderHand(RenderHandEvent event, Player player) {
        super.renderHand(event, player);
        // In first person the spear shows from tick 10 onward with no upper tick limit, for as
        // long as the ability is active.
        if (this.isActive(player) && this.getCurrentTick(player) >= 10) {
            float alpha = this.getAlpha(player, event.getPartialTick());
            HitResult hitResult = EntityHelper.getPosLookingAt(player, this.getRange(player));
            double distance = this.getCurrentTick(player) < this.relativeMax
                    ? Mth.m_14008_(((double) this.getCurrentTick(player) - (double) 15) * 10.0, 0.0,
                            player.m_146892_().m_82554_(hitResult.m_82450_()))
                    : player.m_146892_().m_82554_(hitResult.m_82450_());
            event.getPoseStack().m_85836_();
            // Fixed offset that places the spear at the lower right of the first-person view, 1.4
            // units ahead.
            event.getPoseStack().m_252880_(0.1F, -0.2F, -1.4F);
            AnimeClientUtil.renderLightningSpear(event.getPoseStack(), event.getMultiBufferSource(), player,
                    event.getPackedLight(), distance, 0.52F, 4, this.getEffectColor(player), alpha);
            event.getPoseStack().m_85849_();
        }
    }

    @Override
    public float getAlpha(LivingEntity entity, float partialTicks) {
        // Interpolates between the previous and current tick by partialTicks, then divides by
        // relativeMax. For example, prev 9, current 10 and partial 0.5 give 9.5 / 10 = 0.95. The
        // result is clamped to 0..1, so it is 1 once the interpolated tick reaches 10.
        return Mth.m_14036_((this.getPrevTick(entity)
                + ((float) this.getCurrentTick(entity) - this.getPrevTick(entity)) * partialTicks) / (float) this.relativeMax, 0.0F,
                1.0F);
    }

    public Color getEffectColor(LivingEntity livingEntity) {
        // Uses the colour of a character that implements IEyeModifier, and light blue for any
        // other character or none.
        return EntityHelper.getCharacter(livingEntity, LegendsCharacter.class) instanceof IEyeModifier eye
                ? eye.getEffectColor()
                : LegendsColor.LIGHT_BLUE;
    }
}
