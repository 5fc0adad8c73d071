/*
 * Resolves Android resource ids by type and name through AppContext.getIdentifier, with shortcuts
 * for the id, layout, string, drawable and color types. Also reads string and color values by name
 * through AppContext.getResources.
 */
package unnamed;

import android.content.Context;

public class ResourceUtils {
	/**
	 * The context argument is ignored; the lookup always goes through AppContext, as in the
	 * two-argument overload.
	 */
	public static int getResourceId(Context context, String res, String name) {
		return getResourceId(res, name);
	}

	public static int getResourceId(String res, String name) {
	    return AppContext.getIdentifier(res, name);
	}

	public static int getIdResourceId(String name) {
		return AppContext.getIdentifier("id", name);
	}

	public static int getLayoutId(String name) {
		return AppContext.getIdentifier("layout", name);
	}

	public static int getStringId(String name) {
		return AppContext.getIdentifier("string", name);
	}

	public static String getString2(String name) {
		return AppContext.getResources().getString(AppContext.getIdentifier("string", name));
	}

	public static int getDrawableId(String name) {
		return AppContext.getIdentifier("drawable", name);
	}

	public static int getColorId(String name) {
		return AppContext.getIdentifier("color", name);
	}

	public static int getColor2(String name) {
		return AppContext.getResources().getColor(getColorId(name));
	}
}
