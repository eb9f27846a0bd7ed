package org.galnetor.anime;

import com.tihyo.legends.LegendsHost;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.example.Game;
import org.junit.jupiter.api.BeforeEach;

/** Base of the tests: the example's game, loaded once, and the player brought back to a plain state before each test. */
public abstract class GameTest {
    protected static final Game game = Game.get();
    protected static final ServerPlayer player = game.player;
    protected static final ServerLevel level = game.level;

    @BeforeEach
    void resetWorld() {
        for (ServerPlayer p : new ArrayList<>(game.server.m_6846_().m_11314_())) if (p != player) game.server.m_6846_().m_11286_(p);
        for (Entity e : new ArrayList<>(level.allEntities())) if (e != player) e.m_146870_();
        level.resetBlocks();
        takeOff(player);
        game.tick(1);
        game.client.m_91152_(null);
        LegendsAbilities.forget(player);
        com.tihyo.legends.client.animation.AnimationHelper.resetFramework(player);
        for (MobEffectInstance i : new ArrayList<>(player.m_21220_())) player.m_21195_(i.m_19544_());
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
        player.m_7678_(0.5, 64, 0.5, 0, 0);
        player.m_6853_(true);
        player.m_5616_(0);
        player.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        player.m_20260_(false);
        player.m_21153_(player.m_21233_());
        player.f_19802_ = 0;
        for (net.minecraft.world.item.Item i : net.minecraftforge.registries.ForgeRegistries.ITEMS.getValues()) player.m_36335_().m_41524_(i, 0);
        for (Entity p : List.of(player, game.client.f_91074_))
            for (String key : new ArrayList<>(p.getPersistentData().m_128431_())) p.getPersistentData().m_128473_(key);
        anime().deserializeNBT(new CompoundTag());
        anime().sync();
    }

    /** Takes the suit off as a player does (the armour slots emptied); Legends sees it on the next tick. */
    protected static void takeOff(Player p) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) p.m_8061_(slot, ItemStack.f_41583_);
    }

    /** Runs example commands and returns what the game printed meanwhile. */
    protected static String run(String... lines) {
        return captured(() -> { for (String line : lines) game.run(line); });
    }

    /** Runs the action and returns what the game printed meanwhile (packets, chat, hurts). */
    protected static String captured(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        String text = buf.toString();
        out.print(text);
        return text;
    }

    /** Wears a suit and fills mana and stamina, as a rested player has them. */
    protected static void wear(String suit) {
        if (!LegendsHost.equipSuit(player, suit)) throw new IllegalArgumentException(suit);
        ILegendsPlayer lp = legends();
        lp.setMana(lp.getMaxMana());
        lp.setStamina(lp.getMaxStamina());
    }

    /** Summons an entity relative to the player and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Entity> T summon(String id, double dx, double dy, double dz) {
        List<Entity> before = new ArrayList<>(level.allEntities());
        run("summon " + id + " " + dx + " " + dy + " " + dz);
        for (Entity e : level.allEntities()) if (!before.contains(e)) return (T) e;
        throw new AssertionError("nothing summoned: " + id);
    }

    /** Summons a zombie that stands still (no AI) relative to the player. */
    protected static LivingEntity mob(double dx, double dz) {
        net.minecraft.world.entity.Mob mob = summon("minecraft:zombie", dx, 0, dz);
        mob.m_21557_(true);
        return mob;
    }

    protected static void hurt(LivingEntity target) {
        org.junit.jupiter.api.Assertions.assertTrue(target.m_21223_() < target.m_21233_(), "target health " + target.m_21223_());
    }

    protected static LivingEntity zombieInFront(double distance) {
        return summon("minecraft:zombie", 0, 0, distance);
    }

    /** The client's copy of a server entity (null before the client has it). */
    @SuppressWarnings("unchecked")
    protected static <T extends Entity> T onClient(T e) {
        return (T) game.client.f_91073_.m_6815_(e.m_19879_());
    }

    protected static ILegendsPlayer legends() {
        return player.getCapability(LegendsPlayerProvider.CAPABILITY).orElseThrow(IllegalStateException::new);
    }

    protected static IAnime anime() {
        return player.getCapability(AnimeCapabilityHandler.ANIME_DATA).orElseThrow(IllegalStateException::new);
    }

    protected static <T extends Entity> List<T> entities(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Entity e : level.allEntities()) if (type.isInstance(e) && e != player) out.add(type.cast(e));
        return out;
    }
}
