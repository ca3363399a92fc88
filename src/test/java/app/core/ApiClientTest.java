/*
 * Checks how ApiClient reports calls that fail, and how ResultCode and ModelApiCall classify
 * results. The first test calls the client before any server is running, then calls it again while
 * a MockWebServer on port 8080 answers from a queue.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renmevan.slovenskokviz.models.ModelApiCall;
import com.renmevan.slovenskokviz.models.ModelEmail;
import com.renmevan.slovenskokviz.models.ModelReport;
import com.renmevan.slovenskokviz.models.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.ResultCode;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void failedCallsGiveFailureValues() throws Exception {
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication());

        // No server listening.
        assertNull(api.getPromo());
        // A refused connection has no HTTP status, so the call code is 0. The result is ERROR and
        // an error object is filled in.
        ModelApiCall refused = api.sendEmail(new ModelEmail());
        assertEquals(ResultCode.ERROR, refused.getApiResultCode());
        assertEquals(0, refused.getCallCode());
        assertNotNull(refused.getError());
        assertFalse(refused.isSuccess());

        MockWebServer server = new MockWebServer();
        // Queued responses are served one per request in this order: the 404 to getQuestions, the
        // 500 to reportQuestion, and the unparsable body to getMyQuestions. The calls below must
        // keep that order.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"success\":false}"));
        server.enqueue(new MockResponse().setBody("not json"));
        server.start(8080);
        try {
            assertNull(api.getQuestions("sk"));
            ModelApiCall failed = api.reportQuestion(new ModelReport(new Question()));
            // A 500 reply gives WRONG and keeps both the status and the raw body as data. The
            // refused case gave ERROR with code 0.
            assertEquals(ResultCode.WRONG, failed.getApiResultCode());
            assertEquals(500, failed.getCallCode());
            assertEquals("{\"success\":false}", failed.getData());
            assertFalse(failed.isSuccess());
            // A successful status with a body that is not JSON still yields null, the same as the
            // 404.
            assertNull(api.getMyQuestions("uuid", "sk"));
        } finally {
            // Shutting down in finally frees port 8080 even when an assertion fails.
            server.shutdown();
        }
    }

    @Test
    public void resultCodesAndCallOutcomes() {
        assertEquals(ResultCode.RESULT_OK, ResultCode.valueOf(200));
        assertEquals(ResultCode.EMPTY_DATA, ResultCode.valueOf(401));
        assertEquals(ResultCode.WRONG, ResultCode.valueOf(500));

        // isSuccess needs data holding "success":true. A false value, a missing key or no data at
        // all each give false.
        assertTrue(new ModelApiCall(ResultCode.RESULT_OK, 200, "{\"success\":true}").isSuccess());
        assertFalse(new ModelApiCall(ResultCode.RESULT_OK, 200, "{\"success\":false}").isSuccess());
        assertFalse(new ModelApiCall(ResultCode.RESULT_OK, 200, "{}").isSuccess());
        assertFalse(new ModelApiCall(ResultCode.RESULT_OK, 200).isSuccess());
        // isCodeSuccessfull looks at the HTTP status only and ignores the result code. 204 with
        // WRONG counts as success, while 304 does not.
        assertTrue(new ModelApiCall(ResultCode.WRONG, 204).isCodeSuccessfull());
        assertFalse(new ModelApiCall(ResultCode.WRONG, 304).isCodeSuccessfull());
    }
}
