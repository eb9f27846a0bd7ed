/*
 * Runs a timed ability that plays cast sounds, picks a target in the caster's view, spawns a
 * KirinEntity above it, calls lightning around that point and hurts and slows nearby living
 * entities, while the client draws particles in the sky. onActivate starts it through
 * LegendsAbilities.setAbility unless the caster has the chakra burn effect, and update then
 * branches on the current tick each tick. Tick 15 writes the target coordinates into the player's
 * persistent data, and ticks 16 to 24 read them back, so the lightning phase depends on that
 * earlier write. getKirinSpawnPos lowers the spawn point when a ceiling lies above the target.
 */
package org.galnetor.anime.abilities.assignable.ultimate;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.IRestictiveAbility;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.sounds.LegendsSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.projectiles.KirinEntity;
import org.galnetor.anime.util.AnimeSounds;

public class KirinAbility extends LegendsAssignableAbility implements IRestictiveAbility {
	
    private double raytraceDistance = 50.0; // Distance to trace in blocks
    private int kirinSpawnHeight = 50; // Height to spawn the Kirin entity above the target
    
	/**
	 * Active length in ticks; every phase in update falls between tick 1 and tick 24 of it.
	 */
	private int duration = 30;
	/**
	 * Width of the square around the stored target where bolts land: offsets run from -range/2 to
	 * +range/2, so 20 gives up to 10 blocks either way on X and Z.
	 */
	private int range = 20;
	/**
	 * Passed to setAbility and shown in the description; the area hits in update use their own
	 * fixed amount of 20.
	 */
	private int damage = 110;
	/**
	 * Includes the active time, 30 + 1200 = 1230 ticks; getDescription subtracts duration again to
	 * show 1200.
	 */
	private int cooldown = duration + 1200;
	
	public KirinAbility(String name, MobEffectCategory category, AbilityCategory type, AbilityType executionType) {
		super(name, category, type, executionType, 0);
	}
	
	@Override
	public List<Component> getDescription() {
		List<Component> list = new ArrayList();
		// First line is the text of this effect's name component, in gray.
		list.add(Component.m_237113_(ChatFormatting.GRAY + this.m_19482_().getString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + this.getCategoryType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + this.getType().toString()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + this.getDefaultCost()));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Damage: " + ChatFormatting.BLUE + this.damage));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.duration)));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(this.cooldown - this.duration)));
		list.add(Component.m_237113_(ChatFormatting.GRAY + "Range: " + ChatFormatting.BLUE + this.range));
		list.add(Component.m_237113_(" "));
		list.add(Component.m_237113_("" + ChatFormatting.GRAY));
		return list;
	}
	
	@Override
	public boolean getRestrictiveState(LivingEntity player) {
		return isActive(player);
	}
	
	@Override 
	public SoundEvent getCastSound(LivingEntity caster) {
		return AnimeSounds.KIRIN_START;
	}
	
