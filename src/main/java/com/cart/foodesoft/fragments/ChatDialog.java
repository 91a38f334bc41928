/*
 * Shows the chat between the signed-in user and one store as a full-screen dialog. The store id
 * and name come from the fragment arguments. The thread is fetched with a GET request and new
 * messages are sent with a POST request. Both requests report back through apiResponse, which it
 * tells apart by request name and which also closes the shared progress dialog. A successful send
 * clears the input and fetches the thread again. While the dialog is resumed, a handler loop
 * fetches the thread every 30 seconds.
 */
package com.cart.foodesoft.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
import com.cart.foodesoft.utils.ChatDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the ApiAccessResponse for every request it starts, so all results come back
 * to apiResponse.
 */
public class ChatDialog extends DialogFragment implements ApiAccessResponse {

    ProgressDialog progress;
    EditText ed_message;
    ImageButton btn_send;
    private LinearLayout mChatEmptyMsg;
    TextView mChatPerson, title, mChatEmptySentence;
    private String Title;
    /**
     * Created with the fragment, so it is bound to the looper of the constructing thread, and the
     * refresh runnable runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Replaced as a whole by each successful list response, never added to, and passed straight to
     * a new ChatListAdapter.
     */
    private ArrayList<ChatDataSet> mChatDataSetList = new ArrayList<>();
    /**
     * Set in onAttach and used as the context for the progress dialog, toasts and row inflation.
     */
    Activity activity;
    ImageView ib_close;
    private String specialRequests = "";
    private int lastSpecialRequestsCursorPosition;
    private String storeId;

    RecyclerView rc_chat_list;

