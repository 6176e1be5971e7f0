package app.model;

/**
 * Utility interface for toggle items
 */
public interface Switchable {
  boolean isEnabled();
  /**
   * The parameter is named selected, but it sets the value that isEnabled returns.
   */
  void setEnabled(boolean selected);
}
