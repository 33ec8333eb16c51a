/*
 * A Volley POST request that sends the given data to the sync endpoint as form fields with act set
 * to export. The URL comes from the system property plank.sync.url, with a fixed default. Volley
 * delivers the reply to SyncResponseHandler and failures to NetworkErrorCallback.
 */
package app.sync;

import com.belritor.plank.main.MainActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class ExportRequest extends StringRequest {
    public final String apiKey;
    public final String data;

    public ExportRequest(SyncResponseHandler responseHandler, NetworkErrorCallback errorListener, String apiKey, MainActivity activity, String data) {
        super(Request.Method.POST, System.getProperty("plank.sync.url", "https://sync.example/sync.php"), responseHandler, errorListener);
        this.apiKey = apiKey;
        this.data = data;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        // The key field carries apiKey and app is always PLANK. data is sent exactly as given to
        // the constructor.
        Map<String, String> params = new HashMap<>();
        params.put("act", "export");
        params.put("key", this.apiKey);
        params.put("app", "PLANK");
        params.put("data", this.data);
        return params;
    }
}
