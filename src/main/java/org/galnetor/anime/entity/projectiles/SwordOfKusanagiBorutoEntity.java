/*
 * A thrown sword that, when its owner is a player, ends by trying to teleport that player to the
 * sword and putting a sword item back with them. Landing, touching a valid living entity in
 * flight, an entity or block hit, sneaking, f_19797_ passing 8 and despawn all route into
 * teleportOwnerAndReturnSword. That method first tries the exact point and then a grounded search
 * over the static offset, radius and angle tables. After each such call the caller checks
 * m_213877_ and stops, and recallHandled keeps tickDespawn from starting a second recall.
 */
package org.galnetor.anime.entity.projectiles;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.entities.projectiles.AbstractLegendsArrow;
import com.tihyo.legends.sounds.LegendsSounds;

import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TeleportHelper;
import org.jetbrains.annotations.NotNull;

public class SwordOfKusanagiBorutoEntity extends AbstractLegendsArrow {
    /**
     * The sneak recall check is skipped until f_19797_ reaches this value.
     */
    private static final int MANUAL_AIR_RECALL_DELAY_TICKS = 10;
    /**
     * Built once as 37 vertical offsets in this order: 0, then -1 down to -32, then 1 up to 4.
     */
    private static final double[] TELEPORT_Y_OFFSETS = buildTeleportYOffsetSearch(32, 4);
    /**
     * Ring distances for the grounded teleport search; the first entry, 0, keeps the destination
     * column itself.
     */
    private static final double[] TELEPORT_RADII = new double[] { 0.0D, 0.75D, 1.25D, 1.75D, 2.5D, 3.5D };
    /**
     * Eight headings 45° (π/4) apart, starting at 0.
     */
    private static final double[] TELEPORT_ANGLES = buildTeleportAngles(8);

    /**
     * Set whenever teleportOwnerAndReturnSword hands the sword back, so tickDespawn does not
     * recall a second time.
     */
    private boolean recallHandled = false;

    public SwordOfKusanagiBorutoEntity(EntityType<? extends SwordOfKusanagiBorutoEntity> entityType, Level world) {
        super(entityType, world);
    }

    public SwordOfKusanagiBorutoEntity(Level level, LivingEntity shooter, double x, double y, double z) {
        super(AnimeEntities.SWORD_OF_KUSANAGI_BORUTO_THROWN.get(), x, y, z, shooter, level);
        this.m_20242_(false);
    }

    public SwordOfKusanagiBorutoEntity(Level level, LivingEntity shooter, double damage) {
        super(AnimeEntities.SWORD_OF_KUSANAGI_BORUTO_THROWN.get(), shooter, level);
        this.m_20242_(false);
        setBaseDamage(damage);
    }

    @Override
    public void m_37251_(Entity pShooter, float pX, float pY, float pZ, float pVelocity, float pInaccuracy) {
        // Same direction math as SpiritBombEntity.m_37251_: all-zero angles aim along +z, and pZ
        // only tilts the y component.
        float f = -Mth.m_14031_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        float f1 = -Mth.m_14031_((pX + pZ) * ((float) Math.PI / 180F));
        float f2 = Mth.m_14089_(pY * ((float) Math.PI / 180F)) * Mth.m_14089_(pX * ((float) Math.PI / 180F));
        this.m_6686_(f, f1, f2, pVelocity, pInaccuracy);
    }

