package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Stand-in for RongCloud's IM client (its SDK is not served and needs native libraries): there is
 * no IM server here, so connect fails and every call that needs a connection fails the same way,
 * on the main thread. No message ever arrives.
 */
public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, ConnectCallbackEx callback) {
        fail(callback);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        // Without a connection no message arrives to hand on.
    }

    public void joinExistChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(ErrorCode.NO_IM_SERVER));
    }

    public void getLatestMessages(Conversation.ConversationType conversationType, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        fail(callback);
    }

    private static void fail(ResultCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(ErrorCode.NO_IM_SERVER));
    }

    public enum ErrorCode {
        NO_IM_SERVER("No IM server: not connected");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum DatabaseOpenStatus {
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallbackEx extends ResultCallback<String> {
        public abstract void OnDatabaseOpened(DatabaseOpenStatus databaseOpenStatus);

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }
}
