/*
 * Unlike the Facebook SDK, which calls the Graph API over the network, this stub makes no network
 * call and answers only /me, /me/picture and /me/permissions from the token's own fields; any
 * other path gives an error response.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt). Answers /me, /me/picture and
 * /me/permissions/ from the account of the token, on the main thread; without a token it fails.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return new GraphResponse(null, new FacebookException("An active access token must be used"));
        }
        try {
            JSONObject json = new JSONObject();
            if (graphPath.startsWith("/me/permissions")) {
                json.put("success", httpMethod == HttpMethod.DELETE);
            } else if (graphPath.equals("/me/picture")) {
                json.put("data", new JSONObject().put("url", accessToken.getPictureUrl()));
            } else if (graphPath.equals("/me")) {
                String fields = parameters.getString("fields", "id,name");
                for (String field : fields.split(",")) {
                    Object value = field.equals("id") ? accessToken.getUserId()
                            : field.equals("name") ? accessToken.getName()
                            : field.equals("email") ? accessToken.getEmail() : null;
                    if (value != null) json.put(field, value);
                }
            } else {
                return new GraphResponse(null, new FacebookException("Unknown path " + graphPath));
            }
            return new GraphResponse(json, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }
}
