/*
 * Lets a player either mark a spot to return to or swap themselves out, leaving a shadow clone
 * where they stood. onActivate only records the activation through LegendsAbilities.setAbility,
 * with cost and cooldown chosen by whether the player is crouching (Shift). The real work happens
 * server-side in update during the first two ticks of activation. It reads or writes the marked
 * position and dimension in the player's anime capability data, then teleports to the mark or to a
 * random clear spot. spawnShadowCloneAt runs only after a move has happened.
 */
package org.galnetor.anime.abilities.clazz;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.ClientSoundInstance;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipBlockStateContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.util.AnimeSounds;

public class SubstitutionAbility extends LegendsAssignableAbility {

    /**
     * Active time in ticks; it also counts toward cooldown, so changing it changes both.
     */
    private int duration = 20;
    public static final int maxMarkerDistance = 30;
    private int randomTeleportAttempts = 25;
    private double minRandomTeleportDistance = 10;
    private double randomTeleportHorizontalRange = 25;


    /**
     * 20 + 20 * 3 = 80 ticks; the tooltip subtracts duration again and shows the 60-tick
     * remainder.
     */
    private int cooldown = duration + (20 * 3);

    public SubstitutionAbility(String id, MobEffectCategory harmful, AbilityCategory category, AbilityType type,
            int defaultCost) {
        super(id, harmful, category, type, defaultCost);
    }


    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_(ChatFormatting.GRAY + this.m_19482_().getString()));
        list.add(Component.m_237115_(
                ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        list.add(Component.m_237115_(
                ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        list.add(Component.m_237115_(
                ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        list.add(Component.m_237119_());
        list.add(Component.m_237113_(
                "The instant before they are struck, the user replaces themselves with a wood log.")
                .m_130940_(ChatFormatting.GRAY));
        list.add(Component.m_237113_(
                "Hold Shift + this key to mark a teleport location up to " + maxMarkerDistance + " blocks away, or activate normally to substitute to a random safe spot.")
                .m_130940_(ChatFormatting.GRAY));
        return list;
    }

    /* Ability Properties */

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> otherInfo) {
        // Returns before setAbility, so an immobilized player pays no cost and starts no cooldown.
        if (EntityHelper.isMovementImpaired(player)) {
            if(player.m_9236_().f_46443_){
                player.m_5661_(Component.m_237113_("Cannot use while immobilized!")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        // Shift held means this activation only marks a location; update reads the same state
        // again to pick its branch.
        boolean marking = player.m_6047_();
        // Marking is free and has a 5-tick cooldown, while a real substitution pays the default
        // cost and the full 80-tick cooldown.
        LegendsAbilities.setAbility(player, this, this.duration, marking ? 0 : this.getDefaultCost(), this.getDamage(player),
                marking ? 5 : this.cooldown, (float) this.getRange(player));
        // The LocalPlayer check limits the cast sound to the client, and a mark-only activation
        // stays silent.
        if (player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer && !marking) {
            this.playClientSound(localPlayer, 1.0f, false);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playClientSound(LocalPlayer player, float pitch, boolean isHolding) {
        Minecraft.m_91087_().m_91106_().m_120367_(
                new ClientSoundInstance(AnimeSounds.JUTSU_CAST, player, 0.8f, pitch, 120));
    }

    /**
     * Block filter for the clip in randomTeleportPlayer; only states that pass it can stop the
     * ray.
     */
    private boolean isColliding(BlockState pBlockState) {
        return pBlockState.m_280555_();
    }

    /**
     * Performs a random teleport to a random location around the area to escape into. Random locations are randomly
     * selected around the user without hitting any obstacles.
     */
    private boolean randomTeleportPlayer(Player player) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < this.randomTeleportAttempts; ++i) {
                // Offset is (random in [0,1) - 0.5) * 25, so each horizontal axis moves by -12.5
                // up to just under +12.5 blocks.
                double x =
                        player.m_20185_() + (player.m_217043_().m_188500_() - 0.5D) * this.randomTeleportHorizontalRange;
                // nextInt(16) - 8 gives -8..+7 blocks, then the value is clamped into the level's
                // vertical bounds.
                double y = Mth.m_14008_(player.m_20186_() + (player.m_217043_().m_188503_(16) - 8), serverLevel.m_141937_(),
                        (serverLevel.m_141937_() + serverLevel.m_143344_() - 1));
                double z =
                        player.m_20189_() + (player.m_217043_().m_188500_() - 0.5D) * this.randomTeleportHorizontalRange;

                // The ray starts one block above the player's position, so a target behind a
                // colliding block is rejected before any teleport is tried.
                var res = player.m_9236_().m_151353_(new ClipBlockStateContext(player.m_20182_().m_82520_(0, 1, 0), new Vec3(x, y, z), this::isColliding));
                if(res.m_6662_() != HitResult.Type.BLOCK){
                    // A clear target closer than 10 blocks is skipped and the attempt is spent,
                    // which makes failure more likely near the player.
                    if(player.m_20182_().m_82554_(new Vec3(x, y, z)) < this.minRandomTeleportDistance) continue;
                    // The teleport call reports success; on false the loop keeps trying until all
                    // 25 attempts are used.
                    if (player.m_20984_(x, y, z, false)) {
                        return true;
                    }
                }
            }

            // All attempts failed, so update spawns no clone and the player stays where they are.
            return false;
        } else {
            return false;
        }
    }

    /* Ability update */

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if (!(event.getEntity() instanceof Player player))
            return;
        if (!EntityHelper.hasAbility(player, this))
            return;
        if (!EntityHelper.isAbilityActive(player, this))
            return;
        // Only ticks 0 and 1 of the active period act; later ticks return, so holding the ability
        // does not repeat the teleport.
        if (this.getCurrentTick(player) >= 2)
            return;

        // Position changes and capability writes happen only on the server; the client only plays
        // the sound.
        if (player.m_9236_().f_46443_)
            return;

        if(EntityHelper.isMovementImpaired(player)) return;

        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(animeData -> {
            if(player.m_6047_()){
                // Mark the current position, stored 2 blocks up
                animeData.setSubstitutionLocation(player.m_20182_().m_82520_(0, 2, 0), player.m_9236_().m_46472_().m_135782_());
                // Sync after each write so the client copy of the mark matches the server.
                animeData.sync();
            }else{
                Vec3 posToGoTo = animeData.getSubstitutionLocation();
                // A mark counts only if it exists, was set in the current dimension and lies
                // within 30 blocks; otherwise a random escape is used.
                boolean validMarkedLocation = posToGoTo != null
                        && player.m_9236_().m_46472_().m_135782_().equals(animeData.getSubstitutionDimension())
                        && player.m_20182_().m_82554_(posToGoTo) <= maxMarkerDistance;

                // Captured before any teleport, so the clone appears where the player stood rather
                // than where they arrive.
                Vec3 originalPos = player.m_20182_();

                if(validMarkedLocation){
                    this.spawnShadowCloneAt(player, originalPos);
                    player.m_6021_(posToGoTo.f_82479_, posToGoTo.f_82480_ - 2, posToGoTo.f_82481_);
                    // The mark is single-use and cleared after a successful return.
                    animeData.setSubstitutionLocation(null, null);
                    animeData.sync();
                }else{
                    // The clone is spawned only if a random spot was found, so a failed escape
                    // leaves no decoy.
                    if(this.randomTeleportPlayer(player)){
                        this.spawnShadowCloneAt(player, originalPos);
                    }
                }
            }
        });
    }

    private void spawnShadowCloneAt(Player player, Vec3 pos){
        // The clone is created with the player's UUID and the SUBSTITUTION type.
        var clone = new ShadowCloneEntity(player.m_9236_(), player.m_20148_(), ShadowCloneEntity.Type.SUBSTITUTION);
        clone.m_146884_(pos);
        // Stores the player's facing vector on the clone.
        clone.setStoredDashDirection(player.m_20154_());
        // The same effect is removed from the clone and then given to the player for 5 ticks, with
        // both boolean flags off.
        clone.m_21195_(MobEffects.f_19609_);
        clone.m_6842_(false);
        player.m_9236_().m_7967_(clone);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 5, 0, false, false));
    }
}
