/*
 * A Runnable around PatreonUtil.init() that logs an IOException as a warning, so that failure does
 * not end the thread; unchecked exceptions are not caught.
 */
package org.galnetor.anime.util.network;

import com.tihyo.legends.LegendsMod;

import java.io.IOException;

import org.galnetor.anime.util.PatreonUtil;

public class NetworkThread implements Runnable {
    @Override
    public void run() {
        try {
            PatreonUtil.init();
        } catch (IOException e) {
            LegendsMod.LOGGER.warn("Failed to load Patreon lock.", e);
        }
    }
}
