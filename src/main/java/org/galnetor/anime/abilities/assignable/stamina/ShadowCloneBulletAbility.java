/*
 * Throws three shadow-clone bullet entities over one activation. onActivate refuses to start while
 * the player has the CHAKRA_BURN effect; otherwise it registers the ability with LegendsAbilities,
 * records it through setUsedAbility and plays the throw animation. update spawns one bullet
 * through spawnShadowClone at ticks 3, 18 and 30 of the active window. On the client,
 * setupAnimation mirrors the arm poses over a 24-tick cycle of the player's tick counter, and
 * getOffhandSwingProgress uses the same window so the offhand swing lines up.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.IOffhandAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.events.SetupAnimationEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.client.RenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.jutsu.ShadowCloneBulletEntity;
import org.galnetor.anime.util.AnimeSounds;

public class ShadowCloneBulletAbility extends LegendsAssignableAbility implements IRestictiveAbility, IOffhandAbility, ISharinganCopyable {

  
    /**
     * Active length in ticks; the spawn ticks 3, 18 and 30 all fall inside it.
     */
    private int duration = 40;
  
    private int cooldown;
    public int soundCooldown = 0;

    public ShadowCloneBulletAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType abilityType, int staminaCost) {
        super(name, category, type, abilityType, staminaCost);
        // Cooldown 40 + 40 = 80 ticks; the description subtracts duration, so it lists 40.
        cooldown = duration + 40;
    }

    @Override
    public boolean getRestrictiveState(LivingEntity entity) {
        return isActive(entity);
    }

    @Override
    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237115_("" + ChatFormatting.GRAY + this.m_19482_().getString()));
        desc.add(Component.m_237115_("" + ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
        desc.add(Component.m_237115_("" + ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
        desc.add(Component.m_237115_("" + ChatFormatting.GRAY + "Cost: "+ ChatFormatting.BLUE + getDefaultCost()));
        // The damage shown is a fixed string. It is not computed from getDamage or from the 4.5
        // base damage set on each bullet.
        desc.add(Component.m_237115_("" + ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + "14"));
        desc.add(Component.m_237115_("" + ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
        desc.add(Component.m_237115_("" + ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
        desc.add(Component.m_237115_(" "));
        desc.add(Component.m_237113_("" + ChatFormatting.GRAY + "Summon and Throw 3 Shadow Clones of your self at your opponents."));
        return desc;
    }


    @Override
    public String getAbbreviatedName() {
        // Returned wherever the framework asks for an abbreviated name instead of the full one.
        return "S.C. Bullet";
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> dataIn) {
        // Returning here skips setAbility, so nothing is registered while the effect is present.
        // The message goes only to ServerPlayer instances.
        if (player.m_21023_((MobEffect) AnimeAbilities.CHAKRA_BURN.get())) {
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(new ChatFormatting[] { ChatFormatting.RED, ChatFormatting.ITALIC }));
            }

            return;

        }
       
        // Damage and range come from the per-player getters, with range cast to float for
        // setAbility.
        LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.getDamage(player), this.cooldown, (float)getRange(player));
        // Records this ability against the player through the base class.
        setUsedAbility(player, this);

        AnimationHelper.playAnimation(player, AnimeAnimations.SHADOW_CLONE_BULLET);
    }

    /**
     * Each call plays the cast sound twice (before and after the particles), then creates one
     * bullet owned by the player, places it, shoots it and adds it to the given world.
     */
    private void spawnShadowClone(Level world, Player player) {

         LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 0.6F, 1.0F);

            RenderHelper.spawnParticleAtEntity(player,  ParticleTypes.f_123759_,14 , 0.5, 0.2f, 0.2f, 0.2f, 2, false);
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 0.6F, 1.0F);
            var shadowCloneBullet = new ShadowCloneBulletEntity((EntityType<ShadowCloneBulletEntity>)AnimeEntities.SHADOW_CLONE_BULLET.get(), player.m_9236_(), player);
            // launched from slightly below eye height
            Vec3 armPosition = player.m_20299_(1.0F);
            double armPosX = armPosition.f_82479_;
            // The launch point is lowered from m_20299_ by a fifth of m_20206_, matching the
            // comment above.
            double armPosY = armPosition.f_82480_ - player.m_20206_() * 0.2;
            double armPosZ = armPosition.f_82481_;

            shadowCloneBullet.m_6034_(armPosX, armPosY, armPosZ);
                // Aimed from the player's two rotation angles at the moment of spawning, so the
                // three clones differ only in where the player faces at ticks 3, 18 and 30.
                shadowCloneBullet.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 4.0F, 1F);
                shadowCloneBullet.setBaseDamage(4.5D);
                // The world comes from update's player.m_20193_().
                world.m_7967_(shadowCloneBullet);
      
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        // Decremented on every tick, active or not; nothing in this class resets it.
        soundCooldown--;
        LivingEntity entity = event.getEntity();

        if (entity instanceof Player player) {
            Level world = player.m_20193_();
           
            if (this.isActive(player)) {

                // Cases 3 and 18 fall through to the shared body, so each of the three listed
                // ticks spawns exactly one clone, 15 and then 12 ticks apart.
                switch (this.getCurrentTick(player)) {

                            case 3:
                            case 18:
                            case 30:
                                spawnShadowClone(world, player);
                               
                                break;
                        }
                    }

              
            }
        }
    
        /**
         * Runs only on the client, and only while the ability is active and f_20911_ is set. It
         * chooses which arm copies the other by the side m_5737_ reports.
         */
        @SuppressWarnings("deprecation")
    @Override
    @OnlyIn(Dist.CLIENT)
    public void setupAnimation(SetupAnimationEvent event) {
        super.setupAnimation(event);
        Player player = event.getPlayer();
        if (this.isActive(player)) {
            if (player.f_20911_) {
               PlayerModel<?> rendererModel = event.getPlayerModel();
               
                if ((player).m_5737_() == HumanoidArm.LEFT) {

                    // Phases 2 to 17 of the 24-tick cycle copy f_102812_'s angles onto f_102811_,
                    // with y and z negated and small offsets. Phases 3 to 7 lie inside that
                    // window, so the second block runs after the first and overwrites it while
                    // also fixing f_102812_ at (-0.3, 0, 0). For example, tick 27 (phase 3) runs
                    // both blocks, while tick 40 (phase 16) runs only the first.
                    if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18){
                        rendererModel.f_102811_.f_104203_ = rendererModel.f_102812_.f_104203_ - 0.4F;
                        rendererModel.f_102811_.f_104204_ = - rendererModel.f_102812_.f_104204_ + 0.2F;
                        rendererModel.f_102811_.f_104205_ = - rendererModel.f_102812_.f_104205_;
                    }

                    if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8){
                        rendererModel.f_102811_.f_104203_ = rendererModel.f_102812_.f_104203_ - 0.3F;
                        rendererModel.f_102811_.f_104204_ = - rendererModel.f_102812_.f_104204_ + 0.2F;
                        rendererModel.f_102811_.f_104205_ = - rendererModel.f_102812_.f_104205_;
                        
                        rendererModel.f_102812_.f_104203_ = -0.3F;
                        rendererModel.f_102812_.f_104204_ = 0;
                        rendererModel.f_102812_.f_104205_ = 0;
                    }
                } else if ((player).m_5737_() == HumanoidArm.RIGHT) {
                    // Same two windows as the left-arm branch with the two arm parts swapped, so
                    // the overwrite order on phases 3 to 7 is the same.
                    if (player.f_19797_ % 24 > 1 && player.f_19797_ % 24 < 18){
                        rendererModel.f_102812_.f_104203_ = rendererModel.f_102811_.f_104203_ - 0.4F;
                        rendererModel.f_102812_.f_104204_ = - rendererModel.f_102811_.f_104204_ + 0.2F;
                        rendererModel.f_102812_.f_104205_ = - rendererModel.f_102811_.f_104205_;
                    }

                    if (player.f_19797_ % 24 > 2 && player.f_19797_ % 24 < 8){
                        rendererModel.f_102812_.f_104203_ = rendererModel.f_102811_.f_104203_ - 0.3F;
                        rendererModel.f_102812_.f_104204_ = - rendererModel.f_102811_.f_104204_ + 0.2F;
                        rendererModel.f_102812_.f_104205_ = - rendererModel.f_102811_.f_104205_;
                        
                        rendererModel.f_102811_.f_104203_ = -0.3F;
                        rendererModel.f_102811_.f_104204_ = 0;
                        rendererModel.f_102811_.f_104205_ = 0;
                    }
                }
            }
        }
    }



    @Override
    public boolean isOffhandActive(LivingEntity entity) {
        // The offhand counts as active for exactly the ability's active window.
        return this.isActive(entity);
    }

    @Override
    public float getOffhandSwingProgress(AbstractClientPlayer playerIn, float partialTicks) {
            // Uses the same phase 2 to 17 window as the arm mirroring in setupAnimation and
            // returns 0 outside it.
            return (playerIn.f_19797_ % 24 > 1 && playerIn.f_19797_ % 24 < 18 )? playerIn.m_21324_(partialTicks) : 0;
         
    }

}
