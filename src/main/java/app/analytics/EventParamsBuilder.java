/*
 * Copy-on-write builder: build() hands out the current EventParams and marks it shared. The next
 * addParam then copies the timestamp and parameter list into a new instance before adding, so
 * objects already built keep their parameters.
 */
package app.analytics;

/** Builds EventParams; after build() the next change works on a copy. */
public class EventParamsBuilder {
    public EventParams instance = new EventParams();
    public boolean needsCopy;

    public void copyInstance() {
        EventParams old = instance;
        EventParams copy = new EventParams();
        copy.timestamp = old.timestamp;
        // Shallow copy: both instances hold the same ParamBuilder objects.
        copy.params.addAll(old.params);
        instance = copy;
    }

    public EventParamsBuilder addParam(ParamBuilder param) {
        if (needsCopy) {
            copyInstance();
            needsCopy = false;
        }
        instance.params.add(param);
        return this;
    }

    public EventParams build() {
        needsCopy = true;
        return instance;
    }
}
