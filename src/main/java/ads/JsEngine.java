package ads;

/** A JS engine; markDestroyable() marks it destroyable once a newer one is loaded. */
public class JsEngine {
    public boolean destroyable;

    /**
     * One-way: nothing here clears destroyable again.
     */
    public void markDestroyable() {
        destroyable = true;
    }
}
