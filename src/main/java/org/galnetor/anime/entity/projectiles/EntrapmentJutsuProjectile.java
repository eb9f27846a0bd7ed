/*
 * Handles impact for a thrown projectile, and only on the server side. On an entity hit it
 * collects every Player in a box grown 5, 3 and 5 around the projectile and gives each one
 * slowness and GROUNDED. It then scatters 20 block particles over the area and removes itself. No
 * player is excluded, so the thrower is affected too when inside the box.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.entity.AnimeEntities;

/**
 * Projectile for the Entrapment Jutsu. Slows and grounds nearby players on impact.
 */
public class EntrapmentJutsuProjectile extends ThrowableProjectile implements IChakraProjectile {

    public EntrapmentJutsuProjectile(EntityType<? extends ThrowableProjectile> type, Level world) {
        super(type, world);
    }

    public EntrapmentJutsuProjectile(Level world, LivingEntity thrower) {
        super(AnimeEntities.ENTRAPMENT_JUTSU_PROJECTILE.get(), thrower, world);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // The superclass hit handling runs first, before the area effect.
        super.m_5790_(result);
        if (!m_9236_().f_46443_) {
            // The cast is reached only after the f_46443_ check has passed.
            ServerLevel serverLevel = (ServerLevel) m_9236_();

            // Apply Grounded and Slowness hold for 5 seconds around the impact point
            AABB entrapmentArea = m_20191_().m_82377_(5, 3, 5);
            List<Player> nearbyEntities = serverLevel.m_45976_(Player.class, entrapmentArea);
            for (Player target : nearbyEntities) {
                // Both effects use 100 and 10, and are applied to players only; other living
                // entities in the box are untouched.
                LegendsAbilities.addEffect(target, MobEffects.f_19597_, 100, 10);
                LegendsAbilities.addEffect(target, LegendsAbilities.GROUNDED.get(), 100, 10);
            }

            for (int i = 0; i < 20; i++) {
                // X and Z offsets are a random double minus 0.5, times 10, spanning -5 to 5; Y
                // spans 0 to 2 above the projectile.
                double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 10;
                double y = this.m_20186_() + this.f_19796_.m_188500_() * 2;
                double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 10;
                // Each call sends 1 particle with zero spread and speed 0.1, so 20 calls give 20
                // particles.
                serverLevel.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50493_.m_49966_()),
                        x, y, z, 1, 0, 0, 0, 0.1
                );
            }

            this.m_146870_(); // Remove the projectile after impact
        }
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawning packet so clients can create this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Empty because the projectile defines no synced data of its own.
     */
    @Override
    protected void m_8097_() {
    }
}
