/*
 * Builds one shared game with one joined player and the mod loaded, then turns each line of text
 * into an action on it. run splits a line into words and sends lines starting with "/" to the
 * Brigadier dispatcher and the rest to a switch of helpers; any RuntimeException a helper throws
 * (a missing word, a bad number, an unknown id) becomes one "error:" line. The mutable player
 * field is the state all helpers share: as swaps it for one nested run and puts the old one back,
 * and respawn replaces it. Many helpers compare client.serverPlayer() with player to choose
 * between going through the client (keys, clicks, right clicks, turning) and acting on the server
 * player directly.
 */
package org.galnetor.anime.example;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.tihyo.legends.LegendsHost;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.galnetor.anime.data.player.AnimeCapabilityHandler;

/** The host's part: one stand-in game with one player, the mod loaded as Forge does, and the example's commands. */
public final class Game {
    /**
     * The single Game, built lazily by get() under the class lock, so the constructor's
     * ModLoader.load runs at most once per process.
     */
    private static Game instance;

    public final MinecraftServer server;
    public final ServerLevel level;
    /** The player the commands act for: the client's, or another one during `as`. */
    public ServerPlayer player;
    public final Minecraft client;
    /**
     * Handed to ModLoader.load before any server exists, so the mod's commands are registered into
     * it; command() runs lines through it and registered() counts its root nodes.
     */
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    private Game() {
        // As in the game: the client starts and the mods load before a world exists and a player joins it.
        client = Minecraft.m_91087_();
        ModLoader.load(commands);
        server = new MinecraftServer();
        level = server.m_129783_();
        // A fixed UUID, so the client's player has the same identity on every run.
        player = new ServerPlayer(server, level, new GameProfile(UUID.fromString("6f1c2a50-0000-4000-8000-000000000001"), "Dev"));
        // The server takes the player first; the client then joins the level with that same player
        // object.
        server.addPlayer(player);
        client.joinWorld(level, player);
    }

    /** Builds the game and loads the mod once per process (the example and the tests share it). */
    public static synchronized Game get() {
        // Because get is synchronized, two threads calling it at once cannot both see null and
        // build two games.
        if (instance == null) instance = new Game();
        return instance;
    }

    /**
     * Each registry count keeps only keys whose namespace test in anime() passes; suits come from
     * the mod's own register, packets are message types summed over every network channel, and the
     * command count leaves out a root node named "kill", so roots {anime, kill} count as 1.
     */
    public String registered() {
        return "registered: " + ForgeRegistries.BLOCKS.getKeys().stream().filter(Game::anime).count() + " blocks, "
                + ForgeRegistries.ITEMS.getKeys().stream().filter(Game::anime).count() + " items, "
                + ForgeRegistries.ENTITY_TYPES.getKeys().stream().filter(Game::anime).count() + " entity types, "
                + ForgeRegistries.MOB_EFFECTS.getKeys().stream().filter(Game::anime).count() + " effects and abilities, "
                + ForgeRegistries.SOUND_EVENTS.getKeys().stream().filter(Game::anime).count() + " sounds, "
                + ForgeRegistries.PARTICLE_TYPES.getKeys().stream().filter(Game::anime).count() + " particles, "
                + ForgeRegistries.MENU_TYPES.getKeys().stream().filter(Game::anime).count() + " menus, "
                + org.galnetor.anime.armors.RegisterAnimeSuits.SUITS.getEntries().size() + " suits, "
                + commands.getRoot().getChildren().stream().filter(c -> !c.getName().equals("kill")).count() + " commands, "
                + net.minecraftforge.network.NetworkRegistry.CHANNELS.stream().mapToInt(c -> c.messageTypes().size()).sum() + " packets";
    }

    /**
     * True only when the id's m_135827_() equals "anime" exactly; used as the filter for the seven
     * registry counts in registered().
     */
    private static boolean anime(ResourceLocation id) {
        return id.m_135827_().equals("anime");
    }

