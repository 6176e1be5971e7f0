package app.audit.plan;

import app.ui.adapter.DesktopAdapter;

/**
 * Receives taps on a desktop cell with the tapped position.
 */
public interface DesktopCallback extends DesktopAdapter.DesktopListener {
    void onAction(int position);
}
