// Stand-in for Minecraft's CompoundTag: named values in memory; a missing key reads as 0, "" or an empty array.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void putByteArray(String key, byte[] value) {
        tags.put(key, value);
    }

    public int getInt(String key) {
        // A value stored as another number type reads as 0 here; Minecraft converts any numeric
        // tag.
        return tags.get(key) instanceof Integer value ? value : 0;
    }

    public long getLong(String key) {
        return tags.get(key) instanceof Long value ? value : 0L;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public byte[] getByteArray(String key) {
        return tags.get(key) instanceof byte[] value ? value : new byte[0];
    }
}
