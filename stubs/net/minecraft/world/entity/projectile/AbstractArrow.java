// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * An arrow: flies by its motion (drag 0.99, water 0.6, gravity 0.05), hits the first entity or block on
 * its move; on an entity it deals ceil(speed * base damage) and is removed, on a block it sticks
 * (inGround) and is removed after 1200 ticks there.
 */
public abstract class AbstractArrow extends Projectile {
    public boolean f_36703_;
    public int f_36704_;
    public int f_36706_;
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private int life;
    private boolean noPhysics;
    private byte pierceLevel;
    private SoundEvent soundEvent = m_7239_();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) { this(type, level); m_6034_(x, y, z); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    /**
     * Defines no synched data here, unlike Minecraft, which registers the arrow's flags and pierce
     * level for clients.
     */
    @Override protected void m_8097_() { }
    public void m_36740_(SoundEvent s) { soundEvent = s; }
    /**
     * Gives null here, unlike Minecraft, which returns the arrow-hit sound by default.
     */
    protected SoundEvent m_7239_() { return null; }
    public void m_36781_(double d) { baseDamage = d; }
    public double m_36789_() { return baseDamage; }
    public byte m_36796_() { return pierceLevel; }
    public void m_36790_(boolean n) { noPhysics = n; f_19794_ = n; }
    /**
     * Gives an empty stack here, while in Minecraft this method is abstract and each arrow type
     * supplies its own pickup item.
     */
    protected ItemStack m_7941_() { return ItemStack.f_41583_; }
    protected void m_7761_(LivingEntity target) { }
    protected float m_6882_() { return 0.6F; }

    @Override public void m_8119_() {
        super.m_8119_();
        if (f_36706_ > 0) f_36706_--;
        if (f_36703_ && !noPhysics) {
            f_36704_++;
            m_6901_();
            return;
        }
        f_36704_ = 0;
        Vec3 v = m_20184_();
        if (!noPhysics) {
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
            if (m_213877_() || f_36703_) return;
            v = m_20184_();
        }
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        m_37283_();
        v = v.m_82490_(m_20069_() ? m_6882_() : 0.99);
        if (!m_20068_() && !noPhysics) v = v.m_82520_(0, -0.05, 0);
        m_20256_(v);
    }
    protected void m_6901_() { if (++life >= 1200) m_146870_(); }

    @Override protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        // Leaves out the critical-arrow bonus that Minecraft adds, and the knockback and fire that
        // follow a hit there.
        int damage = (int) Math.ceil(Math.max(0, Math.min(m_20184_().m_82553_() * baseDamage, Integer.MAX_VALUE)));
        Entity owner = m_19749_();
        DamageSource src = m_9236_().m_269111_().m_269418_(this, owner == null ? this : owner);
        if (target.m_6469_(src, damage)) {
            if (target instanceof LivingEntity l) {
                m_7761_(l);
            }
            if (pierceLevel <= 0) m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
            m_146922_(m_146908_() + 180.0F);
            f_19859_ += 180.0F;
            if (!m_9236_().f_46443_ && m_20184_().m_82556_() < 1.0E-7) m_146870_();
        }
    }
    @Override protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        Vec3 d = hit.m_82450_().m_82492_(m_20185_(), m_20186_(), m_20189_());
        m_20256_(d);
        Vec3 back = d.m_82541_().m_82490_(0.05);
        m_6034_(m_20185_() + d.f_82479_ - back.f_82479_, m_20186_() + d.f_82480_ - back.f_82480_, m_20189_() + d.f_82481_ - back.f_82481_);
        f_36703_ = true;
        f_36706_ = 7;
        pierceLevel = 0;
    }

    /** Picked up when a player touches it after it landed. */
    public void m_6123_(Player p) {
        if (m_9236_().f_46443_ || !(f_36703_ || noPhysics) || f_36706_ > 0) return;
        // Discards the arrow without the player.take call that Minecraft makes to show the pickup.
        if (m_142470_(p)) m_146870_();
    }
    protected boolean m_142470_(Player p) {
        return switch (f_36705_) {
            case ALLOWED -> p.m_150109_().m_36054_(m_7941_());
            case CREATIVE_ONLY -> p.m_150110_().f_35937_;
            default -> false;
        };
    }
    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128344_("shake", (byte) f_36706_);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128344_("pickup", (byte) f_36705_.ordinal());
        tag.m_128347_("damage", baseDamage);
        tag.m_128344_("PierceLevel", pierceLevel);
    }
    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36706_ = tag.m_128445_("shake") & 255;
        f_36703_ = tag.m_128471_("inGround");
        if (tag.m_128425_("damage", 99)) baseDamage = tag.m_128459_("damage");
        f_36705_ = Pickup.values()[Math.min(tag.m_128445_("pickup"), 2)];
        pierceLevel = tag.m_128445_("PierceLevel");
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