    @NotNull
    protected ItemStack getPickupItem() {
        return new ItemStack(AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get());
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    private int prevRotateTicks = 0;
    public int getPrevRotateTicks() {
        return prevRotateTicks;
    }
    private int rotOffset = 0;
    public int getRotOffset() {
        return rotOffset;
    }

    @Override
    public void m_8119_() {
        Entity owner = this.m_19749_();
        // A grounded sword with a player owner tries to bring the player to it;
        // returnSwordOnFailure is false, so if the teleport fails the sword stays in the ground
        // and the update continues.
        if (this.isInGround() && owner instanceof Player player) {
            teleportOwnerAndReturnSword(player, this.m_20182_(), false);
            if (this.m_213877_()) {
                return;
            }
        }

        if (this.inGroundTime == 0) {
            float amplitude = 1;
            if (m_19749_() instanceof Player player) {

                // Sneaking while the sword is airborne recalls it early
                if (!this.isInGround() && this.f_19797_ >= MANUAL_AIR_RECALL_DELAY_TICKS && player.m_6047_()) {
                    teleportOwnerAndReturnSword(player, this.m_20182_(), true, true);
                    if (this.m_213877_()) {
                        return;
                    }
                }

                // Contact is checked only while inGroundTime is 0, against a box grown by 1 on
                // every side.
                for(LivingEntity livingentity : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_((double)amplitude))) {
                    if (livingentity != player && AnimeEntityHelper.hasLineOfSight(this, livingentity)) {
                        // Excludes entities owner.m_7307_ accepts and armor stands with m_31677_
                        // set; the thrower was already skipped above, and line of sight is
                        // required.
                        if (!player.m_7307_(livingentity) && (!(livingentity instanceof ArmorStand armorStand) || !armorStand.m_31677_())) {
                            if(livingentity.m_6469_(LegendsDamageSource.slashing(livingentity.m_9236_(),livingentity,player,40,true,false), (float) this.getBaseDamage())){
                                if(!livingentity.m_9236_().f_46443_) {
                                    // The four effects are added only when the hurt went through
                                    // and off the f_46443_ side.
                                    LegendsAbilities.addEffect(livingentity, LegendsAbilities.PRONE.get(), 10, 1);
                                    LegendsAbilities.addEffect(livingentity, MobEffects.f_19613_, 40, 1);
                                    LegendsAbilities.addEffect(livingentity, MobEffects.f_19597_, 40, 10);
                                    LegendsAbilities.addEffect(livingentity, LegendsAbilities.STAGGERED.get(), 40, 1);
                                }
                            }
                            // Recall follows contact with any accepted entity even if m_6469_
                            // returned false; with returnSwordOnFailure true the sword is removed
                            // either way, so the scan ends at the first such entity.
                            teleportOwnerAndReturnSword(player, this.m_20182_(), true, true);
                            if (this.m_213877_()) {
                                return;
                            }
                        }
                    }
                }
            }
        }

        // A player-owned sword is recalled once f_19797_ passes 8, whether or not it hit anything,
        // and is removed even if the teleport fails.
        if((f_19797_ > 8) && owner instanceof Player player){
            teleportOwnerAndReturnSword(player, this.m_20182_(), true, true);
            if (this.m_213877_()) {
                return;
            }
            this.m_146870_();
        }

        super.m_8119_();
    }

    @Override
    protected void m_5790_(EntityHitResult res) {
        Entity entity = res.m_82443_();
        Entity owner = this.m_19749_();
        if(owner instanceof LivingEntity livingOwner) {
            DamageSource damagesource = LegendsDamageSource.slashing(this.m_9236_(), this, livingOwner,40,true,false);
            SoundEvent soundevent = SoundEvents.f_12323_;
            SoundEvent sound = AnimeSounds.SHURIKEN_HIT;
            // Damage is dealt before the type check below, so an entity of type
            // EntityType.f_20566_ is still hurt but gets no effects, recall or sounds.
            boolean applied = entity.m_6469_(damagesource, (float) this.getBaseDamage());


            if (entity.m_6095_() == EntityType.f_20566_) {
                return;
            }

            if (entity instanceof LivingEntity livingentity) {

                // Effects need both a successful hurt and the non-f_46443_ side, while
                // doPostHurtEffects needs only the hurt.
                if (applied&& !livingentity.m_9236_().f_46443_) {
                    LegendsAbilities.addEffect(livingentity, MobEffects.f_19613_, 40, 1);
                    LegendsAbilities.addEffect(livingentity, MobEffects.f_19597_, 40, 10);
                    LegendsAbilities.addEffect(livingentity, LegendsAbilities.STAGGERED.get(), 40, 10);
                }

                if (applied) {
                    this.doPostHurtEffects(livingentity);
                }
            }

            // A player owner is sent to the hit point and the sword is removed even on failure, so
            // the sounds and tickDespawn below run only for non-player owners; an ownerless sword
            // does nothing in this method, not even damage.
            if(owner instanceof Player player) {
                teleportOwnerAndReturnSword(player, res.m_82450_(), true, true);
                if (this.m_213877_()) {
                    return;
                }
            }

            this.m_5496_(soundevent, 0.8F, 1.0F);
            this.m_5496_(sound, 1.0F, 1.0F);

            this.tickDespawn();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Parent block-hit handling runs first; a player owner is then recalled to the hit point,
        // with the sword returned if the teleport fails.
        super.m_8060_(result);
        if (m_19749_() instanceof Player player) {
            teleportOwnerAndReturnSword(player, result.m_82450_(), true, true);
        }
    }

    private void teleportOwnerAndReturnSword(Player player, Vec3 destination, boolean returnSwordOnFailure) {
        // This overload always allows the exact-point teleport first.
        teleportOwnerAndReturnSword(player, destination, returnSwordOnFailure, true);
    }

    private void teleportOwnerAndReturnSword(Player player, Vec3 destination, boolean returnSwordOnFailure, boolean allowAirTeleport) {
        // On success the player hears the sound and gets the sword; on failure,
        // returnSwordOnFailure alone decides whether the sword is returned and removed, otherwise
        // nothing changes and recallHandled stays false. giveSwordBack must come before m_146870_
        // because it adds nothing once the entity is removed.
        if (teleportOwner(player, destination, allowAirTeleport)) {
            this.recallHandled = true;
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.FLYING_THUNDER_GOD, 1.0F, 1.0F);
            giveSwordBack(player);
            this.m_146870_();
            return;
        }

        if (returnSwordOnFailure) {
            this.recallHandled = true;
            giveSwordBack(player);
            this.m_146870_();
        }
    }

