// Stand-in for the ViewFlow library: an indicator that follows the page a ViewFlow shows.
package org.taptwo.android.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    void setViewFlow(ViewFlow view);
}
