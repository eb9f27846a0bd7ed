// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData f_36097_ = new FoodData();
    private final ItemCooldowns cooldowns;
    private final GameProfile gameProfile;
    public double f_36102_, f_36103_, f_36104_, f_36105_, f_36106_, f_36075_;
    public float f_36099_, f_36100_;
    protected int f_20922_;
    @Nullable
    private Component displayname;
    /** The open menu; null while only the player's own inventory is open. */
    public net.minecraft.world.inventory.AbstractContainerMenu f_36096_;
    @Nullable

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.m_20084_(profile.getId() != null ? profile.getId() : java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes()));
        this.gameProfile = profile;
        this.cooldowns = this.m_7478_();
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    protected ItemCooldowns m_7478_() { return new ItemCooldowns(); }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_)
                .m_22266_(Attributes.f_22286_);
    }

    public abstract boolean m_5833_();

    public abstract boolean m_7500_();

    public GameProfile m_36316_() { return gameProfile; }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public FoodData m_36324_() { return f_36097_; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    @Override
    public String m_6302_() { return gameProfile.getName(); }

    /** Posts PlayerEvent.NameFormat once, as Forge does, and keeps the result. */
    @Override
    public Component m_5446_() {
        if (displayname == null) {
            PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, this.m_7755_());
            MinecraftForge.EVENT_BUS.post(event);
            displayname = event.getDisplayname();
        }
        return displayname;
    }

    public void refreshDisplayName() { this.displayname = null; }

    // ---- messages (printed: the one process shows what the player would see)
    @Override
    public void m_213846_(Component message) { System.out.println("[chat] " + this.m_7755_().getString() + ": " + message.getString()); }

    public void m_5661_(Component message, boolean actionBar) {
        if (actionBar) System.out.println("[actionbar] " + message.getString());
        else this.m_213846_(message);
    }

    // ---- equipment lives in the inventory
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_() || this.m_9236_().f_46443_) return null;
        // includeThrower is ignored and no pickup delay is set; the game throws the drop along the
        // look direction, delays pickup 40 ticks and can record the thrower.
        ItemEntity drop = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20188_() - 0.3, this.m_20189_(), stack);
        this.m_9236_().m_7967_(drop);
        return drop;
    }

    public boolean m_36170_(PlayerModelPart part) { return true; }

    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    public boolean m_7578_() { return false; }

    public void m_36321_() { this.m_20115_(7, false); }

    public void m_6885_() { }

    /** Forge: a pose kept regardless of movement (null lets it go). */
    public void setForcedPose(@Nullable net.minecraft.world.entity.Pose pose) {
        // Sets the pose once; Forge instead stores the forced pose, and null hands the choice back
        // to the normal pose logic rather than forcing STANDING.
        this.m_20124_(pose != null ? pose : net.minecraft.world.entity.Pose.STANDING);
    }

    // ---- combat
    public float m_36333_() { return (float) (1.0 / this.m_21133_(Attributes.f_22283_) * 20.0); }

    public float m_36403_(float partial) { return Math.max(0.0F, Math.min(1.0F, (this.f_20922_ + partial) / this.m_36333_())); }

    public void m_36334_() { this.f_20922_ = 0; }

    /** Left click on an entity: item's onLeftClickEntity may take it; else a hit with the attack attributes and hurtEnemy. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, target))) return;
        ItemStack stack = this.m_21205_();
        if (!stack.m_41619_() && stack.m_41720_().onLeftClickEntity(stack, this, target)) return;
        if (!target.m_6097_()) return;
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        float strength = this.m_36403_(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        this.m_36334_();
        int knockback = (int) this.m_21133_(Attributes.f_22282_) + (this.m_20142_() && strength > 0.9F ? 1 : 0);
        // The game also rules out critical hits while climbing, in water, when blinded, while
        // sprinting or against non-living targets, and it posts Forge's CriticalHitEvent; sweep
        // attacks and enchantment damage are absent here too.
        boolean crit = strength > 0.9F && this.f_19789_ > 0.0F && !this.m_20096_() && !this.m_20159_();
        if (crit) damage *= 1.5F;
        if (damage <= 0) return;
        boolean hurt = target.m_6469_(this.m_269291_().m_269075_(this), damage);
        if (hurt) {
            float r = this.m_146908_() * ((float) Math.PI / 180F);
            if (knockback > 0) {
                if (target instanceof LivingEntity living) living.m_147240_(knockback * 0.5F, Math.sin(r), -Math.cos(r));
                else target.m_5997_(-Math.sin(r) * knockback * 0.5F, 0.1, Math.cos(r) * knockback * 0.5F);
                this.m_20256_(this.m_20184_().m_82542_(0.6, 1.0, 0.6));
                this.m_6858_(false);
            }
            this.m_21335_(target);
            if (target instanceof LivingEntity living && !stack.m_41619_()) stack.m_41720_().m_7579_(stack, living, this);
            this.f_36097_.m_38703_(0.1F);
        }
    }

    /** Right click on an entity: PlayerInteractEvent.EntityInteract (cancel = its result), then the entity's interact. */
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        // Cancelling returns PASS rather than Forge's cancellation result, and there is no
        // fallback to the held item's interactLivingEntity.
        if (MinecraftForge.EVENT_BUS.post(event)) return InteractionResult.PASS;
        return target.m_6096_(this, hand);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Blocks every source, whereas the game lets through damage that bypasses invulnerability,
        // such as the void.
        if (abilities.f_35934_) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return !abilities.f_35936_ && super.m_142535_(distance, multiplier, source);
    }

    // ---- ticking
    /** PlayerTickEvent START, the living tick, cooldowns and food, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        this.f_19794_ = this.m_5833_();
        super.m_8119_();
        ++this.f_20922_;
        this.f_36102_ = this.f_36105_;
        this.f_36103_ = this.f_36106_;
        this.f_36104_ = this.f_36075_;
        // Unlike the game, the cloak never snaps to the player when it trails by more than 10
        // blocks on an axis.
        this.f_36105_ += (this.m_20185_() - this.f_36105_) * 0.25;
        this.f_36106_ += (this.m_20186_() - this.f_36106_) * 0.25;
        this.f_36075_ += (this.m_20189_() - this.f_36075_) * 0.25;
        this.cooldowns.m_41518_();
        if (!this.m_9236_().f_46443_) this.f_36097_.m_38710_(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_8107_() {
        this.f_36099_ = this.f_36100_;
        // Unlike the game's aiStep, nearby items and experience orbs are not touched or picked up
        // here.
        this.inventory.m_36068_();
        super.m_8107_();
        this.f_36100_ += ((this.m_20096_() ? (float) Math.min(0.1, Math.sqrt(this.m_20184_().f_82479_ * this.m_20184_().f_82479_ + this.m_20184_().f_82481_ * this.m_20184_().f_82481_)) : 0.0F) - this.f_36100_) * 0.4F;
    }

    /** Flying players float: no gravity, vertical motion damped. */
    @Override
    public void m_7023_(Vec3 input) {
        if (abilities.f_35935_ && !this.m_20159_()) {
            double y = this.m_20184_().f_82480_;
            super.m_7023_(input);
            Vec3 v = this.m_20184_();
            this.m_20334_(v.f_82479_, y * 0.6, v.f_82481_);
            this.f_19789_ = 0.0F;
        } else {
            super.m_7023_(input);
        }
    }

    @Override
    public void m_6135_() { super.m_6135_(); }

    /** Players stay in the level when dead (the host respawns or heals them). */
    @Override
    protected void m_6153_() { ++this.f_20919_; }

    @Override
    public float m_6113_() { return (float) this.m_21133_(Attributes.f_22279_); }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only food and the selected slot are saved; the game also writes the inventory,
        // experience, abilities and ender chest contents.
        super.m_7380_(tag);
        this.f_36097_.m_38719_(tag);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_36097_.m_38715_(tag);
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }
}
