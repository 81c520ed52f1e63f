package ads;

/** A JS engine; w() marks it destroyable once a newer one is loaded. */
public class JsEngine {
    public boolean destroyable;

    public void w() {
        destroyable = true;
    }
}
