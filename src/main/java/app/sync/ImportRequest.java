/*
 * A Volley POST request that asks the sync endpoint for the data stored under apiKey, with act set
 * to import and app set to PLANK. It uses the same URL lookup and form-encoded header as
 * ExportRequest, but it sends no data field.
 */
package app.sync;

import com.belritor.plank.main.MainActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.callbacks.ImportCallback;

import java.util.HashMap;
import java.util.Map;

public final class ImportRequest extends StringRequest {
    public final String apiKey;

    /**
     * errorListener's error path casts its first field to ProgressDialog and its second to
     * MainActivity, so it must be built with those two.
     */
    public ImportRequest(ImportCallback responseHandler, BillingPriceCallback errorListener, String apiKey, MainActivity activity) {
        super(Request.Method.POST, System.getProperty("plank.sync.url", "https://sync.example/sync.php"), responseHandler, errorListener);
        this.apiKey = apiKey;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("act", "import");
        params.put("key", this.apiKey);
        params.put("app", "PLANK");
        return params;
    }
}
