/*
 * Fetches the signed-in user's chat list from the server and shows it as a vertical list, or an
 * empty-state message when there are no entries. onAttach keeps the host activity and sets the
 * window's layout direction. onCreateView builds the views and the greeting, then calls
 * loadChatPanelList. That method either sends an asynchronous GET with this fragment as the
 * callback and shows a blocking progress dialog, or swaps in a NetworkAnalyser screen when
 * offline. apiResponse parses the reply, chooses which views are visible and dismisses the dialog,
 * and tapping a row opens ChatWithStore for that store.
 */
package com.cart.foodesoft.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cart.foodesoft.R;
import com.cart.foodesoft.customclass.ApiAccess;
import com.cart.foodesoft.customclass.ApiClass;
import com.cart.foodesoft.customclass.ApiMethods;
import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.customclass.AppLanguageSupport;
import com.cart.foodesoft.customclass.DefaultNames;
import com.cart.foodesoft.customclass.NetworkAnalyser;
import com.cart.foodesoft.databases.LanguageDetailsDB;
import com.cart.foodesoft.databases.UserDetailsDB;
import com.cart.foodesoft.interfaces.ApiAccessResponse;
import com.cart.foodesoft.interfaces.PageViewedStatus;
import com.cart.foodesoft.utils.ModelChatPanel;
import com.cart.foodesoft.utils.ResponseDataSet;

import java.util.ArrayList;

public class ChatWithStores extends Fragment implements ApiAccessResponse {

    /**
     * Set in onAttach, which runs before onCreateView, so it is non-null when used as the context
     * for the dialog, layout manager and row inflation.
     */
    private Activity activity;

    /**
     * Starts as an empty list and is replaced wholesale in apiResponse, possibly by null; the
     * adapter reads this field at call time, so it always sees the latest list.
     */
    private ArrayList<ModelChatPanel> panelList = new ArrayList<>();

    private View mChatWithStoresView;

    private LinearLayout mChatEmptyMsg;
    private CardView mPageTitleContainer;

    /**
     * The host activity reached through this interface; it is told whether this screen is
     * currently showing.
     */
    private PageViewedStatus mPageViewedStatus;

    /**
     * Shown right after the request is sent and dismissed on every branch of apiResponse.
     */
    private ProgressDialog progress;

    //-----------UI----------
    private TextView mChatPerson;
    private TextView mChatEmptySentence;
    private RecyclerView rc_PanelList;

    public ChatWithStores() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mChatWithStoresView = inflater.inflate(R.layout.chat_with_stores, container, false);

        //------------ Progress Bar--------
        progress = new ProgressDialog(activity);
        // Not cancelable, so the user waits on the dialog until the response arrives.
        if (getActivity() != null) {
            progress.setMessage(getActivity().getResources().getString(R.string.loading_please_wait));
            progress.setCancelable(false);
        }

        // The cast throws ClassCastException if the host activity does not implement
        // PageViewedStatus.
        mPageViewedStatus = ((PageViewedStatus) getActivity());

        mPageTitleContainer = mChatWithStoresView.findViewById(R.id.card_view_chat_with_stores_title);
        // The title and the empty message both start hidden; apiResponse decides which one
        // appears.
        mPageTitleContainer.setVisibility(View.GONE);

        mChatEmptyMsg = mChatWithStoresView.findViewById(R.id.layout_chat_list_empty_message);
        mChatEmptyMsg.setVisibility(View.GONE);

        mChatPerson = mChatWithStoresView.findViewById(R.id.tv_chat_list_person);
        mChatEmptySentence = mChatWithStoresView.findViewById(R.id.tv_chat_list_empty_message);

        //display sentence
        String wel_come_person = getActivity().getResources().getString(R.string.hi) + " "
                + UserDetailsDB.getInstance(getActivity()).getUserDetails().getFirstName() + " "
                + UserDetailsDB.getInstance(getActivity()).getUserDetails().getLastName();
        // The greeting is the localized "hi" string, a space, the first name, a space and the last
        // name, read from two separate UserDetailsDB lookups.
        mChatPerson.setText(wel_come_person);
        String page_info = getActivity().getResources().getString(R.string.your_message_list_is_empty);
        // This text is preset here but is visible only when a successful response contains zero
        // entries.
        mChatEmptySentence.setText(page_info);