    @Override
    public void onAttach(@NonNull Context context) {
        // The context returned by AppLanguageSupport.onAttach is what gets passed up to the
        // framework, not the raw host context.
        super.onAttach(AppLanguageSupport.onAttach(context));
        // The host must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        // The layout direction is set on the whole activity window, not just this dialog:
        // right-to-left when the stored language is "ar", left-to-right otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null){
            getActivity().getWindow().getDecorView().setLayoutDirection(
                    "ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Without arguments both fields stay null, so the title is blank and the store id is sent
        // as null in both the list URL and the send body.
        if (extras != null) {
            Title = extras.getString("Store_name");
            storeId = extras.getString("Store_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_chat_list, container,false);
        // A single progress dialog is shared by the list and send requests; each show() relies on
        // apiResponse to dismiss it.
        progress = new ProgressDialog(activity);
        if(getActivity() != null){
            progress.setMessage(getActivity().getResources().getString(R.string.loading_please_wait));
            // Not cancelable, so the user cannot close it; it stays until a response arrives.
            progress.setCancelable(false);
        }

        mChatEmptyMsg = v.findViewById(R.id.layout_chat_list_empty_message);
        mChatEmptyMsg.setVisibility(View.GONE);
        mChatPerson = v.findViewById(R.id.tv_chat_list_person);
        mChatEmptySentence = v.findViewById(R.id.tv_chat_list_empty_message);
        // Builds a greeting from the stored user's first and last names, e.g. the hi string, a
        // space, the first name, a space, the last name.
        String person = getActivity().getResources().getString(R.string.hi)+
                " "+UserDetailsDB.getInstance(getActivity()).getUserDetails().getFirstName()+
                " "+UserDetailsDB.getInstance(getActivity()).getUserDetails().getLastName();
        mChatPerson.setText(person);
        String msg = getActivity().getResources().getString(R.string.type_your_first_msg_to)+" "+
                getActivity().getResources().getString(R.string.us);
        mChatEmptySentence.setText(msg);

        title = v.findViewById(R.id.tv_restaurant_name);
        title.setText(Title);
        ed_message = v.findViewById(R.id.ed_message);
        btn_send = v.findViewById(R.id.send);

        //to check the selected language
        if (LanguageDetailsDB.getInstance(getActivity()).check_language_selected()) {
            // The send button is turned 180 degrees only when a language is selected and its id is
            // "2"; when no language is selected, the layout's rotation is kept.
            if (LanguageDetailsDB.getInstance(getActivity()).get_language_id().equals("2")) {
                btn_send.setRotation(180);
            } else {
                btn_send.setRotation(0);
            }
        }
        rc_chat_list = v.findViewById(R.id.rc_chat_list);

        ib_close = v.findViewById(R.id.close);

        ib_close.setOnClickListener(view -> dismiss());

        // The first fetch happens as soon as the view is built, before onResume starts the
        // 30-second loop.
        LoadChatList();

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a length of zero is rejected, so a message of just spaces is still sent.
                if (ed_message.getText().length() == 0){
                    if (getActivity() != null){
                        Toast.makeText(activity, getActivity().getResources().getString(R.string.please_enter_the_message), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    HashMap<String, String> postData = new HashMap<>();
                    postData.put(DefaultNames.message, ed_message.getText().toString());
                    // Type "1" is the same type value the adapter draws with the sender row
                    // layout.
                    postData.put(DefaultNames.type, "1");
                    postData.put(DefaultNames.store_id, storeId);
                    if (AppFunctions.networkAvailabilityCheck(getActivity())){
                        String []urlStrings;
                        urlStrings= new String[]{
                                ApiClass.API_MAIN_URL + ApiClass.API_CHAT_SEND
                        };
                        ApiAccess apiAccess= new ApiAccess();
                        apiAccess.connect(getActivity(), ChatDialog.this,
                                DefaultNames.Store_ChatSend,
                                DefaultNames.METHOD_POST,
                                urlStrings,
                                AppFunctions.getPostData(postData));
                        // The dialog is shown after connect returns; it is closed in the
                        // Store_ChatSend branch of apiResponse.
                        progress.show();
                    }
                    else {
                        // When offline, the network screen replaces layout_home_restaurant_body
                        // and is added to the back stack. It is reached through the activity's
                        // manager, because this dialog sits in StoreMenu's child manager.
                        if (getActivity() != null) {
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                            fragmentTransaction.addToBackStack("mNetworkAnalyser");
                            fragmentTransaction.commit();
                        }
                    }
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules one refresh 30 seconds later; onPause removes it, so repeated
        // pause and resume cycles do not stack callbacks.
        doTheAutoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // removeCallbacks drops every pending post of this runnable, which stops the refresh loop
        // while the dialog is not in the foreground.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
    /**
     * Fetches the whole thread for storeId. The URL is the main URL, then the list path, then the
     * SENDER prefix with the store id, then the LANGUAGE_ID prefix with the current language id.
     * The result arrives in apiResponse under Store_ChatList.
     */
    private void LoadChatList(){
        if (AppFunctions.networkAvailabilityCheck(getActivity())){

            String languageId =  ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String sender = ApiClass.SENDER + storeId;

            String []urlStrings;
            urlStrings= new String[]{
                    ApiClass.API_MAIN_URL + ApiClass.API_CHAT_LIST_FOR_STORE + sender + languageId
            };
            ApiAccess apiAccess= new ApiAccess();
            apiAccess.connect(getActivity(), this,
                    DefaultNames.Store_ChatList,
                    DefaultNames.METHOD_GET,
                    urlStrings,null);
            progress.show();
        }
        else {
            // Same offline handling as the send button: the network screen replaces
            // layout_home_restaurant_body and is pushed on the back stack.
            if (getActivity() != null) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                fragmentTransaction.addToBackStack("mNetworkAnalyser");
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Schedules its next run before loading, so the loop keeps going every 30 seconds whatever the
     * load does, until onPause or onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            doTheAutoRefresh();
            LoadChatList();
        }
    };

    private void doTheAutoRefresh() {
        // The delay is in milliseconds: 30 * 1000 = 30000, or 30 seconds.
        handler.postDelayed(runnable, 30 * 1000);
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // The two requests are told apart only by the request name passed to connect; any other
        // name falls through to the generic failure toast.
        if (requestName.equals(DefaultNames.Store_ChatList)){
            if (bodies != null && bodies.length > 0){
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    // Parsing goes on only when the empty flag is present and false; null or true
                    // shows the generic failure toast.
                    if (responseDataSet.getResponseEmpty() != null && !responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            // The list is parsed from the same raw body that
                            // ApiMethods.apiResponse just checked.
                            mChatDataSetList = ApiMethods.getChatList(bodies[0]);
                            if (mChatDataSetList != null){
                                if (mChatDataSetList.size() > 0) {
                                    mChatEmptyMsg.setVisibility(View.GONE);
                                    rc_chat_list.setVisibility(View.VISIBLE);
                                    if (mChatDataSetList != null){
                                        // Scrolls to the last index, the newest message if the
                                        // list is in time order; with 5 messages this is position
                                        // 4.
                                        int  chatPosition = mChatDataSetList.size()-1;
                                        rc_chat_list.scrollToPosition(chatPosition);
                                    }

                                    if (mChatDataSetList != null && mChatDataSetList.size() > 0){
                                        LinearLayoutManager layoutManager=new LinearLayoutManager(activity);
                                        // Stacking from the end keeps the newest rows at the
                                        // bottom of the screen when the list is shorter than the
                                        // view.
                                        layoutManager.setStackFromEnd(true);
                                        rc_chat_list.setLayoutManager(layoutManager);
                                        // Every refresh builds a new layout manager and adapter
                                        // rather than updating the old ones, so the list redraws
                                        // from scratch each time.
                                        ChatListAdapter chatListAdapter = new ChatListAdapter(mChatDataSetList);
                                        rc_chat_list.setAdapter(chatListAdapter);
                                    }

                                }
                                else {
                                    // An empty thread shows the empty-message panel, which has the
                                    // greeting and the first-message prompt, instead of the list.
                                    mChatEmptyMsg.setVisibility(View.VISIBLE);
                                    rc_chat_list.setVisibility(View.GONE);
                                }

                            }
                            else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }
                        }
                        else {
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    }
                    else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                }
                else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // Closes the progress dialog for every outcome that has a body, after any toast.
                progress.dismiss();
            }
            else {
                progress.dismiss();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        }
        else if (requestName.equals(DefaultNames.Store_ChatSend)){
            if (bodies != null && bodies.length > 0){
                // For a send, the progress dialog is closed before the body is checked, so it
                // closes in every branch with a body.
                progress.dismiss();
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    // If the empty-flag is null or true, the generic failure toast is shown.
                    if (responseDataSet.getResponseEmpty() != null && !responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            // Clears the input only after the server confirms the send, then
                            // fetches the thread again so the new message appears.
                            ed_message.setText("");
                            LoadChatList();
                        }
                        else {
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    }
                    else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                }
            }
            else {
                progress.dismiss();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        }
        else {
            // Covers responses with an unknown request name; it closes the shared progress dialog
            // and shows the generic failure.
            progress.dismiss();
            AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
        }
    }

    /**
     * Uses three row kinds chosen per message by getItemViewType. It reads directly from the list
     * given to it and does not copy it.
     */
    private class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<ChatDataSet> chatDataSetList;
        ChatListAdapter(ArrayList<ChatDataSet> chatDataSetsList) {
            this.chatDataSetList = chatDataSetsList;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type numbers match getItemViewType: 0 is the sender layout, 1 is the
            // receiver layout, and anything else is the empty-row layout.
            if (viewType == 0){
                View rowView = LayoutInflater.from(activity)
                        .inflate(R.layout.rc_sender_list, parent, false);
                return new ViewHolderSender(rowView);
            }
            else if (viewType ==1){
                View rowView = LayoutInflater.from(activity)
                        .inflate(R.layout.rc_receiver_list, parent, false);
                return new ViewHolderReceiver(rowView);
            }
            else {
                View rowView = LayoutInflater.from(activity)
                        .inflate(R.layout.rc_empty_row, parent, false);
                return new ViewHolderEmpty(rowView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // holder.getItemViewType() returns the value picked in getItemViewType, so each cast
            // below matches the holder built in onCreateViewHolder.
            if (holder.getItemViewType() == 0){
                ViewHolderSender holderSender = (ViewHolderSender) holder;
                holderSender.sender_message.setText(chatDataSetList.get(position).getMessage());
                holderSender.sender_date.setText(chatDataSetList.get(position).getSent_date());
            }
            else if (holder.getItemViewType() ==1){
                ViewHolderReceiver holderReceiver = (ViewHolderReceiver) holder;
                holderReceiver.receiver_message.setText(chatDataSetList.get(position).getMessage());
                holderReceiver.receiver_date.setText(chatDataSetList.get(position).getSent_date());
            } else {
                ViewHolderEmpty viewHolderEmpty = (ViewHolderEmpty) holder;
                // Empty rows ignore the message data and always show the fixed empty-chat text.
                viewHolderEmpty.tv_Empty.setText(getString(R.string.text_empty_chat));
            }
        }

        @Override
        public int getItemCount() {
            return chatDataSetList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps message type to view type: 1 gives 0 (sender) and 2 gives 1 (receiver). Any
            // other value, for example 0 or 3, gives 2 (empty row).
            if (chatDataSetList.get(position).getType() == 1){
                return 0;
            }
            else if (chatDataSetList.get(position).getType() == 2){
                return 1;
            } else {
                return 2;
            }
        }
        /**
         * Sender and receiver holders look up the same view ids, text_message and text_date, in
         * their own layouts.
         */
        class ViewHolderSender extends RecyclerView.ViewHolder {
            TextView sender_message,sender_date;
            ViewHolderSender(View itemView) {
                super(itemView);
                sender_message = itemView.findViewById(R.id.text_message);
                sender_date = itemView.findViewById(R.id.text_date);
            }
        }

        class ViewHolderReceiver extends RecyclerView.ViewHolder {
            TextView receiver_message, receiver_date;
            ViewHolderReceiver(View itemView) {
                super(itemView);
                receiver_message = itemView.findViewById(R.id.text_message);
                receiver_date = itemView.findViewById(R.id.text_date);
            }
        }
        class ViewHolderEmpty extends RecyclerView.ViewHolder {
            TextView tv_Empty;
            ViewHolderEmpty(View itemView) {
                super(itemView);
                tv_Empty = itemView.findViewById(R.id.tv_empty);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early if the dialog is null, so there is no window to size.
        if (getDialog() == null)
            return;
        // Runs after super.onStart so the dialog's window can be stretched to fill the screen
        // instead of keeping its default wrapped size.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
