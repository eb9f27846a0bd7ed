/*
 * A paper bomb that exists as an entity. Its face, direction and hidden flag live in synced data
 * and are copied into renderBlockState, a paper bomb block state used for display. On the server
 * the fuse drops by one each tick, and at zero the entity is removed and a power 3 explosion of
 * the TNT kind is made at its position. The save tag round-trips the fuse and the three synced
 * values.
 */
package org.galnetor.anime.entity.custom;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.network.NetworkHooks;

import org.galnetor.anime.block.AnimeBlockStates;
import org.galnetor.anime.block.AnimeBlocks;
import org.galnetor.anime.entity.AnimeDataSerialisers;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.util.StateUtils;

/**
 * A lit paper bomb: it stays where it was put, shows the tag's block state and explodes when its
 * fuse runs out.
 */
public class PaperBombEntity extends Entity {
    /**
     * The three synced values fill the matching properties of renderBlockState in buildState.
     */
    private static final EntityDataAccessor<AttachFace> DATA_FACE = SynchedEntityData.m_135353_(PaperBombEntity.class, AnimeDataSerialisers.ATTACH_FACE);
    private static final EntityDataAccessor<Direction> DATA_DIRECTION = SynchedEntityData.m_135353_(PaperBombEntity.class, AnimeDataSerialisers.BLOCK_DIRECTION);
    private static final EntityDataAccessor<Boolean> DATA_HIDDEN = SynchedEntityData.m_135353_(PaperBombEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Rebuilt by buildState whenever any synced value changes, so client copies follow server
     * changes.
     */
    public BlockState renderBlockState;
    /**
     * This is not written to the save tag, so after loading it is null and the bomb itself becomes
     * the explosion's source argument.
     */
    private LivingEntity owner;
    /**
     * 80 ticks, which is four seconds at 20 ticks per second, unless setFuse or a loaded tag
     * changes it.
     */
    private int fuse = 80;

    public PaperBombEntity(EntityType<? extends PaperBombEntity> type, Level level) {
        super(type, level);
        // Built from the synced defaults, so a freshly made bomb shows a floor-attached,
        // north-facing, visible state.
        this.renderBlockState = this.buildState();
    }

    public PaperBombEntity(Level level, double x, double y, double z, LivingEntity owner) {
        this(AnimeEntities.PAPER_BOMB.get(), level);
        this.m_6034_(x, y, z);
        this.owner = owner;
    }

    public void setFuse(int fuse) {
        this.fuse = fuse;
    }

    public void setBlockState(BlockState state) {
        // Only these three properties are taken from the given state. Everything else comes from
        // the block's default state in buildState.
        this.f_19804_.m_135381_(DATA_FACE, state.m_61143_(FaceAttachedHorizontalDirectionalBlock.f_53179_));
        this.f_19804_.m_135381_(DATA_DIRECTION, state.m_61143_(BlockStateProperties.f_61374_));
        this.f_19804_.m_135381_(DATA_HIDDEN, state.m_61143_(AnimeBlockStates.HIDDEN));
        // Rebuilt here as well so the new state applies at once on this side.
        this.renderBlockState = this.buildState();
    }

    public BlockPos getOrigin() {
        return this.m_20183_();
    }

    private BlockState buildState() {
        // Starts from the block's default state and overrides exactly the three synced properties.
        return AnimeBlocks.PAPER_BOMB.get().m_49966_()
                .m_61124_(FaceAttachedHorizontalDirectionalBlock.f_53179_, this.f_19804_.m_135370_(DATA_FACE))
                .m_61124_(BlockStateProperties.f_61374_, this.f_19804_.m_135370_(DATA_DIRECTION))
                .m_61124_(AnimeBlockStates.HIDDEN, this.f_19804_.m_135370_(DATA_HIDDEN));
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_FACE, AttachFace.FLOOR);
        this.f_19804_.m_135372_(DATA_DIRECTION, Direction.NORTH);
        this.f_19804_.m_135372_(DATA_HIDDEN, false);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // renderBlockState is null until the constructor assigns it, so any update arriving before
        // then is skipped rather than built early.
        if (this.renderBlockState != null) {
            this.renderBlockState = this.buildState();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs only when m_9236_().f_46443_ is false. The pre-decrement means a fuse of 80 fires
        // on the 80th such tick, and a fuse of 1, 0 or less fires on the first.
        if (!this.m_9236_().f_46443_ && --this.fuse <= 0) {
            // The entity is removed before the explosion is made, so it fires only once.
            this.m_146870_();
            this.m_9236_().m_254849_(Objects.requireNonNullElse(this.owner, this), this.m_20185_(), this.m_20186_(), this.m_20189_(), 3.0F, Level.ExplosionInteraction.TNT);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A saved fuse of 0 goes off on the next server tick.
        this.fuse = tag.m_128451_("Fuse");
        this.f_19804_.m_135381_(DATA_FACE, StateUtils.byteToFace(tag.m_128445_("Face")));
        // Facing is stored as the Direction ordinal, matching how it is written, so the order of
        // Direction constants ties the two together.
        this.f_19804_.m_135381_(DATA_DIRECTION, Direction.values()[tag.m_128445_("Facing")]);
        this.f_19804_.m_135381_(DATA_HIDDEN, tag.m_128471_("Hidden"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Fuse", this.fuse);
        // Written with StateUtils.faceToByte, the counterpart of the byteToFace read.
        tag.m_128344_("Face", StateUtils.faceToByte(this.f_19804_.m_135370_(DATA_FACE)));
        tag.m_128344_("Facing", (byte) this.f_19804_.m_135370_(DATA_DIRECTION).ordinal());
        tag.m_128379_("Hidden", this.f_19804_.m_135370_(DATA_HIDDEN));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Built through Forge's NetworkHooks so clients spawn this entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
