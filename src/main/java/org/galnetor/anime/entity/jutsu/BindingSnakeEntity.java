/*
 * Builds a snake projectile on AbstractLegendsArrow with an AzureLib animation controller. Each
 * m_8119_ call runs the inherited step, fires the dispatcher's trapped call, and removes the
 * entity once f_19797_ exceeds 70. While it lives and its m_19749_ owner is a Player, every nearby
 * living entity is damaged through AnimeDamageSources.snake and passed to m_20329_. A direct hit
 * through m_5790_ plays a sound and hooks the struck entity. Pickup is refused, and the ground-hit
 * sound is fixed to one event.
 */
package org.galnetor.anime.entity.jutsu;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;

import mod.azure.azurelib.animatable.GeoEntity;
import org.galnetor.anime.client.animation.entities.BindingSnakeEntityDispatcher;
import mod.azure.azurelib.core.animatable.instance.AnimatableInstanceCache;
import mod.azure.azurelib.core.animation.AnimatableManager;
import mod.azure.azurelib.core.animation.Animation;
import mod.azure.azurelib.core.animation.AnimationController;
import mod.azure.azurelib.core.animation.RawAnimation;
import mod.azure.azurelib.core.object.PlayState;
import mod.azure.azurelib.util.AzureLibUtil;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;

public class BindingSnakeEntity extends AbstractLegendsArrow implements GeoEntity {
 
    private final AnimatableInstanceCache cache = AzureLibUtil.createInstanceCache(this);
    public final BindingSnakeEntityDispatcher dispatcher = new BindingSnakeEntityDispatcher(this);
	/**
	 * Holds the entity most recently passed to m_20329_, set either by the area scan or by a
	 * direct hit.
	 */
	private LivingEntity hookedEntity;
   
    public BindingSnakeEntity(EntityType<? extends AbstractLegendsArrow> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public BindingSnakeEntity(LivingEntity thrower, Level world){
        super(AnimeEntities.BINDING_SNAKE.get(), world);
        this.m_5602_(thrower);
    }

    protected ItemStack getPickupItem() {
        return new ItemStack(Items.f_41852_);
    }
	
    @Override
    public void m_8119_() {
                super.m_8119_();
        this.dispatcher.trapped();
        // Once f_19797_ passes 70 the entity is discarded and the rest of this method is skipped
        // on that same call.
        if (this.f_19797_ > 70) {
            this.m_146870_();
            return;
        } 
		// Passed as a double to m_82400_ on this entity's m_20191_ box to bound the scan.
		int range = 2;
		
    if (this.m_19749_() != null && this.m_19749_() instanceof Player) { 
		Player owner = (Player)this.m_19749_(); 
		
			// The list comes from the owner's m_9236_, not this entity's.
			for(LivingEntity living : this.m_19749_().m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_((double)range))){

				// Skips the owning player, anything for which m_7307_ returns true, and armor
				// stands.
				if(living == owner || owner.m_7307_(living) || living instanceof ArmorStand){
					continue;
				}
				
				// damage the entity
				if(living.m_6469_(AnimeDamageSources.snake(living.m_9236_(), living, owner, 40, false, false),2.0F)) {
				
					// The effect is added only when m_6469_ returned true and f_46443_ is false.
					if (!living.m_9236_().f_46443_) {
				 LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 8);
				}
			} 
			// Runs for every scanned entity whether or not the damage landed, so the last entity
			// in the list is the one left in hookedEntity.
			hookedEntity = living;
			this.m_20329_(hookedEntity);
			} 
			   	 }  	
		
    } 
    
    @Override
    protected void m_5790_(EntityHitResult pResult) {
        if (pResult.m_82443_() instanceof LivingEntity livingEntity){
            // A hit on the owner returns before any sound or hook.
            if(livingEntity == this.m_19749_()){
                return;
            }
			
				LegendsSounds.playSoundAtEntity(livingEntity, SoundEvents.f_11837_, 1.0f, 1.0f);
			
        hookedEntity = livingEntity;
        this.m_20329_(hookedEntity);
        } 
    }
    
    protected boolean tryPickup(Player pPlayer) {
        // Always false, so no player can pick this entity up.
        return false;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return SoundEvents.f_11837_;
    }

    
    @Override
    public void setSoundEvent(SoundEvent pSoundEvent) {
        super.setSoundEvent(this.getDefaultHitGroundSoundEvent()); 
    }
   
    
    // Animation For The Snake Model Be Placed Here
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
    controllerRegistrar.add(controller);
    }


/**
 * Its state predicate always continues, so "trapped" plays only when triggered by name.
 */
public final AnimationController<BindingSnakeEntity> controller = new AnimationController<>(this, "hidden_snakes", event -> PlayState.CONTINUE)
.triggerableAnim("trapped", RawAnimation.begin().then("trapped", Animation.LoopType.PLAY_ONCE));

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }


}
