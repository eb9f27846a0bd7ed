package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * InfinityAbility - Ability that allows the player to create a field that repels and levitates entities
 */
public class InfinityAbility extends LegendsAssignableAbility {

    private float damage = 10f;

    private int cooldown = 20;

    private float range = 20f;

    public InfinityAbility(
            String name,
            MobEffectCategory category,
            AbilityCategory type,
            AbilityType executionType,
            int cost
    ){
        super(name, category, type, executionType, cost);
    }

    public List<Component> getDescription(){
       List<Component> list = new ArrayList<>();
        list.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+ getCategoryType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+ getType().toString()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+ getDefaultCost()));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Damage: "+ChatFormatting.BLUE+ damage));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(cooldown)));
        list.add(Component.m_237113_(ChatFormatting.GRAY+"Range: "+ChatFormatting.BLUE+ range));
        list.add(Component.m_237113_(" "));
        list.add(Component.m_237113_(""+ChatFormatting.GRAY));
        return list;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> flags){
        // The fields passed here are the same ones getDescription shows, so the stored values
        // match the displayed ones.
        LegendsAbilities.setAbility(player, this, Short.MAX_VALUE, getDefaultCost(), damage, cooldown, range);
    }

    @Override
    public void update(LivingEvent.LivingTickEvent event) {
        super.update(event);
        LivingEntity player = event.getEntity();
        if (isActive(player) && event.getEntity() instanceof Player) {
            AABB aabb = player.m_20191_().m_82400_(range); // Area around the player
            // The predicate leaves the player out, so the player is never repelled or frozen.
            List<Entity> entities = player.m_9236_().m_6249_(player, aabb, e -> e != player);
            // This limit resets on every update call, so it caps held non-living entities per
            // tick, not in total.
            int maxNonLivingEntities = 20; // Maximum number of non-living entities held in place
            boolean forceRemove = false;
            for (Entity entity : entities) {
                if (entity.m_20202_() == player) continue; // Skip entities riding the player

                double distance = player.m_20182_().m_82554_(entity.m_20182_());
                if (distance < 6.0 && !forceRemove) { // Repel within 6 blocks
                    Vec3 repelDirection = player.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
                    // The direction runs from the entity to the player, so negating it pushes
                    // away. For example, an entity 3 blocks east gets x = +0.3, and its vertical
                    // speed is kept.
                    Vec3 slowedVelocity = new Vec3(-repelDirection.f_82479_ * 0.3, entity.m_20184_().f_82480_, -repelDirection.f_82481_ * 0.3);
                    // Check if the entity is living
                    if (!(entity instanceof LivingEntity)) {
                        if (maxNonLivingEntities > 0) {
                            entity.m_20242_(true); // Set no gravity
                            // If within 1 block, only negate horizontal velocity vector
                            if (distance <= 1.0) {
                                slowedVelocity = new Vec3(slowedVelocity.f_82479_, 0, slowedVelocity.f_82481_);
                            } else {
                                // Non-living entities farther than 1 block get zero velocity and
                                // no gravity, so they hang in place rather than being pushed.
                                slowedVelocity = Vec3.f_82478_;
                            }
                            maxNonLivingEntities--;
                        } else {
                            // Discard the non-living entity if the limit is exceeded
                            entity.m_146870_();
                            continue;
                        }
                    }
                    entity.m_20256_(slowedVelocity); // Repel and levitate entity with slowed velocity
                    entity.f_19864_ = true; // Mark the velocity change for syncing
                } else {
                    // Entities in the box but beyond 6 blocks get gravity back, including ones
                    // frozen on an earlier tick; resetTicks gives it back when the field ends.
                    entity.m_20242_(false); // Remove no gravity outside of range
                }
            }
        }
    }

    @Override
    public void resetTicks(LivingEntity entity, boolean playSounds) {
        super.resetTicks(entity, playSounds);
        // The cooldown is applied on every reset, after the parent class has done its own reset.
        setCooldown(entity, cooldown, true);
        // The field has ended: non-living entities in its box get their gravity back.
        for (Entity other : entity.m_9236_().m_6249_(entity, entity.m_20191_().m_82400_(range), e -> !(e instanceof LivingEntity))) {
            other.m_20242_(false);
        }
    }
}
