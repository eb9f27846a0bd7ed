/*
 * Implements a channelled beam attack. onActivate passes duration, cost, damage, cooldown and
 * range to LegendsAbilities and starts an animation. execute then sizes the beam, ray-casts along
 * the caster's view and, inside a short tick window, damages the entity or changes the block it
 * reaches. Client hooks draw the same beam on the arm layer and in first person, faded in by
 * getAlpha and tinted by getEffectColor. All methods read per-entity tick, distance and range
 * through inherited getters, and setupAnimation and getOffhandSwingProgress share one 24-tick
 * swing cycle.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.mojang.math.Axis;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.RenderLayerEvent;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.core.LegendsGameRules;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.LegendsClientUtil;
import com.tihyo.legends.utils.client.LegendsRenderTypes;
import com.tihyo.legends.utils.client.RenderHelper;
import com.tihyo.legends.utils.interfaces.IEyeModifier;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SandBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderHandEvent;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.util.AnimeSounds;

public class PiercingWaterAbility extends LegendsAssignableAbility implements IOffhandAbility {
    /**
     * Damage per hit, shown in the description and passed to setAbility; onHitEntity uses
     * getDamage(entity) rather than this field.
     */
    private float damage = 20.0F;

    /**
     * Active length handed to setAbility and shown in the description through getTimeConverstion.
     */
    private int duration = 20;

    /**
     * Set in the constructor to duration + 100, which is 120.
     */
    private int cooldown;

    /**
     * Maximum beam length passed to setAbility; execute and the renderers use getRange(entity)
     * instead of this field.
     */
    private float range = 50.0F;

    /**
     * Tick threshold used three ways: below it the beam length clamps to zero, at or above it
     * non-sand blocks can be broken, and getAlpha divides by it so the beam reaches full opacity
     * at this tick.
     */
    private int relativeMax = 10;

    public PiercingWaterAbility(String name, MobEffectCategory category, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, category, categoryType, type, cost);
        // Field initializers have already run, so duration is 20 here and the cooldown becomes
        // 120.
        this.cooldown = this.duration + 100;
    }

    /**
     * Each entry is a gray label followed by a blue value, built by concatenating ChatFormatting
     * codes into literal text.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + m_19482_().getString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + getCategoryType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + getType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + getDefaultCost()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Damage: " + String.valueOf(ChatFormatting.BLUE) + this.damage));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Duration: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
        // Subtracting duration undoes the +100 from the constructor, so 120 - 20 = 100 is shown.
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Range: " + String.valueOf(ChatFormatting.BLUE) + this.range));
        list.add(Component.m_237113_(" "));
        // Holds only the gray formatting code, so this line renders empty.
        list.add(Component.m_237113_("" + String.valueOf(ChatFormatting.GRAY)));
        return list;
    }

    public SoundEvent getCastSound(LivingEntity caster) {
        return AnimeSounds.PIERCING_WATER;
    }

    public void onActivate(Player player, Map<Integer, Boolean> modifiers) {
        // Argument order is duration, cost, damage, cooldown, range; the animation starts only
        // after the ability is registered.
        LegendsAbilities.setAbility(player, this, this.duration, getDefaultCost(), this.damage, this.cooldown, this.range);
        AnimationHelper.playAnimation(player, AnimeAnimations.PIERCING_WATER);
    }

    public void execute(LivingEntity entity) {
        // The parent runs first, before this tick's distance is computed and stored.
        super.execute(entity);
        // Beam length grows with the tick count until relativeMax, then uses the full range
        double distTemp = (getCurrentTick(entity) < this.relativeMax) ? Mth.m_14008_((getCurrentTick(entity) - 15) * 10, 0.0D, getRange(entity)) : getRange(entity);
        // At tick 7 the formula gives (7 - 15) * 10 = -80, clamped to 0; every tick below 10
        // clamps the same way, so the stored distance is 0 until tick 10 and the full range from
        // then on.
        setDistance(entity, distTemp, false);
        // The ray reaches only as far as the distance just stored, and the result's type picks the
        // branch below.
        HitResult result = EntityHelper.getPosLookingAt(entity, getDistance(entity));
        // Effects apply only when the level's f_46443_ flag is false and the tick is 6 to 14, both
        // bounds being exclusive; a MISS result skips everything.
        if (result.m_6662_() != HitResult.Type.MISS && !entity.m_9236_().f_46443_ && getCurrentTick(entity) > 5 && getCurrentTick(entity) < 15) {
            // Entity hits count only when the caster is a Player; for other casters an entity
            // result falls to the block branch, fails its type test, and nothing happens.
            if (result instanceof EntityHitResult && entity instanceof Player) {
                EntityHitResult hit = (EntityHitResult)result;
                // Skips the caster itself, targets that fail m_142582_ or pass m_7307_, and armor
                // stands whose m_31677_ is true.
                if (hit.m_82443_() != entity && entity.m_142582_(hit.m_82443_()) && !entity.m_7307_(hit.m_82443_()) && (!(hit.m_82443_() instanceof ArmorStand) || !((ArmorStand)hit.m_82443_()).m_31677_()))
                    onHitEntity(entity, hit);
            } else if (result instanceof BlockHitResult && !LegendsGameRules.isEnabled(entity.m_9236_(), LegendsGameRules.disableAbilityGrief)) {
                // Block effects are skipped entirely when the disableAbilityGrief game rule is on.
                onHitBlock(entity, (BlockHitResult)result);
            }
        }
        if (entity instanceof Player) {
            Player player = (Player)entity;
            // Particles use the same 6-to-14 window as hits but have no level-flag check, so they
            // spawn wherever execute runs.
            if (getCurrentTick(player) > 5 && getCurrentTick(player) < 15) {
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123769_, 4, 1.0D, 0.4F, 0.4F, 0.4F, 0.8D, true);
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123795_, 4, 1.0D, 0.4F, 0.4F, 0.4F, 0.8D, true);
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123796_, 4, 1.0D, 0.4F, 0.4F, 0.4F, 0.8D, true);
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123761_, 4, 1.0D, 0.4F, 0.4F, 0.4F, 0.8D, true);
            }
        }
    }

    /**
     * Only living targets are hurt; the 40-tick bleed follows only when the m_6469_ call returns
     * true and EntityHelper reports blood, so a rejected hit never bleeds.
     */
    private void onHitEntity(LivingEntity entity, EntityHitResult hit) {
        if (hit.m_82443_() instanceof LivingEntity) {
            LivingEntity living = (LivingEntity)hit.m_82443_();
            if (hit.m_82443_().m_6469_(LegendsDamageSource.freeze(hit.m_82443_().m_9236_(), hit.m_82443_(), entity, 40, true, false), getDamage(entity)) && EntityHelper.hasBlood(living))
                EntityHelper.setBleeding(living, 40);
        }
    }

    private void onHitBlock(LivingEntity entity, BlockHitResult hit) {
        BlockPos blockPos = hit.m_82425_();
        BlockState block = entity.m_9236_().m_8055_(blockPos);
        // Sand is replaced outright; other blocks only break once the beam is strong enough
        if (block.m_60734_() instanceof SandBlock) {
            // Sand is swapped for the default state of Blocks.f_50058_ with flag 11, ignoring the
            // tick and the strength threshold.
            entity.m_9236_().m_7731_(blockPos, Blocks.f_50058_.m_49966_(), 11);
        } else if (getCurrentTick(entity) >= this.relativeMax && block.m_60819_().m_76178_() && block
                .m_60800_(entity.m_9236_(), blockPos) != -1.0F && block
                .m_60800_(entity.m_9236_(), blockPos) <= Mth.m_14036_((getCurrentTick(entity) / (this.relativeMax / 2)), 1.0F, 5.0F)) {
            // Worked example: reaching here at tick 10 gives a threshold of 10 / 5 = 2, so only
            // blocks whose m_60800_ value is not -1 and at most 2, and whose m_60819_ state passes
            // m_76178_, are removed. Because execute calls this only up to tick 14, this branch
            // can fire only on ticks 10 to 14.
            entity.m_9236_().m_46961_(blockPos, false);
        }
        // The instanceof pattern in the loop condition binds serverLevel, so on any other level
        // type the loop never runs; otherwise ten iterations each send two particles.
        for (int i = 0; i < 10 && entity.m_9236_() instanceof ServerLevel serverLevel; i++) {
            // Each coordinate is the block centre (+0.5) shifted by the level's random value minus
            // 0.5, scattering particles around the hit block.
            serverLevel.m_8767_(ParticleTypes.f_123769_, blockPos
                    .m_123341_() + 0.5D + (entity.m_9236_().f_46441_.m_188500_() - 0.5D), blockPos
                    .m_123342_() + 0.5D + (entity.m_9236_().f_46441_.m_188500_() - 0.5D), blockPos
                    .m_123343_() + 0.5D + (entity.m_9236_().f_46441_.m_188500_() - 0.5D), 0, 0.0D, 0.1D, 0.0D, 1.0D);
            serverLevel.m_8767_(ParticleTypes.f_123795_, blockPos
                    .m_123341_() + 0.5D + (entity.m_9236_().f_46441_.m_188500_() - 0.5D), blockPos
                    .m_123342_() + 0.5D + (entity.m_9236_().f_46441_.m_188500_() - 0.5D), blockPos
                    .m_123343_() + 0.5D + (entity.m_9236_().f_46441_.m_188500_() - 0.5D), 0, 0.0D, 0.1D, 0.0D, 1.0D);
        }
    }

    /**
     * Draws the third-person beam for ticks 5 to 15 inclusive, one tick wider at each end than the
     * hit window in execute.
     */
    @OnlyIn(Dist.CLIENT)
    public void renderArmorLayerPost(RenderLayerEvent.Armor.Post event) {
        super.renderArmorLayerPost(event);
        if (isActive(event.getLivingEntity()) && getCurrentTick(event.getLivingEntity()) >= 5 && getCurrentTick(event.getLivingEntity()) <= 15) {
            Color color = getEffectColor(event.getLivingEntity());
            // Unlike execute, the ray uses the full range, and the beam length is the distance
            // from m_146892_ to the hit location, so the drawn beam stops at whatever it meets.
            HitResult result = EntityHelper.getPosLookingAt(event
                    .getLivingEntity(), getRange(event.getLivingEntity()));
            // Same clamp as execute: below tick 10 the length is 0.
            double dist = (getCurrentTick(event.getLivingEntity()) < this.relativeMax) ? Mth.m_14008_((getCurrentTick(event.getLivingEntity()) - 15) * 10, 0.0D, event.getLivingEntity().m_146892_().m_82554_(result.m_82450_())) : event.getLivingEntity().m_146892_().m_82554_(result.m_82450_());
            float alphaTemp = getAlpha(event.getLivingEntity(), event.getPartialTicks());
            if (alphaTemp > 0.0F)
                for (int i = 0; i < 1; i++) {
                    // The loop runs once, so i is always 0 and the box spans x from -0.1 to 0 and
                    // z from 0 to -dist, before the pose transforms apply.
                    AABB beamBox = new AABB((i == 0) ? -0.10000000149011612D : 0.10000000149011612D, -0.25D, 0.0D, 0.0D, -0.25D, -dist);
                    beamBox = beamBox.m_82400_(0.03125D);
                    // The push here and the pop at the end are unconditional, so the stack stays
                    // balanced even when the model is not a HumanoidModel and nothing is drawn.
                    event.getPoseStack().m_85836_();
                    if (event.getRenderer().m_7200_() instanceof HumanoidModel) {
                        HumanoidModel<?> model = (HumanoidModel)event.getRenderer().m_7200_();
                        // Takes on the f_102811_ part's m_104299_ transform so the beam follows
                        // that arm, then rotates 90 degrees about Axis.f_252529_ and offsets; the
                        // two later scales combine to 1.35 x 0.9 x 1 on top of 0.45 x 0.75 x 1.
                        model.f_102811_.m_104299_(event.getPoseStack());
                        event.getPoseStack().m_85841_(0.45F, 0.75F, 1.0F);
                        event.getPoseStack().m_252781_(Axis.f_252529_.m_252977_(90.0F));
                        event.getPoseStack().m_85837_(-0.15D, 0.2D, -0.5D);
                        event.getPoseStack().m_85841_(0.9F, 0.9F, 1.0F);
                        event.getPoseStack().m_85841_(1.5F, 1.0F, 1.0F);
                        // Extra glow layers when the ambient occlusion option is on
                        int aoFactor = Minecraft.m_91087_().f_91066_.m_232070_().m_231551_().booleanValue() ? 3 : 0;
                        // Draws 4 layers, or 7 when aoFactor is 3, each layer wider and fainter
                        // than the last.
                        for (int j = 1; j < 5 + aoFactor; j++) {
                            // Example: j = 1 gives 0.0052, raised to the 0.01 floor, and j = 4
                            // gives about 0.0208; alpha goes alphaTemp * 0.5 for j = 1, then *
                            // 0.25 for j = 2.
                            float size = Math.max(0.03125F * j / 6.0F, 0.01F);
                            float alpha = alphaTemp * 0.5F / j;
                            LegendsClientUtil.renderFilledBox(event
                                            .getPoseStack(), event.getMultiBufferSource().m_6299_(LegendsRenderTypes.LASER
                                    ), beamBox
                                            .m_82400_(size), color
                                            .getRed() / 255.0F, color
                                            .getGreen() / 255.0F, color
                                            .getBlue() / 255.0F, alpha, event
                                            .getPackedLight());
                        }
                    }
                    event.getPoseStack().m_85849_();
                }
        }
    }

    /**
     * First-person beam, drawn while active from tick 6 on, with no upper tick bound, unlike the
     * arm-layer version.
     */
    @OnlyIn(Dist.CLIENT)
    public void renderHand(RenderHandEvent event, Player player) {
        super.renderHand(event, player);
        if (isActive(player) && getCurrentTick(player) > 5) {
            float alpha = getAlpha(player, event.getPartialTick());
            HitResult result = EntityHelper.getPosLookingAt(player, getRange(player));
            // Below tick 10 this clamps to 0, as in the other two copies of the formula.
            double dist = (getCurrentTick(player) < this.relativeMax) ? Mth.m_14008_((getCurrentTick(player) - 15) * 10, 0.0D, player.m_146892_().m_82554_(result.m_82450_())) : player.m_146892_().m_82554_(result.m_82450_());
            AABB beamBox = new AABB(0.27000001072883606D, -0.25D, 0.0D, 0.0D, -0.27D, -dist);
            // The box is inflated by 0.04125 here and by 0.03125 again at draw time, 0.0725 in
            // total on each side.
            beamBox = beamBox.m_82400_(0.04125D);
            for (int i = 0; i < 1; i++) {
                event.getPoseStack().m_85836_();
                // Fixed offset in front of the view; the loop runs once and draws a single layer
                // at half alpha.
                event.getPoseStack().m_85837_(-0.10000000149011612D, -0.1D, -1.2000000476837158D);
                LegendsClientUtil.renderFilledBox(event
                                .getPoseStack(), event.getMultiBufferSource().m_6299_(LegendsRenderTypes.LASER
                        ), beamBox
                                .m_82400_(0.03125D), getEffectColor(player)
                                .getRed() / 255.0F, getEffectColor(player)
                                .getGreen() / 255.0F, getEffectColor(player)
                                .getBlue() / 255.0F, alpha * 0.5F, event
                                .getPackedLight());
                event.getPoseStack().m_85849_();
            }
        }
    }

    /**
     * Interpolates between the previous and current tick by partialTicks, then divides by
     * relativeMax and clamps to 0..1. Example: previous 4, current 5, partialTicks 0.5 gives 4.5 /
     * 10 = 0.45; from tick 10 onward it is 1.
     */
    public float getAlpha(LivingEntity player, float partialTicks) {
        float value = getPrevTick(player) + (getCurrentTick(player) - getPrevTick(player)) * partialTicks;
        return Mth.m_14036_(value / this.relativeMax, 0.0F, 1.0F);
    }

    public Color getEffectColor(LivingEntity player) {
        // If getCharacter returns null, Class.cast passes it through and the instanceof test
        // fails, so the colour falls back to Color.BLUE.
        LegendsCharacter character = LegendsCharacter.class.cast(EntityHelper.getCharacter(player, LegendsCharacter.class));
        if (character instanceof IEyeModifier) {
            IEyeModifier eyeModifier = (IEyeModifier)character;
            return eyeModifier.getEffectColor();
        }
        return Color.BLUE;
    }

    /**
     * Poses both arms on a 24-tick cycle while the ability is active and player.f_20911_ is true;
     * m_5737_ decides which part is driven.
     */
    @OnlyIn(Dist.CLIENT)
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        if (isActive(player) && player.f_20911_) {
            PlayerModel<?> model = event.getPlayerModel();
            if (player.m_5737_() == HumanoidArm.LEFT) {
                // Phase 2 to 17: f_102811_ takes f_102812_'s rotation with x lowered by 0.4, y
                // negated plus 0.2, and z negated.
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.4F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                }
                // Phase 3 to 7 lies inside the first window, so both blocks run and this one
                // overwrites the first; it reads f_102812_ before resetting it to -0.3, 0, 0, so
                // the mirror uses the pre-reset values. Example: phase 5 runs both, phase 10 only
                // the first.
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.3F;
                    model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2F;
                    model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                    model.f_102812_.f_104203_ = -0.3F;
                    model.f_102812_.f_104204_ = 0.0F;
                    model.f_102812_.f_104205_ = 0.0F;
                }
            } else {
                // Same cycle with the two model parts swapped.
                if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.4F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                }
                if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                    model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.3F;
                    model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2F;
                    model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                    model.f_102811_.f_104203_ = -0.3F;
                    model.f_102811_.f_104204_ = 0.0F;
                    model.f_102811_.f_104205_ = 0.0F;
                }
            }
        }
    }

    /**
     * Reports offhand use for exactly as long as the ability is active.
     */
    public boolean isOffhandActive(LivingEntity player) {
        return isActive(player);
    }

    public float getOffhandSwingProgress(AbstractClientPlayer clientPlayer, float partialTicks) {
        // Uses the same phase 2 to 17 window as setupAnimation, returning m_21324_ inside it and 0
        // outside; for example f_19797_ = 30 gives phase 6, inside the window.
        return (clientPlayer.f_19797_ % 24 > 1 && clientPlayer.f_19797_ % 24 < 18) ? clientPlayer.m_21324_(partialTicks) :
                    0.0F;
    }
}
