/*
 * Shows a feed of activity records in a list, and opens a matching screen or sends an event when a
 * row is tapped. Data comes from a chat room: the presenter supplies a token, the fragment
 * connects through RongIMClient, the presenter supplies a room id, and the fragment joins the
 * room. It then loads the room's latest messages once and inserts live messages at the top. When
 * connecting or joining fails, the presenter's HTTP record list is shown instead. The shared megs
 * list and the scroll and click flags decide what the adapter shows and when it is redrawn.
 */
package com.valsalio.xasq.ui.home.lastNews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.base.BaseListAdapter;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.home.mine.MapActivity2;
import com.valsalio.xasq.ui.home.miner.MinerActivity;
import com.valsalio.xasq.ui.login.LoginActivity;
import com.valsalio.xasq.ui.widget.CircleImageView;
import com.valsalio.xasq.ui.widget.CustomListView;
import com.valsalio.xasq.utils.EventBusUtil;
import com.valsalio.xasq.utils.SpUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新
 */
public class LastNewsFragment extends BaseFragment<LastNewsPresenter> implements LastNewsContract.View {
    private static final String TAG = LastNewsFragment.class.getSimpleName();

    /**
     * Values of LastNewsBean.getType(); the click listener and onBindViewHolder both switch on
     * them to pick a target and an icon.
     */
    private final int JUMP_CODE_INVITE_100 = 100;       // 邀请
    private final int JUMP_CODE_OPEN_PUBLIC_MINE_101 = 101;     // 开启公有矿机
    private final int JUMP_CODE_OPEN_PRIVATE_MINE_102 = 102;     // 开启私有矿机
    private final int JUMP_CODE_WITHDREW_103 = 103;     // 提现
    private final int JUMP_CODE_SHARE_INVITE_CODE_104 = 104;    // 分享邀请码
    private final int JUMP_CODE_FINANCE_105 = 105;          // 理财
    private final int JUMP_CODE_STEAL_106 = 106;            // 偷矿
    private final int JUMP_CODE_COLLECT_CODE_107 = 107;     // 领取
    private final int JUMP_CODE_ACTIVITY_108 = 108;         // 活动

    private final int JUMP_CODE_PLACE_201 = 201;            // 下单币币
    private final int JUMP_CODE_PLACE_202 = 202;            // 下单期权
    private final int JUMP_CODE_DEAL_203 = 203;             // 成交持仓中
    private final int JUMP_CODE_CLOSEOUT_204 = 204;         // 平仓
    private final int JUMP_CODE_BROKE_205 = 205;            // 爆仓
    private final int JUMP_CODE_STOPGAIN_206 = 206;         // 平仓止盈
    private final int JUMP_CODE_STOPLOSS_207 = 207;         // 持仓止损

    private CustomListView listView;
    private LastNewsAdapter adapter;
    /**
     * Rows loaded from history, from live messages or from the HTTP record list. Several callbacks
     * replace this list or change it in place, and whether it is empty decides if history is
     * fetched and if live messages are taken.
     */
    private List<LastNewsBean> megs;
    // scrollState = 0 停止，在点击的时候，有可能刷新项目
    private boolean listViewScrollState = false;    // listView 不在滑动
    private boolean listViewOnClickItemState = false;   // listView 不是 在点击

