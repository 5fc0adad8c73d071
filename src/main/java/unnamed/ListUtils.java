package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Small list helpers, plus storage of a list in the default SharedPreferences as one comma-joined
 * string. saveList writes each element's text joined by commas. loadList splits that string on
 * commas, so the elements come back as Strings whatever T is. An element that contained a comma
 * comes back as several elements.
 */
public class ListUtils {
    public static <E> ArrayList<E> newList() {
        return new ArrayList<E>();
    }

    @SuppressWarnings("unchecked")
    public static <E> ArrayList<E> listOf(E... elements) {
        // Reserves about 10% extra plus 5 slots. With 20 elements the capacity is 22 + 5 = 27.
        int capacity = (elements.length * 110) / 100 + 5;
        ArrayList<E> list = new ArrayList<E>(capacity);
        Collections.addAll(list, elements);
        return list;
    }
    
	public static void saveList(Context context, String key,
			ArrayList<?> stringList) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
					context).edit();
			// The old value is removed and committed first; the log then shows the old stored
			// string next to the new joined one.
			editor.remove(key).commit();
			Log.e("TAG", PreferenceManager.getDefaultSharedPreferences(context)
					.getString(key, "")
					+ " ------- " + TextUtils.join(",", stringList));
			editor.putString(key, TextUtils.join(",", stringList)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> loadList(Context context, String key) {
		ArrayList<T> stringList = newList();
		try {
			String test = PreferenceManager.getDefaultSharedPreferences(context)
					.getString(key, "");
			// A missing key gives "", which TextUtils.split turns into an empty array, so the
			// method returns an empty list.
			for (Object s : new LinkedList<Object>(Arrays.asList(TextUtils.split(test, ",")))) {
				stringList.add((T) s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringList;
	}

    static <T> ArrayList<T> toList(final T[] array) {
        final ArrayList<T> list = new ArrayList<T>(array.length);
        for (final T x : array) {
            list.add(x);
        }
        return list;
    }

    public static boolean isNotEmpty(Collection<?> list) {
        // Treats null and an empty collection the same way.
        return list != null && list.size() > 0;
    }

 
}