    /** One game tick: the server, then the client. */
    public void tick(int n) {
        // Runs n rounds, server before client in each; n of 0 or less does nothing.
        for (int i = 0; i < n; i++) {
            server.tickServer();
            client.m_91398_();
        }
    }

    /** Runs one command line of the example; a bad line prints a one-line error. */
    public void run(String line) {
        // Splits on runs of whitespace after trimming, so "  give anime:x 3 " gives [give,
        // anime:x, 3]; a blank line gives [""] and returns quietly, while a command with too few
        // words throws ArrayIndexOutOfBoundsException, caught below.
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) return;
        try {
            if (a[0].startsWith("/")) {
                // The whole trimmed line minus its slash goes to the dispatcher, so "/time set
                // day" runs "time set day".
                command(line.trim().substring(1));
                return;
            }
            switch (a[0]) {
                case "suit" -> System.out.println(LegendsHost.equipSuit(player, a[1]) ? "wearing " + a[1] : "error: unknown suit " + a[1]);
                // Without a tick count the key is pressed and released with no tick in between.
                case "key" -> key(Integer.parseInt(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 0);
                case "wheel" -> System.out.println(LegendsHost.chooseWheel(player, Integer.parseInt(a[1]), Integer.parseInt(a[2])) ? "wheel " + a[1] + " set to " + a[2] : "error: no wheel entry " + a[2] + " in slot " + a[1]);
                case "swap" -> System.out.println(LegendsHost.swap(player, Integer.parseInt(a[1])) ? "swapped slot " + a[1] : "error: nothing to swap in slot " + a[1]);
                case "summon" -> summon(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                case "give" -> give(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
                case "use" -> use(a.length > 1 ? Integer.parseInt(a[1]) : 0);
                case "useon" -> useOn(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
                case "attack" -> attack(Integer.parseInt(a[1]));
                case "join" -> join(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                // A limit of 3 keeps the rest of the line whole: "as Alex give anime:x 2" runs
                // "give anime:x 2" as Alex; "as Alex" alone throws out of bounds and prints an
                // error.
                case "as" -> as(a[1], line.trim().split("\\s+", 3)[2]);
                case "respawn" -> respawn();
                case "logout" -> logout();
                case "interact" -> interact(Integer.parseInt(a[1]));
                case "trade" -> trade(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                case "tp" -> tp(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                case "setblock" -> setBlock(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])), a[4]);
                // null fits only the Entity overload of attack, so this is a swing at no target.
                case "swing" -> attack(null);
                case "press" -> press(a[1], a[2]);
                case "look" -> look(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
                // Any word other than "on" passes false.
                case "sneak" -> player.m_20260_(a[1].equals("on"));
                case "tick" -> tick(Integer.parseInt(a[1]));
                case "frame" -> frame();
                case "screen" -> screen(a);
                case "jei" -> jei();
                case "datagen" -> datagen(Path.of(a[1]));
                case "state" -> state();
                default -> System.out.println("error: unknown command " + a[0]);
            }
        } catch (RuntimeException e) {
            // Only RuntimeException is caught; an exception with no message prints its toString()
            // instead. Command syntax errors never reach here, as command() prints them itself.
            System.out.println("error: " + (e.getMessage() == null ? e.toString() : e.getMessage()));
        }
    }

    /**
     * The source sits at the player's position and rotation with permission level 4, and the
     * dispatcher's int result is printed; runtime failures inside a command still propagate to
     * run's catch.
     */
    private void command(String line) {
        try {
            // The example's player runs commands as an operator would in a single-player world with cheats on.
            CommandSourceStack source = new CommandSourceStack(player::m_213846_, player.m_20182_(), new net.minecraft.world.phys.Vec2(player.m_146909_(), player.m_146908_()), level, 4,
                    player.m_6302_(), player.m_5446_(), server, player);
            int r = commands.execute(line, source);
            System.out.println("command returned " + r);
        } catch (CommandSyntaxException e) {
            System.out.println("error: " + e.getMessage());
        }
    }

    /** Presses an ability key; held for the given ticks (the game ticking meanwhile), then let go. */
    private void key(int slot, int ticks) {
        // Refuses unless m_6084_() is true; the message says "has left the game" when m_213877_()
        // is true and "is dead" otherwise.
        if (!player.m_6084_()) throw new IllegalStateException(player.m_6302_() + (player.m_213877_() ? " has left the game" : " is dead"));
        // An empty slot gives null and prints as "empty", but the key is still pressed and
        // released.
        LegendsAssignableAbility ability = LegendsHost.getSlot(player, slot);
        System.out.println("key " + slot + " (" + (ability == null ? "empty" : ability.getAbilityID()) + "): " + LegendsHost.pressKey(player, slot));
        // Release follows the ticks; if a tick throws, the release is skipped and the error goes
        // to run.
        tick(ticks);
        LegendsHost.releaseKey(player, slot);
    }

    /** A game key by name, or a Legends key by number, held (on), let go (off) or held for one tick (click). */
    private void press(String key, String state) {
        // Only the client's own player has a key set, so this fails while as acts for another
        // player.
        if (client.serverPlayer() != player) throw new IllegalStateException("only the client's player has keys to press");
        net.minecraft.client.Options o = client.f_91066_;
        // Names outside this list map to null and are then allowed only if they are all digits,
        // which selects a Legends key number.
        net.minecraft.client.KeyMapping k = switch (key) {
            case "use" -> o.f_92095_; case "attack" -> o.f_92096_; case "forward" -> o.f_92085_; case "back" -> o.f_92087_;
            case "left" -> o.f_92086_; case "right" -> o.f_92088_; case "jump" -> o.f_92089_; case "sprint" -> o.f_92091_; case "sneak" -> o.f_92090_;
            default -> null;
        };
        // "press 2 on" passes as Legends key 2; "press fly on" fails as an unknown key.
        if (k == null && !key.matches("\\d+")) throw new IllegalArgumentException("unknown key " + key);
        if (!state.matches("on|off|click")) throw new IllegalArgumentException("press " + key + " on, off or click");
        // Both "on" and "click" count as held.
        boolean down = !state.equals("off");
        if (k == null) LegendsHost.holdKey(player, Integer.parseInt(key), down);
        else if (state.equals("click")) k.click();
        else k.m_7249_(down);
        // A click lasts exactly one tick: after it, the same key is pressed "off", which does not
        // recurse again.
        if (state.equals("click")) {
            tick(1);
            press(key, "off");
        }
    }

    private void summon(String id, double dx, double dy, double dz) {
        // An unknown id and a type whose m_20615_ returns null both end in the same "unknown
        // entity" error.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse(id));
        Entity e = type == null ? null : type.m_20615_(level);
        if (e == null) throw new IllegalArgumentException("unknown entity " + id);
        // Offsets are from the current player's position, with both angles set to 0; "summon
        // anime:x 0 0 2" puts it two blocks along z.
        e.m_7678_(player.m_20185_() + dx, player.m_20186_() + dy, player.m_20189_() + dz, 0, 0);
        level.m_7967_(e);
        // The printed number is the id that attack, interact and trade take.
        System.out.println("summoned " + id + " id " + e.m_19879_());
    }

    private void give(String id, int n) {
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id));
        // Both null and Items.f_41852_ are treated as an unknown id; n is not checked.
        if (item == null || item == net.minecraft.world.item.Items.f_41852_) throw new IllegalArgumentException("unknown item " + id);
        // The old main-hand stack is read before the hand is replaced, then handed to the
        // inventory's m_150079_; swapping these steps would lose it.
        ItemStack before = player.m_21120_(InteractionHand.MAIN_HAND);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item, n));
        player.m_150109_().m_150079_(before);
        System.out.println("holding " + n + " " + id);
    }

