package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** The type argument of an anonymous subclass, for Gson: new TypeToken<List<String>>() {}.getType(). */
public abstract class TypeToken<T> {

    /**
     * Reads the type argument of the nearest superclass. The instance must be an anonymous
     * subclass with a concrete type, or the cast throws.
     */
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
