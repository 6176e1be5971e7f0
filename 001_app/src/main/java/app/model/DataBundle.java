package app.model;

/**
 * Plain holder with no Gson annotations. All five values are public and start null.
 */
public class DataBundle {
    public String valueOne;
    public String valueTwo;
    public String valueThree;
    public String valueFour;
    public String valueFive;
}