    /** Uses the held item; an item that is used over time is held for the given ticks, then released. */
    private void use(int ticks) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        System.out.println("use " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + ": " + player.f_8941_.m_6261_(player, level, stack, InteractionHand.MAIN_HAND));
        tick(ticks);
        // m_21253_ is called only when m_6117_() is still true after the ticks; with 0 ticks this
        // check comes right after the use call.
        if (player.m_6117_()) player.m_21253_();
    }

    private void useOn(BlockPos pos) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        // Every useon acts on the centre of the block with the UP face and the inside flag false.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        System.out.println("use on " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + player.f_8941_.m_7179_(player, level, stack, InteractionHand.MAIN_HAND, hit));
    }

    private void attack(int id) {
        Entity target = level.m_6815_(id);
        // Looks the id up in the server level; the "attacked" line prints only after the attack
        // returns.
        if (target == null) throw new IllegalArgumentException("no entity " + id);
        attack(target);
        System.out.println("attacked " + id);
    }

    /** A left click: the client's, or another player's as its attack and swing reach the server. */
    private void attack(Entity target) {
        // For the client's player the client's own startAttack handles the click, also with a null
        // target; another player gets m_5706_ only when there is a target, and m_6674_ in both
        // cases.
        if (client.serverPlayer() == player) client.startAttack(target);
        else {
            if (target != null) player.m_5706_(target);
            player.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    /** Another player logs in, placed relative to the current one. */
    private void join(String name, double dx, double dy, double dz) {
        // The UUID is built from "OfflinePlayer:" plus the name's bytes in the platform charset,
        // so the same name gives the same UUID on every run.
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
        p.m_7678_(player.m_20185_() + dx, player.m_20186_() + dy, player.m_20189_() + dz, 0, 0);
        server.addPlayer(p);
        System.out.println(name + " joined, id " + p.m_19879_());
    }

    /** Runs one example command as the named player. */
    private void as(String name, String line) {
        // Looks the name up through m_6846_() and saves the current player before switching.
        ServerPlayer other = server.m_6846_().m_11255_(name), self = player;
        if (other == null) throw new IllegalArgumentException("no player " + name);
        player = other;
        // The finally puts back the saved player whatever the nested line does, so nested as lines
        // each restore their own player.
        try {
            run(line);
        } finally {
            player = self;
        }
    }

    /** A dead player comes back as a new player (the client's player with it). */
    private void respawn() {
        if (player.m_6084_()) throw new IllegalStateException(player.m_6302_() + " is not dead");
        // The player field now points at the returned player; during as this lasts only until as
        // restores its saved one.
        player = server.m_6846_().m_11236_(player, false);
        System.out.println(player.m_6302_() + " respawned, id " + player.m_19879_());
    }

    private void logout() {
        // The player field is left pointing at the removed player.
        server.m_6846_().m_11286_(player);
        System.out.println(player.m_6302_() + " left the game");
    }

    /** A right click on an entity: by the client (on its copy, and sent to the server), or by another player on the server. */
    private void interact(int id) {
        // The id is looked up in both the server level and the client's f_91073_ level; the client
        // copy may be missing.
        Entity target = level.m_6815_(id), copy = client.f_91073_.m_6815_(id);
        if (target == null) throw new IllegalArgumentException("no entity " + id);
        // The client path is taken only for the client's player with a client copy present;
        // otherwise, also for the client's player, the server player's m_36157_ handles it.
        System.out.println("interact " + id + ": " + (client.serverPlayer() == player && copy != null
                ? client.f_91072_.m_105226_(client.f_91074_, copy, InteractionHand.MAIN_HAND) : player.m_36157_(target, InteractionHand.MAIN_HAND)));
    }

    /** Takes offer n of a villager or wandering trader, paying from the inventory, as its trading screen does. */
    private void trade(int id, int n) {
        // A missing id and an entity that is not an AbstractVillager give the same error; an n out
        // of range throws from get and prints as an error.
        if (!(level.m_6815_(id) instanceof AbstractVillager villager)) throw new IllegalArgumentException("no trader " + id);
        MerchantOffer offer = villager.m_6616_().get(n);
        ItemStack a = payment(offer.m_45352_()), b = payment(offer.m_45364_());
        // Refuses when m_45380_() is true or m_45361_ rejects the two chosen stacks.
        if (offer.m_45380_() || !offer.m_45361_(a, b)) throw new IllegalStateException("cannot take offer " + n + " (out of stock or not paid for): " + offer);
        // The trading player is set only around m_6996_ and cleared right after.
        villager.m_7189_(player);
        villager.m_6996_(offer);
        villager.m_7189_(null);
        // The result is copied and printed before being added to the inventory.
        ItemStack result = offer.m_45368_().m_41777_();
        System.out.println("traded for " + result.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(result.m_41720_()));
        player.m_150109_().m_36054_(result);
    }

    private ItemStack payment(ItemStack cost) {
        // Returns the first inventory stack that matches the cost and holds at least its count,
        // without summing stacks: for a cost of 5 and matching stacks of 3 and 6, the 6 is chosen;
        // with none, ItemStack.f_41583_.
        for (ItemStack s : player.m_150109_().f_35974_) if (ItemStack.m_150942_(s, cost) && s.m_41613_() >= cost.m_41613_()) return s;
        return ItemStack.f_41583_;
    }

    private void tp(double x, double y, double z) {
        // Coordinates are absolute, unlike summon and join.
        player.m_6021_(x, y, z);
        System.out.printf("teleported to %.1f %.1f %.1f%n", x, y, z);
    }

    private void setBlock(BlockPos pos, String id) {
        net.minecraft.world.level.block.Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(id));
        if (block == null) throw new IllegalArgumentException("unknown block " + id);
        // The boolean from m_46597_ picks "placed" or "already"; the block's default state from
        // m_49966_ is used.
        System.out.println((level.m_46597_(pos, block.m_49966_()) ? "placed " : "already ") + id + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
    }

    /** Turns the client's player (the mouse); the client sends the turn to the server. Another player turns on the server. */
    private void look(float yaw, float pitch) {
        // The client's own entity f_91074_ is turned for the client's player; any other player's
        // server entity is turned directly.
        Entity p = client.serverPlayer() == player ? client.f_91074_ : player;
        p.m_146922_(yaw);
        p.m_146926_(pitch);
        p.m_5616_(yaw);
        // Only the client's entity gets m_108640_.
        if (p == client.f_91074_) client.f_91074_.m_108640_();
    }

    private void frame() {
        GuiGraphics g = client.renderFrame(0);
        // Renders one frame and prints each recorded entry of g.drawn in order.
        g.drawn.forEach(System.out::println);
    }

    /** Actions on the open screen: list, press <n>, click <x> <y>, type <text>, key <code>, close. */
    private void screen(String[] a) {
        Screen screen = client.f_91080_;
        if (screen == null) throw new IllegalStateException("no screen open");
        List<AbstractWidget> widgets = new ArrayList<>();
        // Only AbstractWidget children are kept, and "press n" indexes this same filtered list
        // that "list" prints.
        for (GuiEventListener l : screen.m_6702_()) if (l instanceof AbstractWidget w) widgets.add(w);
        switch (a.length > 1 ? a[1] : "list") {
            case "press" -> {
                AbstractWidget w = widgets.get(Integer.parseInt(a[2]));
                // Clicks one pixel in from the widget's top-left corner with button 0.
                screen.m_6375_(w.m_252754_() + 1, w.m_252907_() + 1, 0);
            }
            case "click" -> screen.m_6375_(Double.parseDouble(a[2]), Double.parseDouble(a[3]), 0);
            // The words after "type" are joined with single spaces, so "screen type hello   world"
            // sends "hello world" one char at a time with modifiers 0.
            case "type" -> { for (char c : String.join(" ", List.of(a).subList(2, a.length)).toCharArray()) screen.m_5534_(c, 0); }
            // Sends the key code with scan code 0 and modifiers 0.
            case "key" -> screen.m_7933_(Integer.parseInt(a[2]), 0, 0);
            case "close" -> screen.m_7379_();
            // No subcommand, or an unknown one, lists the screen's class name and numbered widget
            // messages.
            default -> {
                System.out.println("screen " + screen.getClass().getSimpleName());
                for (int i = 0; i < widgets.size(); i++) System.out.println("  " + i + ": " + widgets.get(i).m_6035_().getString());
            }
        }
    }

    private void jei() {
        // Loads the mod's JEI plugin into JeiHost and prints its description, then prints
        // JERAPI's.
        mezz.jei.api.JeiHost.load(new org.galnetor.anime.compat.jei.AnimeJEIPlugin()).describe().forEach(System.out::println);
        jeresources.compatibility.api.JERAPI.describe().forEach(System.out::println);
    }

    private void datagen(Path folder) {
        ModLoader.gatherData(folder);
        System.out.println("data written to " + folder);
    }

    private void state() {
        System.out.println(describe(player));
        // Mana and stamina print only when the Legends capability is present.
        ILegendsPlayer lp = player.getCapability(LegendsPlayerProvider.CAPABILITY).orElse(null);
        if (lp != null) System.out.println("  mana " + lp.getMana() + "/" + lp.getMaxMana() + ", stamina " + lp.getStamina() + "/" + lp.getMaxStamina());
        LegendsHost.describe(player).forEach(l -> System.out.println("  " + l));
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        // The held item prints only when m_41619_() is false, with its tag appended when
        // m_41782_() is true.
        if (!held.m_41619_()) System.out.println("  holding " + held.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(held.m_41720_()) + (held.m_41782_() ? " " + held.m_41783_() : ""));
        player.getCapability(AnimeCapabilityHandler.ANIME_DATA).ifPresent(c -> System.out.println("  anime: ki " + c.getKi() + ", rage " + c.getRageMeterPercent()
                + "%, curse mark " + c.getCurseMarkPercent() + "% stage " + c.getCurseMarkStage() + ", karma " + c.getKarmaPercent() + "%"));
        // Every other entity in the level gets its own describe line; the current player is
        // skipped by reference.
        for (Entity e : level.m_8583_()) if (e != player) System.out.println(describe(e));
    }

    /**
     * Builds one line per entity, for example "12 minecraft:pig at 1.5 64.0 -3.0 health
     * 10.0/10.0", then appends effects with durations in ticks, the entity ridden, item count and
     * id, owner and dispatched animations.
     */
    private static String describe(Entity e) {
        StringBuilder s = new StringBuilder(e.m_19879_() + " " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())
                + String.format(" at %.1f %.1f %.1f", e.m_20185_(), e.m_20186_(), e.m_20189_()));
        if (e instanceof LivingEntity l) {
            s.append(String.format(" health %.1f/%.1f", l.m_21223_(), l.m_21233_()));
            for (MobEffectInstance i : l.m_21220_()) s.append(", ").append(ForgeRegistries.MOB_EFFECTS.getKey(i.m_19544_())).append(" ").append(i.m_19557_()).append("t");
        }
        if (e.m_20202_() != null) s.append(", riding ").append(e.m_20202_().m_19879_());
        if (e instanceof ItemEntity i) s.append(" ").append(i.m_32055_().m_41613_()).append(" ").append(ForgeRegistries.ITEMS.getKey(i.m_32055_().m_41720_()));
        if (e instanceof OwnableEntity o && o.m_21805_() != null) s.append(", owner ").append(o.m_21805_());
        mod.azure.azurelib.animation.dispatch.command.AzCommand.dispatched(e).forEach((c, anim) -> s.append(", animation ").append(c).append("/").append(anim));
        // Villager profession and level apply only to Villager; each offer of any AbstractVillager
        // goes on its own indented line, so the result can span several lines.
        if (e instanceof AbstractVillager v) {
            if (v instanceof Villager villager) s.append(", ").append(villager.m_7141_().m_35571_()).append(" level ").append(villager.m_7141_().m_35576_());
            for (int i = 0; i < v.m_6616_().size(); i++) s.append("\n  offer ").append(i).append(": ").append(v.m_6616_().get(i));
        }
        return s.toString();
    }
}
