/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): a filed support
 * ticket.
 */
package zendesk.support;

import java.util.ArrayList;
import java.util.List;

import zendesk.core.Identity;

/**
 * Holds a ticket's fields taken from a CreateRequest; null lists become empty lists, and each list
 * getter returns a fresh copy of its list.
 */
public class Request {
    private final String id;
    private final String subject;
    private final String description;
    private final Long ticketFormId;
    private final List<CustomField> customFields;
    private final List<String> attachmentTokens;
    private final List<String> tags;
    private final Identity requester;

    Request(String id, CreateRequest from, Identity requester) {
        this.id = id;
        this.subject = from.getSubject();
        this.description = from.getDescription();
        this.ticketFormId = from.getTicketFormId();
        this.customFields = copy(from.getCustomFields());
        this.attachmentTokens = copy(from.getAttachments());
        this.tags = copy(from.getTags());
        this.requester = requester;
    }

    private static <T> List<T> copy(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public Long getTicketFormId() {
        return ticketFormId;
    }

    public List<CustomField> getCustomFields() {
        return new ArrayList<>(customFields);
    }

    public List<String> getAttachmentTokens() {
        return new ArrayList<>(attachmentTokens);
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public Identity getRequester() {
        return requester;
    }
}
