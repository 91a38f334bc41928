/*
 * Shows a chat thread between the signed-in user and one store, and lets the user post new
 * messages to it. The store id and name arrive as fragment arguments in onCreate. onCreateView
 * builds the views, requests the message list once and wires the send button. Both the list fetch
 * and the send go through ApiAccess with this fragment as the callback, and apiResponse tells them
 * apart by request name, reloading the list after a successful send. While the fragment is
 * resumed, a Handler re-runs the fetch every 30 seconds, and the host activity is told when the
 * chat page is shown or hidden.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.cart.foodesoft.utils.ChatDataSet;
import com.cart.foodesoft.utils.ResponseDataSet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives both network results through ApiAccessResponse. The shared progress dialog is shown
 * after each request is started and dismissed in apiResponse.
 */
public class ChatWithStore extends Fragment implements ApiAccessResponse {
    /**
     * Set in onAttach, which runs before onCreateView. It is used as the Context for the progress
     * dialog, toasts, the layout manager and row inflation.
     */
    private Activity activity;
    private View mChatWithStoreView;
    private PageViewedStatus mPageViewedStatus;
    private TextView mChatPerson, mChatEmptySentence, mChatTitle;
    private LinearLayout mChatEmptyMsg;
    /**
     * Read from the arguments in onCreate, and both stay null if no arguments were passed. storeId
     * goes into every list URL and send body; Title goes into the header and the page-viewed
     * callback.
     */
    private String storeId, Title;
    private ProgressDialog progress;
    private EditText ed_message;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the refresh runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    private RecyclerView rc_chat_list;
    private ImageButton btn_send;
    /**
     * Replaced by each successful list parse. The adapter built from it holds that same list
     * reference.
     */
    private ArrayList<ChatDataSet> mChatDataSetList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys Store_name and Store_id must match the ones the caller puts into the argument
        // bundle.
        Bundle extras = getArguments();
        if (extras != null) {
            Title = extras.getString("Store_name");
            storeId = extras.getString("Store_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mChatWithStoreView = inflater.inflate(R.layout.chat_with_store, container, false);

        // Built from the activity captured in onAttach. The message and the non-cancelable flag
        // are set only while a host is attached; non-cancelable means the user cannot dismiss it
        // while a request is running.
        progress = new ProgressDialog(activity);
        if (getActivity() != null) {
            progress.setMessage(getActivity().getResources().getString(R.string.loading_please_wait));
            progress.setCancelable(false);
        }

        // The host activity must implement PageViewedStatus, or this cast throws
        // ClassCastException.
        mPageViewedStatus = (PageViewedStatus) getActivity();

        mChatEmptyMsg = mChatWithStoreView.findViewById(R.id.layout_chat_list_empty_message);
        mChatEmptyMsg.setVisibility(View.GONE);
        mChatPerson = mChatWithStoreView.findViewById(R.id.tv_chat_list_person);
        mChatEmptySentence = mChatWithStoreView.findViewById(R.id.tv_chat_list_empty_message);
        // Joins the localized greeting, the stored first name and the stored last name with single
        // spaces.
        String hi = getActivity().getResources().getString(R.string.hi) + " " + UserDetailsDB.getInstance(getActivity()).getUserDetails().getFirstName() + " " + UserDetailsDB.getInstance(getActivity()).getUserDetails().getLastName();
        mChatPerson.setText(hi);
        String text_type_your_first_msg = getActivity().getResources().getString(R.string.type_your_first_msg_to) + " " + getActivity().getResources().getString(R.string.us);
        mChatEmptySentence.setText(text_type_your_first_msg);

        mChatTitle = mChatWithStoreView.findViewById(R.id.tv_chat_store_name);
        mChatTitle.setText(Title);

        ed_message = mChatWithStoreView.findViewById(R.id.ed_message);

        btn_send = mChatWithStoreView.findViewById(R.id.send);
        // When the stored language id equals "2", the send icon is turned 180 degrees; any other
        // id resets it to 0. If no language has been selected, the layout's own rotation is kept.
        if (LanguageDetailsDB.getInstance(getActivity()).check_language_selected()) {
            if (LanguageDetailsDB.getInstance(getActivity()).get_language_id().equals("2")) {
                btn_send.setRotation(180);
            } else {
                btn_send.setRotation(0);
            }
        }

        rc_chat_list = mChatWithStoreView.findViewById(R.id.rc_chat_list);
        // Only the first fetch starts here. Later fetches come from the 30-second runnable and
        // from a successful send.
        LoadChatList();

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows a toast and sends nothing. The text is not trimmed, so a
                // message of only spaces is still sent.
                if (ed_message.getText().length() == 0) {
                    if (getActivity() != null) {
                        Toast.makeText(activity, getActivity().getResources().getString(R.string.please_enter_the_message), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    HashMap<String, String> chatData = new HashMap<>();
                    chatData.put(DefaultNames.message, ed_message.getText().toString());
                    // Posts type "1". In the adapter, items of type 1 use the sender layout, so
                    // this user's own messages show with rc_sender_list.
                    chatData.put(DefaultNames.type, "1");
                    chatData.put(DefaultNames.store_id, storeId);

                    if (AppFunctions.networkAvailabilityCheck(getActivity())) {
                        String[] apiUrl = new String[1];
                        apiUrl[0] = ApiClass.API_MAIN_URL + ApiClass.API_CHAT_SEND;
                        new ApiAccess().connect(getActivity(), ChatWithStore.this, DefaultNames.Store_ChatSend, DefaultNames.METHOD_POST, apiUrl, AppFunctions.getPostData(chatData));
                        progress.show();

                    } else {
                        // Without a network connection, the restaurant body container is replaced
                        // with NetworkAnalyser and the change is added to the back stack, so Back
                        // returns to this chat.
                        if (getFragmentManager() != null) {
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                            fragmentTransaction.addToBackStack("mNetworkAnalyser");
                            fragmentTransaction.commit();
                        }
                    }
                }

            }
        });

        return mChatWithStoreView;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        // The context is passed through AppLanguageSupport before the superclass sees it, so this
        // fragment's resources use the app's chosen language.
        super.onAttach(AppLanguageSupport.onAttach(context));
        activity = (Activity) context;
        // Layout direction needs API 17 (JELLY_BEAN_MR1) or later. The whole window becomes
        // right-to-left only when the stored language is "ar"; any other value sets left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity() != null) {
                getActivity().getWindow().getDecorView().setLayoutDirection("ar".equals(AppLanguageSupport.getLanguage(getActivity())) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page as visible with the store name and starts the refresh timer. onPause
        // reverses both, so only one timer chain is pending at a time.
        mPageViewedStatus.chatWithStoreView(true, Title);
        doTheAutoRefresh();

    }

    @Override
    public void onPause() {
        super.onPause();
        mPageViewedStatus.chatWithStoreView(false, null);
        // Stops the pending refresh, so no list reload runs while the fragment is paused.
        handler.removeCallbacks(runnable);
    }

    // Reschedules itself and reloads the chat list on every run.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            doTheAutoRefresh();
            LoadChatList();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the removal from onPause, so no queued run can reach this fragment after it is
        // destroyed.
        handler.removeCallbacks(runnable);
    }

