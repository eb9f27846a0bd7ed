/*
 * Implements a substitution ability: when cast while sneaking it marks a return point, and
 * otherwise it swaps the player with a Lightning Shadow Clone and moves them away. onActivate only
 * registers the ability with LegendsAbilities, using a near-zero cost and cooldown for marking,
 * and plays the cast sound on the client. The real work happens in update, on the server, during
 * the first ticks the ability is active. There the player's anime capability stores or consumes
 * the marked location and dimension. Without a valid mark, randomTeleportPlayer tries random
 * nearby spots, and a clone is left at the old position only if a teleport succeeds.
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.LightningShadowCloneEntity;
import org.galnetor.anime.util.AnimeSounds;

public class LightningSubstitutionAbility extends LegendsAssignableAbility {
    private int duration = 20; // ticks
    private int maxMarkerDistance = 30; 
    private int randomTeleportAttempts = 25;
    private double randomTeleportHorizontalRange = 25.0D;
    private double minRandomTeleportDistance = 10.0D;
    /**
     * 20 + 4 × 20 gives 100 ticks; unlike the blink ability, the description shows this full value
     * including the duration.
     */
    private int cooldown = duration + (int)(4.0D * 20); //seconds * 20 ticks

    public LightningSubstitutionAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType, int cost) {
        super(name, category, type, executionType, cost);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType().toString()));
        list.add(Component.m_237115_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType().toString()));
        list.add(Component.m_237113_("Cooldown: " + BookOfLegends.getTimeConverstion(cooldown)).m_130940_(ChatFormatting.GRAY));
        list.add(Component.m_237119_());
        list.add(Component.m_237113_("The instant before they are struck by an attack, the user replaces themselves with a Lightning Style Shadow Clone that electrocutes targets on death.").m_130940_(ChatFormatting.GRAY));
        list.add(Component.m_237113_("Hold Shift + this key to mark a teleport location up to 30 blocks away, or activate normally to substitute to a random safe spot.").m_130940_(ChatFormatting.GRAY));
        return list;
    }

    // Cannot be triggered while immobilized
    @Override
    public void onActivate(Player player,Map<Integer, Boolean> map) {
        if (EntityHelper.isMovementImpaired(player)) {
            // The warning is shown only on the client side, but the early return happens on both
            // sides, so no cooldown is set.
            if (player.m_9236_().f_46443_)
                player.m_5661_(Component.m_237113_("Cannot use while immobilized!").m_130940_(ChatFormatting.RED), true);
            return;
        }
        boolean marking = player.m_6047_();
        // Marking costs nothing and sets a 5-tick cooldown; a substitution pays the full cost and
        // the 100-tick cooldown.
        LegendsAbilities.setAbility(player,this,duration, marking ? 0 : getDefaultCost(), getDamage(player),marking ?  5 : cooldown, (float)getRange(player));

        // Placing this sound at the start so it does not interfere with the activate sound of this ability
        if(player.m_9236_().f_46443_ && player instanceof LocalPlayer localPlayer && !marking) {
            this.playClientSound(localPlayer,1F,false);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void playClientSound(LocalPlayer localPlayer,float pitch,boolean isEndingSound) {
        Minecraft.m_91087_().m_91106_().m_120367_(new ClientSoundInstance(AnimeSounds.JUTSU_CAST,localPlayer,2.5F,pitch,120));
    }

    /**
     * Used as the block predicate for the clip in randomTeleportPlayer, so only states passing
     * this check stop the ray.
     */
    private boolean isColliding(BlockState pos) {
        return pos.m_280555_();
    }

    /**
     * Makes up to 25 attempts. Each picks x and z within ±12.5 blocks and y from −8 to +7 blocks,
     * clamped to the level's build height. A spot is kept only if the ray from one block above the
     * player's feet reaches it without a colliding block and it is at least 10 blocks away. For
     * example, offsets (8, 0, −7) give about 10.6 blocks and pass, while (5, 2, 5) gives about 7.3
     * and are rejected. The first teleport the entity call reports as successful ends the search.
     */
    private boolean randomTeleportPlayer(Player player) {
        if(player.m_9236_() instanceof ServerLevel level) {
            for(int i = 0; i < randomTeleportAttempts; i++) {
                double x = (player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * randomTeleportHorizontalRange);
                double y = Mth.m_14008_(player.m_20186_() + (player.m_217043_().m_188503_(16) - 8), level.m_141937_(), level.m_141937_() + ((ServerLevel)player.m_9236_()).m_143344_() - 1);
                double z = (player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * randomTeleportHorizontalRange);

                // check for collision with block
                BlockHitResult blockHitResult = player.m_9236_().m_151353_(
                        new ClipBlockStateContext(
                                player.m_20182_().m_82520_(0,1,0),
                                new Vec3(x,y,z),
                                this::isColliding
                        )
                );

                if(blockHitResult.m_6662_() != HitResult.Type.BLOCK && player.m_20182_().m_82554_(new Vec3(x,y,z)) >= minRandomTeleportDistance) {
                    if(player.m_20984_(x,y,z, false)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        if(!(event.getEntity() instanceof Player player)) return;
        if(!EntityHelper.hasAbility(player,this)) return;
        if(!EntityHelper.isAbilityActive(player,this)) return;
        // Procs Instantly On Activate
        if(getCurrentTick(player) >= 2) return;
        if(player.m_9236_().f_46443_) return;
        if(EntityHelper.isMovementImpaired(player)) return;

        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(data -> {
            IAnime animeData = (IAnime) data;
            if (player.m_6047_()) {
                // Marking a teleport location if sneaking
                animeData.setSubstitutionLocation(player.m_20182_().m_82520_(0.0D, 2.0D, 0.0D),
                        (player.m_9236_()).m_46472_().m_135782_());
                animeData.sync();
                // Teleporting the player when not sneaking and if marked teleport exists
            } else {
                Vec3 markedLocation = animeData.getSubstitutionLocation();
                // A mark is used only if it exists, belongs to the current dimension and lies
                // within 30 blocks of the player's position, measured to the raised point.
                boolean validMarkedLocation = 
                    markedLocation != null &&
                    (player.m_9236_()).m_46472_().m_135782_().equals(animeData.getSubstitutionDimension()) &&
                    player.m_20182_().m_82554_(markedLocation) <= this.maxMarkerDistance;
                // Storing the original location for placing the shadow clone
                Vec3 originalPosition = player.m_20182_();
                // If marking exists, teleport the player to the marked location
                if (validMarkedLocation) {
                    // The clone is spawned before the teleport, and the mark is cleared and synced
                    // afterwards, so each mark is used only once.
                    spawnShadowCloneAt(player,originalPosition);
                    player.m_6021_(markedLocation.f_82479_,markedLocation.f_82480_ - 2.0D,markedLocation.f_82481_);
                    animeData.setSubstitutionLocation(null, null);
                    animeData.sync();
                // Otherwise, try to teleport the player to a random location
                } else {
                    // If all random attempts fail, neither a clone nor a move happens, but the
                    // cost and cooldown set in onActivate still apply.
                    if(randomTeleportPlayer(player)) {
                        spawnShadowCloneAt(player,originalPosition);
                    }
                }
            }
        });
    }

    /**
     * The clone is created with the player's UUID, placed at the given position and spawned into
     * the world. The clone loses the MobEffects.f_19609_ effect, while the player gets that same
     * effect for 5 ticks after the swap.
     */
    private void spawnShadowCloneAt(Player player,Vec3 pos) {
        LightningShadowCloneEntity clone = new LightningShadowCloneEntity(AnimeEntities.LIGHTNING_SHADOW_CLONE.get(),player.m_9236_(),player.m_20148_());

        clone.m_6034_(pos.f_82479_,pos.f_82480_,pos.f_82481_);
        clone.m_21195_(MobEffects.f_19609_);

        clone.m_6842_(false);

        (player.m_9236_()).m_7967_(clone);

        // Briefly applies the effect to the player after the swap
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_,5,0,false,false));
    }
}
