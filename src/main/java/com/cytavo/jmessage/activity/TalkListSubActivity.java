/*
 * Shows the conversations tied to one job, which arrives in the Intent as "im_job", in a
 * pull-to-refresh list, and keeps that list current from EventBus events. onResume registers for
 * events and reloads through a serial background task; onPause unregisters, so events reach this
 * screen only while it is resumed. Each arriving message for this job moves or adds its
 * conversation at the top of the conversations list, which the adapter renders directly, and
 * conversations with no profile are passed to setUnreadCount; profile events then fill them in by
 * user id. Item clicks, the long-press menu, deletion and back navigation are handled by separate
 * listener and task classes that call back into this activity.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.ConversationAdapter;
import com.cytavo.jmessage.bean.ConversationBean;
import com.cytavo.jmessage.bean.middleResponse.ProfileMiddleResponseBean;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.mqtt.eventbus.MessageArrivedEvent;
import com.cytavo.jmessage.mqtt.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.jmessage.mqtt.model.Job;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.utils.BackgroundExecutor;
import com.cytavo.jmessage.widget.CustomListDialog.ActionSheetBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TalkListSubActivity extends BaseIMActivity {
    // title
    private LinearLayout titleLeftLayout;
    private TextView titleNameTop, titleNameBottom;

    ListView listView;

    // empty view
    View emptyView;

    // adapter
    ConversationAdapter adapter;

    // job
    Job job;

    /**
     * The adapter is given this same list, so any change to it only shows after
     * notifyDataSetChanged; arriving messages put their conversation at index 0.
     */
    List<ConversationBean> conversations = new ArrayList<ConversationBean>();

    PullToRefreshListView pullListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_talklist_sub);
        // May be null if the Intent has no such extra. initTitle checks for null, but a message
        // with a refer reads job.jobId, so that path needs the extra.
        job = (Job) this.getIntent().getSerializableExtra("im_job");
        EventBus.getDefault().register(this);
        initViews();
        initTitle();
        initAdapter();
        initListeners();
    }

    @Override
    protected void onResume() {
        // onCreate has already registered before the first onResume, and EventBus rejects
        // registering the same subscriber twice, so registration only happens when the object is
        // not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reloads on every resume, not just the first, so each return to this screen queues a
        // fresh load.
        loadConversations();

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Events posted while paused are not delivered here; onResume registers again and reloads
        // the list.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void initViews() {
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        titleNameTop = (TextView) findViewById(R.id.title_name_top);
        titleNameBottom = (TextView) findViewById(R.id.title_name_bottom);
        pullListView = (PullToRefreshListView) findViewById(R.id.talk_sub_pull_listview);
        // The adapter and item listeners attach to this inner ListView, not to the pull-to-refresh
        // wrapper.
        listView = pullListView.getRefreshableView();

        emptyView = LayoutInflater.from(this).inflate(R.layout.talklist_empty, null);
    }

    private void initTitle() {
        if (job != null) {
            titleNameTop.setText(job.occupation);
            titleNameBottom.setText(job.company);
        }
    }

    private void initAdapter() {
        if (adapter == null) {
            // The adapter receives the conversations list itself, and the null check stops a
            // second call from replacing the adapter.
            adapter = new ConversationAdapter(this, conversations, bitmapLoader, true);
            listView.setAdapter(adapter);
        }
    }

    private void initListeners() {
        titleLeftLayout.setOnClickListener(new TalkListSubBackListener(this));
        listView.setOnItemClickListener(new TalkListSubItemClickListener(this));
        listView.setOnItemLongClickListener(new TalkListSubItemLongClickListener(this));
    }

    void showConversationMenu(ConversationBean bean) {
        ActionSheetBuilder builder = new ActionSheetBuilder(context);
        builder.setTitle(getString(R.string.chat));
        builder.setItems(new String[] { getString(R.string.del_conversation) },
                new TalkListSubDeleteConfirmListener(this, bean));
        builder.build().show();
    }

    private void resetRelationship(MMessage msg) {
        for (ConversationBean c : conversations) {
            // Matches msg.from against peer user ids and resets only the first match;
            // conversations whose profile is not loaded are skipped.
            if (c.toUserInfo != null && c.toUserInfo.getUserId() == msg.from) {
                c.toUserInfo.setRelationship(0);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(final MessageArrivedEvent event) {
        if (event != null) {
            // Content type 25 only resets a relationship and leaves the order and counts of
            // conversations unchanged.
            if (25 == event.msg.contentType) {
                resetRelationship(event.msg);
            }
            else {
                ConversationBean conversation = null;
                // A message without a refer has no job to compare, so any conversation with its id
                // is removed from this list instead of being updated.
                if (event.msg.refer == null) {
                    // remove if there is old conversation
                    for (ConversationBean c : conversations) {
                        if (event.msg.conversationId.equals(c.conversationId)) {
                            conversation = c;
                            break;
                        }
                    }
                    if (conversation != null) {
                        conversations.remove(conversation);
                    }
                }
                else {
                    // update conversation if job id equals
                    if (job.jobId == event.msg.refer.job.jobId) {
                        // remove if there is old conversation
                        for (ConversationBean c : conversations) {
                            if (event.msg.conversationId.equals(c.conversationId)) {
                                conversation = c;
                                break;
                            }
                        }

                        if (conversation != null) {
                            // Removing and then re-adding at index 0 moves the conversation to the
                            // top. For example, [A, B, C] with a message for C becomes [C, A, B].
                            conversations.remove(conversation);
                            conversation.message = event.msg;
                            conversation.time = event.msg.time;
                            conversation.to = event.msg.from;
                            // The count goes up once for each message handled here.
                            conversation.count++;

                            // Content type 22 sets the relationship to 2, but only when the
                            // profile is already loaded.
                            if (22 == event.msg.contentType) {
                                if (conversation.toUserInfo != null) {
                                    conversation.toUserInfo
                                            .setRelationship(2);
                                }
                            }
                            // 最新消息下落至列表第一个
                            conversations.add(0, conversation);
                        }
                        else {
                            // A conversation not yet in the list is created for this job and added
                            // at the top. It has no profile until fetchMissingProfiles and a
                            // profile event fill it in.
                            conversation = new ConversationBean();
                            // set info
                            conversation.conversationId = event.msg.conversationId;
                            conversation.message = event.msg;
                            conversation.time = event.msg.time;
                            conversation.to = event.msg.from;
                            conversation.jobId = job.jobId;
                            conversation.count++;
                            conversations.add(0, conversation);
                        }
                        // Runs after both branches, so the new conversation is picked up along
                        // with any others that still lack a profile.
                        fetchMissingProfiles();
                    }
                }
                // Also runs for messages without a refer and for other jobs, even when nothing
                // changed.
                adapter.notifyDataSetChanged();
            }
        }

    }

    public void onEventMainThread(MessageDeliveredStatusEvent event) {
        // intentionally ignored
    }

    /**
     * The chat is started without waiting for a result; this list reloads in onResume when the
     * user comes back.
     */
    void openChat(Class<?> clazz, int toUserId) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("in_chat_flag", 3);
        intent.putExtra("to_userid", toUserId);
        startActivity(intent);
    }

    // ================ loading data related method/field start =====================
    private void loadConversations() {
        // The serial queue keeps this load in order with deletions queued by deleteConversation.
        BackgroundExecutor.executeSerially(new TalkListSubLoadTask(this));
    }

    void deleteConversation(ConversationBean conversation) {
        BackgroundExecutor.executeSerially(new TalkListSubDeleteTask(this, conversation));
    }

    // request profiles for conversations that have none
    final void fetchMissingProfiles() {
        for (ConversationBean c : conversations) {
            // Peer id 9999999 is skipped. Every other conversation without toUserInfo is passed
            // again on each call, so repeated messages repeat the call for the same id.
            if (c.toUserInfo == null && 9999999 != c.to) {
                setUnreadCount(c.to);
            }
        }
    }

    public void onEventMainThread(ProfileMiddleResponseBean bean) {
        // Responses without ret are ignored. Only the first conversation whose peer id equals the
        // profile's user id is filled in.
        if (bean != null && bean.ret != null) {
            ProfileResponseBean user = bean.ret;
            for (ConversationBean c : conversations) {
                if (c.to == user.getUserId()) {
                    c.toUserInfo = user;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    // ================ loading data related method/field end =====================

    // clean up
    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // Lets the adapter recycle its default avatar before the activity is destroyed.
            adapter.recycleDefaultAvatar();
        }
        super.onDestroy();
    }

    /**
     * Created by the field initialiser during construction, so it is bound to the Looper of the
     * thread that constructs the activity.
     */
    Handler uiHandler = new TalkListSubHandler(this);
}
