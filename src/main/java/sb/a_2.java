package sb;

import cb.d0_2;
import cb.f0_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import rb.e_2;
import rb.q_2;

/**
 * Gson-backed factory. a builds request-body converters (b_2) and b builds response converters
 * (c_2). Annotations are ignored in both.
 */
public final class a_2 extends e_2.a_2 {

    public static a_2 d() {
        return e(new Gson());
    }

    public static a_2 e(Gson gson) {
        // Null is rejected at creation rather than on first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new a_2(gson);
    }

    private final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    @Override
    public e_2<?, d0_2> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, q_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(o8.a_2.b(type));
        return new b_2<>(gson, adapter);
    }

    @Override
    public e_2<f0_2, ?> b(Type type, Annotation[] annotations, q_2 retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(o8.a_2.b(type));
        return new c_2<>(gson, adapter);
    }
}
