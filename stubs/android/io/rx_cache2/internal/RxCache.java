/*
 * Stand-in for RxCache (not served by any registry here): using(providers) implements a providers
 * interface whose methods take the loader Observable first, then an optional DynamicKey and
 * EvictDynamicKey. A call answers the entry named by its ProviderKey (and dynamic key) while it is
 * valid by its LifeCache, else subscribes to the loader and keeps what it emits, in memory and as a
 * JSON file in the persistence folder (up to the given size). A failing loader falls back to the
 * expired entry only when useExpiredDataIfLoaderNotAvailable(true) was set.
 */
package io.rx_cache2.internal;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;
import io.victoralbertos.jolyglot.GsonSpeaker;

public final class RxCache {
    private final File directory;
    private final GsonSpeaker speaker;
    private final long maxBytes;
    private final boolean useExpiredData;
    private final Map<String, Record> memory = new ConcurrentHashMap<>();

    private RxCache(Builder builder, File directory, GsonSpeaker speaker) {
        this.directory = directory;
        this.speaker = speaker;
        this.maxBytes = builder.maxMB * 1024L * 1024L;
        this.useExpiredData = builder.useExpiredData;
    }

    @SuppressWarnings("unchecked")
    public <T> T using(Class<T> providers) {
        return (T) Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : call(method, args));
    }

    private Observable<Object> call(Method method, Object[] args) {
        ProviderKey providerKey = method.getAnnotation(ProviderKey.class);
        String key = providerKey != null ? providerKey.value() : method.getName();
        Observable<Object> loader = null;
        boolean evict = false;
        for (Object arg : args) {
            if (arg instanceof Observable) loader = (Observable<Object>) arg;
            else if (arg instanceof DynamicKey) key += "$" + ((DynamicKey) arg).getDynamicKey();
            else if (arg instanceof EvictDynamicKey) evict = ((EvictDynamicKey) arg).evict();
        }
        File file = new File(directory, URLEncoder.encode(key) + ".json");
        if (evict) {
            memory.remove(key);
            file.delete();
        }
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        Record cached = memory.containsKey(key) ? memory.get(key) : read(file, type);
        if (cached != null && (cached.expires == 0 || cached.expires > System.currentTimeMillis())) {
            return Observable.just(cached.data);
        }
        LifeCache life = method.getAnnotation(LifeCache.class);
        long lifetime = life == null ? 0 : life.timeUnit().toMillis(life.duration());
        String entry = key;
        return loader.map(data -> {
            Record record = new Record(lifetime == 0 ? 0 : System.currentTimeMillis() + lifetime, data);
            memory.put(entry, record);
            write(file, record);
            return data;
        }).onErrorResumeNext(error -> useExpiredData && cached != null
                ? Observable.just(cached.data) : Observable.error(error));
    }

    private Record read(File file, Type type) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            int newline = text.indexOf('\n');
            return new Record(Long.parseLong(text.substring(0, newline)), speaker.fromJson(text.substring(newline + 1), type));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void write(File file, Record record) {
        byte[] bytes = (record.expires + "\n" + speaker.toJson(record.data)).getBytes(StandardCharsets.UTF_8);
        long used = 0;
        File[] files = directory.listFiles();
        for (File f : files == null ? new File[0] : files) used += f.equals(file) ? 0 : f.length();
        try {
            // When the other files in the folder plus this entry would pass the size limit, this
            // stub skips the disk write and keeps the entry only in memory. RxCache instead evicts
            // stored records to make room as the limit nears, even records whose lifetime has not
            // run out.
            if (used + bytes.length <= maxBytes) Files.write(file.toPath(), bytes);
        } catch (IOException ignored) {
            // kept in memory only
        }
    }

    private static final class Record {
        final long expires;
        final Object data;

        Record(long expires, Object data) {
            this.expires = expires;
            this.data = data;
        }
    }

    public static final class Builder {
        private int maxMB = 100;
        private boolean useExpiredData;

        public Builder setMaxMBPersistenceCache(Integer maxMB) {
            this.maxMB = maxMB;
            return this;
        }

        public Builder useExpiredDataIfLoaderNotAvailable(boolean useExpiredData) {
            this.useExpiredData = useExpiredData;
            return this;
        }

        public RxCache persistence(File directory, GsonSpeaker speaker) {
            directory.mkdirs();
            return new RxCache(this, directory, speaker);
        }
    }
}
