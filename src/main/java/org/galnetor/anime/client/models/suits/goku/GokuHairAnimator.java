/*
 * Swings a set of registered ModelPart strands according to how the entity moves, charges,
 * transforms or flies. Strands are registered once through chained addStrand calls, each of which
 * snapshots the part's rest values. animate then runs per render: it derives back, side and turn
 * wind from velocity and yaw, and smooths that wind per entity through smoothWind. It then mixes
 * in oscillations sized by form power and morph progress and writes clamped offsets from the
 * snapshot back into each part. Smoothing state lives in a weak map keyed by entity, and morph
 * progress lives in the entity's persistent data.
 */
package org.galnetor.anime.client.models.suits.goku;

import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.events.LegendsClientBusEvents;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;

class GokuHairAnimator {

    private List<HairStrand> hairStrands = new ArrayList<>();
    /**
     * Weak keys let an entity's smoothing state disappear once nothing else references that
     * entity.
     */
    private Map<LivingEntity, WindState> windStates = new WeakHashMap<>();

    private float geometryMotionScale;
    private boolean spikedHair;

    private String hairMorphStartTickTag = "anime:goku_hair_morph_start_tick";
    private int hairMorphDuration = 20;

    GokuHairAnimator(ModelPart hairModel, float geometryMotionScale, boolean spikedHair){
        this.geometryMotionScale = geometryMotionScale;
        this.spikedHair = spikedHair;
    }

    /**
     * Call this while the part is still at rest, because HairStrand stores the part's current
     * values as the base that every later frame adds to; returning this lets calls chain.
     */
    GokuHairAnimator addStrand(ModelPart hairModel, String name, float motionScale, float idleScale, float phase, float sideDirection){
        hairStrands.add(new HairStrand(hairModel.m_171324_(name), motionScale, idleScale, phase, sideDirection));
        return this;
    }

    void animate(LivingEntity entity){
        float partialTick = LegendsClientBusEvents.renderTick;
        float ageInTicks = entity.f_19797_ + partialTick;
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_) * ((float)Math.PI / 180F);
        Vec3 velocity = entity.m_20184_();

        double worldVelocityX;
        double worldVelocityZ;

        if(entity instanceof AbstractClientPlayer clientPlayer){
            // For client players each axis is the difference between two interpolated pairs of
            // fields; other entities use their velocity negated and scaled by 0.45 instead.
            worldVelocityX = Mth.m_14139_(partialTick, clientPlayer.f_36102_, clientPlayer.f_36105_) - Mth.m_14139_(partialTick, clientPlayer.f_19854_, clientPlayer.m_20185_());
            worldVelocityZ = Mth.m_14139_(partialTick, clientPlayer.f_36104_, clientPlayer.f_36075_) - Mth.m_14139_(partialTick, clientPlayer.f_19856_, clientPlayer.m_20189_());
        } else {
            worldVelocityX = -velocity.f_82479_ * 0.45;
            worldVelocityZ = -velocity.f_82481_ * 0.45;
        }

        float sinYaw = Mth.m_14031_(bodyYaw);
        float cosYaw = Mth.m_14089_(bodyYaw);

        // Projects velocity onto the body's facing, giving forwardVelocity along it and
        // sideVelocity across it, using bodyYaw converted to radians by the PI / 180 factor.
        float forwardVelocity = (float)(-velocity.f_82479_ * sinYaw + velocity.f_82481_ * cosYaw);
        float sideVelocity = (float)(-velocity.f_82479_ * cosYaw - velocity.f_82481_ * sinYaw);

        float localBackWind = Mth.m_14036_((float)(worldVelocityX * sinYaw - worldVelocityZ * cosYaw) * 1.8F + forwardVelocity * 0.85F, -0.26F, 0.26F);
        float localSideWind = Mth.m_14036_((float)(worldVelocityX * cosYaw + worldVelocityZ * sinYaw) * 1.8F + sideVelocity * 0.85F, -0.26F, 0.26F);
        // The yaw change is scaled by -0.003 and capped at 0.1 either way: a wrapped difference of
        // 20 gives -0.06, while 50 would give -0.15 and is held at -0.1.
        float turnWind = Mth.m_14036_(-Mth.m_14177_(entity.f_20883_ - entity.f_20884_) * 0.003F, -0.1F, 0.1F);

        boolean isFlying = entity instanceof Player player && PlayerHelper.isFlying(player) && player.m_20142_() && !player.m_20096_() && velocity.m_82556_() > 0.04;
        boolean stableSprint = !isFlying && entity.m_20142_() && velocity.m_165925_() > 0.0025;
        // Flying raises back wind to at least 0.28, above the 0.26 cap of the general case, and
        // damps side and turn wind so strands stream straight back.
        if(isFlying){
            float flightBackWind = Mth.m_14036_((float)velocity.m_82553_() * 0.2F, 0.28F, 0.44F);
            localBackWind = Math.max(localBackWind, flightBackWind);
            localSideWind *= 0.20F;
            turnWind *= 0.22F;
        } else if(stableSprint){
            float sprintMotionScale = spikedHair ? 1.35F : 1.1F;
            float sprintBackWind = Mth.m_14036_((float)velocity.m_165924_() * sprintMotionScale, spikedHair ? 0.08F : 0.06F, spikedHair ? 0.24F : 0.20F);
            localBackWind = Math.max(localBackWind, sprintBackWind);
            localSideWind *= spikedHair ? 0.12F : 0.08F;
            turnWind *= spikedHair ? 0.16F : 0.10F;
        }

