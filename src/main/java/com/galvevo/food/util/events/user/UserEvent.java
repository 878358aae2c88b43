package com.galvevo.food.util.events.user;

/**
 * Posted on the event bus when a user request is rejected; the message is shown to the user.
 */
public class UserEvent {

    private final String message;

    public UserEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