	@Override
	public void onActivate(Player player, Map<Integer, Boolean> mode) {
		// Activation is refused while the chakra burn effect is present; server players get a red
		// italic notice, and setAbility is never reached, so no cost or cooldown is applied.
		if (player.m_21023_(AnimeAbilities.CHAKRA_BURN.get())) {	
			if (player instanceof ServerPlayer sPlayer) {
				sPlayer.m_213846_(Component.m_237113_("Chakra Burn is disrupting your Jutsu.").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
			}
			return;
		}
		// Starts the active period with the duration, default cost, damage and combined cooldown
		// from the fields above.
		LegendsAbilities.setAbility(player, this, this.duration, this.getDefaultCost(), this.damage, cooldown, 0F);
		AnimationHelper.playAnimation(player, AnimeAnimations.KIRIN);
	}

	@Override
	public void update(LivingEvent.LivingTickEvent event) {
		super.update(event);
		LivingEntity entity = event.getEntity();
		// All phases below run only for players and only while the ability is active on them.
		if (entity instanceof Player player && isActive(player)) {
			int currentTick = getCurrentTick(player);
			if (currentTick == 1 || currentTick == 3) {
        		LegendsSounds.playSoundAtEntity(player, AnimeSounds.HAND_SIGN, 1.0F, 1.0F);
        	}
			
			if (currentTick == 5) {
				LegendsSounds.playSoundAtEntity(player, AnimeSounds.JUTSU_CAST, 1.0F, 1.0F);
			}
			
		    // Target choice and the spawn happen once, on the server only; the ServerLevel casts
		    // below rely on this side check.
		    if (currentTick == 15 && !player.m_9236_().f_46443_) {
		        Vec3 start = player.m_20299_(1.0F); // Eye position
		        Vec3 lookVec = player.m_20252_(1.0F); // Player look direction
		        Vec3 end = start.m_82549_(lookVec.m_82490_(raytraceDistance)); // End point of raytrace

		        // Find entities in the raytrace path
		        AABB searchBox = new AABB(start, end).m_82400_(1.0D); // Expand box for entity detection
		        // The box spans eye to trace end, so a candidate may sit anywhere inside it, not
		        // only on the ray; it must be alive, visible to the caster, not allied, not the
		        // caster's own tamed animal, and not a shadow clone or substitution log.
		        List<LivingEntity> entities = player.m_9236_().m_6443_(LivingEntity.class, searchBox, e -> 
		            e != player && e.m_6084_() && player.m_142582_(e) && !player.m_7307_(e) &&
		            (!(e instanceof TamableAnimal) || ((TamableAnimal) e).m_269323_() != player) && // Exclude owned pets
		            !e.m_6095_().equals(AnimeEntities.SHADOW_CLONE.get()) &&
		            !e.m_6095_().equals(AnimeEntities.SUBSTITUTION_LOG.get())
		        );

		        Vec3 targetPos = null;
		        // Picks the candidate nearest the eye by squared distance; an empty list yields
		        // null and falls through to the block trace.
		        LivingEntity targetEntity = entities.stream()
		            .min((e1, e2) -> Double.compare(e1.m_20238_(start), e2.m_20238_(start)))
		            .orElse(null);

		        if (targetEntity != null) {
		            targetPos = targetEntity.m_20182_(); // Target location is entity's position
		            // The UUID is written only when an entity was chosen; a block target leaves
		            // any earlier value in place.
		            player.getPersistentData().m_128362_("kirin_target", targetEntity.m_20148_()); // Store target entity UUID
		        } else {
		            // Raytrace for blocks if no entity is found
		            BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
		            // When the trace hits nothing, the location is the trace end, 50 blocks along
		            // the look direction.
		            targetPos = blockHit.m_82450_(); // Hit block position
		        }

		        // Calculate spawn position with ceiling check
		        Vec3 spawnPos = getKirinSpawnPos((ServerLevel)player.m_9236_(), targetPos);
		        spawnKirinEntity((ServerLevel)player.m_9236_(), player, spawnPos);

		        // Store the target position for lightning strikes
		        player.getPersistentData().m_128347_("kirin_x", targetPos.f_82479_);
		        player.getPersistentData().m_128347_("kirin_y", targetPos.f_82480_);
		        player.getPersistentData().m_128347_("kirin_z", targetPos.f_82481_);
		    }
		    
		    // Ticks 16 to 24 each add three bolts, 27 in all, scattered in the range square at the
		    // stored target height.
		    if (currentTick > 15 && currentTick < 25) {
			    double x = player.getPersistentData().m_128459_("kirin_x");
			    double y = player.getPersistentData().m_128459_("kirin_y"); // Original ground level
			    double z = player.getPersistentData().m_128459_("kirin_z");

			    for (int i = 0; i < 3; i++) { // Spawn 3 lightning bolts per tick
			        double offsetX = x + (Math.random() - 0.5) * range;
			        double offsetZ = z + (Math.random() - 0.5) * range;
			        
			        // Strike at the stored target height
			        BlockPos pos = BlockPos.m_274561_(offsetX, y, offsetZ);

			        LightningBolt bolt = EntityType.f_20465_.m_20615_(player.m_9236_());
			        if (bolt != null) {
			            bolt.m_20219_(Vec3.m_82539_(pos));
			            // Marks the bolt as visual only, so the strikes themselves add no
			            // lightning damage or fire; the hits come from the area phase below.
			            bolt.m_20874_(true);
			            player.m_9236_().m_7967_(bolt);
			        }
			    }
			}
		    
		    // Ticks 11 to 19 hit each qualifying living entity whose box meets the caster's box
		    // grown by 25 blocks on every side, nine rounds in all, starting before the Kirin
		    // appears at tick 15.
		    if (currentTick > 10 && currentTick < 20) {
		    	for (LivingEntity living : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(25D))) {
		    		if (living == player) continue;
		    		if (player.m_7307_(living)) continue;
		    		// Marker armor stands are skipped; other armor stands can still be hit.
		    		if (living instanceof ArmorStand stand && stand.m_31677_()) continue;
		    		if (!player.m_142582_(living)) continue;
		    		if (living instanceof TamableAnimal tamableAnimal && tamableAnimal.m_269323_() == player) continue;
		    		
		    		// Slowness is added only when the hurt call reports damage taken, and only on
		    		// the server; it lasts 40 ticks at amplifier 8.
		    		if (living.m_6469_(LegendsDamageSource.shock(living.m_9236_(), living, player, 40, false, true), 20.0F)) {
		    			if (!living.m_9236_().f_46443_) {
		    				LegendsAbilities.addEffect(living, MobEffects.f_19597_, 40, 8);
		    			}
		    		}
		    	}
		    }
		}
	}
	
