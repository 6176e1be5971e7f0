/*
 * Plain carrier of five public string fields, read and written directly.
 */
package app.model;

public class DataBundle {
    public String email;
    public String name;
    public String socialId;
    public String accessToken;
    public String valueFive;
}
