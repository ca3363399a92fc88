package app.promo;

import android.content.Context;
import android.os.AsyncTask;

import com.renmevan.slovenskokviz.models.ModelPromo;

import app.core.ApiClient;
import app.tasks.TaskCallback;

/**
 * Loads the promo from the server in the background and hands it to the callback; null when the
 * call fails.
 */
public class PromoLoader extends AsyncTask<Void, Void, ModelPromo> {

    private final ApiClient api;
    private final TaskCallback<ModelPromo> callback;

    public PromoLoader(Context context, TaskCallback<ModelPromo> callback) {
        this.api = new ApiClient(context);
        this.callback = callback;
    }

    @Override
    protected ModelPromo doInBackground(Void... params) {
        return api.getPromo();
    }

    @Override
    protected void onPostExecute(ModelPromo promo) {
        callback.onResult(promo);
    }
}
