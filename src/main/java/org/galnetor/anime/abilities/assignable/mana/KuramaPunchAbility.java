/*
 * Implements a punch ability with a reach distance. Activation registers the ability with its
 * duration, cost, damage, cooldown and range, then plays an animation. Each execute call then sets
 * a reach distance from the current tick. During ticks 6 to 14 it damages the entity under the aim
 * ray through onHitEntity and, for players, sweeps a box stretched along the view vector for
 * further living targets. Any target whose m_6469_ call returns true gets an effect for 40 ticks
 * at level 4. The damage, duration, cooldown and range fields feed both the tooltip and the
 * setAbility call.
 */
package org.galnetor.anime.abilities.assignable.mana;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.data.core.AnimeDamageSources;

public class KuramaPunchAbility extends LegendsAssignableAbility {

    private int duration = 20;
    /**
     * Derived once at construction from duration: 20 + 60 = 80 ticks.
     */
    private int cooldown = duration + 60;
    private float range = 75;
    private int damage = 25;

    public KuramaPunchAbility(String name, MobEffectCategory color, AbilityCategory category, AbilityType type, int defaultCost) {
        super(name, color, category, type, defaultCost);
    }

    public List<Component> getDescription(){
        List<Component> text = new ArrayList<>();
        text.add(Component.m_237113_(ChatFormatting.GRAY+m_19482_().getString()));
        text.add(Component.m_237113_(ChatFormatting.GRAY+"Category: "+ChatFormatting.BLUE+getCategoryType().toString()));
        text.add(Component.m_237113_(ChatFormatting.GRAY+"Type: "+ChatFormatting.BLUE+getType().toString()));
        text.add(Component.m_237113_(ChatFormatting.GRAY+"Cost: "+ChatFormatting.BLUE+getDefaultCost()));
        text.add(Component.m_237113_(ChatFormatting.GRAY+"Damage: "+ChatFormatting.BLUE+damage));
        text.add(Component.m_237113_(ChatFormatting.GRAY+"Duration: "+ChatFormatting.BLUE+ BookOfLegends.getTimeConverstion(duration)));
        // The cooldown field includes the duration, so the tooltip subtracts it again: with the
        // defaults, 80 - 20 = 60 ticks are passed to getTimeConverstion.
        text.add(Component.m_237113_(ChatFormatting.GRAY+"Cooldown: "+ChatFormatting.BLUE+BookOfLegends.getTimeConverstion(cooldown-duration)));
        text.add(Component.m_237113_(ChatFormatting.GRAY+"Range: "+ChatFormatting.BLUE+range));
        text.add(Component.m_237113_(" "));
        text.add(Component.m_237113_(ChatFormatting.GRAY+"The user punches the target with a powerful blow, dealing damage and knocking them back."));
        return text;
    }

    public SoundEvent getCastSound(LivingEntity entity){
        return LegendsSounds.SWING;
    }

    @Override
    public double getRange(LivingEntity entity) {
        return range;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> actives) {
        // The range goes through getRange and is cast to float, so an override of getRange would
        // change the value registered here too.
        LegendsAbilities.setAbility(player,this,duration,getDefaultCost(),damage,cooldown,(float) getRange(player));
        AnimationHelper.playAnimation(player, AnimeAnimations.KURAMA_PUNCH);
    }

