/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): a ticket field id
 * and its value.
 */
package zendesk.support;

public class CustomField {
    private final Long id;
    private final Object value;

    public CustomField(Long id, Object value) {
        this.id = id;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public Object getValue() {
        return value;
    }
}
