/*
 * Stand-in for the Zendesk Support SDK (zendesk.core and zendesk.support), which no registry here
 * serves. There is no Zendesk account behind it: help-centre sections and articles are those a run
 * adds to the HelpCenterProvider, and requests and uploads are kept in memory. This class holds
 * the identity requests are filed under.
 */
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private Identity identity;

    public synchronized void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public synchronized Identity getIdentity() {
        return identity;
    }
}
