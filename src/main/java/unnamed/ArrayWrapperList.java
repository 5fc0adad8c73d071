package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A simple wrapper around a {@code T[]} that implements the {@link java.util.RandomAccess} interface.
 *
 * <p>This class should be used with care. Changes to the original array will be reflected in the
 * wrapper.
 *
 * @param <T> the component type of the input array and the resulting list
 */
public final class ArrayWrapperList<T> extends AbstractList<T> implements RandomAccess {

    /**
     * The array is not copied. Writes to it show through this list, and the list has a fixed size.
     */
    private final T[] items;

    public ArrayWrapperList(T[] items) {
        this.items = items;
    }

    @Override
    public T get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public boolean contains(Object o) {
        // Matching uses identity (==), not equals(). An equal but distinct object is not found,
        // while null matches a null entry.
        for (T item : items) {
            if (item == o) {
                return true;
            }
        }
        return false;
    }
}
