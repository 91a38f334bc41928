// Stand-in for Facebook's own sign-in screen, which the Facebook SDK's com.facebook.FacebookActivity shows (its LoginFragment).
package stubs.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.util.reflector.WithType;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A plain screen asks which account signs in: its name and an e-mail that may be left empty. Continue finishes with
 * RESULT_OK and the SDK's login result: an AccessToken whose user id is made from the name and e-mail (the same account
 * always gets the same id), granting the permissions asked for, whose token string is the account as JSON
 * (id, name, email), which {@link ShadowGraphRequest} answers "me" with. Cancel and back finish with RESULT_CANCELED.
 */
@Implements(FacebookActivity.class)
public class ShadowFacebookActivity extends ShadowActivity {

    @RealObject
    private FacebookActivity activity;

    /** In place of the login fragment: the screen; there is no fragment. */
    @Implementation
    protected Fragment getFragment() {
        EditText name = new EditText(activity);
        name.setHint("Name");
        EditText email = new EditText(activity);
        email.setHint("E-mail (may be empty)");
        Button signIn = new Button(activity);
        signIn.setText("Continue");
        signIn.setOnClickListener(v -> signIn(name.getText().toString().trim(), email.getText().toString().trim()));
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> activity.finish());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(email);
        layout.addView(signIn);
        layout.addView(cancel);
        activity.setContentView(layout);
        return null;
    }

    private void signIn(String name, String email) {
        if (name.isEmpty()) {
            return;
        }
        String id = Long.toString(UUID.nameUUIDFromBytes((name + "\n" + email).getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits() & Long.MAX_VALUE);
        Map<String, String> account = new LinkedHashMap<>();
        account.put("id", id);
        account.put("name", name);
        if (!email.isEmpty()) {
            account.put("email", email);
        }
        Parcelable request = activity.getIntent().getBundleExtra("com.facebook.LoginFragment:Request")
                .getParcelable("request");
        AccessToken token = new AccessToken(new JSONObject(account).toString(), FacebookSdk.getApplicationId(), id,
                reflector(RequestReflector.class, request).getPermissions(), null, null, null, null, null, null);
        Parcelable result = reflector(ResultReflector.class).createTokenResult(request, token);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", result));
        activity.finish();
    }

    /** The SDK's login request and result (LoginClient is not public). */
    @ForType(className = "com.facebook.login.LoginClient$Request")
    interface RequestReflector {
        Set<String> getPermissions();
    }

    @ForType(className = "com.facebook.login.LoginClient$Result")
    interface ResultReflector {
        @Static
        Parcelable createTokenResult(@WithType("com.facebook.login.LoginClient$Request") Object request, AccessToken token);
    }
}
