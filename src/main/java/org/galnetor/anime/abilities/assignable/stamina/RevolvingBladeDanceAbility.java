/*
 * Runs a short leap-and-slash attack. onActivate refuses while EntityHelper.isMovementImpaired is
 * true, and otherwise registers the ability through LegendsAbilities.setAbility with fixed
 * duration, damage, cooldown and range. While the ability is active, update drives the player's
 * velocity in phases keyed on getCurrentTick. In two tick windows it also damages nearby living
 * entities, using a different damage source, radius and effect level in each. getRestrictiveState
 * reports the ability as restrictive for as long as it is active.
 */
package org.galnetor.anime.abilities.assignable.stamina;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sekclib.util.PlayerUtil;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

public class RevolvingBladeDanceAbility extends LegendsAssignableAbility implements IRestictiveAbility {
    /**
     * Duration is 20 and cooldown 100, because cooldown includes the duration; the description
     * shows the 80 left after it.
     */
    private int duration = 20;
    private int damage = 15;
    private int cooldown = duration+(60+20);
    /**
     * Radius of the first damage window only; the second window uses a fixed 3 instead.
     */
    private float range = 6f;


    public RevolvingBladeDanceAbility(String name, MobEffectCategory pCategory, AbilityCategory categoryType, AbilityType type, int cost) {
        super(name, pCategory,categoryType,type, cost);
    }


    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_( ChatFormatting.GRAY+m_19482_().getString()));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+getCategoryType().toString()));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+getType().toString()));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+getDefaultCost()));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Damage: "+ChatFormatting.BLUE+ damage));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Duration: "+ ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(duration)));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Cooldown: "+ ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(cooldown-duration)));
        desc.add(Component.m_237113_( ChatFormatting.GRAY+"Range: "+ ChatFormatting.BLUE+  range));
        desc.add(Component.m_237113_( " "));
        desc.add(Component.m_237113_(ChatFormatting.GRAY+ "Using the Scientific Ninja Tools integrated into their blood stream, the user forms a blade from their arm to slash the enemy. Launches into the air and spins forward, dealing damage to all enemies in range."));

        return desc;
    }

    @Override
    public double getRange(LivingEntity entity) {
        return (double)range;
    }


    public boolean getRestrictiveState(LivingEntity entity) {
        // Restrictive for the whole active period, not just the damage windows.
        return isActive(entity);
    }


    @Override
    public void onActivate(Player player, Map<Integer, Boolean> triggerInput) {
        // An impaired player gets a red message when f_46443_ is set, and the method returns
        // before setAbility, the call that receives the cost and cooldown.
        if (EntityHelper.isMovementImpaired(player)) {
            if (player.m_9236_().f_46443_)
                player.m_5661_(Component.m_237113_("Cannot use while immobilized!").m_130940_(ChatFormatting.RED), true);
            return;
        }
        // Passes the fixed damage field here, while the damage dealt in update comes from
        // getDamage(player).
        LegendsAbilities.setAbility(player,this, duration, getDefaultCost(),damage, cooldown, (float) getRange(player));

    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);

        if(event.getEntity() instanceof Player player) {
            if (isActive(player)) {
                Vec3 xx = player.m_20154_();
                double mult = 2;
                // Flight mode is switched off on every active tick, so turning it back on
                // mid-attack does not last.
                player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent((pr) -> {
                    if (pr.isInFlightMode()) pr.setFlightMode(false);
                });
                // With a look vector of (0.6, 0, 0.8), the horizontal push is x = 1.2 and z = 1.6.
                double x = (xx.f_82479_ * mult);
                // x and z are each twice the look vector.
                double z = (xx.f_82481_ * mult);
                // Rise, hang in the air, then dive forward
                if (!EntityHelper.isMovementImpaired(player)) {
                    // Up to tick 6, the horizontal speed comes from the look vector, the current
                    // vertical speed is kept, and 5 is passed through m_82520_ on y. Ticks 7 to 10
                    // zero all velocity. Ticks 11 to 19 repeat the push but pass 5 through
                    // m_82492_, and tick 20 onward adds nothing. The whole block is skipped while
                    // movement is impaired, but the damage windows below still run.
                    if (getCurrentTick(player) <= 6) {
                        PlayerUtil.setVelocity(player,x,player.m_20184_().f_82480_, z, true);
                        player.m_20256_(player.m_20184_().m_82520_(0.0D, 5, 0.0D));
                    }else if(getCurrentTick(player) > 6 && getCurrentTick(player) <= 10){
                        PlayerUtil.setVelocity( player, 0, 0, 0, true);
                    }else if(getCurrentTick(player) > 10 && getCurrentTick(player) < 20){
                        PlayerUtil.setVelocity(player,x,player.m_20184_().f_82480_, z, true);
                        player.m_20256_(player.m_20184_().m_82492_(0.0D, 5, 0.0D));

                    }
                }
                // First damage window, ticks 4 to 9, with radius getRange (6) through m_82400_. It
                // runs on every tick of the window, so one target can be tried up to six times.
                if(getCurrentTick(player)>3&&getCurrentTick(player)<10) {
                    double range = getRange(player);

                    List<LivingEntity> entities = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(range));
                    for (LivingEntity ii : entities) {
                        if (!player.m_142582_(ii)) continue;
                        if (ii == player) continue;
                        if (player.m_7307_(ii)) continue;
                        if(ii instanceof ArmorStand standss){
                            if(standss.m_31677_()) continue;
                        }
                        // Uses a bludgeoning source and getDamage(player); if m_6469_ returns
                        // false, the target gets no effect.
                        if(!ii.m_6469_(LegendsDamageSource.bludgeoning(ii.m_9236_(),ii, player, 40, false, true), getDamage(player))) continue;

                        // The effect is added only when the level's f_46443_ flag is clear; here
                        // MobEffects.f_19597_ gets 40 and level 2.
                        if (ii.m_9236_().f_46443_) continue;
                        LegendsAbilities.addEffect(ii, MobEffects.f_19597_, 40, 2);
                    }
                }

                // The second window, ticks 10 to 17, starts exactly where the first ends, so no
                // tick belongs to both. It uses radius 3, a slashing source and level 4 for the
                // same effect, for up to eight tries per target.
                if(getCurrentTick(player) >=10&&getCurrentTick(player) < 18){
                    double range = 3;

                    List<LivingEntity> entities = player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(range));
                    for (LivingEntity ii : entities) {
                        if (!player.m_142582_(ii)) continue;
                        if (ii == player) continue;
                        if (player.m_7307_(ii)) continue;
                        if(ii instanceof ArmorStand standss){
                            if(standss.m_31677_()) continue;
                        }
                        // Same filter order as the first window; besides the slashing type, the
                        // source's last flag is false here instead of true.
                        if(!ii.m_6469_(LegendsDamageSource.slashing(ii.m_9236_(),ii, player, 40, false, false), getDamage(player))) continue;

                        if (ii.m_9236_().f_46443_) continue;
                        LegendsAbilities.addEffect(ii, MobEffects.f_19597_, 40, 4);
                    }
                }
            }



        }
    }


}
