package typeinfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** The generic type that an anonymous subclass names, for Gson: new TypeHolder<List<X>>() {}.getType(). */
public abstract class TypeHolder<T> {

    /**
     * Needs a direct subclass that names T; a raw subclass makes this cast throw
     * ClassCastException.
     */
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
