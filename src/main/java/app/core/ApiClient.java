package app.core;

import android.content.Context;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.ModelApiCall;
import com.renmevan.slovenskokviz.models.ModelEmail;
import com.renmevan.slovenskokviz.models.ModelPromo;
import com.renmevan.slovenskokviz.models.ModelReport;
import com.renmevan.slovenskokviz.models.ModelSendQuestion;
import com.renmevan.slovenskokviz.models.Question;

import java.util.ArrayList;

import app.model.ApiEndpoint;
import app.model.ResultCode;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The quiz server's calls, one per ApiEndpoint, each at the base URL (string api_base_url) plus
 * the endpoint's value. Calls block, so they run off the main thread. A failed call (no server,
 * an error status, a body the model cannot read) gives null, or a ModelApiCall that is not a
 * success.
 */
public class ApiClient {

    private interface Service {
        @GET
        Call<ArrayList<Question>> getQuestions(@Url String endpoint, @Query("language") String language);

        @POST
        Call<ResponseBody> uploadQuestion(@Url String endpoint, @Body ModelSendQuestion question);

        @GET
        Call<ArrayList<Question>> getMyQuestions(@Url String endpoint, @Query("uuid") String uuid, @Query("language") String language);

        @POST
        Call<ResponseBody> reportQuestion(@Url String endpoint, @Body ModelReport report);

        @GET
        Call<ModelPromo> getPromo(@Url String endpoint);

        @POST
        Call<ResponseBody> sendEmail(@Url String endpoint, @Body ModelEmail email);
    }

    private final Service service;

    public ApiClient(Context context) {
        service = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
    }

    public ArrayList<Question> getQuestions(String language) {
        return body(service.getQuestions(ApiEndpoint.GetQuestions.getValue(), language));
    }

    public ModelApiCall uploadQuestion(ModelSendQuestion question) {
        return apiCall(service.uploadQuestion(ApiEndpoint.UploadQuestion.getValue(), question));
    }

    public ArrayList<Question> getMyQuestions(String uuid, String language) {
        return body(service.getMyQuestions(ApiEndpoint.GetMyQuestions.getValue(), uuid, language));
    }

    public ModelApiCall reportQuestion(ModelReport report) {
        return apiCall(service.reportQuestion(ApiEndpoint.ReportQuestion.getValue(), report));
    }

    public ModelPromo getPromo() {
        return body(service.getPromo(ApiEndpoint.GetPromo.getValue()));
    }

    public ModelApiCall sendEmail(ModelEmail email) {
        return apiCall(service.sendEmail(ApiEndpoint.SendEmail.getValue(), email));
    }

    /**
     * The converted body of a 2xx answer, otherwise null.
     */
    private static <T> T body(Call<T> call) {
        try {
            Response<T> response = call.execute();
            return response.isSuccessful() ? response.body() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The status code and the raw body (the error body for an error status).
     */
    private static ModelApiCall apiCall(Call<ResponseBody> call) {
        try {
            Response<ResponseBody> response = call.execute();
            ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
            return new ModelApiCall(ResultCode.valueOf(response.code()), response.code(),
                    body == null ? null : body.string());
        } catch (Exception e) {
            e.printStackTrace();
            return new ModelApiCall(ResultCode.ERROR, e);
        }
    }
}
