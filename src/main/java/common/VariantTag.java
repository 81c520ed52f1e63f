package common;

/** Marker that selects an overload. */
public interface VariantTag {
}
