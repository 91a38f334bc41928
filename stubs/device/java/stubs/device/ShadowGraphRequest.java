// Stand-in for Facebook's Graph API "me" behind the Facebook SDK's com.facebook.GraphRequest.executeAsync().
package stubs.device;

import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * "me" answers, on the main thread as the SDK does, the signed-in account that the sign-in stand-in
 * ({@link ShadowFacebookActivity}) wrote as the token string: id, name and the e-mail if one was given. The token is
 * the request's, or its access_token parameter (the SDK's own profile request). Its callers keep no task (null).
 * Other paths go to the real SDK.
 */
@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    @RealObject
    private GraphRequest request;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        if (!"me".equals(request.getGraphPath())) {
            return reflector(GraphRequestReflector.class, request).executeAsync();
        }
        String token = request.getAccessToken() != null ? request.getAccessToken().getToken()
                : request.getParameters().getString("access_token");
        GraphResponse me;
        try {
            me = new GraphResponse(request, null, token, new JSONObject(token));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a token of the sign-in stand-in: " + token, e);
        }
        new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(me));
        return null;
    }

    @ForType(GraphRequest.class)
    interface GraphRequestReflector {
        @Direct
        GraphRequestAsyncTask executeAsync();
    }
}
