// Stub backend: stands in for the club's API server. This is its data: the seed of each area
// (stub/<area>.json beside it) and what the app posted (devices, customers, ...).
package com.ixvorix.stvv.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Seeds are loaded once per area and may be changed by actions and tests; tables hold posted
 * records by id. {@link #reset()} drops what was posted and reloads the seeds.
 */
public class StubStore {

    private final Map<String, JsonObject> seeds = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    /** The seed of an area, from the resource stub/<area>.json. */
    public synchronized JsonObject seed(String area) {
        JsonObject s = seeds.get(area);
        if (s == null) {
            InputStream in = StubStore.class.getResourceAsStream("/stub/" + area + ".json");
            if (in == null) {
                throw new IllegalStateException("no seed stub/" + area + ".json on the classpath");
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                s = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            seeds.put(area, s);
        }
        return s;
    }

    /** The records of one kind ("devices", ...) by id, in the order they came. */
    public synchronized Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** A new id for a table: 1, 2, 3... */
    public synchronized String nextId(String table) {
        int id = lastIds.getOrDefault(table, 0) + 1;
        lastIds.put(table, id);
        return String.valueOf(id);
    }

    /** Drops all posted records and reloads the seeds loaded so far. */
    public synchronized void reset() {
        tables.clear();
        lastIds.clear();
        String[] areas = seeds.keySet().toArray(new String[0]);
        seeds.clear();
        for (String area : areas) {
            seed(area);
        }
    }

    /**
     * A file named in the "files" object of a loaded seed: "#rrggbb" gives a small solid PNG of
     * that colour, any other text is served as it is. Null when no seed names it.
     */
    public synchronized byte[] file(String name) {
        for (JsonObject s : seeds.values()) {
            JsonObject files = s.getAsJsonObject("files");
            JsonElement f = files == null ? null : files.get(name);
            if (f != null) {
                String v = f.getAsString();
                return v.startsWith("#") ? png(16, 16, Integer.parseInt(v.substring(1), 16))
                        : v.getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A solid RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                    .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
