package com.lormenix.superfan.common.interceptor;

import com.lormenix.superfan.GlobalClass;
import com.lormenix.superfan.common.utils.PreferenceUtil_;

import java.util.Map;

/**
 * The params that a request of the signed-in user carries: the app's query params and the user id.
 */
public class LoginInterceptor {

    public static Map<String, Object> login(GlobalClass app) {
        Map<String, Object> params = app.getQueryParams();
        params.put("userId", new PreferenceUtil_(app).userId().get());
        return params;
    }
}
