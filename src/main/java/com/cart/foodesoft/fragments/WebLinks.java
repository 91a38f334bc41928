/*
 * Dialog that shows one of three HTML content pages (about us, privacy policy, terms and
 * conditions), chosen by the "from" argument. onCreateView reads the argument and calls action,
 * which sets the title and sends a GET request for that page in the stored language. apiResponse
 * parses the reply and loads its description into the WebView, or shows the server message and
 * closes the dialog. The progress bar is shown while a request or a page load runs and hidden by
 * apiResponse and the web client. onStart sizes the window to a fixed width and full height.
 */
package com.cart.foodesoft.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.utils.ResponseDataSet;
import com.cart.foodesoft.utils.WebPagesDataSet;

public class WebLinks extends DialogFragment implements View.OnClickListener, ApiAccessResponse {

    View mWebLinksView;
    WebView mAboutUsHolder;
    /**
     * Replaced from the arguments in onCreateView; a null or unmatched value leaves the dialog
     * without a request.
     */
    String from = "";
    TextView pageTitle;
    ImageView close;
    /**
     * Last parsed page; set only from a reply that is not an explicit failure.
     */
    WebPagesDataSet webPagesDataSet;
    ProgressBar progressBar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        mWebLinksView = inflater.inflate(R.layout.web_links, container, false);

        // Clears the window's own background so only the inflated layout's background is drawn.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The fragment must be created with arguments; getArguments() is dereferenced without a
        // check.
        from = getArguments().getString(DefaultNames.from);

        // The request is sent while the view is still being created, before it is returned.
        action();

        return mWebLinksView;
    }

    @Override
    public void onAttach(Context context) {
        // Same language and layout direction setup as in the country list: only "ar" gives
        // right-to-left.
        super.onAttach(AppLanguageSupport.onAttach(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                View view = getActivity().getWindow().getDecorView();
                String languageCode = AppLanguageSupport.getLanguage(getActivity());
                if ("ar".equals(languageCode)) {
                    view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }
        }
    }

    private void action() {
        pageTitle = mWebLinksView.findViewById(R.id.tv_title_about_us);

        close = mWebLinksView.findViewById(R.id.about_us_closer_btn);
        close.setOnClickListener(this);

        mAboutUsHolder = mWebLinksView.findViewById(R.id.about_us_web_link_holder);

        progressBar = mWebLinksView.findViewById(R.id.progressBar_about_us_dialog);


        // The client is set before any content loads so that page-finished events hide the
        // progress bar.
        mAboutUsHolder.setWebViewClient(new WebLinksWebClient());


        if (from != null && from.equals(DefaultNames.AboutUs)) {
            if (getActivity() != null)
                pageTitle.setText(getActivity().getResources().getString(R.string.about_us));
            String param = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            new ApiAccess().connect(getActivity(), this, DefaultNames.WebLinks,
                    DefaultNames.METHOD_GET, new String[]{ApiClass.API_MAIN_URL + ApiClass.API_WEB_LINKS + "4" + param}, null);
            progressBar.setVisibility(View.VISIBLE);
        } else if (from != null && from.equals(DefaultNames.PrivacyPolicy)) {
            if (getActivity() != null)
                pageTitle.setText(getActivity().getResources().getString(R.string.privacy_policy));
            String param = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            new ApiAccess().connect(getActivity(), this, DefaultNames.WebLinks,
                    DefaultNames.METHOD_GET, new String[]{ApiClass.API_MAIN_URL + ApiClass.API_WEB_LINKS + "3" + param}, null);
            progressBar.setVisibility(View.VISIBLE);
        } else if (from != null && from.equals(DefaultNames.TermsAndConditions)) {
            if (getActivity() != null)
                pageTitle.setText(getActivity().getResources().getString(R.string.terms_and_conditions));
            String param = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            new ApiAccess().connect(getActivity(), this, DefaultNames.WebLinks,
                    DefaultNames.METHOD_GET, new String[]{ApiClass.API_MAIN_URL + ApiClass.API_WEB_LINKS + "5" + param}, null);
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    public class WebLinksWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any link followed inside the page loads in this same WebView with the bar shown;
            // returning true means the WebView does not hand the URL to another app.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar once any page, the inline description included, finishes loading.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // Only WebLinks replies are handled; any other request name only hides the bar and shows
        // the generic toast.
        if (requestName.equals(DefaultNames.WebLinks)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    // A null success flag falls through to the load path. Only an explicit false
                    // shows the server message and closes this dialog.
                    if (responseDataSet.getIsSuccess() != null && !responseDataSet.getIsSuccess()) {
                        AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        dismissAllowingStateLoss();
                    } else {

                        // The page content is parsed from the same body as the envelope.
                        webPagesDataSet = ApiMethods.getWebLinkResponse(bodies[0]);

                        /*load weblinks description when it is not null*/
                        if (webPagesDataSet != null && webPagesDataSet.getDescription() != null) {

                            mAboutUsHolder.setWebViewClient(new WebLinksWebClient());
                            // The description is loaded as inline HTML in UTF-8, not fetched as a
                            // URL, so '#', '%' and non-ASCII text are not read as URL escapes.
                            mAboutUsHolder.loadDataWithBaseURL(null, webPagesDataSet.getDescription(), "text/html", "UTF-8", null);
                        } else {
                            // No page or no description: nothing is loaded and the dialog stays
                            // open with an empty view.
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Unparsable reply: the generic toast is shown and the dialog stays open.
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Runs for every parsed reply, including right after loadDataWithBaseURL returns
                // and after the dismiss path; onPageFinished hides the bar again later.
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        //Fixed width, full height
        if (dialog == null) {
            return;
        }
        // Width comes from the _300sdp dimension in pixels; height fills the parent.
        int width = getResources().getDimensionPixelSize(R.dimen._300sdp);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View view) {

        // Only the close button is registered with this listener, in action.
        switch (view.getId()) {
            case R.id.about_us_closer_btn:
                dismiss();
                break;
        }
    }
}
