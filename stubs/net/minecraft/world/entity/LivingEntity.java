// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity implements com.tihyo.legends.mixin.entity.LivingEntityAccessor {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.m_203882_(Registries.f_268580_, ResourceLocation.parse("minecraft:bypasses_armor"));
    private static final TagKey<DamageType> BYPASSES_EFFECTS = TagKey.m_203882_(Registries.f_268580_, ResourceLocation.parse("minecraft:bypasses_effects"));

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] lastEquipment = new ItemStack[6];
    @SuppressWarnings("unchecked")
    private final Multimap<Attribute, AttributeModifier>[] appliedModifiers = new Multimap[6];
    public boolean f_20911_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    public int f_20913_;
    public int f_20916_, f_20917_;
    public int f_20919_;
    public float f_20920_, f_20921_;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public float f_20900_, f_20901_, f_20902_;
    protected boolean f_20899_;
    protected boolean f_20890_;
    protected float f_20898_;
    protected int f_20891_;
    @Nullable
    protected Player f_20888_;
    protected int f_20889_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp;
    private float absorption, speed;
    private int arrowCount;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        Arrays.fill(lastEquipment, ItemStack.f_41583_);
        this.m_21153_(this.m_21233_());
        this.f_20885_ = this.f_20883_ = this.m_146908_();
    }

    @Override
    protected void m_8097_() {
        // Only health is registered as synced data here; vanilla also syncs the living flags,
        // effect colour, arrow and stinger counts, and the sleeping position.
        this.f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    // ---- health
    public float m_21223_() { return this.f_19804_.m_135370_(DATA_HEALTH_ID); }

    public void m_21153_(float health) { this.f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, this.m_21233_()))); }

    public float m_21233_() { return (float) this.m_21133_(Attributes.f_22276_); }

    public void m_5634_(float amount) {
        // No LivingHealEvent is posted, unlike Forge, so listeners cannot change or cancel healing
        // here.
        float h = this.m_21223_();
        if (h > 0.0F) this.m_21153_(h + amount);
    }

    public boolean m_21224_() { return this.m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !this.m_213877_() && this.m_21223_() > 0.0F; }
    /** canBeSeenByAnyone */
    public boolean m_142065_() { return !this.m_5833_() && this.m_6084_(); }
    /** isPickable: living things can be hit and picked while not removed */
    @Override public boolean m_6087_() { return !this.m_213877_(); }

    public float m_6103_() { return absorption; }

    public void m_7911_(float amount) { this.absorption = Math.max(0.0F, amount); }

    public int m_21230_() { return (int) Math.floor(this.m_21133_(Attributes.f_22284_)); }

    public int m_21234_() { return arrowCount; }

    public void m_21317_(int count) { this.arrowCount = count; }

    // ---- attributes
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public AttributeMap m_21204_() { return attributes; }

    public MobType m_6336_() { return MobType.f_21640_; }

    // ---- damage
    /** Posts LivingAttackEvent (cancel = no hurt), then hurts with the usual half-second invulnerability. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Unlike vanilla, fire damage is not skipped under Fire Resistance, and shields never
        // block here.
        if (this.m_6673_(source) || this.m_9236_().f_46443_ || this.m_21224_()) return false;
        this.f_20891_ = 0;
        boolean fullHit = true;
        if (this.f_19802_ > 10) {
            if (amount <= this.f_20898_) return false;
            this.m_6475_(source, amount - this.f_20898_);
            this.f_20898_ = amount;
            fullHit = false;
        } else {
            this.f_20898_ = amount;
            this.f_19802_ = 20;
            this.m_6475_(source, amount);
            this.f_20917_ = 10;
            this.f_20916_ = this.f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) this.m_6703_(living);
        if (attacker instanceof Player player) {
            this.f_20889_ = 100;
            this.f_20888_ = player;
        }
        if (fullHit) {
            // Every full hit with a known entity knocks back; vanilla skips knockback for damage
            // tagged no_knockback.
            this.f_19864_ = true;
            Entity direct = source.m_7640_() != null ? source.m_7640_() : attacker;
            if (direct != null) {
                double dx = direct.m_20185_() - this.m_20185_(), dz = direct.m_20189_() - this.m_20189_();
                while (dx * dx + dz * dz < 1.0E-4) {
                    dx = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01;
                    dz = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01;
                }
                this.m_147240_(0.4, dx, dz);
            }
        }
        if (this.m_21224_()) this.m_6667_(source);
        return true;
    }

    /** Posts LivingHurtEvent (amount changeable), takes armour, resistance and absorption off, lowers health. */
    protected void m_6475_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        if (!source.m_269533_(BYPASSES_ARMOR)) {
            float armor = this.m_21230_(), toughness = (float) this.m_21133_(Attributes.f_22285_);
            float t = 2.0F + toughness / 4.0F;
            float a = Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / t));
            amount = amount * (1.0F - a / 25.0F);
        }
        MobEffectInstance resistance = this.m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(BYPASSES_EFFECTS)) {
            amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        }
        float left = Math.max(amount - this.m_6103_(), 0.0F);
        // No enchantment protection is taken off and no LivingDamageEvent is posted before health
        // drops, unlike Forge.
        this.m_7911_(this.m_6103_() - (amount - left));
        if (left != 0.0F) this.m_21153_(this.m_21223_() - left);
        // Prints one line to standard output for every server-side hurt, which the game does not
        // do.
        if (!this.m_9236_().f_46443_) System.out.printf("[hurt] %s %d took %.1f %s, health %.1f/%.1f%n", net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(this.m_6095_()), this.m_19879_(), left, source, this.m_21223_(), this.m_21233_());
    }

    /** kill: a hurt for everything (genericKill). */
    @Override
    public void m_6074_() { this.m_6469_(this.m_269291_().genericKill(), Float.MAX_VALUE); }

    /** Posts LivingDeathEvent (cancel = stays alive). */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (this.m_213877_() || this.f_20890_) return;
        // Only the dead flag and dying pose are set; vanilla also drops loot, credits the killer
        // and broadcasts the death.
        this.f_20890_ = true;
        this.m_20124_(Pose.DYING);
    }

    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_()) this.m_142687_(RemovalReason.KILLED);
    }

    /** Posts LivingKnockBackEvent (cancel = none; strength and ratios changeable). */
    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        strength = event.getStrength();
        x = event.getRatioX();
        z = event.getRatioZ();
        strength *= 1.0 - this.m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        this.f_19812_ = true;
        Vec3 v = this.m_20184_();
        double len = Math.sqrt(x * x + z * z);
        double kx = len < 1.0E-7 ? 0 : x / len * strength, kz = len < 1.0E-7 ? 0 : z / len * strength;
        this.m_20334_(v.f_82479_ / 2.0 - kx, this.m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_, v.f_82481_ / 2.0 - kz);
    }

    @Nullable
    public LivingEntity m_21188_() { return lastHurtByMob; }

    public int m_21213_() { return lastHurtByMobTimestamp; }

    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    public void m_21335_(Entity target) {
        if (target instanceof LivingEntity living) this.lastHurtMob = living;
    }

    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player p && p.m_150110_().f_35934_) && target.m_6084_();
    }

    public boolean m_7327_(Entity target) {
        this.m_21335_(target);
        return false;
    }

    @Override
    /** Posts LivingFallEvent (cancel = no damage), then fall damage past 3 blocks. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        distance = event.getDistance();
        multiplier = event.getDamageMultiplier();
        MobEffectInstance jump = this.m_21124_(MobEffects.f_19603_);
        int damage = (int) Math.ceil((distance - 3.0F - (jump == null ? 0 : jump.m_19564_() + 1)) * multiplier);
        if (damage > 0) {
            this.m_6469_(source, damage);
            return true;
        }
        return false;
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) { return null; }

    @Nullable
    protected SoundEvent m_5592_() { return null; }

    protected float m_6121_() { return 1.0F; }

    public boolean m_142582_(Entity other) {
        // Same world: a client view of the server level counts as that level (one process).
        if (!other.m_9236_().m_46472_().equals(this.m_9236_().m_46472_())) return false;
        Vec3 from = new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0) return false;
        return this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    /** randomTeleport, as the game: drops to the first block below that blocks motion; the spot holds only if the
     *  entity fits there (no block collision, no liquid), otherwise it goes back and the teleport fails. */
    public boolean m_20984_(double x, double y, double z, boolean particles) {
        double ox = m_20185_(), oy = m_20186_(), oz = m_20189_();
        Level level = m_9236_();
        net.minecraft.core.BlockPos p = net.minecraft.core.BlockPos.m_274561_(x, y, z);
        boolean ground = false;
        while (!ground && p.m_123342_() > level.m_141937_()) {
            if (level.m_8055_(p.m_7495_()).m_280555_()) ground = true; else { y--; p = p.m_7495_(); }
        }
        if (ground) m_6021_(x, y, z);
        if (!ground || !level.m_45786_(this) || inLiquid()) {
            m_6021_(ox, oy, oz);
            return false;
        }
        if (particles) level.m_7605_(this, (byte) 46);
        return true;
    }

    private boolean inLiquid() {
        net.minecraft.world.phys.AABB b = m_20191_();
        for (int x = (int) Math.floor(b.f_82288_); x < Math.ceil(b.f_82291_); x++)
            for (int y = (int) Math.floor(b.f_82289_); y < Math.ceil(b.f_82292_); y++)
                for (int z = (int) Math.floor(b.f_82290_); z < Math.ceil(b.f_82293_); z++)
                    if (!m_9236_().m_6425_(new net.minecraft.core.BlockPos(x, y, z)).m_76178_()) return true;
        return false;
    }

    // ---- effects
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; }

    /**
     * Always true here; vanilla refuses Regeneration and Poison on undead, and Forge posts
     * MobEffectEvent.Applicable.
     */
    public boolean m_7301_(MobEffectInstance instance) { return true; }

    public final boolean m_7292_(MobEffectInstance instance) { return this.m_147207_(instance, null); }

    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        if (!this.m_7301_(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        // No MobEffectEvent.Added is posted here, unlike Forge.
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            this.onEffectAdded(instance);
            return true;
        }
        if (old.m_19558_(instance)) {
            this.onEffectUpdated(old);
            return true;
        }
        return false;
    }

    /** Posts MobEffectEvent.Remove (cancel = effect stays). */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance inst = activeEffects.get(effect);
        if (inst == null || MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, inst))) return false;
        activeEffects.remove(effect);
        this.onEffectRemoved(inst);
        return true;
    }

    private void onEffectAdded(MobEffectInstance inst) {
        if (!this.m_9236_().f_46443_) inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
    }

    private void onEffectUpdated(MobEffectInstance inst) {
        if (!this.m_9236_().f_46443_) {
            inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
        }
    }

    private void onEffectRemoved(MobEffectInstance inst) {
        if (!this.m_9236_().f_46443_) inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
    }

    /** Counts every effect down one tick, applying it when its effect says so; drops the ones that ran out. */
    protected void m_21217_() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(inst.m_19544_()) != inst) continue;
            // No MobEffectEvent.Expired is posted before a finished effect is dropped, unlike
            // Forge.
            if (!inst.m_19552_(this, () -> { }) && !this.m_9236_().f_46443_ && activeEffects.get(inst.m_19544_()) == inst) {
                activeEffects.remove(inst.m_19544_());
                this.onEffectRemoved(inst);
            }
        }
    }

    // ---- equipment
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack;
        else armorItems[slot.m_20749_()] = stack;
    }

    public ItemStack m_21205_() { return this.m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return this.m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.m_6844_(EquipmentSlot.MAINHAND) : this.m_6844_(EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        this.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Always RIGHT; vanilla leaves the main arm to subclasses, so left-handed mobs and players who
     * choose the left differ.
     */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    public void m_21190_(InteractionHand hand) { }

    /** Moves the attribute modifiers of equipment that changed since the last tick. */
    private void updateEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = this.m_6844_(slot), before = lastEquipment[slot.ordinal()];
            // No LivingEquipmentChangeEvent is posted when a slot changes, unlike Forge.
            if (ItemStack.m_41728_(now, before)) continue;
            if (appliedModifiers[slot.ordinal()] != null) attributes.m_22178_(appliedModifiers[slot.ordinal()]);
            appliedModifiers[slot.ordinal()] = now.m_41619_() ? null : now.m_41720_().getAttributeModifiers(slot, now);
            if (appliedModifiers[slot.ordinal()] != null) attributes.m_22161_(appliedModifiers[slot.ordinal()]);
            lastEquipment[slot.ordinal()] = now.m_41777_();
        }
    }

    // ---- swinging and item use
    public void m_6674_(InteractionHand hand) { this.m_21011_(hand, false); }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        ItemStack stack = this.m_21120_(hand);
        if (!stack.m_41619_() && stack.m_41720_().onEntitySwing(stack, this)) return;
        // The fixed 3 here and 6 in the tick make a six-tick swing; vanilla derives both from
        // getCurrentSwingDuration, which Haste and Mining Fatigue change, and sends the swing to
        // clients. updateSelf is ignored.
        if (!this.f_20911_ || this.f_20913_ >= 3 || this.f_20913_ < 0) {
            this.f_20913_ = -1;
            this.f_20911_ = true;
            this.f_20912_ = hand;
        }
    }

    public float m_21324_(float partial) {
        float d = this.f_20921_ - this.f_20920_;
        if (d < 0.0F) ++d;
        return this.f_20920_ + d * partial;
    }

    public boolean m_6117_() { return !this.f_20935_.m_41619_(); }

    public InteractionHand m_7655_() { return usedHand; }

    public ItemStack m_21211_() { return this.f_20935_; }

    public int m_21212_() { return this.f_20936_; }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = this.m_21120_(hand);
        // No LivingEntityUseItemEvent.Start is posted, so the duration is always the item's own,
        // unlike Forge.
        if (!stack.m_41619_() && !this.m_6117_()) {
            this.f_20935_ = stack;
            this.f_20936_ = stack.m_41720_().m_8105_(stack);
            this.usedHand = hand;
        }
    }

    public void m_21253_() {
        if (!this.f_20935_.m_41619_()) this.f_20935_.m_41720_().m_5551_(this.f_20935_, this.m_9236_(), this, this.f_20936_);
        this.m_5810_();
    }

    public void m_5810_() {
        this.f_20935_ = ItemStack.f_41583_;
        this.f_20936_ = 0;
    }

    private void updateUsingItem() {
        if (!this.m_6117_()) return;
        // Compares by identity: vanilla keeps using while the held stack is the same item and
        // takes the new stack, but here any replacement ends the use.
        if (this.m_21120_(usedHand) != this.f_20935_) {
            this.m_5810_();
            return;
        }
        this.f_20935_.m_41720_().m_5929_(this.m_9236_(), this, this.f_20935_, this.f_20936_);
        // When the count runs out, the use only stops; vanilla finishes it (eating, drinking)
        // unless the item acts on release.
        if (--this.f_20936_ <= 0 && !this.m_9236_().f_46443_) this.m_5810_();
    }

    // ---- rotation
    @Override
    public float m_6080_() { return this.f_20885_; }

    @Override
    public void m_5616_(float rot) { this.f_20885_ = rot; }

    @Override
    public void m_5618_(float rot) { this.f_20883_ = rot; }

    public boolean m_21255_() { return this.m_20291_(7); }

    public boolean m_21209_() { return false; }

    public boolean m_5803_() { return false; }

    // ---- movement
    public float m_6113_() { return speed; }

    public void m_7910_(float speed) { this.speed = speed; }

    /**
     * Fixed at 0.42; vanilla multiplies by the block jump factor, so honey does not damp jumps
     * here.
     */
    protected float m_6118_() { return 0.42F; }

    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }
    /** Legends' accessor mixin (LivingEntityAccessor) */
    @Override public boolean isJumping() { return this.f_20899_; }

    protected void m_6135_() {
        MobEffectInstance jump = this.m_21124_(MobEffects.f_19603_);
        float power = this.m_6118_() + (jump == null ? 0 : 0.1F * (jump.m_19564_() + 1));
        Vec3 v = this.m_20184_();
        this.m_20334_(v.f_82479_, power, v.f_82481_);
        if (this.m_20142_()) {
            float r = this.m_146908_() * ((float) Math.PI / 180F);
            this.m_20256_(this.m_20184_().m_82520_(-Math.sin(r) * 0.2F, 0.0, Math.cos(r) * 0.2F));
        }
        this.f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this)); // ForgeHooks.onLivingJump
    }

    /** Gravity, input and friction, then move. */
    public void m_7023_(Vec3 input) {
        double gravity = 0.08;
        boolean falling = this.m_20184_().f_82480_ <= 0.0;
        if (falling && this.m_21023_(MobEffects.f_19591_)) gravity = 0.01;
        // Ground friction is fixed at 0.6 rather than taken from the block below, so ice and slime
        // are not slippery. With speed 0.1 on ground, accel is 0.1 and friction 0.546; in air they
        // are 0.02 and 0.91. Water, lava and elytra movement are not handled.
        float block = this.m_20096_() ? 0.6F : 1.0F, friction = block * 0.91F;
        float accel = this.m_20096_() ? this.m_6113_() * (0.21600002F / (block * block * block)) : 0.02F;
        this.m_19920_(accel, input);
        this.m_6478_(MoverType.SELF, this.m_20184_());
        Vec3 v = this.m_20184_();
        double y = v.f_82480_;
        MobEffectInstance lev = this.m_21124_(MobEffects.f_19620_);
        if (lev != null) y += (0.05 * (lev.m_19564_() + 1) - y) * 0.2;
        else if (!this.m_20068_()) y -= gravity;
        this.m_20334_(v.f_82479_ * friction, y * 0.98F, v.f_82481_ * friction);
    }

    public void m_8107_() {
        Vec3 v = this.m_20184_();
        double x = Math.abs(v.f_82479_) < 0.003 ? 0 : v.f_82479_, y = Math.abs(v.f_82480_) < 0.003 ? 0 : v.f_82480_, z = Math.abs(v.f_82481_) < 0.003 ? 0 : v.f_82481_;
        this.m_20334_(x, y, z);
        if (this.m_21224_()) {
            this.f_20899_ = false;
            this.f_20900_ = this.f_20902_ = 0.0F;
        } else if (!this.m_9236_().f_46443_) {
            this.m_6140_();
        }
        // Jumps on every tick the flag is set while on ground; vanilla waits out a 10-tick jump
        // delay and swims up in fluids.
        if (this.f_20899_ && this.m_20096_()) this.m_6135_();
        this.f_20900_ *= 0.98F;
        this.f_20902_ *= 0.98F;
        this.m_7023_(new Vec3(this.f_20900_, this.f_20901_, this.f_20902_));
    }

    protected void m_6140_() { }

    protected void m_7324_(Entity other) { other.m_7334_(this); }

    @Override
    public void m_6075_() {
        this.f_20920_ = this.f_20921_;
        super.m_6075_();
        // No suffocation inside blocks and no drowning here, unlike vanilla's base tick.
        if (this.f_20916_ > 0) --this.f_20916_;
        if (this.f_19802_ > 0) --this.f_19802_;
        if (this.m_21224_() && this.m_9236_() != null) this.m_6153_();
        if (this.f_20889_ > 0) --this.f_20889_;
        else this.f_20888_ = null;
        if (this.m_21223_() > this.m_21233_()) this.m_21153_(this.m_21233_());
        this.m_21217_();
        this.f_20884_ = this.f_20883_;
        this.f_20886_ = this.f_20885_;
    }

    /** Posts LivingTickEvent (cancel = no tick this time), then the usual living tick. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        this.updateUsingItem();
        if (!this.m_9236_().f_46443_) this.updateEquipmentModifiers();
        this.m_8107_();
        if (this.f_20911_) {
            if (++this.f_20913_ >= 6) {
                this.f_20913_ = 0;
                this.f_20911_ = false;
            }
        } else {
            this.f_20913_ = 0;
        }
        this.f_20921_ = this.f_20913_ / 6.0F;
        // The body snaps to the yaw while moving; vanilla turns it gradually toward the head and
        // motion.
        if (this.f_20902_ != 0 || this.f_20900_ != 0) this.f_20883_ = this.m_146908_();
    }

    // ---- saving
    @Override
    public void m_7380_(CompoundTag tag) {
        // Only health, absorption and effects are saved; vanilla also saves attributes, hurt and
        // death times, fall flying and the brain.
        tag.m_128350_("Health", this.m_21223_());
        tag.m_128350_("AbsorptionAmount", this.m_6103_());
        ListTag effects = new ListTag();
        for (MobEffectInstance inst : activeEffects.values()) effects.add(inst.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) this.m_21153_(tag.m_128457_("Health"));
        this.m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128425_("ActiveEffects", 10)) {
            ListTag effects = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < effects.size(); i++) {
                MobEffectInstance inst = MobEffectInstance.m_19560_(effects.m_128728_(i));
                if (inst != null) activeEffects.put(inst.m_19544_(), inst);
            }
        }
    }
}
