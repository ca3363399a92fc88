package sb;

import cb.f0_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import rb.e_2;

final class c_2<T> implements e_2<f0_2, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    c_2(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(f0_2 value) throws IOException {
        p8.a_2 jsonReader = gson.newJsonReader(value.b());
        // The body is closed in every case, whether reading returns or throws.
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
