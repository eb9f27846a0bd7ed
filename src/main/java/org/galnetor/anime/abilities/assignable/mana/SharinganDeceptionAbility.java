/*
 * Gives a Sharingan user a timed defensive state that swaps them out of harm's way. Activation
 * registers the ability with LegendsAbilities for `duration` ticks, but only if Chakra Burn is
 * absent and the third tomoe stage is reported; otherwise a red message goes to the server player.
 * `onAttackAttempt` records where the target stood, moves it to a random spot, leaves a decoy at
 * the old spot, applies two 40-tick effects and then calls `resetTicks`. Players relocate through
 * a ray-checked random teleport and leave a `ShadowCloneEntity`. `NinjaGuardEntity` targets
 * relocate through `TeleportHelper` and leave a configured guard copy.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.ClientSoundInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipBlockStateContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.data.player.SharinganStage;
import org.galnetor.anime.entity.NinjaGuardEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;

/**
 * SharinganDeceptionAbility
 *
 * A defensive Sharingan ability that leaves a deceptive genjutsu clone behind
 * and teleports the performer to another location when an attack on them is attempted.
 */
public class SharinganDeceptionAbility extends LegendsAssignableAbility {
    /**
     * Zero is handed to `setAbility` as the damage value, so registering this ability carries no
     * damage.
     */
    private float damage = 0.0F;
    private int duration = 100;
    /**
     * The initializer runs after `duration`'s, so this is 100 + 600 = 700 ticks; the description
     * shows 700 − 100 = 600 as the cooldown.
     */
    private int cooldown = this.duration + 600;

    public SharinganDeceptionAbility(String name, MobEffectCategory cate, AbilityCategory category, AbilityType type, int cost) {
        super(name, cate, category, type, cost);
    }

    /**
     * The "2 seconds" in the text matches the 40-tick effects applied in `performDeception`, at 20
     * ticks per second.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + String.valueOf(m_19482_().getString())));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Category: " + String.valueOf(ChatFormatting.BLUE) + getCategoryType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Type: " + String.valueOf(ChatFormatting.BLUE) + getType().toString()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cost: " + String.valueOf(ChatFormatting.BLUE) + getDefaultCost()));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Duration: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.duration)));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Cooldown: " + String.valueOf(ChatFormatting.BLUE) + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(String.valueOf(ChatFormatting.GRAY) + "Use your sharingan to deceive your enemies. If you get damaged by anything, you will instantly replace yourself with a genjutsu clone. Voiding damage and becoming invisible for 2 seconds."));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> buttonActivationMap) {
        // Chakra Burn is checked before the stage, and the early return means no ability is
        // registered and no sound plays; the notice is only sent through the `ServerPlayer`
        // instance.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.")
                        .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
            }
            return;
        }
        // Only this branch registers the ability; a player without the stage gets the red notice
        // and nothing else happens.
        if (AnimePlayerUtil.hasSharinganStage(player, SharinganStage.TOMOE_3)) {
            LegendsAbilities.setAbility(player, this, this.duration, getDefaultCost(), this.damage, this.cooldown, (float)getRange(player));
            // The pulse sound is played only for the `LocalPlayer` instance when the level flag is
            // set.
            if (player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer) {
                playClientSound(localPlayer, 1.0F, false);
            }
        } else if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_213846_(Component.m_237113_(
                            "Sharingan 3rd Tomoe or Above must be Activated")
                    .m_130944_(new ChatFormatting[]{ChatFormatting.RED, ChatFormatting.ITALIC}));
        }
    }

    @Override
    public boolean onActivateEntity(LivingEntity entity) {
        // Non-player users skip both the Chakra Burn and the stage checks, and this always reports
        // success.
        LegendsAbilities.setAbility(entity, this, this.duration, getDefaultCost(), this.damage, this.cooldown, (float)getRange(entity));
        return true;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playClientSound(LocalPlayer player, float pitch, boolean isEndingSound) {
        // Volume is fixed at 0.8 with the caller's pitch, and `isEndingSound` is not used.
        Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.SHARINGAN_PULSE, player, 0.8F, pitch, 120));
    }

    /**
     * The position is captured before teleporting so the clone lands where the player was. The
     * teleport's boolean result is ignored, so the decoy, effects and tick reset happen even when
     * no spot was found.
     */
    public void onAttackAttempt(Player player) {
        Vec3 targetPos = player.m_20182_();
        randomTeleportPlayer(player);
        performDeception(player, targetPos);
        resetTicks(player, true);
    }

