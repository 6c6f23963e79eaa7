package app.game.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps its entries in insertion order and reads them by position.
 */
public class IndexedMap<K, V> extends LinkedHashMap<K, V> {

    public Map.Entry<K, V> entryAt (int index) {
        Iterator<Map.Entry<K, V>> entries = entrySet().iterator();
        for (int i = 0; i < index; i++) {
            entries.next();
        }
        return entries.next();
    }
}