    @Override
    protected LastNewsPresenter createPresenter() {
        return new LastNewsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.custom_list_view;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.list_view);
        adapter = new LastNewsAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Starts empty so that the first successful room join fetches history;
        // notifyGetChatRoomIdSuccess skips history while this is still null.
        megs = new ArrayList<>();
    }


    // 获取rongCloudToken
    public void sendReqData() {
        Log.d(TAG, "---------sendReqData");
        // Starts the chain that notifyGetTokenSuccess continues: connect, room id, join, then
        // history.
        mPresenter.sendReqRongCloudTokenData();
    }

    @Override
    protected void initEvent() {

        // Routes a tapped row by its type. While this runs the click flag is set so
        // notifyAdapterChange does not redraw under the tap. The flag is cleared after the switch,
        // even when an exception is swallowed.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            listViewOnClickItemState = true;
            try {
                LastNewsBean data = adapter.getItem(position);
                if (data != null) {
                    // Type 107 and any unlisted value, such as 0 from a message without a type,
                    // match no case, and the tap does nothing.
                    switch (data.getType()) {
                        case JUMP_CODE_INVITE_100:
                        case JUMP_CODE_SHARE_INVITE_CODE_104:
                            // 我的邀请 分享邀请码
                            if (SpUtil.getUserId().isEmpty()) {
                                // With no stored user id the login screen opens instead, and the
                                // break skips the web page.
                                startActivity(LoginActivity.class);
                                break;
                            }
                            // Both invite types open the same invite page; extra is not used here.
                            Bundle bundle0 = new Bundle();
                            bundle0.putString("url", ApiUrl.webViewInviteUrl);
                            bundle0.putBoolean("language", false);
                            startActivity(MyWebViewActivity.class, bundle0);
                            break;
                        // Types 101 and 102 share the map screen and, unlike the other targets,
                        // open it without a user id check.
                        case JUMP_CODE_OPEN_PUBLIC_MINE_101:
                            // 开启公有矿机
                        case JUMP_CODE_OPEN_PRIVATE_MINE_102:
                            // 开启私有矿机
                            startActivity(MapActivity2.class);
                            break;
                        // Type 105 only posts an event with code 3 through EventBusUtil; it needs
                        // no login.
                        case JUMP_CODE_FINANCE_105:
                            // 理财
                            EventBusUtil.sendEvent(new MessageEvent<>(3));
                            break;
                        case JUMP_CODE_STEAL_106:
                            // 偷矿
                            if (SpUtil.getUserId().isEmpty()) {
                                startActivity(LoginActivity.class);
                                break;
                            }
                            startActivity(MinerActivity.class);
                            break;
                        case JUMP_CODE_ACTIVITY_108:
                            // 活动
                            if (SpUtil.getUserId().isEmpty()) {
                                startActivity(LoginActivity.class);
                                break;
                            }
                            // The activity row carries its page address in extra. A row without
                            // one passes an empty string, since getExtra never returns null.
                            Bundle bundle = new Bundle();
                            bundle.putString("url", data.getExtra());
                            bundle.putBoolean("language", false);
                            startActivity(MyWebViewActivity.class, bundle);
                            break;
                        // Withdrawal and every 2xx trading type share one branch that, for a
                        // logged-in user, posts an event with code 5.
                        case JUMP_CODE_WITHDREW_103:
                            // 提现
                        case JUMP_CODE_PLACE_201:
                        case JUMP_CODE_PLACE_202:
                        case JUMP_CODE_DEAL_203:
                        case JUMP_CODE_CLOSEOUT_204:
                        case JUMP_CODE_BROKE_205:
                        case JUMP_CODE_STOPGAIN_206:
                        case JUMP_CODE_STOPLOSS_207:
                            if (SpUtil.getUserId().isEmpty()) {
                                startActivity(LoginActivity.class);
                                break;
                            }
                            EventBusUtil.sendEvent(new MessageEvent<>(5));
                            break;
                    }
                }
            } catch (Exception e) {
            }
            listViewOnClickItemState = false;
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops the flag is cleared and a redraw is requested, which
                    // applies any list change that arrived during the scroll.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        listViewScrollState = false;
                        adapter.notifyAdapterChange();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    // Both finger drags and flings count as scrolling and hold back redraws.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // listView 滑动
                        listViewScrollState = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    // 获取聊天室Token成功
    @Override
    public void notifyGetTokenSuccess() {
        // Connects with the token that the presenter stored in SpUtil. On success the chat room id
        // is requested; an incorrect token or a connect error falls back to the HTTP record list
        // through getReqDynamicRecordData.
        RongIMClient.connect(SpUtil.getRongCloudToken(), new RongIMClient.ConnectCallbackEx() {
            @Override
            public void OnDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                Log.d("RongIMClient", "----OnDatabaseOpened--");
            }

            @Override
            public void onTokenIncorrect() {
                Log.d("RongIMClient", "----onTokenIncorrect--");
                mPresenter.getReqDynamicRecordData();
            }

            @Override
            public void onSuccess(String s) {
                Log.d("RongIMClient", "----onSuccess--" + s);
                // 获取ChatRoomId
                mPresenter.getReqRongCloudChatRoomId();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d("RongIMClient", "----onError--" + errorCode.getMessage());
                mPresenter.getReqDynamicRecordData();
            }
        });
    }

    // 获取聊天室Id成功
    @Override
    public void notifyGetChatRoomIdSuccess(final String chatRoomId) {
        // Joins the room by id, passing 15 as the join's message count. A failed join falls back
        // to the HTTP record list.
        RongIMClient.getInstance().joinExistChatRoom(chatRoomId, 15, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // History is fetched only while megs is empty, so a rejoin after the page is shown
                // again keeps the current list.
                if (megs != null) {
                    if (megs.isEmpty()) {
                        // 请求历史记录
                        getChatRoomHistory(chatRoomId);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mPresenter.getReqDynamicRecordData();
            }
        });
    }

    // 获取动态记录成功
    @Override
    public void notifyDynamicRecordSuccess() {
        // Empties the previous list object, then points megs at the presenter's list, so later
        // live messages are inserted into that same list.
        megs.clear();
        megs = mPresenter.getLastNewsBeanArrayList();
        adapter.setListData(mPresenter.getLastNewsBeanArrayList());
    }


    // 获取历史记录
    private void getChatRoomHistory(final String chatRoomId) {
        Log.d(TAG, "----------getChatRoomHistory");

        // Asks for the latest 15 room messages. Each is parsed and appended in the order returned,
        // the result is shown, and only then is the live listener registered, so live rows are
        // inserted after history is in place.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.CHATROOM, chatRoomId, 15, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                try {
                    // If any message fails to parse, the catch below skips both the adapter update
                    // and the listener registration, leaving megs partly filled.
                    megs.clear();
                    for (int i = 0; i < messages.size(); i++) {
                        LastNewsBean bean = parseRongCMsg(messages.get(i));
                        megs.add(bean);
                    }
                    Log.d(TAG, "----------getChatRoomHistory--onSuccess--" + megs.size() + " - " + chatRoomId);
                    adapter.setListData(megs);
                    receiveRealTimeMsg();
                } catch (Exception e) {
                }
            }

            // A failed history load leaves the list as it was and registers no live listener.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    // 解析融云返回的消息数据
    private LastNewsBean parseRongCMsg(io.rong.imlib.model.Message message) throws JSONException {
        // Builds a row from a text message whose content is a JSON object. A non-text message
        // throws ClassCastException and non-JSON content throws JSONException. Missing keys become
        // empty strings, and a missing type becomes 0.
        LastNewsBean bean = new LastNewsBean();
        TextMessage textMessage = (TextMessage) message.getContent();  //消息本身
        String data = textMessage.getContent();
        final JSONObject jsonObject = new JSONObject(data);
        bean.setHeadImg(jsonObject.optString("headImg"));
        bean.setMsgId(jsonObject.optString("msgId"));
        bean.setTxtCN(jsonObject.optString("txtCN"));
        bean.setTxtUS(jsonObject.optString("txtUS"));
        bean.setExtra(jsonObject.optString("extra"));
        bean.setType(jsonObject.optInt("type"));
        return bean;
    }

    // 接收实时消息
    private void receiveRealTimeMsg() {
        // Parsing happens in the listener itself, while the list change is posted to handler; a
        // message that fails to parse is logged and dropped.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int i, boolean b, boolean b1) {
                try {
                    LastNewsBean bean = parseRongCMsg(message);
                    // The list the adapter shows is changed on the main thread only.
                    handler.post(() -> {
                        // Live messages are dropped while megs is empty, for example before any
                        // list has loaded or when history came back with no messages.
                        if (megs.isEmpty()) {
                            return;
                        }
                        List<LastNewsBean> mmgs = megs;
                        // Caps the feed: at 30 items the last, oldest row is dropped before the
                        // new one goes to index 0. So 30 stays 30, while 12 grows to 13.
                        if (mmgs.size() >= 30) {
                            mmgs.remove(mmgs.size() - 1);
                        }
                        mmgs.add(0, bean);
                        // 如果在最新页面
                        if (!isHidden()) {
                            Log.d(TAG, "----------------isHidden");
                            Message message1 = new Message();
                            message1.obj = mmgs;
                            handler.sendMessage(message1);
                        }
                    });
                } catch (JSONException | ClassCastException e) {
                    e.printStackTrace();
                }
                return false;
            }

        });
    }

    /**
     * Handler(Callback) binds to the looper of the thread building the fragment. handleMessage
     * makes the message's list the new megs and hands it to the adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                megs = (List<LastNewsBean>) message.obj;
                adapter.setListData(megs);
            } catch (Exception e) {
            }
            return false;
        }
    });

    // 展示页面
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the whole token, connect and join chain reruns;
        // history is refetched only if megs is empty.
        if (!hidden) {
            // 请求最新动态
            mPresenter.sendReqRongCloudTokenData();
        }
    }

    /**
     * Adapter whose data changes are drawn only when neither a scroll nor a tap is in progress.
     */
    private class LastNewsAdapter extends BaseListAdapter<LastNewsBean> {

        /**
         * Swaps the data, then asks for a redraw; a redraw held back during scrolling is requested
         * again when scrolling stops.
         */
        public void setListData(List<LastNewsBean> objLists) {
            Log.d(TAG, "----------------notifyAdapterChange" + "-" + objLists.size());
            setData(objLists);
            notifyAdapterChange();
        }

        public void notifyAdapterChange() {
            // 在listView点击和滑动过程中不刷新
            if (!(listViewScrollState || listViewOnClickItemState)) {
                notifyDataSetChanged();
            }
        }

        @Override
        protected ViewHolder onCreateViewHolder(int i) {
            // Inflated with no parent, so the item root's own layout parameters are not applied.
            View mViewHolder = LayoutInflater.from(mContext).inflate(R.layout.list_item_last_new, null);
            return new ViewHolder(mViewHolder);
        }

        @Override
        protected void onBindViewHolder(BaseListAdapter<LastNewsBean>.ViewHolder viewHolder, int position) {
            // 如果listView没有测量好在return
            if (listView.isOnMeasure) {
                // While the CustomListView is measuring, binding is skipped and the row keeps
                // whatever it last showed.
                return;
            }

            try {
                ViewHolder holder = (ViewHolder) viewHolder;
                // The text follows the stored app language: exactly "zh" shows txtCN, and any
                // other value shows txtUS. The avatar uses one drawable as its placeholder, error
                // and fallback image.
                LastNewsBean item = getItem(position);

                // 设置文字
                holder.tvContent.setText(SpUtil.getAppLanguage().equals("zh") ? item.getTxtCN() : item.getTxtUS());
                // 设置头像
                Glide.with(mContext)
                        .load(item.getHeadImg())
                        .error(R.drawable.ic_my_photo)
                        .placeholder(R.drawable.ic_my_photo)
                        .fallback(R.drawable.ic_my_photo)
                        .into(holder.civFriendIcon);

                // Rows are recycled, so the jump arrow is made visible on every bind and only type
                // 107 hides it. A type matching no case keeps the previous row's type icon.
                holder.ivJump.setVisibility(View.VISIBLE);
                switch (item.getType()) {
                    case JUMP_CODE_INVITE_100:
                        // 邀请
                        holder.ivType.setImageResource(R.drawable.ic_new_invite);
                        break;
                    case JUMP_CODE_OPEN_PRIVATE_MINE_102:
                    case JUMP_CODE_OPEN_PUBLIC_MINE_101:
                        // 私有和公有矿机
                        holder.ivType.setImageResource(R.drawable.ic_new_open_mine);
                        break;
                    case JUMP_CODE_WITHDREW_103:
                        // 提现
                        holder.ivType.setImageResource(R.drawable.ic_new_withdrew);
                        break;
                    case JUMP_CODE_SHARE_INVITE_CODE_104:
                    case JUMP_CODE_FINANCE_105:
                        // 分享邀请神器 理财
                        holder.ivType.setImageResource(R.drawable.ic_new_share);
                        break;
                    case JUMP_CODE_STEAL_106:
                        // 偷矿
                        holder.ivType.setImageResource(R.drawable.ic_new_coin);
                        break;
                    case JUMP_CODE_COLLECT_CODE_107:
                        // 领取
                        holder.ivType.setImageResource(R.drawable.ic_new_receive_money);
                        holder.ivJump.setVisibility(View.GONE);
                        break;
                    case JUMP_CODE_ACTIVITY_108:
                        // 活动
                        holder.ivType.setImageResource(R.drawable.ic_new_activity);
                        break;
                    case JUMP_CODE_PLACE_201:
                    case JUMP_CODE_PLACE_202:
                        // 币币和期权
                        holder.ivType.setImageResource(R.drawable.ic_new_open_position);
                        break;
                    case JUMP_CODE_DEAL_203:
                        // 成交持仓中
                        holder.ivType.setImageResource(R.drawable.ic_new_transaction);
                        break;
                    case JUMP_CODE_CLOSEOUT_204:
                        // 平仓
                        holder.ivType.setImageResource(R.drawable.ic_new_close_position);
                        break;
                    case JUMP_CODE_BROKE_205:
                        // 爆仓
                        holder.ivType.setImageResource(R.drawable.ic_new_stop_out);
                        break;
                    case JUMP_CODE_STOPGAIN_206:
                        // 止盈
                        holder.ivType.setImageResource(R.drawable.ic_new_take_profit);
                        break;
                    case JUMP_CODE_STOPLOSS_207:
                        // 止损
                        holder.ivType.setImageResource(R.drawable.ic_new_stop_loss);
                        break;
                }
            } catch (Exception e) {
            }

        }

        private class ViewHolder extends BaseListAdapter<LastNewsBean>.ViewHolder {
            private ImageView ivType;
            private CircleImageView civFriendIcon;
            private TextView tvContent;
            private ImageView ivJump;

            private ViewHolder(View itemView) {
                super(itemView);
                ivType = itemView.findViewById(R.id.iv_type);
                civFriendIcon = itemView.findViewById(R.id.civ_friend_icon);
                tvContent = itemView.findViewById(R.id.tv_content);
                ivJump = itemView.findViewById(R.id.iv_jump);
            }
        }
    }

}
