/*
 * Keeps the pager's ordered list of order ids, with one item per id that the subclass's createItem
 * builds when the id is stored. Ids are appended with addId or addAll, or placed next to a known
 * id with insertBefore, insertAfter and insertAround when detail responses name neighbours.
 * Changes are announced through a private Observable. Callers call markChanged and then
 * notifyObservers or notifyObserversFor, because Observable drops notifications while its changed
 * flag is clear.
 */
package com.evsaza.bestface.order.cache;

import android.util.Log;
import java.util.HashMap;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

/**
 * 该类为OrderRequestManager的辅助类，OrderRequestManager的方法主要由该类实现
 * 不建议对该类的直接访问, 若需要访问直接访问该类的方法, 可以将此方法放置到OrderRequestManager中
 * 子类实现{@link #createItem}方法以创建不同的OrderItem
 */
abstract class OrderItemCache<T> {
    /**
     * ids holds the page order. items holds the created item for each id, keyed by the id.
     * Every add, insert and remove updates both together.
     */
    private final ArrayList<String> ids;
    private final HashMap<String, T> items;
    /**
     * The notifier is private; observers attach through addObserver and removeObserver below.
     */
    private final ChangeNotifier notifier;


    OrderItemCache() {
        ids = new ArrayList<String>();
        items = new HashMap<String, T>();
        notifier = new ChangeNotifier();
    }

    int getCount() {
        return ids.size();
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for positions outside 0..getCount()-1.
     */
    T getItemAt(int position) {
        String id = ids.get(position);
        return items.get(id);
    }

    /**
     * Returns null for ids never added or already removed; the casts in OrderRequestManager and
     * OrderDetailCallback expect a hit.
     */
    T getItemById(String id) {
       T result = items.get(id);
       return result;
    }

    String getIdAt(int position) {
        return ids.get(position);
    }

    int indexOfId(String id) {
        return ids.indexOf(id);
    }

    /**
     * Rejects ids that AppUtils.isZero flags and ids already present, so no id is listed twice;
     * the item is created before the id is appended, and the changed flag is set.
     */
    boolean addId(String id) {
        boolean added;
        if (!AppUtils.isZero(id) && !containsId(id)) {
            T item = createItem(id);
            ids.add(id);
            items.put(id, item);
            notifier.markChanged();

            added = true;
        } else {
            added = false;
        }

        return added;
    }

    /**
     * The parameter hides the field ids, so the loop walks the argument; it returns true whatever
     * addId reports, silently skipping duplicates and rejected ids.
     */
    boolean addAll(ArrayList<String> ids) {
        for (String id : ids) {
            addId(id);
        }
        return true;
    }

    /**
     * Places value directly after key: with ids [A, B], insertAfter("A", "X") gives [A, X, B].
     * Returns false if value is already present, is flagged by AppUtils.isZero, or if key is
     * absent.
     */
    boolean insertAfter(String key, String value) {
        boolean added = false;
        if (containsId(value)) {
            log("putAfter but value had added: obj = " + value + "| after  = " + key);
            return false;
        }
        if (!AppUtils.isZero(value)) {
            logIds();
            log("putBefore: nextToInsert = " + value + "| idForIndex  = "
                    + key);
            if (containsId(key)) {
                insertAt(ids.indexOf(key) + 1, value);
                logIds();
                added = true;
            } else {
                logIds();
            }
        }
        return added;
    }

    /**
     * Places value at key's index and pushes key right: with [A, B], insertBefore("B", "X") gives
     * [A, X, B]. It rejects the same cases as insertAfter.
     */
    boolean insertBefore(String key, String value) {
        boolean added = false;
        if (containsId(value)) {
            log("putBefore but value had added: obj = " + key + "| previous  = " + value);
            return false;
        }
        if (!AppUtils.isZero(value)) {
            logIds();
            log("putBefore: obj = " + key + "| previous  = " + value);
            if (containsId(key)) {
                insertAt(ids.indexOf(key), value);
                added = true;
            }
        }
        return added;
    }

    /**
     * When key is listed, it tries prevValue before key, and only if that adds nothing tries
     * nextValue after it, because || short-circuits; when key is absent, both are appended at the
     * end instead. Example: with ids [B], insertAround("B", "A", "C") gives [A, B], and C waits
     * for a later response.
     */
    boolean insertAround(String key, String prevValue, String nextValue) {
        boolean added = false;

        if (indexOfId(key) == -1) {
            added = addId(prevValue) || addId(nextValue);
        } else {
            added = insertBefore(key, prevValue) || insertAfter(key, nextValue);
        }

        return added;
    }

    /**
     * There is no duplicate check here; insertAfter and insertBefore run containsId first. The
     * index must lie in 0..getCount(), or ArrayList.add throws.
     */
    boolean insertAt(int i, String id) {
        boolean added = false;
        if (!AppUtils.isZero(id)) {
            T item = createItem(id);
            ids.add(i, id);
            items.put(id, item);
            notifier.markChanged();
            added = true;
        }

        return added;
    }

    /**
     * Returns null when the id is absent and does not touch the notifier;
     * OrderRequestManager.removeOrder calls markChanged after a successful removal.
     */
    T removeId(String id) {
        T removedItem = null;
        if (ids.remove(id)) {
            removedItem = items.get(id);
            items.remove(id);
        }

        return removedItem;
    }


    boolean containsId(String id) {
        return ids.contains(id);
    }

    String formatIds() {
        return Arrays.toString(ids.toArray());
    }

    void logIds() {
        log(formatIds());
    }

    void log(String log) {
        Log.d("OrderDetailRepository", log);
    }

    void addObserver(Observer o) {
        this.notifier.addObserver(o);
    }

    void removeObserver(Observer o) {
        this.notifier.deleteObserver(o);
    }

    /**
     * Observers stay registered, and the notifier's changed flag is left as it was.
     */
    void clear() {
        ids.clear();
        items.clear();
    }

    /**
     * Builds a debug string only; this method does not log it.
     */
    String dumpState() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName())
                .append("state:\n")
                .append("size=").append(getCount()).append("\n")
                .append("mCachedItems list :");
        // 数据缓存
        for (T item : items.values())
            sb.append(item.toString()).append("\n");
        // 存储关联数据
        sb.append("Ids = " + Arrays.toString(ids.toArray())).append("\n");

        return sb.toString();
    }

    /**
     * Without a prior markChanged this delivers nothing, and Observable clears the flag after
     * notifying; observers receive a null argument.
     */
    void notifyObservers() {
        Logger.debug(OrderRequestManager.class, "notifyObservers  ");
        notifier.notifyObservers();
    }

    /**
     * Passes id as the argument each observer's update receives.
     */
    void notifyObserversFor(String id) {
        Logger.debug(OrderRequestManager.class, "notifyObservers id = " + id);
        notifier.notifyObservers(id);
    }

    /**
     * 如果notifyObservers未调用 则 markChanged not working
     * 如果remove 或者 add orderList 请先调用 markChanged
     */
    void markChanged() {
        notifier.markChanged();
    }

    /**
     * Called by addId and insertAt before the id is stored; its result is what getItemAt and
     * getItemById return.
     */
    protected abstract T createItem(String id);

    /**
     * Observable.setChanged is protected, so this subclass exposes it to the cache as markChanged.
     */
    private class ChangeNotifier extends Observable {
        void markChanged() {
            setChanged();
        }
    }
}
