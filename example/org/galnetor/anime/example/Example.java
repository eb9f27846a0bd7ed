package org.galnetor.anime.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Starts the stand-in game with the mod loaded, then runs one command a line from standard input. */
public final class Example {
    public static void main(String[] args) throws IOException {
        Game game = Game.get();
        System.out.println(game.registered());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) game.run(line);
    }
}
