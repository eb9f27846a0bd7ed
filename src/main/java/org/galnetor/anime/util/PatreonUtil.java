/*
 * Downloads a newline-separated list of UUIDs through init and answers membership queries against
 * it. Outside a production environment, as reported by FMLEnvironment.production, every UUID is
 * accepted.
 */
package org.galnetor.anime.util;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import net.minecraftforge.fml.loading.FMLEnvironment;

public class PatreonUtil
{
    /**
     * Only init fills this list and nothing clears it, so calling init twice appends duplicates;
     * before init it is empty.
     */
    private static List<UUID> uuids = new ArrayList<>();

    public static void init() throws IOException
    {
        String links = "https://supporters.example/uuids.txt";

        URL url = new URL(links);

        try (Scanner scanner = new Scanner(url.openStream(), StandardCharsets.UTF_8))
        {
            scanner.useDelimiter("\n");

            while (scanner.hasNextLine())
            {
                String uuid = scanner.nextLine();
                // Blank lines are skipped and whitespace is trimmed. A malformed line makes
                // UUID.fromString throw, which ends reading and leaves the lines already added in
                // the list.
                if (uuid != null && !uuid.isBlank()) uuids.add(UUID.fromString(uuid.trim()));
            }
        }
    }

    public static boolean canWearPatreonSuit(UUID uuid)
    {
        return uuids.contains(uuid) || !FMLEnvironment.production;
    }
}