    @Override
    public void execute(LivingEntity entity){
        super.execute(entity);

        // For ticks below 10, (tick - 15) * 10 is negative before it is passed to m_14008_ with
        // bounds 0 and the range. For example, tick 4 gives -110. From tick 10 on, the distance is
        // the full range, 75 by default.
        double distance = getCurrentTick(entity) < 10 ? Mth.m_14008_((getCurrentTick(entity) - 15) * 10, 0.0D, getRange(entity)) : getRange(entity);
        // Stored so that getDistance can read it back for the aim ray cast on the next line.
        setDistance(entity,distance,false);

        HitResult result = EntityHelper.getPosLookingAt(entity,getDistance(entity));
        // The aim ray is cast on every call, but its hit is used only when it is not a MISS and
        // the level's f_46443_ flag is false.
        if(result.m_6662_() != HitResult.Type.MISS && !entity.m_9236_().f_46443_){
            // Only entity hits count, and only in ticks 6 to 14, the same window as the area sweep
            // below.
            if(getCurrentTick(entity) > 5 && getCurrentTick(entity) < 15 && result instanceof EntityHitResult entityHitResult){
                if(entity instanceof Player player){
                    Entity directEntity = entityHitResult.m_82443_();
                    // Uses the same filter as the sweep: not the caster, m_142582_ true, m_7307_
                    // false, and armor stands only when m_31677_ is false.
                    if (directEntity != entity && entity.m_142582_(directEntity) && !entity.m_7307_(directEntity) && (!(directEntity instanceof ArmorStand) || !((ArmorStand) directEntity).m_31677_())) {
                        onHitEntity(entity,entityHitResult);
                    }
                }
            }
        }

        // Only players get the area sweep; other living entities are hit only through the aim-ray
        // path above.
        if (entity instanceof Player player) {
            Vec3 viewVector = entity.m_20252_(1.0F);
            LivingEntity target;
            List<LivingEntity> targets;
            if(!entity.m_9236_().f_46443_){
                if(getCurrentTick(entity) > 5 && getCurrentTick(entity) < 15){
                    // The box is the caster's bounding box expanded by the view vector scaled by
                    // the distance on each axis, so at distance 0 it is just the caster's own box.
                    AABB boundingBox = entity.m_20191_().m_82369_(viewVector.m_82542_(distance, distance, distance));
                    targets = entity.m_9236_().m_45976_(LivingEntity.class,boundingBox);
                    Iterator<LivingEntity> iterator = targets.iterator();
                    // The nested loops skip the caster, targets failing m_142582_ and targets
                    // where m_7307_ is true. The method returns as soon as the iterator is empty,
                    // so nothing after the loop runs in this tick.
                    while(true) {
                        do {
                            do {
                                if (!iterator.hasNext()) {
                                    return;
                                }

                                target = iterator.next();
                            } while(target == entity || !entity.m_142582_(target));
                        } while(entity.m_7307_(target));

                        if (!(target instanceof ArmorStand) || !((ArmorStand)target).m_31677_()) {
                            Vec3 start = entity.m_146892_();
                            Vec3 end = target.m_146892_();
                            // Skip targets hidden behind blocks
                            BlockHitResult blockHit = entity.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                            // A target counts when the block ray from eye to eye hits nothing, or
                            // when the block it hits is at the target's own m_20183_ position.
                            if (blockHit.m_6662_() == HitResult.Type.MISS || blockHit.m_82425_().equals(target.m_20183_())) {
                                // The effect is added only when m_6469_ reports the damage as
                                // applied, using the same values as onHitEntity: 40 ticks, level
                                // 4.
                                if (target.m_6469_(AnimeDamageSources.chakra(target.m_9236_(),target,player,40,true,false), getDamage(entity)) && !target.m_9236_().f_46443_) {
                                    LegendsAbilities.addEffect(target, MobEffects.f_19597_,40,4);
                                }
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Damages whatever entity the ray hit, which may not be living. The effect follows only if
     * m_6469_ returned true, the entity is a LivingEntity, and its level's f_46443_ flag is false.
     */
    private void onHitEntity(LivingEntity entity, EntityHitResult result){
        if(result.m_82443_().m_6469_(AnimeDamageSources.chakra(result.m_82443_().m_9236_(),result.m_82443_(),entity,40,true,false), getDamage(entity))){
            if(result.m_82443_() instanceof LivingEntity livingEntity) {
                if (livingEntity.m_9236_().f_46443_) return;
                LegendsAbilities.addEffect(livingEntity, MobEffects.f_19597_, 40, 4);
            }
        }
    }


}
