package app.analytics;

/** Name and value (string, long or double) of one parameter. */
public class ParamBuilder {
    public String name;
    /**
     * The value's runtime type picks the stored tag; a type other than Long or Double is stored as
     * text.
     */
    public Object value;

    public ParamBuilder setName(String name) {
        this.name = name;
        return this;
    }
}