	/**
	 * Creates the Kirin with the caster and the damage getDamage returns for that player, places
	 * it at the position with zero yaw and pitch, and adds it to the level.
	 */
	public void spawnKirinEntity(ServerLevel level, Player player, Vec3 position) {
        KirinEntity kirin = new KirinEntity(level, player, this.getDamage(player));
        kirin.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, 0.0F, 0.0F); // Set position (x, y, z) with yaw and pitch
        level.m_7967_(kirin); // Spawn the entity in the level
    }

    /**
     * Example: target at y 64.0 with a ceiling hit at y 70.0 gives ceilingY 70 and maxSpawnHeight
     * min(67, 114) = 67; if blocks at 67, 68 and 69 are empty, the Kirin spawns at the centre of
     * the block at y 67, that is y 67.5.
     */
    private Vec3 getKirinSpawnPos(ServerLevel level, Vec3 targetPos) {
        // Used as is when the upward trace finds no block, so it keeps the target's exact X and Z
        // rather than a block centre.
        Vec3 defaultSpawn = targetPos.m_82520_(0, kirinSpawnHeight, 0); // Default: 50 blocks above

        // Check for ceiling
        BlockHitResult hitResult = level.m_45547_(new ClipContext(
                targetPos, // Start at the target ground position
                defaultSpawn.m_82520_(0, 2, 0), // Check a bit higher
                ClipContext.Block.COLLIDER, // Check for solid blocks
                ClipContext.Fluid.NONE, // Ignore fluids
                null)); // No entity exclusion

        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos blockAbove = BlockPos.m_274446_(targetPos); // Block containing the target position
            // Flooring the hit point's Y gives the block row where the ceiling was struck.
            int ceilingY = (int) Math.floor(hitResult.m_82450_().f_82480_); // Ceiling block Y
            // Keeps the spawn at least three rows under the ceiling while never going above the
            // default 50-block height.
            int maxSpawnHeight = Math.min(ceilingY - 3, blockAbove.m_123342_() + kirinSpawnHeight); // Cap at 50 blocks or below ceiling

            // Scan downward for three free blocks stacked on top of each other
            for (int y = maxSpawnHeight; y >= blockAbove.m_123342_(); y--) {
                BlockPos spawnPos = new BlockPos(blockAbove.m_123341_(), y, blockAbove.m_123343_());
                if (level.m_46859_(spawnPos) && level.m_46859_(spawnPos.m_7494_()) && level.m_46859_(spawnPos.m_6630_(2))) {
                    return Vec3.m_82539_(spawnPos); // Centre of the free block
                }
            }
            // If no valid spot, spawn just above the target block
            return Vec3.m_82539_(blockAbove.m_7494_());
        }

        // No ceiling detected, use default spawn
        return defaultSpawn;
    }
    
    @Override
    public void spawnParticles(LivingEntity player) {
       // Draws nothing unless the ability is active, and only on the client.
       if(!this.isActive(player))
          return;
       if (player.m_9236_().f_46443_) {
           double playerX = player.m_20185_();
           // Particles are centred 40 blocks above the caster, then scattered up to 5 blocks up or
           // down.
           double playerY = player.m_20186_()+40;
           double playerZ = player.m_20189_();

           // The distance is drawn uniformly from 0 to the radius, so particles cluster toward the
           // centre rather than spreading evenly over the disc.
           int radius = 100; // Spanning a 100-block radius
           int particleCount = 200; // Number of particles per effect

           // Lightning particles
           for (int i = 0; i < particleCount; i++) {
               double angle = Math.random() * 2 * Math.PI;
               double distance = Math.random() * radius;
               double xOffset = distance * Math.cos(angle);
               double zOffset = distance * Math.sin(angle);
               double yOffset = (Math.random() * 10) - 5;
               double particleX = playerX + xOffset;
               double particleY = playerY + yOffset;
               double particleZ = playerZ + zOffset;

               player.m_9236_().m_7106_(LegendsParticles.LIGHTNING.get(), particleX, particleY, particleZ, 0.1, 0.1, 0.1);
           }

           // Vanilla particles
           for (int i = 0; i < particleCount; i++) {
               double angle = Math.random() * 2 * Math.PI;
               double distance = Math.random() * radius;
               double xOffset = distance * Math.cos(angle);
               double zOffset = distance * Math.sin(angle);
               double yOffset = (Math.random() * 10) - 5;
               double particleX = playerX + xOffset;
               double particleY = playerY + yOffset;
               double particleZ = playerZ + zOffset;

               player.m_9236_().m_7106_(ParticleTypes.f_123762_, particleX, particleY, particleZ, 0.2, 0.2, 0.2);
           }

           // Smoke particles
           for (int i = 0; i < particleCount; i++) {
               double angle = Math.random() * 2 * Math.PI;
               double distance = Math.random() * radius;
               double xOffset = distance * Math.cos(angle);
               double zOffset = distance * Math.sin(angle);
               double yOffset = (Math.random() * 10) - 5;
               double particleX = playerX + xOffset;
               double particleY = playerY + yOffset;
               double particleZ = playerZ + zOffset;

               player.m_9236_().m_7106_(LegendsParticles.LARGE_CAMP_SMOKE.get(), particleX, particleY, particleZ, 0.2, 0.2, 0.2);
           }
       }
    }
}