    private void LoadChatList() {
        if (AppFunctions.networkAvailabilityCheck(getActivity())) {
            // The list URL is the base URL, then the list path, then the SENDER prefix plus
            // storeId, then the LANGUAGE_ID prefix plus the stored language id, in that order.
            String language_id = ApiClass.LANGUAGE_ID + LanguageDetailsDB.getInstance(getActivity()).get_language_id();
            String sender_id = ApiClass.SENDER + storeId;
            String[] apiUrl = new String[1];
            apiUrl[0] = ApiClass.API_MAIN_URL + ApiClass.API_CHAT_LIST_FOR_STORE + sender_id + language_id;
            new ApiAccess().connect(getActivity(), ChatWithStore.this, DefaultNames.Store_ChatList, DefaultNames.METHOD_GET, apiUrl, null);
            // Each list request, including each 30-second refresh, shows the blocking dialog until
            // apiResponse dismisses it.
            progress.show();

        } else {
            if (getFragmentManager() != null) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.layout_home_restaurant_body, new NetworkAnalyser(), "mNetworkAnalyser");
                fragmentTransaction.addToBackStack("mNetworkAnalyser");
                fragmentTransaction.commit();
            }
        }

    }

    private void doTheAutoRefresh() {
        // The delay is 30 * 1000 = 30000 ms. Because the runnable calls this again before loading,
        // each run schedules the next one until removeCallbacks breaks the chain.
        handler.postDelayed(runnable, 30 * 1000);
    }

    @Override
    public void apiResponse(String method, String requestName, String[] bodies) {
        // Results are routed by the request name given to ApiAccess.connect. Any other name only
        // closes the dialog and shows the generic failure toast.
        if (requestName.equals(DefaultNames.Store_ChatList)) {
            if (bodies != null && bodies.length > 0) {
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    // The list is parsed only when the response parses to non-null,
                    // getResponseEmpty is non-null and false, and getIsSuccess is true. Otherwise
                    // a failure toast is shown; if the server reports failure, its own message is
                    // used.
                    if (responseDataSet.getResponseEmpty() != null && !responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            mChatDataSetList = ApiMethods.getChatList(bodies[0]);
                            if (mChatDataSetList != null) {
                                if (mChatDataSetList.size() > 0) {
                                    mChatEmptyMsg.setVisibility(View.GONE);
                                    rc_chat_list.setVisibility(View.VISIBLE);

                                    if (mChatDataSetList != null) {
                                        int pos = mChatDataSetList.size() - 1;
                                        rc_chat_list.scrollToPosition(pos);
                                    }

                                    if (mChatDataSetList != null && mChatDataSetList.size() > 0) {
                                        // A new layout manager and adapter are built on every
                                        // refresh. stackFromEnd pins the rows to the bottom, so
                                        // the newest messages stay in view.
                                        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                                        linearLayoutManager.setStackFromEnd(true);
                                        rc_chat_list.setLayoutManager(linearLayoutManager);
                                        ChatListAdapter chatListAdapter = new ChatListAdapter(mChatDataSetList);
                                        rc_chat_list.setAdapter(chatListAdapter);
                                    }

                                } else {
                                    // A successful reply with zero messages hides the list and
                                    // shows the "type your first message" panel.
                                    mChatEmptyMsg.setVisibility(View.VISIBLE);
                                    rc_chat_list.setVisibility(View.GONE);
                                }
                            } else {
                                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                            }
                        } else {
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                } else {
                    AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                }
                // On this path the dialog is closed after every inner branch, including the
                // failure toasts.
                progress.dismiss();
            } else {
                progress.dismiss();
                AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
            }
        } else if (requestName.equals(DefaultNames.Store_ChatSend)) {
            if (bodies != null && bodies.length > 0) {
                progress.dismiss();
                ResponseDataSet responseDataSet = ApiMethods.apiResponse(bodies[0]);
                if (responseDataSet != null) {
                    // For a send, an empty response shows the generic failure toast; a null parse
                    // result only closes the dialog.
                    if (responseDataSet.getResponseEmpty() != null && !responseDataSet.getResponseEmpty()) {
                        if (responseDataSet.getIsSuccess()) {
                            ed_message.setText("");
                            // After a successful send the field is cleared and the list is
                            // reloaded, so the new message appears without waiting for the timer.
                            LoadChatList();

                        } else {
                            AppFunctions.toastShort(getActivity(), responseDataSet.getMessage());
                        }
                    } else {
                        AppFunctions.toastShort(getActivity(), R.string.process_failed_please_try_again);
                    }
                }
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
     * Renders each ChatDataSet as a sender, receiver or placeholder row. The view type comes from
     * getItemViewType.
     */
    private class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final private ArrayList<ChatDataSet> chatDataSetList;

        ChatListAdapter(ArrayList<ChatDataSet> chatDataSetList) {
            this.chatDataSetList = chatDataSetList;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 inflates the sender layout, 1 the receiver layout, and any other value
            // the empty-row layout. These must match the values returned by getItemViewType.
            if (viewType == 0) {
                View view = LayoutInflater.from(activity).inflate(R.layout.rc_sender_list, parent, false);
                return new ViewHolderSender(view);
            } else if (viewType == 1) {
                View view = LayoutInflater.from(activity).inflate(R.layout.rc_receiver_list, parent, false);
                return new ViewHolderReceiver(view);
            } else {
                View view = LayoutInflater.from(activity).inflate(R.layout.rc_empty_row, parent, false);
                return new ViewHolderEmpty(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 0) {
                ViewHolderSender sender = (ViewHolderSender) holder;
                sender.sender_message.setText(chatDataSetList.get(position).getMessage());
                sender.sender_date.setText(chatDataSetList.get(position).getSent_date());
            } else if (holder.getItemViewType() == 1) {
                ViewHolderReceiver receiver = (ViewHolderReceiver) holder;
                receiver.receiver_message.setText(chatDataSetList.get(position).getMessage());
                receiver.receiver_date.setText(chatDataSetList.get(position).getSent_date());
            } else {
                ViewHolderEmpty empty = (ViewHolderEmpty) holder;
                // Placeholder rows ignore the item's data and always show the fixed empty-chat
                // text.
                empty.tv_Empty.setText(getString(R.string.text_empty_chat));
            }
        }

        @Override
        public int getItemCount() {
            return chatDataSetList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the server's message type to a view type. For example, type 1 gives 0 (sender),
            // type 2 gives 1 (receiver), and a type such as 3 gives 2 (placeholder row).
            if (this.chatDataSetList.get(position).getType() == 1) {
                return 0;
            } else if (this.chatDataSetList.get(position).getType() == 2) {
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * The sender and receiver holders look up the same ids, text_message and text_date, so
         * both row layouts must define them.
         */
        class ViewHolderEmpty extends RecyclerView.ViewHolder {
            TextView tv_Empty;

            ViewHolderEmpty(@NonNull View view) {
                super(view);
                tv_Empty = view.findViewById(R.id.tv_empty);
            }
        }

        class ViewHolderSender extends RecyclerView.ViewHolder {
            TextView sender_message;
            TextView sender_date;

            ViewHolderSender(@NonNull View itemView) {
                super(itemView);
                sender_message = itemView.findViewById(R.id.text_message);
                sender_date = itemView.findViewById(R.id.text_date);
            }
        }

        class ViewHolderReceiver extends RecyclerView.ViewHolder {
            TextView receiver_message;
            TextView receiver_date;

            ViewHolderReceiver(@NonNull View itemView) {
                super(itemView);
                receiver_message = itemView.findViewById(R.id.text_message);
                receiver_date = itemView.findViewById(R.id.text_date);
            }
        }

    }


}
