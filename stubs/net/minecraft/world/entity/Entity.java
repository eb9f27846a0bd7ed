// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity extends CapabilityProvider<Entity> implements net.minecraft.commands.CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected static final EntityDataAccessor<Byte> f_19805_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Pose> f_19806_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135045_);

    private int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private Level f_19853_;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private boolean onGround;
    public boolean f_19862_, f_19863_, f_19864_;
    public float f_19787_, f_19788_, f_19867_, f_19789_;
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    private int remainingFireTicks;
    protected boolean f_19798_;
    public int f_19802_;
    protected boolean f_19803_ = true;
    protected final SynchedEntityData f_19804_;
    public boolean f_19811_, f_19812_;
    protected UUID f_19820_ = net.minecraft.util.Mth.m_216261_(f_19796_);
    protected String f_19821_ = f_19820_.toString();
    private EntityDimensions dimensions;
    private float eyeHeight;
    private float maxUpStep = 0.6F;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private Component customName;
    private boolean customNameVisible, invulnerable, silent;
    private int airSupply = 300;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.f_19853_ = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        // Only flags, no-gravity and pose are synched; Minecraft also synchs air, custom name,
        // silence and frozen ticks, which are kept here as plain fields.
        this.f_19804_.m_135372_(f_19805_, (byte) 0);
        this.f_19804_.m_135372_(DATA_NO_GRAVITY, false);
        this.f_19804_.m_135372_(f_19806_, Pose.STANDING);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
        this.eyeHeight = this.m_6380_(Pose.STANDING, this.dimensions);
        this.gatherCapabilities();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public void m_7350_(EntityDataAccessor<?> key) {
        if (f_19806_.equals(key)) this.m_6210_();
    }

    // ---- identity
    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return f_19820_; }

    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; this.f_19821_ = uuid.toString(); }

    public EntityType<?> m_6095_() { return type; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public Level m_9236_() { return f_19853_; }

    public Level m_20193_() { return f_19853_; }

    public void m_284535_(Level level) { this.f_19853_ = level; }

    @Nullable
    public MinecraftServer m_20194_() { return f_19853_ == null ? null : f_19853_.m_7654_(); }

    public RandomSource m_217043_() { return f_19796_; }

    public DamageSources m_269291_() { return f_19853_.m_269111_(); }

    private boolean addedToWorld;

    /** Forge: the level calls these when the entity joins or leaves it. */
    public void onAddedToWorld() { this.addedToWorld = true; }

    public void onRemovedFromWorld() { this.addedToWorld = false; }

    public boolean isAddedToWorld() { return addedToWorld; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Set<String> m_19880_() { return tags; }

    /** saveWithoutId: position, motion, rotation, UUID, Forge's "ForgeData" (persistent data) and "ForgeCaps"
     *  (serializeCaps), then the entity's own data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Minecraft also saves fall distance, fire, air, invulnerability, custom name, the string
        // tags and passengers; this stub does not.
        Vec3 v = m_20184_();
        tag.m_128365_("Pos", list(DoubleTag.m_128500_(m_20185_()), DoubleTag.m_128500_(m_20186_()), DoubleTag.m_128500_(m_20189_())));
        tag.m_128365_("Motion", list(DoubleTag.m_128500_(v.f_82479_), DoubleTag.m_128500_(v.f_82480_), DoubleTag.m_128500_(v.f_82481_)));
        tag.m_128365_("Rotation", list(FloatTag.m_128566_(m_146908_()), FloatTag.m_128566_(m_146909_())));
        tag.m_128362_("UUID", m_20148_());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    /** load: what saveWithoutId wrote, the capabilities through deserializeCaps. */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 5);
        // Minecraft zeroes any motion part above 10 and throws on a non-finite position or
        // rotation; this stub takes the values as stored.
        m_20334_(num(motion, 0), num(motion, 1), num(motion, 2));
        m_7678_(num(pos, 0), num(pos, 1), num(pos, 2), (float) num(rot, 0), (float) num(rot, 1));
        if (tag.m_128403_("UUID")) m_20084_(tag.m_128342_("UUID"));
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128425_("ForgeCaps", 10)) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    private static ListTag list(Tag... tags) { ListTag l = new ListTag(); l.addAll(java.util.List.of(tags)); return l; }
    private static double num(ListTag l, int i) { return i < l.size() ? ((NumericTag) l.get(i)).m_7061_() : 0; }

    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }

    // ---- names
    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    public Component m_5446_() { return m_7755_(); }

    public String m_6302_() { return f_19821_; }

    public boolean m_8077_() { return customName != null; }

    @Nullable
    public Component m_7770_() { return customName; }

    public void m_6593_(@Nullable Component name) { this.customName = name; }

    public void m_20340_(boolean visible) { this.customNameVisible = visible; }
    public boolean m_20151_() { return customNameVisible; }

    // ---- commands
    public void m_213846_(Component message) { }
    /** setItemSlot: entities without equipment ignore it */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { }

    // ---- teams
    @Nullable
    public Team m_5647_() { return null; }

    /**
     * m_5647_ is always null here, so this is always false; Minecraft uses the level's scoreboard.
     */
    public boolean m_7307_(Entity other) { return m_5647_() != null && m_5647_() == other.m_5647_(); }

    // ---- position and rotation
    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public double m_20227_(double scale) { return position.f_82480_ + m_20206_() * scale; }

    public double m_20188_() { return position.f_82480_ + eyeHeight; }

    public double m_20208_(double scale) { return m_20185_() + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }

    public double m_20187_() { return m_20227_(f_19796_.m_188500_()); }

    public double m_20262_(double scale) { return m_20189_() + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale; }

    public Vec3 m_20182_() { return position; }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(m_20185_()), (int) Math.floor(m_20186_()), (int) Math.floor(m_20189_()));
    }

    public BlockPos m_20097_() {
        return new BlockPos((int) Math.floor(m_20185_()), (int) Math.floor(m_20186_() - 0.2), (int) Math.floor(m_20189_()));
    }

    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    public Vec3 m_20299_(float partial) {
        double x = f_19854_ + (m_20185_() - f_19854_) * partial;
        double y = f_19855_ + (m_20186_() - f_19855_) * partial + eyeHeight;
        double z = f_19856_ + (m_20189_() - f_19856_) * partial;
        return new Vec3(x, y, z);
    }

    public Vec3 m_20318_(float partial) {
        return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partial, f_19855_ + (m_20186_() - f_19855_) * partial,
                f_19856_ + (m_20189_() - f_19856_) * partial);
    }

    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = this.m_142242_();
    }

    protected AABB m_142242_() { return this.dimensions.m_20393_(position); }

    public AABB m_6921_() { return this.m_20191_().m_82400_(0.5); }

    public Vec3 m_7371_(float partial) { return this.m_20299_(partial); }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.f_19854_ = this.f_19790_ = x;
        this.f_19855_ = this.f_19791_ = y;
        this.f_19856_ = this.f_19792_ = z;
        this.m_146922_(yRot);
        this.m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        this.m_6034_(x, y, z);
    }

    public void m_20219_(Vec3 pos) { m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, m_146908_(), m_146909_()); }

    /**
     * Moves on any level and leaves passengers in place; Minecraft's Entity moves only on a server
     * level, then repositions passengers.
     */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, m_146908_(), m_146909_()); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    /**
     * A non-finite angle becomes 0 here; Minecraft keeps the old angle and logs the bad value.
     */
    public void m_146922_(float yRot) { this.yRot = Float.isFinite(yRot) ? yRot : 0; }

    public void m_146926_(float xRot) { this.xRot = Float.isFinite(xRot) ? xRot : 0; }

    public float m_6080_() { return 0.0F; }

    public void m_5616_(float rot) { }

    public void m_5618_(float rot) { }

    public void m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        double h = Math.sqrt(dx * dx + dz * dz);
        // Not wrapped into -180 to 180 as in Minecraft: dx -1 with dz just below 0 gives a yaw
        // near -270, not 90.
        this.m_146926_((float) -(Math.atan2(dy, h) * 180.0 / Math.PI));
        this.m_146922_((float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F);
        this.m_5616_(m_146908_());
        this.f_19860_ = m_146909_();
        this.f_19859_ = m_146908_();
    }

    /** Unit vector of yaw/pitch (degrees). */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float p = xRot * ((float) Math.PI / 180F), y = -yRot * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(y), sy = (float) Math.sin(y), cp = (float) Math.cos(p), sp = (float) Math.sin(p);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    /**
     * Minecraft blends from the previous tick's rotation unless partial is 1; this stub ignores
     * partial.
     */
    public Vec3 m_20252_(float partial) { return m_20171_(m_146909_(), m_146908_()); }

    public net.minecraft.core.Direction m_6350_() { return net.minecraft.core.Direction.m_122364_(m_146908_()); }

    public double m_20280_(Entity e) { return m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_()); }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }

    // ---- size
    public AABB m_20191_() { return bb; }

    public void m_20011_(AABB box) { this.bb = box; }

    public float m_20205_() { return dimensions.f_20377_; }

    public float m_20206_() { return dimensions.f_20378_; }

    public float m_20192_() { return eyeHeight; }

    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    public void m_6210_() {
        EntityDimensions old = this.dimensions;
        Pose pose = this.m_20089_();
        EntityDimensions fresh = this.m_6972_(pose);
        EntityEvent.Size event = new EntityEvent.Size(this, pose, old, fresh, this.eyeHeight, this.m_6380_(pose, fresh));
        MinecraftForge.EVENT_BUS.post(event);
        this.dimensions = event.getNewSize();
        this.eyeHeight = event.getNewEyeHeight();
        // Minecraft, on the server, also shifts a grown non-player entity into nearby free space;
        // this stub does not.
        this.bb = this.m_142242_();
    }

    public Pose m_20089_() { return f_19804_.m_135370_(f_19806_); }

    public void m_20124_(Pose pose) { f_19804_.m_135381_(f_19806_, pose); }

    // ---- motion
    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }

    public void m_6001_(double x, double y, double z) { this.m_20334_(x, y, z); }

    public void m_5997_(double x, double y, double z) {
        this.deltaMovement = deltaMovement.m_82520_(x, y, z);
        this.f_19812_ = true;
    }

    public void m_7334_(Entity other) {
        double dx = other.m_20185_() - m_20185_(), dz = other.m_20189_() - m_20189_();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        // Always pushes both entities; Minecraft skips riders of the same vehicle and entities
        // without physics, and moves only a side that is pushable and has no passengers.
        if (d >= 0.01) {
            d = Math.sqrt(d);
            dx = dx / d * Math.min(1.0, 1.0 / d) * 0.05;
            dz = dz / d * Math.min(1.0, 1.0 / d) * 0.05;
            this.m_5997_(-dx, 0, -dz);
            other.m_5997_(dx, 0, dz);
        }
    }

    public void m_19920_(float speed, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double s = Math.sin(m_146908_() * Math.PI / 180.0), c = Math.cos(m_146908_() * Math.PI / 180.0);
        this.m_20256_(m_20184_().m_82549_(new Vec3(v.f_82479_ * c - v.f_82481_ * s, v.f_82480_, v.f_82481_ * c + v.f_82479_ * s)));
    }

    public boolean m_20068_() { return f_19804_.m_135370_(DATA_NO_GRAVITY); }

    public void m_20242_(boolean noGravity) { f_19804_.m_135381_(DATA_NO_GRAVITY, noGravity); }

    public boolean m_20096_() { return onGround; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public void m_274367_(float step) { this.maxUpStep = step; }

    public float m_274421_() { return maxUpStep; }

    /** Forge: step height. */
    public float getStepHeight() { return m_274421_(); }

    /** Forge: riders sit on this. */
    public boolean shouldRiderSit() { return true; }

    /** Moves by the given amount: blocks with collision stop it sideways and hold it up (checked along the centre column). */
    public void m_6478_(MoverType type, Vec3 move) {
        if (this.f_19794_) {
            this.m_6034_(m_20185_() + move.f_82479_, m_20186_() + move.f_82480_, m_20189_() + move.f_82481_);
            return;
        }
        // A blocked sideways move stops both x and z here; Minecraft collides each axis on its
        // own, sliding along walls and stepping up ledges.
        double nx = m_20185_() + move.f_82479_, ny = m_20186_() + move.f_82480_, nz = m_20189_() + move.f_82481_;
        this.f_19862_ = false;
        if ((move.f_82479_ != 0 || move.f_82481_ != 0) && f_19853_ != null && blockedAt(nx, m_20186_(), nz)) {
            nx = m_20185_();
            nz = m_20189_();
            this.f_19862_ = true;
            this.deltaMovement = new Vec3(0, deltaMovement.f_82480_, 0);
        }
        boolean landed = false;
        if (move.f_82480_ <= 0 && f_19853_ != null) {
            double floor = floorBelow(nx, m_20186_() + 0.001, nz, -move.f_82480_ + 2);
            if (ny <= floor) {
                ny = floor;
                landed = true;
            }
        }
        this.f_19863_ = landed;
        this.onGround = landed;
        this.m_6034_(nx, ny, nz);
        BlockPos below = this.m_20097_();
        this.m_7840_(move.f_82480_, landed, f_19853_ == null ? null : f_19853_.m_8055_(below), below);
        if (landed && deltaMovement.f_82480_ < 0) this.deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        float dist = (float) Math.sqrt(move.f_82479_ * move.f_82479_ + move.f_82481_ * move.f_82481_);
        this.f_19788_ += dist * 0.6F;
        this.f_19867_ += dist;
    }

    private boolean solid(int x, int y, int z) {
        BlockState state = f_19853_.m_8055_(new BlockPos(x, y, z));
        return state != null && state.m_280555_();
    }

    private boolean blockedAt(double x, double y, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        for (int by = (int) Math.floor(y + maxUpStep + 0.01); by <= (int) Math.floor(y + Math.max(m_20206_(), 0.1) - 0.01); by++)
            if (solid(bx, by, bz)) return true;
        return false;
    }

    private double floorBelow(double x, double y, double z, double depth) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        int top = (int) Math.floor(y);
        for (int by = top; by >= top - (int) Math.ceil(depth) - 1; by--) if (solid(bx, by, bz)) return by + 1;
        return Double.NEGATIVE_INFINITY;
    }

    /** Landing turns the fall distance into fall damage; falling adds to it. */
    protected void m_7840_(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Minecraft goes through the block's fallOn instead, so blocks such as hay bales and
            // beds can change the damage.
            if (f_19789_ > 0) this.m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            this.f_19789_ = 0;
        } else if (dy < 0) {
            this.f_19789_ -= (float) dy;
        }
    }

    /**
     * Minecraft's Entity first passes the fall to each passenger; this stub does not.
     */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- ticking
    public void m_8119_() { this.m_6075_(); }

    public void m_6075_() {
        this.f_19854_ = this.f_19790_ = m_20185_();
        this.f_19855_ = this.f_19791_ = m_20186_();
        this.f_19856_ = this.f_19792_ = m_20189_();
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
        this.f_19787_ = this.f_19788_;
        // Minecraft, on the server, also deals 1 fire damage every 20 ticks outside lava; this
        // stub only counts down.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (f_19853_ != null) f_19798_ = f_19853_.m_6425_(m_20183_()).m_192917_(net.minecraft.world.level.material.Fluids.f_76193_);
        // Minecraft uses the level's minimum build height minus 64, which is -128 only when that
        // height is -64.
        if (m_20186_() < -128) this.m_146870_();
        this.f_19803_ = false;
    }

    public boolean m_6084_() { return !m_213877_(); }

    public void m_146870_() { this.m_142687_(RemovalReason.DISCARDED); }
    /** kill */
    public void m_6074_() { this.m_142687_(RemovalReason.KILLED); }

    public void m_142687_(RemovalReason reason) {
        if (this.removalReason == null) this.removalReason = reason;
        this.m_20153_();
        // Minecraft leaves the vehicle only for KILLED and DISCARDED; this stub does so for every
        // reason.
        if (this.vehicle != null) this.m_8127_();
        if (f_19853_ != null) f_19853_.entityRemoved(this);
        this.invalidateCaps();
    }

    public boolean m_213877_() { return removalReason != null; }

    // ---- damage
    public boolean m_6469_(DamageSource source, float amount) { return !this.m_6673_(source); }

    /**
     * Minecraft lets through sources tagged bypasses_invulnerability and creative players; also,
     * m_6469_ here returns true when this is false, where Minecraft's Entity returns false either
     * way.
     */
    public boolean m_6673_(DamageSource source) { return this.m_213877_() || this.invulnerable; }

    public boolean m_6097_() { return true; }

    public boolean m_5833_() { return false; }

    public boolean m_7306_(Entity other) { return this == other; }

    public float m_6143_() { return 0.0F; }

    public void m_183634_() { this.f_19789_ = 0.0F; }

    public net.minecraft.sounds.SoundSource m_5720_() { return net.minecraft.sounds.SoundSource.NEUTRAL; }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /**
     * Minecraft shortens this for living entities by their fire protection; this stub does not.
     */
    public void m_20254_(int seconds) {
        int ticks = seconds * 20;
        if (ticks > remainingFireTicks) remainingFireTicks = ticks;
    }

    public void m_20095_() { this.remainingFireTicks = 0; }

    public int m_20146_() { return airSupply; }

    public void m_20301_(int air) { this.airSupply = air; }

    public int m_6062_() { return 300; }

    // ---- flags
    protected boolean m_20291_(int flag) { return (f_19804_.m_135370_(f_19805_) & 1 << flag) != 0; }

    protected void m_20115_(int flag, boolean value) {
        byte b = f_19804_.m_135370_(f_19805_);
        f_19804_.m_135381_(f_19805_, (byte) (value ? b | 1 << flag : b & ~(1 << flag)));
    }

    public boolean m_6144_() { return m_20291_(1); }

    public void m_20260_(boolean down) { m_20115_(1, down); }

    public boolean m_6047_() { return m_20089_() == Pose.CROUCHING || m_6144_(); }

    public boolean m_20142_() { return m_20291_(3); }

    public void m_6858_(boolean sprinting) { m_20115_(3, sprinting); }

    public boolean m_20143_() { return m_6067_() && !m_20069_(); }

    public boolean m_20145_() { return m_20291_(5); }

    public void m_6842_(boolean invisible) { m_20115_(5, invisible); }

    /**
     * Minecraft shows invisible entities to spectators and to team-mates allowed to see friendly
     * invisibles; this stub ignores the viewer.
     */
    public boolean m_20177_(Player player) { return m_20145_(); }

    public void m_146915_(boolean glowing) { m_20115_(6, glowing); }

    public boolean m_6067_() { return m_20089_() == Pose.SWIMMING; }

    public boolean m_20069_() { return f_19798_; }

    public boolean m_20070_() { return f_19798_; }

    public boolean m_20072_() { return f_19798_; }

    public boolean m_5842_() { return f_19798_; }

    /** isInLava: the block the entity stands in holds lava. */
    public boolean m_20077_() { return f_19853_ != null && f_19853_.m_6425_(m_20183_()).m_192917_(net.minecraft.world.level.material.Fluids.f_76195_); }

    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    public boolean m_5829_() { return false; }

    public boolean m_6783_(double distance) { return true; }

    public net.minecraft.world.InteractionResult m_6096_(Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }

    public void m_6123_(Player player) { }

    protected void m_19970_(LivingEntity attacker, Entity target) { }

    public void m_6457_(net.minecraft.server.level.ServerPlayer player) { }

    public void m_6452_(net.minecraft.server.level.ServerPlayer player) { }

    public void m_6043_() { }

    // ---- riding
    public List<Entity> m_20197_() { return passengers; }

    @Nullable
    public Entity m_20202_() { return vehicle; }

    public boolean m_20159_() { return vehicle != null; }

    public boolean m_20160_() { return !passengers.isEmpty(); }

    public boolean m_20363_(Entity e) { return passengers.contains(e); }

    public boolean m_20329_(Entity vehicle) {
        // Minecraft also refuses a vehicle that rides this entity, honours the boarding cooldown
        // and posts Forge's mount event; this stub does not.
        if (vehicle == this || !vehicle.m_7310_(this)) return false;
        if (this.vehicle != null) this.m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void m_20153_() {
        for (Entity e : new ArrayList<>(passengers)) e.m_8127_();
    }

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public void m_7332_(Entity passenger) { this.m_19956_(passenger, Entity::m_6034_); }

    protected void m_19956_(Entity passenger, MoveFunction fn) {
        if (m_20363_(passenger)) fn.m_20372_(passenger, m_20185_(), m_20186_() + m_20206_() * 0.75, m_20189_());
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    // ---- sounds and drops
    public void m_5496_(SoundEvent sound, float volume, float pitch) { }

    @Nullable
    public ItemEntity m_19998_(ItemLike item) { return m_19983_(new ItemStack(item)); }

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        // Minecraft gives the drop a 10-tick pickup delay and collects it while Forge captures
        // drops; this stub does neither.
        if (stack.m_41619_() || f_19853_.f_46443_) return null;
        ItemEntity drop = new ItemEntity(f_19853_, m_20185_(), m_20186_(), m_20189_(), stack);
        f_19853_.m_7967_(drop);
        return drop;
    }

    // ---- network
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    public void m_141965_(ClientboundAddEntityPacket packet) { }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    @Override
    public boolean equals(Object o) { return o instanceof Entity e && e.id == this.id; }

    @Override
    public int hashCode() { return id; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + String.format("%.2f", m_20185_()) + ", y="
                + String.format("%.2f", m_20186_()) + ", z=" + String.format("%.2f", m_20189_()) + "]";
    }
}
