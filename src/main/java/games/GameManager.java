package games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the Play Games client of one activity: connects it on start, disconnects it on stop and
 * tells the listener about both.
 */
public class GameManager {

    public interface GameListener {
        void onGameConnected();

        void onGameDisconnected();
    }

    private static final String TAG = "GameManager";

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameListener listener;
    private boolean testMode;

    /**
     * mode names the Play services clients to use (1 = games), which is the only one the client
     * serves.
     */
    public GameManager(Activity activity, int mode) {
    }

    /**
     * In test mode the connection changes are logged.
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void connect() {
        apiClient.connect();
        if (testMode) {
            Log.d(TAG, "connected");
        }
        if (listener != null) {
            listener.onGameConnected();
        }
    }

    public boolean isConnected() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Signs the player in again each time the activity starts.
     */
    public void onStart(Activity activity) {
        connect();
    }

    public void onStop() {
        apiClient.disconnect();
        if (testMode) {
            Log.d(TAG, "disconnected");
        }
        if (listener != null) {
            listener.onGameDisconnected();
        }
    }

    /**
     * The local player signs in without a resolution screen, so no result belongs to the client.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
