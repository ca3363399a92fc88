/*
 * Plugs Gson into Retrofit. Whenever Retrofit needs a request body made from a declared type, or a
 * response body read into one, the factory looks up Gson's adapter for that type. It pairs that
 * adapter with the shared Gson instance in the matching converter.
 */
package retrofit2.converter.gson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson-backed factory. requestBodyConverter builds GsonRequestBodyConverter and
 * responseBodyConverter builds GsonResponseBodyConverter. Annotations are ignored in both.
 */
public final class GsonConverterFactory extends Converter.Factory {

    public static GsonConverterFactory create() {
        // Uses a default Gson with no registered adapters or custom settings.
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // Null is rejected at creation rather than on first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    /**
     * Shared by every converter this factory makes, so their JSON writers and readers follow its
     * settings.
     */
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter is resolved once, when the converter is made, and is reused by every
        // conversion that converter performs.
        TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
