package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud's TextMessage: a message whose body is text.
 */
public class TextMessage extends MessageContent {

    private String content;

    public String getContent() {
        return content;
    }
}
