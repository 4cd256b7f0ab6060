// Stand-in for NeoForge's ModConfigSpec: the builder records each value with its table, comment, default and
// range; correct() reads a loaded TOML config into the values, puts back the default where a value is missing or
// out of range, and writes every comment.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final Map<List<String>, String> tableComments;
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(Map<List<String>, String> tableComments, List<ConfigValue<?>> values) {
        this.tableComments = tableComments;
        this.values = values;
    }

    /**
     * Keys that the spec does not define stay in the config here, where NeoForge's correction
     * removes them.
     */
    public void correct(CommentedConfig config) {
        tableComments.forEach(config::setComment);
        for (ConfigValue<?> value : values) {
            value.correct(config);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        /** The value read, or null when it is of the wrong kind or out of range. */
        private final Function<Object, T> read;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, Function<Object, T> read) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.read = read;
        }

        void correct(CommentedConfig config) {
            Object raw = config.get(path);
            T read = raw == null ? null : this.read.apply(raw);
            value = read == null ? defaultValue : read;
            config.set(path, value);
            if (comment != null) config.setComment(path, comment);
        }

        /**
         * Before correct() has run this gives the default value, where NeoForge throws because the
         * config is not loaded yet.
         */
        @Override
        public T get() {
            return value == null ? defaultValue : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, String comment, long defaultValue, long min, long max) {
            super(path, comment, defaultValue,
                    raw -> raw instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.longValue() : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue,
                    raw -> raw instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<List<String>, String> tableComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) tableComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), comment, defaultValue));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(key(name), comment, defaultValue, min, max));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), comment, defaultValue, min, max));
        }

        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return key;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(tableComments, values);
        }
    }
}
