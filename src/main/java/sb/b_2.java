package sb;

import cb.d0_2;
import cb.y_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import rb.e_2;

/**
 * Writes a value as JSON through the Gson adapter. The writer uses UTF-8, matching the charset
 * declared in the media type.
 */
final class b_2<T> implements e_2<T, d0_2> {
    private static final y_2 JSON_MEDIA_TYPE =
            y_2.f("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    b_2(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public d0_2 a(T value) throws IOException {
        pb.b_2 buffer = new pb.b_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.B(), UTF8);
        p8.c_2 jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the buffered writer. Without it the bytes read next could be incomplete.
        jsonWriter.close();
        return d0_2.d(JSON_MEDIA_TYPE, buffer.D());
    }
}
