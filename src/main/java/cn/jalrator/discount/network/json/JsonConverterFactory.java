package cn.jalrator.discount.network.json;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses a reply body (plain JSON: replies are not encrypted, see HttpManager.decodeDes) into the
 * type the ApiService method declares, e.g. ResultData&lt;UserInfo&gt;.
 */
public class JsonConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return gson.fromJson(value.charStream(), type);
                } finally {
                    value.close();
                }
            }
        };
    }
}
