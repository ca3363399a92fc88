/*
 * Turns a response body into a value of the target type by reading JSON through the Gson adapter.
 * The reader is built by the shared Gson, so its settings apply.
 */
package retrofit2.converter.gson;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // charStream decodes the bytes with the charset the response declares, and uses UTF-8 when
        // none is given.
        com.google.gson.stream.JsonReader jsonReader = gson.newJsonReader(value.charStream());
        // The body is closed in every case, whether reading returns or throws.
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
