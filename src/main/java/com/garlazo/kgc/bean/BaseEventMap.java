package com.garlazo.kgc.bean;

/**
 * EventBus events of the app. Subscribers take {@link BaseEvent} and switch on the subclass.
 */
public class BaseEventMap {

    /**
     * Base of every event posted on EventBus here.
     */
    public static class BaseEvent {
    }

    /**
     * A message from the chat WebSocket: type tells which screen it is for (read as eventType),
     * extraType what happened (read as status or code: 1 a streamed fragment of the answer, 2 the
     * complete answer, ...), content the text. The language chat's messages (type 1) also carry the
     * model answering in extra (then read as type) and the step in extraValue (read as action: 1 a
     * fragment, 2 the answer complete, 8 the model's round over, content then the answer's id; 0 for
     * the other screens' messages, which carry none, so the language chat leaves its rows alone).
     */
    public static class CommonTypeData extends BaseEvent {

        private int type;

        private String content;

        private String conversationId;

        private String extra;

        private String extraValue;

        private int extraType;

        /**
         * Time to the first word of the answer; set by whoever times the answer.
         */
        private int firstWordTime;

        /**
         * Time of the whole answer, as text.
         */
        private String wholeTime;

        public CommonTypeData(int type, String content, String conversationId, String extra,
                              String extraValue, int extraType) {
            this.type = type;
            this.content = content;
            this.conversationId = conversationId;
            this.extra = extra;
            this.extraValue = extraValue;
            this.extraType = extraType;
        }

        public int getType() {
            return number(extra, type);
        }

        public int getEventType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getConversationId() {
            return conversationId;
        }

        public String getExtra() {
            return extra;
        }

        public String getExtraValue() {
            return extraValue;
        }

        public int getExtraType() {
            return extraType;
        }

        public int getStatus() {
            return extraType;
        }

        public int getAction() {
            return number(extraValue, 0);
        }

        private static int number(String text, int fallback) {
            return text != null && text.matches("\\d+") ? Integer.parseInt(text) : fallback;
        }

        public int getCode() {
            return extraType;
        }

        public int getFirstWordTime() {
            return firstWordTime;
        }

        public void setFirstWordTime(int firstWordTime) {
            this.firstWordTime = firstWordTime;
        }

        public String getWholeTime() {
            return wholeTime;
        }

        public void setWholeTime(String wholeTime) {
            this.wholeTime = wholeTime;
        }
    }

    /**
     * A typed notice with a text, e.g. CommonData(3, "请重新提问") when the chat socket closed.
     */
    public static class CommonData extends BaseEvent {

        private final int type;

        private final String content;

        public CommonData(int type, String content) {
            this.type = type;
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * A keyed text, e.g. ("ai_chat_recommend", question) when a recommended question is tapped.
     */
    public static class CommonStringData extends BaseEvent {

        private final String type;

        private final String content;

        public CommonStringData(String type, String content) {
            this.type = type;
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * The user logged in or changed the profile (code 1 login, 2 profile edit).
     */
    public static class LoginMsg extends BaseEvent {

        private final int code;

        public LoginMsg(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The comments changed: code 1 a comment was posted (reload), 2 one was deleted.
     */
    public static class CommentMsg extends BaseEvent {

        private final int code;

        public CommentMsg(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
