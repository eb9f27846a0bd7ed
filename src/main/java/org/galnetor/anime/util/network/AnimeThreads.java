/*
 * Creates the shared NetworkThread runnable, keeps it in the static field, and starts it on a new
 * thread named "Anime Network Setup".
 */
package org.galnetor.anime.util.network;

public class AnimeThreads {
    public static NetworkThread networkThread;

    public static void setup() {
        // Setup the Networkthread
        networkThread = new NetworkThread();
        Thread networkThread = new Thread(AnimeThreads.networkThread, "Anime Network Setup");
        networkThread.start();
    }
}