    private boolean teleportOwner(Player player, Vec3 destination, boolean allowAirTeleport) {
        // With allowAirTeleport, TeleportHelper.teleportSafe is tried at the exact point; if it is
        // skipped or fails, teleportNearbyGrounded searches around the point with the three static
        // tables.
        if (allowAirTeleport && TeleportHelper.teleportSafe(player, destination)) {
            return true;
        }

        return TeleportHelper.teleportNearbyGrounded(
                player,
                destination,
                TELEPORT_Y_OFFSETS,
                TELEPORT_RADII,
                TELEPORT_ANGLES,
                false
        );
    }

    private void giveSwordBack(Player player) {
        ItemStack boruto_sword = new ItemStack(AnimeItems.SWORD_OF_KUSANAGI_BORUTO.get());
        // Nothing is added once this entity has been removed, so more than one return path cannot
        // hand out a second sword.
        if (!this.m_213877_()) {
            // If m_36356_ does not take the stack, it is passed to m_36176_ instead.
            if (!player.m_36356_(boruto_sword)) {
                player.m_36176_(boruto_sword, false);
            }
        }
    }

    protected boolean tryPickup(@NotNull Player pPlayer) {
        return true;
    }

    protected SoundEvent getDefaultHitGroundSoundEvent() {
        return AnimeSounds.SHURIKEN_LAND;
    }

    @Override
    public void setSoundEvent(SoundEvent pSound) {
        super.setSoundEvent(getDefaultHitGroundSoundEvent());
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {

        super.m_7380_(pCompound);
    }

    @Override
    public void tickDespawn() {
        // The first despawn call for a player-owned sword uses only the grounded search, and since
        // the sword is returned on failure, m_146870_ is called whichever way the teleport goes.
        if (!this.recallHandled && m_19749_() instanceof Player player) {
            teleportOwnerAndReturnSword(player, this.m_20182_(), true, false);
            if (this.m_213877_()) {
                return;
            }
        }

        // The parent despawn runs only for a sword not yet removed whose pickup is not ALLOWED.
        if (this.pickup != Pickup.ALLOWED && !this.m_213877_()) {
            super.tickDespawn();
        }
    }

    private static double[] buildTeleportAngles(int count) {
        double[] angles = new double[count];
        for (int i = 0; i < count; i++) {
            // Angles in radians, i × 2π / count, so count 8 yields 0, π/4, …, 7π/4.
            angles[i] = Math.PI * 2.0D * i / count;
        }
        return angles;
    }

    private static double[] buildTeleportYOffsetSearch(int maxBelow, int maxAbove) {
        // Length is 1 + maxBelow + maxAbove, with zero first, then each downward step, then each
        // upward step; for example (2, 1) gives [0, -1, -2, 1].
        double[] offsets = new double[1 + maxBelow + maxAbove];
        int index = 0;
        offsets[index++] = 0.0D;
        for (int i = 1; i <= maxBelow; i++) {
            offsets[index++] = -i;
        }
        for (int i = 1; i <= maxAbove; i++) {
            offsets[index++] = i;
        }
        return offsets;
    }
}
