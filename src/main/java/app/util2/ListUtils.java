package app.util2;

import java.util.Collection;

/**
 * Null-safe emptiness checks for the lists and sets handed back by the API callbacks.
 */
public class ListUtils {

    /**
     * True for a null or empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Same check as isEmpty: true for a null or empty collection. Its one caller
     * (AiCreationChildFragment) replaces the list only when this returns false, the way the
     * sibling pages do with isEmpty.
     */
    public static boolean isValid(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptySet(Collection<?> collection) {
        return isEmpty(collection);
    }
}
