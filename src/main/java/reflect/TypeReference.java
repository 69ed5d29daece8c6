package reflect;

/** The type capture (reflect.TypeToken) under the name the older purchase code uses. */
public abstract class TypeReference<T> extends TypeToken<T> {
}
