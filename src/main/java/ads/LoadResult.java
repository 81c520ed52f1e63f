package ads;

/** The result of a load. */
public class LoadResult {
}
