/*
 * Concrete GsonResponseParser that can be created directly with the target class.
 */
package unnamed;

public class TypedGsonParser<T> extends GsonResponseParser<T> {
    public TypedGsonParser(Class<T> clazz) {
        super(clazz);
    }

}
