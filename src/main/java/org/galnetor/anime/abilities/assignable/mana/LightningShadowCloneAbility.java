/*
 * Implements an offhand ability that the Sharingan can copy, which spawns two or three lightning
 * clone entities around the player. onActivate refuses to start while Chakra Burn is on the
 * player; otherwise it registers the ability with LegendsAbilities for the set duration and
 * cooldown and plays a hand-sign animation. While isActive holds, each living tick passed to
 * update spawns particles and clones at random nearby air spots and points the clones at the
 * living entity the player is looking at. On the client, setupAnimation and
 * getOffhandSwingProgress share a 24-tick cycle that drives the arm swing.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.LightningShadowCloneEntity;
import org.galnetor.anime.util.AnimeSounds;

public class LightningShadowCloneAbility extends LegendsAssignableAbility implements IOffhandAbility, ISharinganCopyable {
    /**
     * The active length, passed both to LegendsAbilities.setAbility and to the description's time
     * conversion.
     */
    private int duration = 1;
    /**
     * Cooldown includes the duration: 1 + 300 = 301, and the description subtracts duration back
     * out to show 300 ticks.
     */
    private int cooldown = duration + 300;

    public LightningShadowCloneAbility(String name, MobEffectCategory category, AbilityCategory abilitiesCategory, AbilityType type, int cost) {
        super(name, category, abilitiesCategory, type, cost);
    }

    public List<Component> getDescription() {
        // Clone health and damage are display text only; this class does not set either value on
        // the spawned entities.
        List<Component> components = new ArrayList<>();
        components.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Clone Health: " + ChatFormatting.BLUE + "20"));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Clone Damage: " + ChatFormatting.BLUE + "14"));
        components.add(Component.m_237113_(" "));
        components.add(Component.m_237113_(ChatFormatting.GRAY + "Create Lightning Duplicates of yourself. Summon 2-3 clones to assist you in battle. Each clone will deal Shock Damage to enemies and cause lightning damage upon death."));
        return components;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> keysPressed) {
        // The Chakra Burn check comes first, so a blocked cast never reaches setAbility or the
        // animation. Only a ServerPlayer receives the chat warning; on the client the method
        // returns silently.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer) {
                ((ServerPlayer) player).m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }
        // Registers the active state that isActive reads in update and setupAnimation; the full
        // cooldown of 301 is passed, which covers the 1-tick duration.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.getDamage(player), this.cooldown, (float) this.getRange(player));
        AnimationHelper.playAnimation(player, AnimeAnimations.HAND_SIGN_ONE);
    }

    public SoundEvent getCastSound(LivingEntity livingEntity) {
        return AnimeSounds.JUTSU_CAST;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // Non-player entities go through super.update only.
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            if (isActive(player)) {
                // Each active tick first spawns particles around the player, then 2 or 3 clones,
                // because Math.random() < 0.5 adds one clone about half the time.
                RenderHelper.spawnParticleAtEntity(player, ParticleTypes.f_123759_, 14, 0.5, 0.2f, 0.2f, 0.2f, 2.0, false);

                // Lightning clones created here
                int numClones = 2 + (Math.random() < 0.5 ? 1 : 0);
                // Target whatever the player is looking at, before a clone stands in the way
                LivingEntity targetEntity = getTargetedEntity(player);
                // Each clone gets its own random offset; nothing stops two clones from landing on
                // the same spot.
                for (int i = 0; i < numClones; i++) {
                    // The offsets lie in [-2, 2). The block test below checks the block that
                    // contains the exact spot where the clone is placed.
                    double xOffset = (Math.random() - 0.5) * 4;
                    double zOffset = (Math.random() - 0.5) * 4;
                    // The search starts at the player's own height and only moves up, so a spot
                    // inside a wall ends on top of it. For example, with the player at y 64 and
                    // solid blocks at 64 and 65, yOffset ends at 2.
                    double yOffset = 0;

                    // Move up until the spawn spot is air
                    while (!player.m_9236_().m_46859_(BlockPos.m_274561_(player.m_20185_() + xOffset, player.m_20186_() + yOffset, player.m_20189_() + zOffset))) {
                        yOffset++;
                    }

                    RenderHelper.spawnParticleAtEntity(player, (ParticleOptions) LegendsParticles.LIGHTNING.get(), 8, 0.5, 0.2f, 0.2f, 0.2f, 2.0, false);

                    // Ties the clone to its caster by passing the value from player.m_20148_() to
                    // the constructor.
                    LightningShadowCloneEntity clone = new LightningShadowCloneEntity(AnimeEntities.LIGHTNING_SHADOW_CLONE.get(), player.m_9236_(), player.m_20148_());
                    // The clone is placed with the same offsets the air search tested, so it
                    // stands in the block that was found free.
                    clone.m_6034_(player.m_20185_() + xOffset, player.m_20186_() + yOffset, player.m_20189_() + zOffset);
                    player.m_9236_().m_7967_(clone);

                    // With no living target in reach, the clone is spawned without one.
                    if (targetEntity != null) {
                        clone.m_6710_(targetEntity);
                    }
                }
            }
        }
    }

    private LivingEntity getTargetedEntity(Player player) {
        double reachDistance = 5.0;
        Vec3 lookVec = player.m_20154_(); // Get the player's looking direction
        Vec3 startVec = player.m_20299_(1.0f); // Start vector of the ray from the player's eye
        startVec = startVec.m_82520_(lookVec.f_82479_ * reachDistance, lookVec.f_82480_ * reachDistance, lookVec.f_82481_ * reachDistance); // End vector of the ray

        // Perform the ray trace
        HitResult rayTraceResult = EntityHelper.getPosLookingAt(player, reachDistance);

        // Blocks, misses and entities that are not living all produce null, which update treats as
        // having no target.
        if (rayTraceResult != null && rayTraceResult.m_6662_() == HitResult.Type.ENTITY) {
            EntityHitResult entityHitResult = (EntityHitResult) rayTraceResult;
            Entity hitEntity = entityHitResult.m_82443_();
            if (hitEntity instanceof LivingEntity) {
                return (LivingEntity) hitEntity;
            }
        }
        return null;
    }

    @OnlyIn(value = Dist.CLIENT)
    @Override
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        if (isActive(player)) {
            // Arm poses change only while the player is swinging; one arm is then mirrored from
            // the other with an offset.
            if (player.f_20911_) {
                PlayerModel<?> model = event.getPlayerModel();
                // The main arm decides which of the two arm fields copies the other; both branches
                // are identical with the fields swapped.
                if (player.m_5737_() == HumanoidArm.LEFT) {
                    // In each 24-tick cycle, ticks 2-17 copy the other arm's rotation with the
                    // second and third axes negated. Ticks 3-7 fall inside this window too, so the
                    // next block overwrites the copy with a -0.3 offset and fixes the source arm
                    // at (-0.3, 0, 0). For tick 30, 30 % 24 = 6 hits both blocks; for tick 40, 16
                    // hits only this one.
                    if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                        model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.4f;
                        model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2f;
                        model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                    }
                    if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                        model.f_102811_.f_104203_ = model.f_102812_.f_104203_ - 0.3f;
                        model.f_102811_.f_104204_ = -model.f_102812_.f_104204_ + 0.2f;
                        model.f_102811_.f_104205_ = -model.f_102812_.f_104205_;
                        model.f_102812_.f_104203_ = -0.3f;
                        model.f_102812_.f_104204_ = 0.0f;
                        model.f_102812_.f_104205_ = 0.0f;
                    }
                } else {
                    // Same windows as the left-hand branch, with the roles of the two arm fields
                    // swapped.
                    if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18) {
                        model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.4f;
                        model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2f;
                        model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                    }
                    if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8) {
                        model.f_102812_.f_104203_ = model.f_102811_.f_104203_ - 0.3f;
                        model.f_102812_.f_104204_ = -model.f_102811_.f_104204_ + 0.2f;
                        model.f_102812_.f_104205_ = -model.f_102811_.f_104205_;
                        model.f_102811_.f_104203_ = -0.3f;
                        model.f_102811_.f_104204_ = 0.0f;
                        model.f_102811_.f_104205_ = 0.0f;
                    }
                }
            }
        }
    }

    /**
     * The offhand counts as active exactly when the ability itself is active.
     */
    public boolean isOffhandActive(LivingEntity livingEntity) {
        return isActive(livingEntity);
    }

    public float getOffhandSwingProgress(AbstractClientPlayer abstractClientPlayer, float partialTicks) {
        // Uses the same 2-17 window as setupAnimation, so the offhand swings only while the arms
        // are being mirrored; outside the window the progress is 0, otherwise the player's own
        // value from m_21324_ is returned.
        if (abstractClientPlayer.f_19797_ % 24 > 1 && abstractClientPlayer.f_19797_ % 24 < 18) {
            return abstractClientPlayer.m_21324_(partialTicks);
        }
        return 0.0f;
    }
}
