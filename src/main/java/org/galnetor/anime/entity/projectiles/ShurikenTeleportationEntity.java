/*
 * A throwable projectile that moves its living owner to its own position when it lands in a block,
 * when it passes within 1.5 blocks of a living entity while airborne (Player owners only), or when
 * its damage lands on a living entity. teleportOwnerToShuriken does the move on the server only:
 * it searches for a grounded spot and then a safe spot around the projectile using the three
 * offset, radius and angle tables. It also sends effect packets at the departure and arrival
 * points to players within 96 blocks. isItem is kept across saves through the two tag methods and
 * controls what pickup requires before the projectile ends.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.client.RenderHelper;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.clazz.FlyingRaijeenAbility;
import org.galnetor.anime.data.core.AnimeDamageSources;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketPlayStaticPhotonEffect;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;
import org.jetbrains.annotations.NotNull;

public class ShurikenTeleportationEntity extends AbstractLegendsArrow
{
	/**
	 * Squared in playTeleportFx before the distance test, so the cutoff compares against 9216
	 * rather than taking a square root per player.
	 */
	private static final double TELEPORT_FX_RANGE = 96.0;
	private static final ResourceLocation TELEPORT_IN_FX = ResourceLocation.fromNamespaceAndPath("anime", "boruto_flyingraijin_in");
	private static final ResourceLocation TELEPORT_OUT_FX = ResourceLocation.fromNamespaceAndPath("anime", "boruto_flyingraijin_out");
	/**
	 * Vertical offsets passed with the radii and angles below to both TeleportHelper searches;
	 * zero comes first and the rest alternate above and below in half-block steps up to two
	 * blocks.
	 */
	private static final double[] SAFE_TELEPORT_Y_OFFSETS = new double[] { 0.0D, 0.5D, 1.0D, -0.5D, -1.0D, 1.5D, -1.5D, 2.0D, -2.0D };
	private static final double[] SAFE_TELEPORT_RADII = new double[] { 0.0D, 0.65D, 1.15D, 1.75D, 2.35D };
	/**
	 * Eight directions 45 degrees apart, in radians, completing the ring of candidate spots for
	 * each radius.
	 */
	private static final double[] SAFE_TELEPORT_ANGLES = new double[] {
		0.0D, Math.PI / 4.0D, Math.PI / 2.0D, 3.0D * Math.PI / 4.0D, Math.PI,
		5.0D * Math.PI / 4.0D, 3.0D * Math.PI / 2.0D, 7.0D * Math.PI / 4.0D
	};

	/**
	 * When true, a late pickup only ends the projectile if the pickup stack fits in the player's
	 * inventory; when false it always ends.
	 */
	private boolean isItem;

	/** Render parts */
	private int prevRotateTicks = 0;
	/**
	 * Only advanced while not in ground; prevRotateTicks holds the value from the previous call of
	 * m_8119_, and the type-only constructor randomizes this (0 to 139) and rotOffset (-50 to 49).
	 */
	private int rotateTicks = 0;
	private int rotOffset = 0;

	public ShurikenTeleportationEntity(EntityType<? extends ShurikenTeleportationEntity> type, Level level)
	{
		super(type, level);
		this.rotateTicks = level.f_46441_.m_188503_(140);
		this.rotOffset = level.f_46441_.m_188503_(100) - 50;
	}

	public ShurikenTeleportationEntity(Level level, LivingEntity shooter, double x, double y, double z)
	{
		super(AnimeEntities.SHURIKEN_TELEPORT.get(), x, y, z, shooter, level);
		this.m_20242_(false);
	}

	public ShurikenTeleportationEntity(Level level, LivingEntity shooter, double damage, boolean isItem)
	{
		super(AnimeEntities.SHURIKEN_TELEPORT.get(), shooter, level);
		this.m_20242_(false);
		this.setBaseDamage(damage);
		this.isItem = isItem;
	}

	@Override
	public void m_37251_(Entity owner, float x, float y, float z, float v, float i)
	{
		// Converts the degree angles to radians and builds the direction vector passed to m_6686_;
		// z is added to x only for the vertical component, and owner is not used.
		float vx = (-Mth.m_14031_(y * ((float) Math.PI / 180F)) * Mth.m_14089_(x * ((float) Math.PI / 180F)));
		float vy = (-Mth.m_14031_((x + z) * ((float) Math.PI / 180F)));
		float vz = (Mth.m_14089_(y * ((float) Math.PI / 180F)) * Mth.m_14089_(x * ((float) Math.PI / 180F)));
		this.m_6686_(vx, vy, vz, v, i);
	}

	protected @NotNull ItemStack getPickupItem()
	{
		return new ItemStack((ItemLike) AnimeItems.SHURIKEN.get());
	}

	@Override
	public boolean m_6087_()
	{
		return false;
	}

	public int getRotateTicks()
	{
		return rotateTicks;
	}

	public int getPrevRotateTicks()
	{
		return prevRotateTicks;
	}

	public int getRotOffset()
	{
		return rotOffset;
	}

	@Override
	public void m_8119_()
	{
		this.prevRotateTicks = this.rotateTicks;
		Entity owner = this.m_19749_();

		// Landing with a living owner teleports and ends at once; with no living owner the
		// projectile keeps going through the normal update.
		if (this.isInGround() && owner instanceof LivingEntity living) {
			this.teleportOwnerToShuriken(living);
			this.m_146870_();
			return;
		}
		// Proximity check runs only while the projectile has no ground time and only for a Player
		// owner; the bounding box is inflated by 1.5 on every side.
		if (this.inGroundTime == 0) {
			float hitRadius = 1.5f;
			if (this.m_19749_() instanceof Player player) {
				for (LivingEntity hit : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(hitRadius))) {
					// Skips the owner, entities not in line of sight from the projectile, and
					// entities the owner reports as allied through m_7307_.
					if (hit == player || !AnimeEntityHelper.hasLineOfSight(this, hit) || player.m_7307_(hit)) continue;
					if (hit instanceof ArmorStand stand && stand.m_31677_()) continue;

					boolean damaged = hit.m_6469_(AnimeDamageSources.shuriken(hit.m_9236_(), hit, player, 60, true, false), (float) this.getBaseDamage());
					if (damaged) {
						// Effects are applied only when the level's f_46443_ flag is false, for
						// both the owner and the hit entity.
						if (!player.m_9236_().f_46443_) {
							LegendsAbilities.addEffect(player, MobEffects.f_19609_, 20, 1);
						}
						if (!hit.m_9236_().f_46443_) {
							LegendsAbilities.addEffect(hit, MobEffects.f_19613_, 20, 1);
							LegendsAbilities.addEffect(hit, MobEffects.f_19597_, 40, 5);
						}
					}
					// The first entity that passes the filters ends the scan: the owner is
					// teleported even if the damage was refused.
					this.teleportOwnerToShuriken(player);
					this.m_146870_();
					return;
				}
			}
		}
		if (!this.isInGround()) {
			++this.rotateTicks;
		}
		// Once f_19797_ exceeds 80 the projectile ends without teleporting, and the parent's
		// m_8119_ is not run on that call.
		if (this.f_19797_ > 80) {
			this.m_146870_();
			return;
		}
		super.m_8119_();
	}

	@Override
	protected void m_5790_(EntityHitResult hitResult)
	{
		Entity target = hitResult.m_82443_();
		Entity owner = this.m_19749_();

		if (!(owner instanceof LivingEntity living)) return;

		// Unlike the proximity path, the damage source names the projectile itself rather than the
		// hit entity.
		DamageSource damageSource = AnimeDamageSources.shuriken(this.m_9236_(), this, living, 40, true, false);
		SoundEvent sound_0 = SoundEvents.f_12323_;
		SoundEvent sound_1 = AnimeSounds.SHURIKEN_HIT;
		// Refused damage or a non-living target falls through to the hit sounds and tickDespawn.
		if (target.m_6469_(damageSource, (float) this.getBaseDamage()))
		{
			// A target of type f_20566_ returns here with no sounds and no despawn tick.
			if (target.m_6095_() == EntityType.f_20566_) return;
			if (target instanceof LivingEntity target_living)
			{
				EnchantmentHelper.m_44823_(target_living, owner);
				EnchantmentHelper.m_44896_(living, target_living);
				// 15% chance of 40 ticks of bleeding, only for targets that have blood.
				if (Math.random() < 0.15 && EntityHelper.hasBlood(target_living)) EntityHelper.setBleeding(target_living, 40);
				this.teleportOwnerToShuriken(living);
				// Anime effects
				if (!target.m_9236_().f_46443_)
				{
					LegendsAbilities.addEffect(target_living, MobEffects.f_19613_, 20, 1);
					LegendsAbilities.addEffect(target_living, MobEffects.f_19597_, 40, 10);
				}
				this.doPostHurtEffects(target_living);
				this.m_146870_();
				return;
			}
		}
		this.m_5496_(sound_0, 0.8F, 1.0F);
		this.m_5496_(sound_1, 1.0F, 1.0F);
		this.tickDespawn();
	}

	private boolean teleportOwnerToShuriken(LivingEntity owner)
	{
		// Returns false when the owner's level has f_46443_ set, so only the server side moves the
		// owner.
		if (owner.m_9236_().f_46443_) return false;

		Vec3 desired = this.m_20182_();
		// The departure effect is sent before the search, so it still plays when no spot is found.
		playTeleportFx(owner.m_9236_(), owner.m_20182_(), TELEPORT_IN_FX);

		// The safe search runs only when the grounded search fails; both centre on the
		// projectile's position.
		boolean teleported = TeleportHelper.teleportNearbyGrounded(owner, desired, SAFE_TELEPORT_Y_OFFSETS, SAFE_TELEPORT_RADII, SAFE_TELEPORT_ANGLES, false)
			|| TeleportHelper.teleportNearbySafe(owner, desired, SAFE_TELEPORT_Y_OFFSETS, SAFE_TELEPORT_RADII, SAFE_TELEPORT_ANGLES);

		if (!teleported) return false;

		playTeleportFx(owner.m_9236_(), owner.m_20182_(), TELEPORT_OUT_FX);
		// Cooldown, sound, particles and the effect apply only after a successful move, and the
		// cooldown only for players.
		if(owner instanceof Player player) FlyingRaijeenAbility.applyShurikenTeleportCooldown(player);
		LegendsSounds.playSoundAtEntity(owner, AnimeSounds.FLYING_THUNDER_GOD, 1f, 1f);
		RenderHelper.spawnParticleAtEntity(owner, (ParticleOptions) AnimeParticles.FLYING_RAIJIN.get(), 2, 0.5, 0.2f, 0.2f, 0.2f, 2D, true);
		LegendsAbilities.addEffect(owner, MobEffects.f_19609_, 20, 1);
		return true;
	}

	protected boolean tryPickup(Player player)
	{
		return true; // allow the player to pickup the arrow if collides with it
	}

	protected SoundEvent getDefaultHitGroundSoundEvent()
	{
		return AnimeSounds.SHURIKEN_LAND;
	}

	@Override
	public void setSoundEvent(SoundEvent soundEvent)
	{
		// The argument is ignored, so the landing sound always stays SHURIKEN_LAND.
		super.setSoundEvent(this.getDefaultHitGroundSoundEvent());
	}

	private static void playTeleportFx(Level level, Vec3 location, ResourceLocation effect)
	{
		// Only a server level can send packets; in any other level nothing is sent.
		if (!(level instanceof ServerLevel serverLevel)) return;

		double rangeSqr = TELEPORT_FX_RANGE * TELEPORT_FX_RANGE;
		// The dimension id travels in the packet along with the position.
		ResourceLocation dimension = serverLevel.m_46472_().m_135782_();
		ClientPacketPlayStaticPhotonEffect packet = new ClientPacketPlayStaticPhotonEffect(
			dimension,
			effect,
			location.f_82479_,
			location.f_82480_,
			location.f_82481_
		);

		for (ServerPlayer serverPlayer : serverLevel.m_6907_())
		{
			// A player exactly 96 blocks away still receives the packet, since only strictly
			// greater distances are skipped.
			if (serverPlayer.m_20182_().m_82557_(location) > rangeSqr) continue;
			AnimeNetworking.sendToPlayer(packet, serverPlayer);
		}
	}

	@Override
	public void m_6123_(Player player){
		// An ownerless projectile uses the parent behaviour only.
		if(this.m_19749_() == null) {
			super.m_6123_(player);
			return;
		}
		if (this.m_150171_(player))
		{
			// Before f_19797_ passes 20 only the parent handling runs; afterwards a non-item
			// projectile always ends, and an item one ends only if the stack was added.
			if (this.f_19797_ > 20)
			{
				if(!isItem || player.m_150109_().m_36054_(this.getPickupItem())) this.m_146870_();
			}
			super.m_6123_(player);
		}
	}

	@Override
	public void m_7378_(CompoundTag pCompound)
	{
		super.m_7378_(pCompound);
		isItem = pCompound.m_128471_("isItem");
	}

	@Override
	public void m_7380_(CompoundTag pCompound)
	{
		super.m_7380_(pCompound);
		pCompound.m_128379_("isItem", isItem);
	}

	@Override
	public void tickDespawn()
	{
		// With pickup ALLOWED the parent's despawn counting is skipped.
		if(this.pickup != AbstractLegendsArrow.Pickup.ALLOWED) super.tickDespawn();
	}
}
