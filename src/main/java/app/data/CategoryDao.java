package app.data;

import feeddata.Folder;

import java.util.List;

/**
 * Data access for the category table, stored as Folder rows (name = title).
 */
public interface CategoryDao {
	/**
	 * In id order, so the first folder is the first one inserted.
	 */
	List<Folder> getAll();

	/**
	 * Returns null when no category has this id.
	 */
	Folder getById(int id);

	/**
	 * Returns one row id per folder, in list order.
	 */
	List<Long> insertAll(List<Folder> folders);

	/**
	 * Removes every category in one statement; an empty table is no error.
	 */
	void deleteAll();
}