        boolean stableMovement = stableSprint || isFlying;
        WindState windState = smoothWind(entity, ageInTicks, localBackWind, localSideWind, turnWind, stableMovement);

        IAnime cap = AnimeCap.getCap(entity);
        float formPower = getFormPower(cap);
        boolean charging = ((LegendsAssignableAbility)AnimeAbilities.SUPER_SAIYAN_CHARGE.get()).isHolding(entity) || ((LegendsAssignableAbility)AnimeAbilities.SUPER_SAIYAN_CHARGE.get()).isActive(entity);
        boolean transforming = entity.getPersistentData().m_128451_("anime:goku_pending_form_ticks") > 0;
        float morphAmount = getMorphProgress(entity, ageInTicks);
        // morphFlutter is 1 at the start of a morph and 0 once it ends or when none is running, so
        // the extra motion added below fades out with it.
        float morphFlutter = 1.0F - morphAmount;

        float idleMotion = 0.014F + formPower * 0.018F;
        float strandMotion = formPower * 0.026F;
        float movementMotion = 1.15F + formPower * 0.34F;
        float flutter = 0.0F;

        if(charging){
            idleMotion += 0.040F;
            strandMotion += 0.085F;
            movementMotion += 0.30F;
            flutter = 0.045F;
        }

        if(transforming){
            idleMotion += 0.050F;
            strandMotion += 0.100F;
            movementMotion += 0.35F;
            flutter += 0.055F;
        }

        if(morphFlutter > 0.0F){
            idleMotion += 0.035F * morphFlutter;
            strandMotion += 0.085F * morphFlutter;
            movementMotion += 0.25F * morphFlutter;
            flutter += 0.050F * morphFlutter;
        }

        // Calm sprinting damps idle and strand motion only when no charge, transform or morph is
        // adding motion.
        if(stableSprint && !charging && !transforming && morphFlutter <= 0.0F){
            idleMotion *= 0.70F;
            strandMotion *= 0.45F;
        }

        if(isFlying){
            idleMotion += 0.012F;
            strandMotion += 0.018F;
            movementMotion += 0.48F;
            flutter += 0.012F;
        }

        // Strands grow from 0.58 of their base scale to full size as the morph finishes, while
        // morphCompression fades from 0.11 to 0.
        float morphScale = 0.58F + morphAmount * 0.42F;
        float morphCompression = (1.0F - morphAmount) * 0.11F;