    /**
     * Same sequence for non-player entities, using the guard-style teleport. A `Player` argument
     * resolves to the `Player` overload at compile time.
     */
    public void onAttackAttempt(LivingEntity entity) {
        Vec3 targetPos = entity.m_20182_();
        randomTeleportEntity(entity);
        performDeception(entity, targetPos);
        resetTicks(entity, true);
    }

    /**
     * Both 40-tick effects at amplifier 1 are added only when the level flag is clear. The player
     * branch spawns its clone without a side check, while the guard branch requires a
     * `ServerLevel`. Other entity types get the effects but no decoy.
     */
    private void performDeception(LivingEntity entity, Vec3 targetPos) {
        if (!entity.m_9236_().f_46443_) {
            LegendsAbilities.addEffect(entity, MobEffects.f_19609_, 40, 1);
            LegendsAbilities.addEffect(entity, (MobEffect)AnimeAbilities.INVINCIBLE_PORTAL.get(), 40, 1);
        }
        if (entity instanceof Player player) {
            ShadowCloneEntity clone = new ShadowCloneEntity(entity.m_9236_(), entity.m_20148_(), ShadowCloneEntity.Type.SUBSTITUTION);
            clone.m_146884_(targetPos);
            entity.m_9236_().m_7967_(clone);
        } else if (entity instanceof NinjaGuardEntity ng && entity.m_9236_() instanceof ServerLevel serverLevel) {
            NinjaGuardEntity clone = new NinjaGuardEntity(serverLevel);
            clone.m_7678_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, ng.m_146908_(), ng.m_146909_());
            // Passes the same 40 used for the effect lengths.
            clone.configureCloneFrom(ng, 40);
            serverLevel.m_7967_(clone);
        }
    }

    /**
     * Used as the block predicate for the ray-cast in `randomTeleportPlayer`; a state passing it
     * stops the clip.
     */
    public boolean isColliding(BlockState state) {
        return state.m_280555_();
    }

    /**
     * Makes up to 30 attempts. Each picks X and Z within ±22.5 of the player, since (fraction −
     * 0.5) × 45 spans −22.5 to +22.5. Y is offset by the bound-48 draw minus 8, giving −8 to +39,
     * then clamped to the level's minimum build height and that minimum plus height minus 1.
     */
    public boolean randomTeleportPlayer(Player player) {
        boolean hasFoundPos = false;
        if (player.m_9236_() instanceof ServerLevel server) {
            for (int i = 0; i < 30; i++) {
                double di = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5D) * 45.0D;
                double dh = Mth.m_14008_(player.m_20186_() + (player.m_217043_().m_188503_(48) - 8), (server.m_141937_()),
                        (server.m_141937_() + server.m_143344_() - 1));
                double dj = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5D) * 45.0D;
                // Clips from one block above the player's position to the candidate, so a
                // candidate behind a colliding block is rejected.
                BlockHitResult blockRaytraceResult = player.m_9236_().m_151353_((
                        new ClipBlockStateContext(player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D),
                                new Vec3(di, dh, dj), this::isColliding)));
                if (blockRaytraceResult.m_6662_() != HitResult.Type.BLOCK) {
                    // Candidates nearer than 15 blocks are skipped; for example, a pick 10 blocks
                    // away uses up one of the 30 attempts without teleporting.
                    if (Math.sqrt(player.m_20275_(di, dh, dj)) < 15.0D)
                        continue;
                    // If this attempt fails, the loop simply tries the next candidate; success
                    // ends the search.
                    if (player.m_20984_(di, dh, dj, false)) {
                        hasFoundPos = true;
                        break;
                    }
                }
            }
        }
        return hasFoundPos;
    }

    /**
     * Makes up to 30 attempts within ±15 horizontally and −6 to +6 vertically (the bound-13 draw
     * minus 6). Y is clamped to between the minimum and the upper limit minus 2. The squared
     * distance must be at least 64, so the target is 8 or more blocks away. No ray-cast is done
     * here; `TeleportHelper.teleportSafe` decides each candidate. Returns false at once off a
     * `ServerLevel`.
     */
    private boolean randomTeleportEntity(LivingEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel server) {
            for (int i = 0; i < 30; i++) {
                double di = entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5D) * 30.0D;
                double dh = Mth.m_14008_(entity.m_20186_() + entity.m_217043_().m_188503_(13) - 6.0D, (server.m_141937_()),
                        (server.m_151558_() - 2));
                double dj = entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5D) * 30.0D;
                if (entity.m_20275_(di, dh, dj) >= 64.0D &&
                        TeleportHelper.teleportSafe(entity, new Vec3(di, dh, dj)))
                    return true;
            }
            return false;
        }
        return false;
    }
}
