/*
 * Parses a response string into the entity class given at construction, using a new Gson instance
 * on each call.
 */
package unnamed;

import com.framework.net.gson.GsonParse;
import com.google.gson.Gson;

/**
 * 通用解析类.
 * 
 * @param <T> 实体类型
 */
public abstract class GsonResponseParser<T> implements GsonParse<T> {
	private Class<T> clazz;

	/**
	 * 确定返回的实体类型.
	 * 
	 * @param clazz
	 *            实体类型
	 */
	public GsonResponseParser(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T onParse(String reponse) throws Exception {
		return new Gson().fromJson(reponse, clazz);
	}

}
