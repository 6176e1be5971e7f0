package app.model;

/**
 * Holds a text; the id argument is not stored.
 */
public class TextHolder {

  /**
   * Public and mutable, so readers see whatever was last assigned, including null.
   */
  public String text;

  public TextHolder(int id, String text) {
    this.text = text;
  }
}
