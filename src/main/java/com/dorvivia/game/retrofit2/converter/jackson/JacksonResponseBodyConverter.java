/*
 * Converts a response body into an object. The declared target type is reduced to one class name
 * at construction, and on each conversion the body text is parsed with JacksonParser against that
 * class. Any failure is printed and rethrown as an IOException carrying the original message.
 */
package com.dorvivia.game.retrofit2.converter.jackson;

import com.dorvivia.game.jackson.JacksonParser;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class JacksonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private Type mType;
    private String mClassName;

    public JacksonResponseBodyConverter(Type type) {
        mType = type;
        Type genericType = mType;
        String className;
        if (genericType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) genericType;
            // For a type such as List<Foo>, only the raw class List is kept, so type arguments
            // never reach the parser.
            Class clz = (Class) pt.getRawType();
            className = clz.getName();
        } else if (genericType instanceof TypeVariable<?>) {
            // A type variable stands for its first bound's class.
            Type bound = ((TypeVariable) genericType).getBounds()[0];
            // A bound like Comparable<T> is reduced to its raw class in the same way.
            Class clz = (Class) (bound instanceof ParameterizedType ? ((ParameterizedType) bound).getRawType() : bound);
            className = clz.getName();
        } else {
            // Any other Type, such as a wildcard or a generic array type, fails this cast with a
            // ClassCastException at construction.
            Class clz = (Class) genericType;
            className = clz.getName();
        }
        mClassName = className;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // value.string() reads the whole body into memory, and Class.forName resolves the
            // stored name again on each call.
            return (T) JacksonParser.parser(value.string(), Class.forName(mClassName));
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }
}
