/*
 * A thrown boulder projectile that hits the first entity it strikes for 30 damage and then removes
 * itself on impact or after about 100 ticks. The owner's allies are not harmed, but the boulder is
 * still consumed.
 */
package org.galnetor.anime.entity.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.GreatApeEntity;

public class GreatApeBoulderEntity extends ThrowableItemProjectile {

	public GreatApeBoulderEntity(EntityType<? extends GreatApeBoulderEntity> type, Level level) {
		super(type, level);
	}

	public GreatApeBoulderEntity(Level level, LivingEntity owner) {
		super(AnimeEntities.GREAT_APE_BOULDER.get(), owner, level);
	}

	protected Item m_7881_() {
		return Items.f_42594_;
	}

	@Override
	protected void m_5790_(EntityHitResult result) {
		super.m_5790_(result);
		if (!this.m_9236_().f_46443_) {
			LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;
			if (owner == null || !owner.m_7307_(result.m_82443_())) {
				if (result.m_82443_().m_6469_(this.m_269291_().m_269299_(this, owner), 30.0F)) {
					if (result.m_82443_() instanceof LivingEntity target) {
						// Living victims are handed to the great ape ground effect with a value of
						// 80. Other entities are pushed along 90% of the boulder's horizontal
						// velocity and 0.45 downward.
						GreatApeEntity.groundFlyer(target, 80);
					} else {
						result.m_82443_().m_5997_(this.m_20184_().f_82479_ * 0.9, -0.45, this.m_20184_().f_82481_ * 0.9);
					}
				}
			}
			// Runs whether or not damage was dealt.
			this.m_146870_();
		}
	}

	@Override
	protected void m_8060_(BlockHitResult result) {
		super.m_8060_(result);
		if (!this.m_9236_().f_46443_) {
			this.m_146870_();
		}
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!this.m_9236_().f_46443_ && this.f_19797_ > 100) {
			this.m_146870_();
		}
	}
}
