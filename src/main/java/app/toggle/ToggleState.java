/*
 * In-memory session flags: three plain booleans with getters and setters, plus a state flow that
 * starts true. Nothing in this class writes to the flow, so setLocked changes only the locked
 * field. Observers of lockedFlag therefore see only values that callers put into the flow
 * themselves.
 */
package app.toggle;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import user.SessionRepository;

public final class ToggleState implements SessionRepository {
    private boolean visible;
    private boolean locked;
    private boolean pinned;
    /**
     * Starts at TRUE while the locked field starts false; the two values do not track each other.
     */
    private MutableStateFlow lockedFlag = StateFlowKt.MutableStateFlow(Boolean.TRUE);

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setVisible(boolean isShow) {
        visible = isShow;
    }

    @Override
    public void setLocked(boolean isLocked) {
        locked = isLocked;
    }

    @Override
    public void setPinned(boolean isOnPin) {
        pinned = isOnPin;
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }

    @Override
    public MutableStateFlow getLockedFlag() {
        return lockedFlag;
    }
}