        rc_PanelList = mChatWithStoresView.findViewById(R.id.rc_chat_panel_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rc_PanelList.setLayoutManager(linearLayoutManager);

        //load panel list
        loadChatPanelList();
        // The request is asynchronous, so the view is returned before any data arrives.
        return mChatWithStoresView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // super receives the context returned by AppLanguageSupport.onAttach rather than the raw
        // context.
        super.onAttach(AppLanguageSupport.onAttach(context));

        // Assumes the fragment is attached to an Activity; any other Context would fail this cast.
        activity = (Activity) context;

        //set layout direction
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null) {
            String languageCode = AppLanguageSupport.getLanguage(getActivity());
            boolean isRTL;
            // Only "ar" gives right-to-left; any other code, null included, gives left-to-right.
            isRTL = "ar".equals(languageCode);
            getActivity().getWindow().getDecorView()
                    .setLayoutDirection(isRTL ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop: true when the screen resumes and false once it stops, so the host
        // can track whether this screen is in view.
        mPageViewedStatus.chatWithStoresView(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageViewedStatus.chatWithStoresView(false);
    }

    private void loadChatPanelList() {

        // The connectivity result decides between sending the request and showing the offline
        // screen.
        boolean isConnected = AppFunctions.networkAvailabilityCheck(getActivity());
        if (isConnected) {//if network connected

            // The URL is the main API URL, then the chat-list path, then LANGUAGE_ID followed by
            // the stored language id.
            String languageId = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String[] urls = {ApiClass.API_MAIN_URL + ApiClass.API_CHAT_LIST_ALL + languageId};

            ApiAccess apiAccess = new ApiAccess();
            // The request name Store_ChatAllList is what apiResponse matches on; a GET sends no
            // body, and the single URL means the reply is expected in bodies[0].
            apiAccess.connect(getActivity(),
                    ChatWithStores.this, DefaultNames.Store_ChatAllList,
                    DefaultNames.METHOD_GET, urls, null);

            // The dialog is shown after connect returns; if apiResponse is never called, it stays
            // up, since it cannot be cancelled.
            progress.show();

        } else { //if network not connected

            // getFragmentManager is null when the fragment is not attached; in that case nothing
            // happens.
            if (getFragmentManager() != null) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                NetworkAnalyser networkAnalyser = new NetworkAnalyser();
                // Replaces the home body container and adds the change to the back stack, so
                // pressing back restores this fragment and runs onCreateView, and with it the
                // load, again.
                fragmentTransaction.replace(R.id.layout_home_restaurant_body, networkAnalyser, "mNetworkAnalyser");
                fragmentTransaction.addToBackStack("mNetworkAnalyser");
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {

        // A response with any other request name only dismisses the dialog and shows a failure
        // toast.
        if (requestName.equals(DefaultNames.Store_ChatAllList)) {

            // Only the first body is read; a null or empty array counts as a failure.
            if (bodies != null && bodies.length > 0) {

                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);

                if (responseDataSet != null) {
                    // A null response-empty flag is treated the same as true, as a failed request.
                    if (responseDataSet.getResponseEmpty() != null && !responseDataSet.getResponseEmpty()) {

                        if (responseDataSet.getIsSuccess()) {

                            // A null result from parsing leaves panelList null and shows the
                            // generic failure toast below.
                            panelList = ApiMethods.getPanelList(bodies[0]);

                            if (panelList != null) {

                                // With one or more entries, the title and list are shown; with
                                // zero entries, the empty-message layout is shown and the list
                                // hidden.
                                if (panelList.size() > 0) {
                                    mPageTitleContainer.setVisibility(View.VISIBLE);
                                    mChatEmptyMsg.setVisibility(View.GONE);
                                    rc_PanelList.setVisibility(View.VISIBLE);
                                    // set panel list
                                    rc_PanelList.setAdapter(new ChatPanelListAdapter());
                                } else {
                                    mPageTitleContainer.setVisibility(View.GONE);
                                    mChatEmptyMsg.setVisibility(View.VISIBLE);
                                    rc_PanelList.setVisibility(View.GONE);
                                }
                            } else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }


                        } else {
                            // When the server reports no success, its own message is shown as the
                            // toast.
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }

                // Dismissed after every nested branch above, whether it succeeded or failed.
                progress.dismiss();

            } else {
                progress.dismiss();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }

        } else {
            progress.dismiss();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    /**
     * Inner adapter that reads the outer panelList and activity directly. View type 1 is a chat
     * row; type 2 is a single placeholder row used when the list is null or empty.
     */
    class ChatPanelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 inflates a chat row; any other type, in practice 2, inflates the placeholder
            // row.
            if (viewType == 1) {
                return new PanelViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.rc_row_chat_panel, parent, false));
            } else {
                return new PanelEmptyViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.rc_empty_row, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (holder.getItemViewType() == 1) {

                PanelViewHolder panelViewHolder = (PanelViewHolder) holder;
                // Position indexes panelList directly, which is valid because type 1 is used only
                // when the list is non-empty and the item count equals its size.
                panelViewHolder.tv_VendorName.setText(panelList.get(position).getSender_name());
                panelViewHolder.tv_VendorMessage.setText(panelList.get(position).getMessage());

                // When a language is selected, id "2" shows a left arrow and any other id shows a
                // right arrow; with no language selected, the button keeps the image set by the
                // row layout.
                if (LanguageDetailsDB.getInstance(getActivity()).check_language_selected()) {
                    if (LanguageDetailsDB.getInstance(getActivity()).get_language_id().equals("2")) {
                        panelViewHolder.mChatList.setImageResource(R.drawable.ic_keyboard_arrow_left_color_accent_24dp);
                    } else {
                        panelViewHolder.mChatList.setImageResource(R.drawable.ic_keyboard_arrow_right_color_accent_24dp);
                    }
                }


                // The row container and the arrow button open the same conversation; entries with
                // a null receiver do nothing when tapped.
                panelViewHolder.cl_Click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (panelList.get(position).getReceiver() != null) {
                            toMessageList(panelList.get(position).getReceiver(), panelList.get(position).getSender_name());
                        }
                    }
                });

                panelViewHolder.mChatList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (panelList.get(position).getReceiver() != null) {
                            toMessageList(panelList.get(position).getReceiver(), panelList.get(position).getSender_name());
                        }
                    }
                });


            } else {
                PanelEmptyViewHolder panelEmptyViewHolder = (PanelEmptyViewHolder) holder;
                // The placeholder row only shows a fixed text and has no click handling.
                panelEmptyViewHolder.tv_PanelEmpty.setText(R.string.text_empty_chat);
            }
        }

        @Override
        public int getItemCount() {
            // Null or empty lists report one item so the placeholder row appears; for example,
            // size 0 gives 1 item of type 2, and size 3 gives 3 items of type 1.
            if (panelList != null) {
                if (panelList.size() > 0) {
                    return panelList.size();
                } else {
                    return 1;
                }
            } else {
                return 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position is ignored: every item in one list has the same type, based only on
            // whether panelList has entries.
            if (panelList != null) {
                if (panelList.size() > 0) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        }

        class PanelViewHolder extends RecyclerView.ViewHolder {
            TextView tv_VendorName;
            TextView tv_VendorMessage;
            LinearLayout cl_Click;
            ImageButton mChatList;

            PanelViewHolder(View itemView) {
                super(itemView);
                tv_VendorName = itemView.findViewById(R.id.tv_vendor_name);
                tv_VendorMessage = itemView.findViewById(R.id.tv_vendor_message);
                cl_Click = itemView.findViewById(R.id.cl_click);
                mChatList = itemView.findViewById(R.id.imageButton);
            }
        }

        class PanelEmptyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_PanelEmpty;

            PanelEmptyViewHolder(View itemView) {
                super(itemView);
                tv_PanelEmpty = itemView.findViewById(R.id.tv_empty);
            }
        }

        /**
         * Opens ChatWithStore with the entry's receiver under "Store_id" and the sender name under
         * "Store_name". The transaction goes on the back stack so back returns to this list, and
         * nothing happens when the fragment is detached.
         */
        private void toMessageList(String store_id, String store_name) {
            if (getFragmentManager() != null) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                ChatWithStore chatWithStore = new ChatWithStore();

                Bundle bundle = new Bundle();
                bundle.putString("Store_name", store_name);
                bundle.putString("Store_id", store_id);
                chatWithStore.setArguments(bundle);

                fragmentTransaction.replace(R.id.layout_home_restaurant_body, chatWithStore, "m_ChatWithStore");
                fragmentTransaction.addToBackStack("m_ChatWithStore");
                fragmentTransaction.commit();
            }
        }
    }

}