        for(HairStrand strand : hairStrands){
            // Three sines at rates 0.09, 0.28 and 0.62 per tick, each scaling the phase
            // differently, keep strands from moving in lockstep; idleScale sizes all three.
            float idleWave = Mth.m_14031_(ageInTicks * 0.09F + strand.phase) * idleMotion * strand.idleScale;
            float liveWave = Mth.m_14031_(ageInTicks * 0.28F + strand.phase * 1.7F) * strandMotion * strand.idleScale;
            float quickFlutter = Mth.m_14031_(ageInTicks * 0.62F + strand.phase * 2.15F) * flutter * strand.idleScale;
            float sideFlap = Mth.m_14089_(ageInTicks * 0.23F + strand.phase * 1.31F) * strandMotion * 0.22F;

            float backSweep = strand.motionScale * movementMotion * geometryMotionScale;
            float xOffset = -windState.backWind * backSweep + idleWave * 0.55F + liveWave + quickFlutter + morphCompression;
            // sideDirection signs the side terms so strands with opposite signs lean opposite
            // ways, and morphCompression pushes against that sign.
            float zOffset = (windState.sideWind + windState.turnWind) * backSweep + idleWave * (0.32F + Mth.m_14154_(strand.sideDirection) * 0.18F) + (liveWave + quickFlutter) * strand.sideDirection * 0.72F - morphCompression * strand.sideDirection;
            float yOffset = (windState.sideWind + windState.turnWind) * backSweep * 0.16F - (liveWave + quickFlutter) * strand.sideDirection * 0.20F + sideFlap;

            float maxBackSpin = isFlying ? 0.42F : 0.34F;
            float maxSideSpin = isFlying ? 0.38F : 0.34F;

            // Writing base plus a clamped offset, rather than adding to the current value, keeps
            // rotations from drifting across frames.
            strand.part.f_104203_ = strand.baseXRot + Mth.m_14036_(xOffset, -maxBackSpin, maxBackSpin);
            strand.part.f_104204_ = strand.baseYRot + Mth.m_14036_(yOffset, -0.10F, 0.10F);
            strand.part.f_104205_ = strand.baseZRot + Mth.m_14036_(zOffset, -maxSideSpin, maxSideSpin);
            strand.part.f_233553_ = strand.baseXScale * morphScale;
            strand.part.f_233554_ = strand.baseYScale * morphScale;
            strand.part.f_233555_ = strand.baseZScale * morphScale;
        }
    }

    private WindState smoothWind(LivingEntity entity, float ageInTicks, float backWind, float sideWind, float turnWind, boolean stableSprint){
        WindState state = windStates.computeIfAbsent(entity, unused -> new WindState());
        float elapsedTicks = ageInTicks - state.lastAnimationTime;

        // Comparisons with NaN are false, so the explicit check catches first use; a backwards
        // clock or a gap over 5 ticks also snaps straight to the targets instead of easing from
        // stale values.
        if(Float.isNaN(state.lastAnimationTime) || elapsedTicks < 0.0F || elapsedTicks > 5.0F){
            state.lastAnimationTime = ageInTicks;
            state.backWind = backWind;
            state.sideWind = sideWind;
            state.turnWind = turnWind;
            return state;
        }

        // A second render at the same time returns the stored values unchanged.
        if(elapsedTicks <= 0.0F)
            return state;

        // Larger factors mean slower easing, so during steady sprint or flight the wind changes
        // more slowly, side wind most of all at 0.92.
        double backSmoothing = stableSprint ? 0.78D : 0.70D;
        double sideSmoothing = stableSprint ? 0.92D : 0.76D;
        double turnSmoothing = stableSprint ? 0.90D : 0.70D;

        // alpha = 1 - s^dt keeps easing independent of frame rate: with s at 0.70 one tick gives
        // 0.30, while two half-tick frames each give about 0.163 and together close the same 30
        // percent.
        float backAlpha = 1.0F - (float)Math.pow(backSmoothing, elapsedTicks);
        float sideAlpha = 1.0F - (float)Math.pow(sideSmoothing, elapsedTicks);
        float turnAlpha = 1.0F - (float)Math.pow(turnSmoothing, elapsedTicks);

        state.backWind = Mth.m_14179_(backAlpha, state.backWind, backWind);
        state.sideWind = Mth.m_14179_(sideAlpha, state.sideWind, sideWind);
        state.turnWind = Mth.m_14179_(turnAlpha, state.turnWind, turnWind);
        state.lastAnimationTime = ageInTicks;

        return state;
    }

    private float getMorphProgress(LivingEntity entity, float ageInTicks){
        if(!entity.getPersistentData().m_128441_(hairMorphStartTickTag))
            return 1.0F;

        // The stored start is compared with the entity's tick count plus the partial tick, so it
        // must be written on that same clock.
        float progressTicks = ageInTicks - entity.getPersistentData().m_128451_(hairMorphStartTickTag);

        // A start in the future or a finished morph clears the tag, so rendering itself removes it
        // from the persistent data.
        if(progressTicks < 0.0F || progressTicks >= hairMorphDuration){
            entity.getPersistentData().m_128473_(hairMorphStartTickTag);
            return 1.0F;
        }

        float progress = Mth.m_14036_(progressTicks / hairMorphDuration, 0.0F, 1.0F);
        // Smoothstep easing 3p² - 2p³: five ticks into the 20-tick morph, p is 0.25 and the result
        // is 0.15625.
        return progress * progress * (3.0F - 2.0F * progress);
    }

    /**
     * Checked in order, so the UI flag outranks ki; ki under 100 or a missing capability gives 0,
     * leaving only the base motion.
     */
    private float getFormPower(IAnime cap){
        if(cap == null)
            return 0.0F;

        if(cap.getUI())
            return 1.35F;

        if(cap.getKi() >= 300)
            return 1.25F;

        if(cap.getKi() >= 200)
            return 1.12F;

        if(cap.getKi() >= 100)
            return 1.0F;

        return 0.0F;
    }

    /**
     * Holds one strand's part, its tuning values, and the rest rotation and scale read from the
     * part when it was registered.
     */
    private class HairStrand {
        private ModelPart part;
        private float baseXRot;
        private float baseYRot;
        private float baseZRot;
        private float motionScale;
        private float idleScale;
        private float phase;
        private float sideDirection;
        private float baseXScale;
        private float baseYScale;
        private float baseZScale;

        private HairStrand(ModelPart part, float motionScale, float idleScale, float phase, float sideDirection){
            this.part = part;
            this.baseXRot = part.f_104203_;
            this.baseYRot = part.f_104204_;
            this.baseZRot = part.f_104205_;
            this.motionScale = motionScale;
            this.idleScale = idleScale;
            this.phase = phase;
            this.sideDirection = sideDirection;
            this.baseXScale = part.f_233553_;
            this.baseYScale = part.f_233554_;
            this.baseZScale = part.f_233555_;
        }
    }

    private class WindState {
        /**
         * NaN marks a state that has never been updated, which smoothWind treats as a reset.
         */
        private float lastAnimationTime = Float.NaN;
        private float backWind;
        private float sideWind;
        private float turnWind;
    }
}
