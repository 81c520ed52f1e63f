/*
 * A folder's numeric id and name; FeedSearchWorker reads the id.
 */
package feeddata;

public class Folder {
    public int id;
    public String name;
}
